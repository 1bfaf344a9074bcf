/*
 * Logs screen on/off and boot-completed broadcasts. On boot it hands the context to
 * MyOpenDoorService.init, which starts that service only when Bluetooth is reported open.
 */
package com.meltenex.warmhome.manager.view.bluetooth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.view.bluetooth.services.MyOpenDoorService;

public class MyBootBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG="MyBootBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            LogUtil.e(TAG, "亮屏");
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            LogUtil.e(TAG, "灭屏");
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            LogUtil.e(TAG, "开机");

            // Going through init gives the service an empty "From" extra, so its onStart takes the
            // one-key open path.
            MyOpenDoorService.init(context);
        }

    }

}
