/*
 * Stands in for InstrumentedActivity of the JPush push SDK (cn.jpush.android.api), which no package registry serves.
 * In the SDK it is an Activity that reports its resume/pause to the push service's statistics; that service is a
 * server this build lacks, so it is a plain Activity.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
