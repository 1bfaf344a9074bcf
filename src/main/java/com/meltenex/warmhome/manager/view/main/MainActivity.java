/*
 * Drives the home screen shown after login. It can first run an automatic login, then fills the
 * side menu and chains requests: the pending-report count loads, then the two latest notices, then
 * locally stored inspection, maintenance and patrol data is uploaded. It also fetches a banner
 * image that falls back to a cached URL, and offers a pop-up menu of scan, report and offline-data
 * actions. A Bluetooth door-open flow shows a progress dialog that ends on whichever comes first,
 * a broadcast result or a timeout message on openHandler. Shared login and flag state in
 * WarmhomeContants is read throughout and partly reset on exit and destroy.
 */
package com.meltenex.warmhome.manager.view.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.FirstTypeAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.DeviceCheckUtil;
import com.meltenex.warmhome.manager.common.util.DeviceMaintainUtil;
import com.meltenex.warmhome.manager.common.util.DeviceUtil;
import com.meltenex.warmhome.manager.common.util.DisplayUtil;
import com.meltenex.warmhome.manager.common.util.DownloadDeviceOfflineDataUtil;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.PatrolUtil;
import com.meltenex.warmhome.manager.common.util.SharePreferencesContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.BannerModel;
import com.meltenex.warmhome.manager.model.BaseModel;
import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.BaseParserImpl;
import com.meltenex.warmhome.manager.parser.impl.Notices4HomePgeParser;
import com.meltenex.warmhome.manager.parser.impl.ReportAndSuggestParser;
import com.meltenex.warmhome.manager.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.manager.view.bluetooth.myblue.BlueToothService;
import com.meltenex.warmhome.manager.view.bluetooth.services.MyOpenDoorService;
import com.meltenex.warmhome.manager.view.common.SlideHolder;
import com.meltenex.warmhome.manager.view.notice.NoticeListActivity;
import com.meltenex.warmhome.manager.view.systemset.AreaChooseActivity;
import com.meltenex.warmhome.manager.view.systemset.SystemSetActivity;
import com.meltenex.warmhome.manager.view.ucenter.attendance.AttendanceSignActivity;
import com.meltenex.warmhome.manager.view.wait.report.MyReportNewTypeActivity;
import com.zbar.lib.CaptureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Side menu; opened and closed by the icon_menu click.
     */
    private SlideHolder mSlideHolder;

    private ImageView icon_menu;
    private ImageView iv_main_advert;
    private ImageView newReport;
    private RelativeLayout ll_logout;
    private RelativeLayout ll_set;
    private RelativeLayout ll_ucenter;
    private RelativeLayout ll_manager;
    private RelativeLayout ll_hurry;
    private RelativeLayout ll_attendance;
    private RelativeLayout ll_finish;
    private RelativeLayout ll_workline;
    private RelativeLayout ll_wait;
    private RelativeLayout rl_chooseArea;
    private RelativeLayout rl_home_openDoor;
    private RelativeLayout rl_notices_in;
    private RelativeLayout rl_notices_out;
    private TextView tv_wait_count;
    private TextView tv_username;
    private TextView tv_communityname;
    private TextView title;
    private TextView tv_notices_out_content;
    private TextView tv_notices_out_time;
    private TextView tv_notices_in_time;
    private TextView tv_notices_in_content;
    /**
     * Divider shown and hidden together with ll_manager, based on WarmhomeContants.querySet.
     */
    private ImageView line_main_manager;
    ListView listView1;
    FirstTypeAdapter dicListAdapter1;
    private Context context;
    private long mExitTime;
    private Dialog dialog;
    Dialog moreDialog;
    private Dialog comDialog;
    private RelativeLayout rl_blueTooth_animaition;
    private AnimationDrawable animaition;
    private ImageView openImageView;
    private TextView openTextView;
    private Button bt_openthedoor;
    
	
	public static final int requestCode_refresh = 1;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; receives door-open results.
	 */
	private MyBuleStateRevicer myBuleStateRevicer;
	
	/**
	 * Carries the door-open timeout message and also runs the delayed close of the door dialog.
	 */
	private Handler openHandler;
	
    private final String TAG = this.getClass().getSimpleName();
    
	/**
	 * Rebuilt by loadFromServer each time the pop-up menu opens; onItemClick indexes it by list
	 * position.
	 */
	ArrayList<DicModel> list;
	/**
	 * Parallel to code: entry i pairs code[i] with value[i]. The loop in loadFromServer runs to
	 * code.length and indexes value, so both arrays must keep the same length.
	 */
	String[] value={"扫一扫","报事","离线数据更新"};
	String[] code={"01","02","03"};
	
	/**
	 * Set true in onCreate and onRestart, and false when auto-login returns. getNum shows its
	 * blocking loading dialog only while this is true, and rsHandler2 closes that dialog.
	 */
	private boolean isShowLoading = false;//是否显示加载效果
	
	/**
	 * Request code for the system Bluetooth-enable prompt; onActivityResult retries the door open
	 * when the user accepts.
	 */
	private final int openBluetooth = 10101;//打开蓝牙在开门
	
	/**
	 * Milliseconds before OPEN_MSG_TIMEOUT fires: 10000 ms, or 10 s, with no broadcast result ends
	 * the attempt with the failure text.
	 */
	private int TIMTOUT = 10000;
	
	private final int OPEN_MSG_TIMEOUT = 1;
	
	/**
	 * The failure text is used both for a failed result and for a timeout.
	 */
	private final String OPEN_DES_FAIL = "请靠近门禁!";
	private final String OPEN_DES_SUCCESS = "开门成功";
	private final String OPEN_DES_OPENING = "开门中...";

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // Adds this screen to the app-wide activity list.
        WarmhomeApp.getInstance().addActivity(this);
        // A non-null bundle means the system is restoring a killed process. Instead of using that
        // state, the app schedules IndexActivity 500 ms later through AlarmManager, finishes, and
        // ends the process, so the restart is clean.
        if (savedInstanceState != null) {
			LogUtil.w("FragmentBaseActivity", "内存被回收，重新加载主界面");
			Intent intent = new Intent(this, IndexActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						
			PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, intent.getFlags());

			AlarmManager mgr = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);

			finish();

			// Killing the process is what makes the alarm relaunch a fresh process; the pending
			// intent set above survives it.
			System.exit(2);
		}else{
			context = MainActivity.this;
	        // Makes the first getNum on the non-auto-login path show the loading dialog.
	        isShowLoading = true;
			initView();
	        //判断是否为自动登录
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.getBoolean("AUTOLOGIN", false)) {
				// Marks that an automatic login was started on this launch.
				WarmhomeContants.APPSTART = 1;//标记登录
				//进行自动登录
				WarmhomeUtils.autoLogin(MainActivity.this, new AutoLoginReturnListener() {

					@Override
					public void back(boolean b) {
						// Cleared before getNum runs below, so that call shows no loading dialog.
						isShowLoading = false;
						// The setup only runs when login succeeded. On failure only the user
						// labels below are refreshed, and only if user info exists.
						if(b){
							// Compared against the string "true"; any other value, null included,
							// hides the comprehensive-query entry.
							if("true".equals(WarmhomeContants.querySet)){
								line_main_manager.setVisibility(View.VISIBLE);
								ll_manager.setVisibility(View.VISIBLE);
							}else{
								line_main_manager.setVisibility(View.GONE);
								ll_manager.setVisibility(View.GONE);
							}
							getBannerIcon();
							getNum();
							//下载当前小区的离线数据
							if(WarmhomeUtils.isWifiConnected(context)){
								updateOfflineData();
							}
							// One-shot flag: the bind-device prompt is shown once and the flag and
							// its text are cleared, so it does not appear again.
							if(WarmhomeContants.BONDDEVICEINFO4BLUETOOTH){
								showBondDeviceDialog(WarmhomeContants.BONDDEVICEINFODESCRIPTION4BLUETOOTH);
								WarmhomeContants.BONDDEVICEINFO4BLUETOOTH = false;
								WarmhomeContants.BONDDEVICEINFODESCRIPTION4BLUETOOTH = "";
							}
							if("Y".equals(WarmhomeContants.USERINFO.getAttendanceType())){//考勤
								ll_attendance.setVisibility(View.VISIBLE);
							}else{
								ll_attendance.setVisibility(View.GONE);
							}
						}
						// Filled here because initView only sets these labels when a token already
						// existed before login.
						if(WarmhomeContants.USERINFO != null){
							tv_username.setText(WarmhomeContants.USERINFO.getUsername());
							tv_communityname.setText(WarmhomeContants.USERINFO.getCommunityName());
							title.setText(WarmhomeContants.USERINFO.getCommunityName());
							SharePreferencesContants.init();
						}
					}
				});
			}else{
				
				// Already logged in: runs the same setup as the success branch of the auto-login
				// callback, straight away.
				if("true".equals(WarmhomeContants.querySet)){
					line_main_manager.setVisibility(View.VISIBLE);
					ll_manager.setVisibility(View.VISIBLE);
				}else{
					line_main_manager.setVisibility(View.GONE);
					ll_manager.setVisibility(View.GONE);
				}
				getBannerIcon();
				getNum();
				//下载当前小区的离线数据
				if(WarmhomeUtils.isWifiConnected(context)){
					updateOfflineData();
				}
				if(WarmhomeContants.BONDDEVICEINFO4BLUETOOTH){
					showBondDeviceDialog(WarmhomeContants.BONDDEVICEINFODESCRIPTION4BLUETOOTH);
					WarmhomeContants.BONDDEVICEINFO4BLUETOOTH = false;
					WarmhomeContants.BONDDEVICEINFODESCRIPTION4BLUETOOTH = "";
				}
				if("Y".equals(WarmhomeContants.USERINFO.getAttendanceType())){//考勤
					ll_attendance.setVisibility(View.VISIBLE);
				}else{
					ll_attendance.setVisibility(View.GONE);
				}
				
			}
	        MyOpenDoorService.init4Main(this,"MainActivity");
			//开门结果广播接收
			registerBlueStateBroadcastReceiver();
			initOpenHandler();
			
			// On a cold start with auto-login, user info is still null here, so preferences are
			// initialised in the login callback instead.
			if (WarmhomeContants.USERINFO != null) {//冷启动自动登录时，登录返回后再初始化
				SharePreferencesContants.init();
			}
			//没网络的时候给用应用默认的
			if(!WarmhomeUtils.ifConnectNet(context)){
				setBannerImage("",false);
			}
		}
    }
    
    /**
     * 开门有关handler
     */
    private void initOpenHandler() {
    	// Created on the main thread, so the timeout and the delayed close run on the UI thread.
    	// Only OPEN_MSG_TIMEOUT is handled; any other message is ignored.
    	openHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case OPEN_MSG_TIMEOUT:
					openComOpt(OPEN_DES_FAIL);
					break;
				}
				
			}
		};
	}

    /**
     * 绑定设备提示弹框
     * @param content
     */
	private void showBondDeviceDialog(String content) {
		// Reuses the choose-time layout with the time section hidden. The dialog is not
		// cancelable, so the user must press one of the two buttons.
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.layout_dialog_choosetime);
		dialog.setCancelable(false);
		LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.ll_time);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		tv_content.setText(content);
		Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent it = new Intent(context,BondDeviceActivity.class);
				startActivity(it);
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * Starts the request chain: the count response reaches rsHandler, which calls getNotice4Main,
     * whose response reaches rsHandler2. That handler uploads offline data and closes the loading
     * dialog.
     */
    public void getNum() {
		if(isShowLoading){
			WarmhomeUtils.showDialog("加载中...", context);
			// The loading dialog cannot be dismissed by the user; rsHandler2 closes it.
			WarmhomeUtils.setCancelable(false);
		}
		HttpRequestUtils.postRequest(WarmhomeContants.countHandleTotal, null, new ReportAndSuggestParser(), rsHandler, context);
	}

    /**
     * msg.obj is expected to be a Map from ReportAndSuggestParser. The notices request runs even
     * when the map is null, so the chain still reaches rsHandler2 and the loading dialog closes.
     */
    Handler rsHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				tv_wait_count.setText(rMap.get("total").toString());
			}
			getNotice4Main();
		}
	};
	
	/**
	 * 首页获取最新的通告
	 */
    private void getNotice4Main(){
    	HttpRequestUtils.postRequest(WarmhomeContants.getLatestInfo, null, new Notices4HomePgeParser(), rsHandler2, context);
    }
    
    /**
     * title1 and publishedTimes1 go to the "out" notice row, which opens bulletinType "01", and
     * title2 and publishedTimes2 to the "in" row, which opens "02". The times are set as hints,
     * not text.
     */
    Handler rsHandler2 = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				String title1 = rMap.get("title1").toString();
				String publishedTimes1 = rMap.get("publishedTimes1").toString();
				String title2 = rMap.get("title2").toString();
				String publishedTimes2 = rMap.get("publishedTimes2").toString();
				tv_notices_in_content.setText(title2);
				tv_notices_in_time.setHint(publishedTimes2);
				tv_notices_out_content.setText(title1);
				tv_notices_out_time.setHint(publishedTimes1);
				//发送上传的离线数据
				sendLocalData();
			}
			// Runs whether or not data arrived, ending the loading dialog that getNum may have
			// shown.
			WarmhomeUtils.cancelDialog();
		}
	};
	
	/**
	 * 上传巡检的离线数据
	 */
	private void sendLocalData() {
		
		//巡检上传数据
		DeviceCheckUtil.getInstance(context,  new AutoLoginReturnListener() {
            @Override
            public void back(boolean isSuccess) {
            	if(isSuccess)
            		LogUtil.d(TAG, "上传巡检数据成功");
            	else
            		LogUtil.d(TAG, "上传巡检数据失败");
            }
        }).sendDeviceCheckLocalData2Server();
		
		//上传保养数据
		DeviceMaintainUtil.getInstance(context,  new AutoLoginReturnListener() {
            @Override
            public void back(boolean isSuccess) {
            	if(isSuccess)
            		LogUtil.d(TAG, "上传保养数据成功");
            	else
            		LogUtil.d(TAG, "上传保养数据失败");
            }
        }).sendDeviceMaintainLocalData2Server();
		
		//上传巡查数据
		PatrolUtil.getInstance(context,  new AutoLoginReturnListener() {
			@Override
			public void back(boolean isSuccess) {
				if(isSuccess)
					LogUtil.d(TAG, "上传小区巡查数据成功");
				else
					LogUtil.d(TAG, "上传小区巡查数据失败");
			}
		}).sendPatrolLocalData2Server();
		
		
	}
    
    private void initView() {
    	iv_main_advert = (ImageView)findViewById(R.id.iv_main_advert);
    	
    	mSlideHolder = (SlideHolder)findViewById(R.id.slideHolder);
        icon_menu = (ImageView)findViewById(R.id.icon_menu);
        icon_menu.setOnClickListener(this);
        newReport = (ImageView)findViewById(R.id.report_main_newreport);
        line_main_manager = (ImageView)findViewById(R.id.line_main_manager);
        tv_communityname = (TextView)findViewById(R.id.tv_communityname);
        ll_logout = (RelativeLayout)findViewById(R.id.ll_logout);
        ll_set = (RelativeLayout)findViewById(R.id.ll_set);
        ll_ucenter = (RelativeLayout)findViewById(R.id.ll_ucenter);
        ll_manager = (RelativeLayout)findViewById(R.id.ll_manager);
        ll_workline = (RelativeLayout)findViewById(R.id.ll_workline);
        ll_finish = (RelativeLayout)findViewById(R.id.ll_finish);
        ll_wait = (RelativeLayout)findViewById(R.id.ll_wait);
        ll_attendance = (RelativeLayout)findViewById(R.id.ll_attendance);
        ll_hurry = (RelativeLayout)findViewById(R.id.ll_hurry);
        rl_home_openDoor = (RelativeLayout)findViewById(R.id.rl_home_openDoor);
        tv_wait_count = (TextView)findViewById(R.id.tv_wait_count);
        tv_username = (TextView)findViewById(R.id.tv_username);
        tv_communityname = (TextView)findViewById(R.id.tv_communityname);
        ll_logout.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_ucenter.setOnClickListener(this);
        ll_manager.setOnClickListener(this);
        ll_workline.setOnClickListener(this);
        ll_finish.setOnClickListener(this);
        ll_wait.setOnClickListener(this);
        ll_hurry.setOnClickListener(this);
        ll_attendance.setOnClickListener(this);
        rl_home_openDoor.setOnClickListener(this);
        // Hidden by default; shown only after login when the user's attendance type is "Y".
        ll_attendance.setVisibility(View.GONE);
        title = (TextView)findViewById(R.id.title);
        newReport.setOnClickListener(this);
        rl_chooseArea = (RelativeLayout)findViewById(R.id.rl_chooseArea);
        rl_chooseArea.setOnClickListener(this);
        // A non-null token is taken to mean user info is already loaded, so the labels can be
        // filled immediately.
        if(WarmhomeContants.TOKEN != null){
            tv_username.setText(WarmhomeContants.USERINFO.getUsername());
            tv_communityname.setText(WarmhomeContants.USERINFO.getCommunityName());
            title.setText(WarmhomeContants.USERINFO.getCommunityName());
        }
        
        //首页通告
        rl_notices_in = (RelativeLayout)findViewById(R.id.rl_notices_in);
        rl_notices_out = (RelativeLayout)findViewById(R.id.rl_notices_out);
        tv_notices_in_content = (TextView)findViewById(R.id.tv_notices_in_content);
        tv_notices_out_content = (TextView)findViewById(R.id.tv_notices_out_content);
        tv_notices_in_time = (TextView)findViewById(R.id.tv_notices_in_time);
        tv_notices_out_time = (TextView)findViewById(R.id.tv_notices_out_time);
        rl_notices_in.setOnClickListener(this);
        rl_notices_out.setOnClickListener(this);
        
        bt_openthedoor = (Button)findViewById(R.id.bt_openthedoor);
        bt_openthedoor.setOnClickListener(this);
    }
    
    /**
	 * 获取广告图标
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	private void getBannerIcon(){
		// The TypeToken subclass keeps the full generic type BaseModel<BannerModel>, which erasure
		// would otherwise lose, so the parser gets the nested type.
		Type type = new TypeToken<BaseModel<BannerModel>>() {}.getType();
		MyParser parser = new BaseParserImpl(type);
		// The server image is used only when the outer error is "0", data is present, resCode is
		// "0" and iconUrl is non-empty. Every other branch falls back to the cached URL through
		// setBannerImage("", false).
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					BaseModel<BannerModel> baseModel = (BaseModel<BannerModel>)rMap.get("data");
					if(baseModel != null){
						String error = baseModel.getError();
						String errorMessage = baseModel.getErrorMessage();
						if("0".equals(error)){
							BannerModel bannerModel = baseModel.getData();
							if(bannerModel != null){
								String resCode = bannerModel.getResCode();
								String resMsg = bannerModel.getResMsg();
								String iconUrl = bannerModel.getIconUrl();
								if("0".equals(resCode)){//返回数据成功
									if(!WarmhomeUtils.isEmpty(iconUrl)){
										setBannerImage(iconUrl,true);
									}else{//返回数据成功,但没有图片
										LogUtil.w(TAG, resMsg);
										setBannerImage("",false);
									}
								}else{//返回码不成功
									LogUtil.w(TAG, resMsg);
									setBannerImage("",false);
								}
							}else{//外面数据对象为空
								setBannerImage("",false);
							}
						}else{//返回数据失败
							LogUtil.w(TAG, errorMessage);
							setBannerImage("",false);
						}
					}else{//返回结果为空
						setBannerImage("",false);
					}
				}else{//返回结果为空
					setBannerImage("",false);
				}
			};
		};
		// No request is made when offline; the fallback then comes from onCreate.
		if(WarmhomeUtils.ifConnectNet(context)){
			HttpRequestUtils.postRequest(WarmhomeContants.url_getBannerIcon, null, parser, handler, context);
		}
	}
	
	/**
	 * 如果有返回则取返回图标的路径，如果没有返回则取缓存的路径
	 * @param bannerPath
	 * @param isRefreshData 是否是刷新数据
	 */
	private void setBannerImage(String bannerPath,boolean isRefreshData){
		// The image is resized to screen width by the advert height dimension, so it fills the
		// banner area.
		int width = DisplayUtil.getScreenWidth(context);
		int height = (int)getResources().getDimensionPixelSize(R.dimen.activity_wuye_advert);

		SharedPreferences userInfo = context.getSharedPreferences("app_cache_data", Context.MODE_PRIVATE);
		// A fresh URL is saved with commit before loading, so a later offline start can show it
		// from the cache.
		if(isRefreshData){ //更新本地缓存
			userInfo.edit().putString("main_banner", bannerPath).commit();
			Picasso.with(context).load(bannerPath).resize(width, height).into(iv_main_advert);
		}else{
			String iconUrl = userInfo.getString("main_banner", "");
			// An empty cache leaves the view showing whatever the layout provides.
			if(!WarmhomeUtils.isEmpty(iconUrl)){
				Picasso.with(context).load(iconUrl).resize(width, height).into(iv_main_advert);
			}
		}
	}

	@Override
    public void onClick(View view) {
        // The list screens receive a listType code: "01" pending, "04" handled, "02" history, "4"
        // work log and "5" user center, all through CommonActivity4Main. The query screen gets
        // "03". These are started with request code 0, which onActivityResult ignores.
        switch (view.getId()) {
			case R.id.ll_attendance://考勤
				Intent itas = new Intent(context, AttendanceSignActivity.class);
				startActivity(itas);
				break;
			case R.id.rl_chooseArea://切换区域
				Intent ita = new Intent(context, AreaChooseActivity.class);
				startActivity(ita);
				break;
			case R.id.icon_menu:
				mSlideHolder.toggle();
				break;
			// The button and the home door tile both lead to the same openDoor flow.
			case R.id.bt_openthedoor:
				openDoor();
				break;
			case R.id.report_main_newreport:
				// 报事
				moreDialog();
				break;
			case R.id.rl_notices_in://最新通告
				Intent itIn = new Intent(context,NoticeListActivity.class);
				itIn.putExtra("bulletinType", "02");
				startActivity(itIn);
				break;
			case R.id.rl_notices_out://小区通告
				Intent itOut = new Intent(context,NoticeListActivity.class);
				itOut.putExtra("bulletinType", "01");
				startActivity(itOut);
				break;
			case R.id.ll_wait: // 未处理报事
				Intent it = new Intent(MainActivity.this,CommonActivity4Main.class);
				it.putExtra("listType", "01");
				startActivityForResult(it, 0);
				break;
			case R.id.ll_finish: // 已处理报事
				Intent it2 = new Intent(MainActivity.this,CommonActivity4Main.class);
				it2.putExtra("listType", "04");
				startActivityForResult(it2, 0);
				break;
			case R.id.ll_hurry: // 历史报事
				Intent itd = new Intent(MainActivity.this,CommonActivity4Main.class);
				itd.putExtra("listType", "02");
				startActivityForResult(itd, 0);
				break;
			case R.id.ll_workline: // 工作日志
				Intent itw = new Intent(MainActivity.this,CommonActivity4Main.class);
				itw.putExtra("listType", "4");
				startActivityForResult(itw, 0);
				break;
			case R.id.ll_manager: // 综合查询
				Intent it3 = new Intent(MainActivity.this,ComprehensiveQueryActivity.class);
				it3.putExtra("listType", "03");
				startActivityForResult(it3, 0);
				break;
			case R.id.ll_ucenter: //个人中心
				Intent itu = new Intent(MainActivity.this, CommonActivity4Main.class);
				itu.putExtra("listType", "5");
				startActivityForResult(itu, 0);
				break;
			case R.id.rl_home_openDoor: // 开门
				openDoor();
				
				break;
	
			case R.id.ll_set:
				Intent it5 = new Intent(context, SystemSetActivity.class);
				startActivity(it5);
				break;
			case R.id.ll_logout:
				exitDialog();
				break;
			default:
				break;
		}
    }

    /**
     * 开门操作
     */
	private void openDoor() {
		// BluetoothManager exists from API level 18, so older devices only get a toast.
		if (android.os.Build.VERSION.SDK_INT < 18) {
			Log.e("TAG", "api版本低于18");
			WarmhomeUtils.toast(context,"此功能需要android4.3以上才能使用！");
		}else{//大于android4.3版本
			// The flow continues only when WarmhomeUtils.blueIsOpened returns true; otherwise
			// nothing further happens here.
			if(WarmhomeUtils.blueIsOpened(context)){//判断蓝牙是否打开
				BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
				BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
				// A disabled adapter triggers the system enable prompt; the door opens later from
				// onActivityResult under request code openBluetooth.
				if(!mBluetoothAdapter.isEnabled()){
					try {
				        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				        startActivityForResult(enableIntent, openBluetooth);
					} catch (Exception e) {
					}
				}else{
					
					openTheDoor();
				}
			}
		}
	}
    
    //扫一扫、报事等弹出框
    void moreDialog(){
        // The dialog, list and adapter are built once and reused; the item list is rebuilt on
        // every show.
        if(moreDialog==null){
            moreDialog = new Dialog(context, R.style.MyDialog);
            moreDialog.setContentView(R.layout.layout_dialog_report_manager_common);
            listView1 = (ListView) moreDialog.findViewById(R.id.listView1);
            dicListAdapter1 = new FirstTypeAdapter(context);
            dicListAdapter1.setResource(R.layout.layout_chuzu_choose_rightitem);
            listView1.setAdapter(dicListAdapter1);
            listView1.setOnItemClickListener(MainActivity.this);
        }
        moreDialog.show();
        loadFromServer();
    }
    /**
     * Builds the items locally from code and value, with no request: i = 1 gives code "02" with
     * the report label. It also sizes the dialog.
     */
    void loadFromServer(){
        list = new ArrayList<DicModel>();
        DicModel dm = new DicModel();
			WarmhomeUtils.setDialogWidthAndHeight4MainMore(moreDialog, context);
			for (int i = 0; i < code.length; i++) {
				dm = new DicModel();
				dm.setCode(code[i]);
				dm.setValue(value[i]);
				list.add(dm);
			}
			dicListAdapter1.setDatas(list);
			dicListAdapter1.notifyDataSetChanged();
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes the list built by loadFromServer. The dialog is cancelled before the
		// chosen action runs.
		String code = list.get(position).getCode();
		moreDialog.cancel();
		if(!WarmhomeUtils.isEmpty(code)){
			if("01".equals(code)){//扫一扫
				// The isFinishing checks avoid starting a screen while this one is closing.
				if(!isFinishing()){
					// The scanner opens only when DeviceUtil.cameraPermission returns true.
					if(DeviceUtil.cameraPermission(context)){//先判断是否有照相的权限
						Intent it = new Intent(context, CaptureActivity.class);
						startActivity(it);
					}
				}
			}else if("02".equals(code)){//报事
				if(!isFinishing()){
					Intent it = new Intent(context,MyReportNewTypeActivity.class);
					it.putExtra("isToListPage", true);
					startActivity(it);
				}
			}else if("03".equals(code)){//离线数据更新
				//下载离线数据
				updateOfflineData();
			}
		}
	}

	/**
	 * 下载绑定设备并跟新本地保存的离线数据
	 */
	private void updateOfflineData(){
        // Skipped while finishing. Called at startup on Wi-Fi only, and from the menu on any
        // connection.
        if(!isFinishing()){
        	DownloadDeviceOfflineDataUtil.getInstance(this).downData(false);
        }
	}
    
    protected void exitDialog() {
    	// A new dialog is created on every call and kept in the field, so the button listeners
    	// dismiss this instance.
    	dialog = new Dialog(context, R.style.MyDialog);
    	dialog.setContentView(R.layout.layout_dialog_choosetime);
    	LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.ll_exit);
    	LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.ll_time);
    	ll_exit.setVisibility(View.VISIBLE);
    	ll_time.setVisibility(View.GONE);
    	Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
    	Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
    	bt_sure.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    			//极光推送
    			if (!JPushInterface.isPushStopped(context.getApplicationContext())) {//防止异常
    				JPushInterface.stopPush(context.getApplicationContext());
    			}
    			SharedPreferences userInfo = getSharedPreferences("userlogininfo", MODE_PRIVATE);
				// Stores logined as 0 before opening the login screen.
				userInfo.edit().putInt("logined", 0).commit();
    			WarmhomeUtils.startActivity(context,LoginActivity.class,true,null);
    		}
    	});
    	bt_cancel.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    		}
    	});
    	dialog.show();
    }
    
    /**
     * Runs on every dismissal of the door dialog. It removes the pending timeout so it cannot fire
     * later, stops the animation, releases the Bluetooth service and cancels the dialog.
     */
    private DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface arg0) {
			openHandler.removeMessages(OPEN_MSG_TIMEOUT);
			if(animaition != null)
				animaition.stop();
			BlueToothService.getInstance(context).destory();
			if(comDialog != null)
				comDialog.cancel();
		}
	};
	
    /**
     * 自定义弹框
     */
    void showOpeningDialog(){
		// The dialog and its views are built once. Every call resets the text, restarts the
		// looping animation and arms a new timeout.
		if(comDialog==null){
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setCancelable(true);
			comDialog.setContentView(R.layout.activity_imageview);
			rl_blueTooth_animaition = (RelativeLayout)comDialog.findViewById(R.id.rl_blueTooth_animaition);
			openTextView = (TextView) comDialog.findViewById(R.id.tv_content);
			openImageView = (ImageView) comDialog.findViewById(R.id.iv_myview);
			WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);
			rl_blueTooth_animaition.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(comDialog != null)
						comDialog.dismiss();
				}
			});
		}
		openTextView.setText(OPEN_DES_OPENING);
		// Clears any previous bitmap before setting the frame animation, so getDrawable returns
		// the AnimationDrawable.
		openImageView.setImageBitmap(null);
		openImageView.setImageResource(R.anim.opendoor);
		animaition = (AnimationDrawable) openImageView.getDrawable();
		animaition.setOneShot(false);
        comDialog.show();
        animaition.start();
        // The same listener object is set on each show.
        comDialog.setOnDismissListener(listener);
        openHandler.sendEmptyMessageDelayed(OPEN_MSG_TIMEOUT, TIMTOUT);
	}
    
    private void openComOpt(String des) {
		// Acts only while the animation runs, so whichever comes first, the broadcast result or
		// the timeout, sets the text. A later arrival returns here without effect.
		if(animaition == null || !animaition.isRunning()){
			return;
		}
    	animaition.stop();
		openTextView.setText(des);
		// Leaves the result visible for 1000 ms before closing the dialog; closing triggers
		// listener and its cleanup.
		openHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(comDialog != null)
					comDialog.cancel();
			}
		}, 1000);
	}
    
    /**
     * 执行开门操作
     */
    private void openTheDoor() {
    	// The dialog is shown first, so the timeout is armed before the open request begins.
    	showOpeningDialog();
    	OpenDoor4BlueToothMain.getInstance(context).open4OneKey(5000, "02");
	}
    
    /**
     * 注册开门结果广播
     */
    private void registerBlueStateBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Listens for the action string BlueToothService.TAG, which the receiver checks again.
		intentFilter.addAction(BlueToothService.TAG);
		
		myBuleStateRevicer = new MyBuleStateRevicer();
		context.registerReceiver(myBuleStateRevicer, intentFilter);
	}
    
    class MyBuleStateRevicer extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction().equals(BlueToothService.TAG)) {
				// Removes the timeout first, so a result that has arrived is not followed by the
				// failure message.
				openHandler.removeMessages(OPEN_MSG_TIMEOUT);
				// The default is 1 when the extra is missing, so only an explicit 0 counts as
				// success.
				int result = intent.getIntExtra("result", 1);
				if (result == 0) {
					openComOpt(OPEN_DES_SUCCESS);
				}else{
					openComOpt(OPEN_DES_FAIL);
				}
			}
		}

	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back must be pressed twice within 2000 ms. mExitTime starts at 0, so the first press
			// always shows the toast and records the time. A second press 1500 ms later gives
			// 1500, which is not over 2000, so the session globals are cleared and the screen
			// finishes.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			}else{
				WarmhomeContants.APPSTART = 0;
				WarmhomeContants.TOKEN = null;
				WarmhomeContants.BONDDEVICEINFO4BLUETOOTH = false;
				WarmhomeContants.BONDDEVICEINFODESCRIPTION4BLUETOOTH = "";
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
    
	// 解决字体大小不跟随系统大小改变而改变的问题
	@Override
    public Resources getResources() {
        // Resets the configuration to defaults on every lookup, so text ignores the system
        // font-scale setting.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// On return from another screen, the count and notices are reloaded with the loading
		// dialog shown.
		this.isShowLoading = true;
		//重新刷数据
		getNum();
	}
	
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
		// Resets these global flags to "false" as this screen goes away.
		WarmhomeContants.forceClose="false";
		WarmhomeContants.forceChange="false";
		WarmhomeContants.forceCruiseChange="false";
		WarmhomeContants.bluetoothSet="false";
		// Tears down the door dialog and its animation if one was ever built.
		if(comDialog != null){
			if(comDialog.isShowing()){
				comDialog.cancel();
			}
			if(animaition.isRunning()){
				animaition.stop();
			}
			comDialog = null;
			animaition = null;
		}
		
		// Unregisters the receiver registered in onCreate, using the same context.
		if(myBuleStateRevicer != null){
			context.unregisterReceiver(myBuleStateRevicer);
			myBuleStateRevicer = null;
		}
    }
	 
	 @Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Results from the list and query screens need no handling.
		case 0:
			
			break;
		// The user accepted the Bluetooth enable prompt, so the door-open attempt continues.
		case openBluetooth:
			if(resultCode == RESULT_OK){
				openTheDoor();
			}
			break;
		default:
			break;
		}
		
	}
}
