/*
 * Receives the binding callback for MyOpenDoorService and keeps the service instance by casting
 * the binder to MyOpenDoorService.MyBinder; disconnection leaves the stored reference unchanged.
 */
package com.meltenex.warmhome.manager.view.bluetooth.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MyServiceConn implements ServiceConnection {
	
	MyOpenDoorService myOpenDoorService = null;
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder myBinder) {
		myOpenDoorService = ((MyOpenDoorService.MyBinder) myBinder)
				.getService();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}
	
}
