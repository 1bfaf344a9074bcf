/*
 * Stands in for BDLocationListener of the Baidu location SDK (com.baidu.location), which no package registry serves:
 * the callback LocationClient hands each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
