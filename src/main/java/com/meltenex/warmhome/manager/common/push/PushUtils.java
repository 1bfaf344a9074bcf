/*
 * Starts the JPush SDK and reports the device's push registration ID to the server for a logged-in
 * user. jPushInterfaceInit4Login resets the shared Bluetooth re-bind flags, posts the ID with
 * fixed flags through HttpRequestUtils, and handles the parsed reply in a Handler that may set
 * those flags again. The optional done callback runs once, after the reply or at once when nothing
 * is posted. The SDK itself is started afterwards unless from is 3.
 */
package com.meltenex.warmhome.manager.common.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;

import java.util.HashMap;
import java.util.Map;

public class PushUtils {

	/**
	 * 初始化JPush
	 * @param context
	 */
	public static void initJPush(Context context){
		// 初始化 JPush
		JPushInterface.setDebugMode(true);
		JPushInterface.init(context.getApplicationContext());
	}
	
	/**
	 * 初始化JPush
	 * @param context
	 */
	public static void jPushInterfaceInit(Context context,int from){
		// Passes a null done, so nothing runs after the server reply.
		jPushInterfaceInit4Login(context,from,null);
	}

	/**
	 * 初始化JPush，上报推送信息答复后（不上报时立即）执行done
	 */
	public static void jPushInterfaceInit(Context context,int from,Runnable done){
		jPushInterfaceInit4Login(context,from,done);
	}
	
	/**
	 * 特定状态下初始化JPush
	 * @param context
	 * @param from
	 *  来源，3 表示闪屏，此时不初始化JPush
	 */
	public static void jPushInterfaceInit4Login(Context context,int from,final Runnable done){
		
		//每次登录重新判断是否需要重新绑定设备
		WarmhomeContants.BONDDEVICEINFO4BLUETOOTH = false;
		WarmhomeContants.BONDDEVICEINFODESCRIPTION4BLUETOOTH = "";
		//更新用户信息的Handler
		Handler updateServerInfoHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// A null map counts as a failed update. A non-null map must contain updateResult.
				// On 40001 the Bluetooth bind flags are set for the main screen's bond dialog.
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if(rMap != null){
					if("0".equals(rMap.get("updateResult").toString())){
						LogUtil.d("WarmhomeManagerPush", "服务器更新成功");
					}else if("40001".equals(rMap.get("updateResult").toString())){
						LogUtil.d("WarmhomeManagerPush", "服务器更新成功,重新绑定设备警告");
						WarmhomeContants.BONDDEVICEINFO4BLUETOOTH = true;
						WarmhomeContants.BONDDEVICEINFODESCRIPTION4BLUETOOTH = (String) rMap.get("updateDescript");
					}else{
						LogUtil.d("JPush", (String) rMap.get("updateDescript"));
					}
				}else{
					LogUtil.w("WarmhomeManagerPush", "服务器更新失败");
				}
				if(done != null){
					done.run();
				}
			}
		};
		//当前pushId不空，且用户登录了，执行updatePushInfo
		if(!WarmhomeUtils.isEmpty(JPushInterface.getRegistrationID(context))
				&& WarmhomeContants.TOKEN != null){
			HashMap<String,String> pMap = new HashMap<String,String>();
			pMap.put("deviceType", "01");
			pMap.put("pushSignature", JPushInterface.getRegistrationID(context));
			pMap.put("prohibitPushFlag", "0");
			
			HttpRequestUtils.postRequest(WarmhomeContants.updatePushInfo, pMap, new CommonParser(),updateServerInfoHandler,context);
		}else if(done != null){
			done.run();
		}
		//闪屏时不初始化
		if(from != 3){
			PushUtils.initJPush(context);
		}
	}
}
