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
		// Passes the application context, so an Activity given by the caller is not kept by the
		// push SDK.
		JPushInterface.init(context.getApplicationContext());
	}
	
	/**
	 * 初始化JPush
	 * @param context
	 */
	public static void jPushInterfaceInit(Context context,int from){
		jPushInterfaceInit4Login(context,from);
	}
	
	/**
	 * 特定状态下初始化JPush
	 * @param context
	 * @param from
	 *  来源，3 表示闪屏，此时不初始化JPush
	 */
	public static void jPushInterfaceInit4Login(Context context,int from){
		
		//更新用户信息的Handler
		Handler updateServerInfoHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// A null map counts as a failed update. A non-null map must contain updateResult.
				// The Bluetooth bind flags are reset whatever the result.
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				WarmhomeContants.BONDDEVICEINFO4BLUETOOTH = false;
				WarmhomeContants.BONDDEVICEINFODESCRIPTION4BLUETOOTH = "";
				if(rMap != null){
					if("0".equals(rMap.get("updateResult").toString())){
						LogUtil.d("WarmhomeManagerPush", "服务器更新成功");
					}else if("40001".equals(rMap.get("updateResult").toString())){
						LogUtil.d("WarmhomeManagerPush", "服务器更新成功,重新绑定设备警告");
					}else{
						LogUtil.d("JPush", (String) rMap.get("updateDescript"));
					}
				}else{
					LogUtil.w("WarmhomeManagerPush", "服务器更新失败");
				}
			}
		};
		//当前pushId不空，且用户登录了，执行updatePushInfo
		if(!WarmhomeUtils.isEmpty(JPushInterface.getRegistrationID(context))
				&& WarmhomeContants.TOKEN != null){
			// Posts only when a push registration ID exists and a user TOKEN is set; otherwise
			// nothing is sent.
			HashMap<String,String> pMap = new HashMap<String,String>();
			pMap.put("deviceType", "01");
			pMap.put("pushSignature", JPushInterface.getRegistrationID(context));
			pMap.put("prohibitPushFlag", "0");
			
			HttpRequestUtils.postRequest(WarmhomeContants.updatePushInfo, pMap, new CommonParser(),updateServerInfoHandler,context);
		}
		//闪屏时不初始化
		if(from != 3){
			// Source 3 (splash screen) skips init. The update request above still runs whenever
			// its own conditions hold.
			PushUtils.initJPush(context);
		}
	}
}
