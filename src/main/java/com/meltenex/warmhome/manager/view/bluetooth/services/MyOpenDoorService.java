/*
 * Runs a background service that starts an automatic Bluetooth door-open attempt and then keeps
 * listening for screen, Bluetooth-state and open-result broadcasts. The static init and init4Main
 * start it only when WarmhomeUtils.blueIsOpened is true. onCreate registers the inner receiver,
 * and onStart reads the "From" extra to decide whether to call OpenDoor4BlueToothMain.open4OneKey.
 * Screen-on repeats this cycle through init, screen-off tears down BlueToothService and stops
 * scanning, and a result broadcast of 0 makes the phone vibrate. onDestroy unregisters the
 * receiver before releasing OpenDoor4BlueToothMain.
 */
package com.meltenex.warmhome.manager.view.bluetooth.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;

import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.manager.view.bluetooth.myblue.BlueToothService;

public class MyOpenDoorService extends Service {



    public static final String TAG="MyOpenDoorService";

    private MyBuleStateRevicer myBuleStateRevicer;
    private Context context;

    /**
     * An empty fromActivity marks a start that should open the door right away in onStart.
     */
    public static void init(Context context){
        init4Main(context,"");
    }

    /**
     * A non-empty fromActivity makes onStart only log instead of opening. Any exception from the
     * Bluetooth check or from startService is logged and swallowed, so callers never see a
     * failure. Calling this while the service runs delivers another onStart to the same instance.
     */
    public static void init4Main(Context context,String fromActivity){
        LogUtil.e(TAG, "init");
        try {
            if(WarmhomeUtils.blueIsOpened(context)){
                //启动服务
                Intent it = new Intent(context,
                        MyOpenDoorService.class);
                it.putExtra("From", fromActivity);
                context.startService(it);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept because OpenDoor4BlueToothMain.getInstance receives it
        // both here in onStart and in onDestroy.
        context=getApplicationContext();
        //注册蓝牙状态/屏幕亮灭 广播
        registerBlueStateBroadcastReceiver();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.e(TAG, "onStart");
        // The platform can pass a null intent when it restarts the service, and in that case no
        // open attempt is made.
        if (intent == null) {
            LogUtil.e(TAG, "onStart-intent为null");
        } else {
            String strFrom = intent.getStringExtra("From");
            if(!WarmhomeUtils.isEmpty(strFrom)){
                LogUtil.e(TAG, "onStart-MainActivity");

            }else{
                // Reached for boot and screen-on starts, whose From extra is empty.
                OpenDoor4BlueToothMain.getInstance(context).open4OneKey(2000, "01");
            }
        }
    }

    private void registerBlueStateBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        //蓝牙状态广播（BluetoothAdapter.ACTION_STATE_CHANGED）
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 屏幕亮屏广播（ACTION_SCREEN_ON）
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // 屏幕灭屏广播（ACTION_SCREEN_OFF）
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // BlueToothService.TAG serves as a custom action, so that service's result broadcasts
        // reach this receiver, and their "result" extra drives the vibration below.
        intentFilter.addAction(BlueToothService.TAG);
        myBuleStateRevicer = new MyBuleStateRevicer();
        registerReceiver(myBuleStateRevicer, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Runs on the main thread for each broadcast matching the filter. Its context parameter
     * shadows the service's field.
     */
    class MyBuleStateRevicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                LogUtil.e(TAG, "亮屏");
                // Screen-on calls init again, so the service gets a new onStart with an empty From
                // and retries the open, provided Bluetooth is still open.
                init(context);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtil.e(TAG, "灭屏");
                BlueToothService.getInstance(context).destory();
                OpenDoor4BlueToothMain.getInstance(context).stopScan();
            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The -1 default is not STATE_ON, so a missing extra falls into the "off" branch.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (blueState == BluetoothAdapter.STATE_ON) {
                    LogUtil.e("TAG", "蓝牙打开！");

                } else {
                    LogUtil.e("TAG", "蓝牙关闭！");

                }
            } else if (intent.getAction().equals(BlueToothService.TAG)) {
                // Defaulting to 1 means a broadcast without "result" never vibrates; only an
                // explicit 0 does.
                int result = intent.getIntExtra("result", 1);
                if (result == 0) {
                    //震动
                    Vibrator vib = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
                    // The pattern alternates off and on times in milliseconds: wait 10, vibrate
                    // 100, wait 400, vibrate 100. A repeat index of -1 plays it once.
                    vib.vibrate(new long[] { 10, 100, 400, 100 }, -1);
                }

            }
        }

    }

    /**
     * Gives a bound client direct access to the service instance; MyServiceConn casts the received
     * binder to this type.
     */
    public class MyBinder extends Binder {
        MyOpenDoorService getService() {
            return MyOpenDoorService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered in onCreate, and unregistering it stops its callbacks once
        // the service is gone. Clearing the field keeps a repeated call from unregistering twice.
        if(myBuleStateRevicer!=null){
            unregisterReceiver(myBuleStateRevicer);
            myBuleStateRevicer=null;
        }
        LogUtil.e(TAG, "onDestroy");
        OpenDoor4BlueToothMain.getInstance(context).onDestroy();;
    }

}
