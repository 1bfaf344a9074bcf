/*
 * Shows one report (a flow instance) and lets the user act on it. The flow instance id arrives in
 * the Intent. initView binds the views and requests the detail, after an auto-login first if the
 * shared start flag isn't set. requestHandler hands the parsed model to loadFromLocal, which fills
 * the text, the picture slots, the finish-result block and the first reply. Tapping the reply
 * toggle fetches the full reply list on first expand, keeps it in communicateList, and later
 * switches between all replies and only the first. onActivityResult reacts to the appraisal
 * screen's return and to request code 1005 by resetting and reloading.
 */
package com.meltenex.warmhome.manager.view.workline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ReportDetailCommunicateListAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.services.impl.MySuggestServicesImpl;
import com.meltenex.warmhome.manager.common.file.PicLoadTool;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.MySuggestDetailModel;
import com.meltenex.warmhome.manager.model.PicModel;
import com.meltenex.warmhome.manager.parser.impl.ReportDetailCommunicateListParser;
import com.meltenex.warmhome.manager.view.common.FlowDetailActivity;
import com.meltenex.warmhome.manager.view.main.MainActivity;
import com.meltenex.warmhome.manager.view.wait.AppraiseReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明:  我的报事详情
 */
public class MySuggestDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the "flowInstanceId" Intent extra in initView. It is sent as the only parameter of
	 * both network requests and is forwarded to the flow-detail and appraisal screens.
	 */
	private String flowInstanceId = null;
	/**
	 * Request code for the appraisal screen, matched in onActivityResult to tell its return apart
	 * from code 1005.
	 */
	private int APPRAISEREQUESTCODE=1;
	String tablename;
	private Context context;
	private TextView tv_flowInstanceId;
	private MySuggestServicesImpl suggestServices;

	private TextView name, phone, areatype, statusDesc, creattime, address;
	private RelativeLayout rl_address;
	private TextView eventDetail;

	ImageView iv_line3;
	private ImageView imageView1, imageView2, imageView3,imageView12,imageView22,imageView32;
	LinearLayout ll_pic;

	private Button appraise;
	
	private RelativeLayout rl_finishresult,rl_communicatelist;
	private LinearLayout ll_pic2;
	private WarmhomeListView lv_communicatelist;
	private TextView tv_payDescript, tv_payFee, tv_materialDesc, tv_materialFee;
	private TextView tv_payDescript1, tv_payFee1, tv_materialDesc1, tv_materialFee1;
	private ImageView iv_pic2_line, iv_payDescript_line, iv_payFee_line, iv_materialDesc_line,iv_materialFee_line;
	private ImageView iv_morecommunicate;
	private LinearLayout ll_morecommunicate;
	private TextView tv_morecommunicate;
	private ReportDetailCommunicateListAdapter reportDetailCommunicateListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mysuggest_detail);
		super.onCreate(savedInstanceState);
		initView();
	}

	void initView() {
		context = this;
		address = (TextView) findViewById(R.id.address);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setVisibility(View.GONE);
		
		iv_line3 = (ImageView) findViewById(R.id.iv_line3);
		ll_pic = (LinearLayout)findViewById(R.id.ll_pic);
		tv_flowInstanceId = (TextView) findViewById(R.id.tv_flowInstanceId);
		suggestServices = new MySuggestServicesImpl();
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");
		statusDesc = (TextView) findViewById(R.id.statusDesc);
		creattime = (TextView) findViewById(R.id.creattime);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		areatype = (TextView) findViewById(R.id.areatype);
		rl_communicatelist = (RelativeLayout)findViewById(R.id.rl_communicatelist);
		lv_communicatelist = (WarmhomeListView)findViewById(R.id.lv_communicatelist);
		iv_morecommunicate =(ImageView)findViewById(R.id.iv_morecommunicate);
		ll_morecommunicate = (LinearLayout)findViewById(R.id.ll_morecommunicate);
		tv_morecommunicate = (TextView)findViewById(R.id.tv_morecommunicate);
		eventDetail = (TextView) findViewById(R.id.eventDetail);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		
		appraise = (Button) findViewById(R.id.appraise);
		appraise.setOnClickListener(this);
		title.setText("详情");
		
		statusDesc.setOnClickListener(this);
		// 处理结果相关
		rl_finishresult = (RelativeLayout) findViewById(R.id.rl_finishresult);
		ll_pic2 = (LinearLayout) findViewById(R.id.ll_pic2);
		imageView12 = (ImageView) findViewById(R.id.imageView12);
		imageView22 = (ImageView) findViewById(R.id.imageView22);
		imageView32 = (ImageView) findViewById(R.id.imageView32);
		iv_pic2_line = (ImageView) findViewById(R.id.iv_pic2_line);
		iv_payDescript_line = (ImageView) findViewById(R.id.iv_payDescript_line);
		iv_payFee_line = (ImageView) findViewById(R.id.iv_payFee_line);
		iv_materialDesc_line = (ImageView) findViewById(R.id.iv_materialDesc_line);
		iv_materialFee_line = (ImageView) findViewById(R.id.iv_materialFee_line);
		tv_payDescript1 = (TextView) findViewById(R.id.tv_payDescript1);
		tv_payDescript = (TextView) findViewById(R.id.tv_payDescript);
		tv_payFee1 = (TextView) findViewById(R.id.tv_payFee1);
		tv_payFee = (TextView) findViewById(R.id.tv_payFee);
		tv_materialDesc1 = (TextView) findViewById(R.id.tv_materialDesc1);
		tv_materialDesc = (TextView) findViewById(R.id.tv_materialDesc);
		tv_materialFee1 = (TextView) findViewById(R.id.tv_materialFee1);
		tv_materialFee = (TextView) findViewById(R.id.tv_materialFee);
		
		 // When the shared start flag isn't 1, it is set to 1 and auto-login runs first. The
		 // detail is requested only if login reports success. notificationType is set to 1, which
		 // later sends the user to MainActivity after an appraisal instead of just finishing.
		 if(WarmhomeContants.APPSTART!=1){
			 WarmhomeContants.APPSTART = 1;
			 WarmhomeUtils.autoLogin(this, new AutoLoginReturnListener() {
				
				@Override
				public void back(boolean b) {
					if(b){
						requestNetSuggestDetailData();
					}
				}
			});
			setNotificationType(1);
		}else{
			requestNetSuggestDetailData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.statusDesc: //进入办理流程界面
			Intent it2 = new Intent(MySuggestDetailActivity.this,FlowDetailActivity.class);
			it2.putExtra("flowInstanceId", flowInstanceId);
			it2.putExtra("FLOWDETAILTYPE", 1);
			startActivity(it2);
			break;
		// Expanding shows every reply: it fetches them from the server if none are cached,
		// otherwise it reuses the cache. Collapsing shows only the first cached reply. For
		// example, with 5 cached replies, subList(0, 1) leaves one, copied into a new list so the
		// adapter does not hold a view backed by the cache.
		case R.id.ll_morecommunicate:if(!moreCommunicateButtonStatus){
			tv_morecommunicate.setText("隐藏更多回复");
			iv_morecommunicate.setImageResource(R.drawable.xlistview_up);
			moreCommunicateButtonStatus = true;
			if(communicateList == null){
				loadCommunicateList();
			}else{
				reportDetailCommunicateListAdapter.setDatas(communicateList);
				reportDetailCommunicateListAdapter.notifyDataSetChanged();
			}
		}else{
			tv_morecommunicate.setText("查看更多回复");
			iv_morecommunicate.setImageResource(R.drawable.xlistview_arrow);
			moreCommunicateButtonStatus = false;
			if(communicateList != null && !communicateList.isEmpty()){
				reportDetailCommunicateListAdapter.setDatas(new ArrayList<HashMap<String, Object>>(communicateList.subList(0, 1)));
				reportDetailCommunicateListAdapter.notifyDataSetChanged();
			}
		}
			break;
		case R.id.appraise:
			Intent it = new Intent(MySuggestDetailActivity.this, AppraiseReportActivity.class);
			it.putExtra("flowInstanceId", flowInstanceId);
			startActivityForResult(it,APPRAISEREQUESTCODE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Null until the full reply list has been fetched. It then caches the list for later expand
	 * and collapse toggles, and onActivityResult sets it back to null on code 1005 so the next
	 * expand fetches again.
	 */
	ArrayList<HashMap<String, Object>> communicateList;
	
	/**
	 * Posts the flow instance id to the reply-list endpoint. The parsed result is delivered to
	 * communicateListHandler, which also closes the loading dialog opened here.
	 */
	void loadCommunicateList(){
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		HttpRequestUtils.postRequest(WarmhomeContants.communicateList, pMap, new ReportDetailCommunicateListParser(), communicateListHandler, context);
		WarmhomeUtils.showDialog("加载中...", context);
	}
	
	/**
	 * True while all replies are shown, false while only the first is shown; the reply toggle
	 * flips it and code 1005 resets it to false.
	 */
	boolean moreCommunicateButtonStatus = false;
	
	/**
	 * The field is assigned whatever "data" holds, even null. The adapter is updated only for a
	 * non-empty list, and the list view's height is then recomputed from its children. The dialog
	 * is cancelled on every message, including a null result.
	 */
	Handler communicateListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (null != rMap) {
				communicateList = (ArrayList<HashMap<String, Object>>) rMap.get("data");
				if(communicateList != null && communicateList.size() > 0){
					reportDetailCommunicateListAdapter.setDatas(communicateList);
					reportDetailCommunicateListAdapter.notifyDataSetChanged();
					WarmhomeUtils.setListViewHeightBasedOnChildren(lv_communicatelist);
				}
			}
			WarmhomeUtils.cancelDialog();
		}
	};

	/**
	 * Fills the screen from a detail model; a null model leaves every view as it was.
	 */
	void loadFromLocal(MySuggestDetailModel suggestDetail) {
		if(suggestDetail != null){
			tv_flowInstanceId.setText("报事单号: "+suggestDetail.getBillsNo());
			creattime.setText("提交时间: "
					+ WarmhomeUtils.long2date(suggestDetail.getCreateTime()));
			statusDesc.setText(suggestDetail.getTips());
			tablename="01";
			areatype.setVisibility(View.VISIBLE);
			areatype.setText(suggestDetail.getMatterTypeDesc());
			name.setText(suggestDetail.getApplyName());
			phone.setText(suggestDetail.getContactPhone());
			if(!WarmhomeUtils.isEmpty(suggestDetail.getApplyAddr())){
				rl_address.setVisibility(View.VISIBLE);
				address.setText(suggestDetail.getApplyAddr());
			}else{
				rl_address.setVisibility(View.GONE);
			}
			eventDetail.setText(suggestDetail.getEventDetail2());

			// The appraise button is shown only when the report's own status code is "03".
			if ("03".equals(suggestDetail.getSelfStatusCode())) {
				appraise.setVisibility(View.VISIBLE);
			} else {
				appraise.setVisibility(View.GONE);
			}
			String payFee = suggestDetail.getPayFee();
			String payDescript = suggestDetail.getPayDescript();
			String materialFee = suggestDetail.getMaterialFee();
			String materialDesc = suggestDetail.getMaterialDesc();
			PicModel[] picModels2 = suggestDetail.getPicModels2();
			// A null picture array counts as zero pictures.
			int picL1 = 0;
			if(picModels2 != null)
				picL1 = picModels2.length;
			// The finish-result block becomes visible if there is any picture or any non-empty fee
			// or description field. These branches only ever show views and never hide them, so
			// anything not shown keeps the layout's visibility.
			if(picL1 > 0) { rl_finishresult.setVisibility(View.VISIBLE);ll_pic2.setVisibility(View.VISIBLE); iv_pic2_line.setVisibility(View.VISIBLE); };
			// 超过三张时沿用上一张的图片控件
			ImageView tempiv1 = null;
			// Index 0 to 2 picks one of the three result slots. From index 3 on, the switch leaves
			// the previous slot selected, so with 4 pictures the fourth loads into imageView32
			// over the third.
			for(int i=0;i<picL1;i++){
				switch (i) {
				case 0:
					tempiv1 = imageView12;
					break;
				case 1:
					tempiv1 = imageView22;
					break;
				case 2:
					tempiv1 = imageView32;
					break;
				default:
					break;
				}
				tempiv1.setVisibility(View.VISIBLE);
				PicLoadTool.loadSmallPic(context, picModels2[ i].getSmallPicUrl(), picModels2[ i].getBigPicUrl(),"Download", tempiv1, true);
			}
			// Each of the four fields shows its own row, value and divider line only when it is
			// non-empty.
			if(!WarmhomeUtils.isEmpty(payFee)) { rl_finishresult.setVisibility(View.VISIBLE);iv_payFee_line.setVisibility(View.VISIBLE);tv_payFee.setVisibility(View.VISIBLE);tv_payFee1.setVisibility(View.VISIBLE);tv_payFee.setText(payFee); };
			if(!WarmhomeUtils.isEmpty(payDescript)) { rl_finishresult.setVisibility(View.VISIBLE);iv_payDescript_line.setVisibility(View.VISIBLE);tv_payDescript.setVisibility(View.VISIBLE);tv_payDescript1.setVisibility(View.VISIBLE);tv_payDescript.setText(payDescript); };
			if(!WarmhomeUtils.isEmpty(materialFee)) { rl_finishresult.setVisibility(View.VISIBLE);iv_materialFee_line.setVisibility(View.VISIBLE);tv_materialFee.setVisibility(View.VISIBLE);tv_materialFee1.setVisibility(View.VISIBLE);tv_materialFee.setText(materialFee); };
			if(!WarmhomeUtils.isEmpty(materialDesc)) { rl_finishresult.setVisibility(View.VISIBLE);iv_materialDesc_line.setVisibility(View.VISIBLE);tv_materialDesc.setVisibility(View.VISIBLE);tv_materialDesc1.setVisibility(View.VISIBLE);tv_materialDesc.setText(materialDesc); };
			
			PicModel[] picModels = suggestDetail.getPicModels();
			int picL = 0;
			if(picModels != null)
				picL = picModels.length;
			// Unlike the result block, this divider is shown or hidden both ways. ll_pic, however,
			// is only made visible inside the loop.
			if(picL > 0) {iv_line3.setVisibility(View.VISIBLE); }else{iv_line3.setVisibility(View.GONE);};
			ImageView tempiv = null;
			// Same slot mapping as the result pictures: a fourth picture or later reuses
			// imageView3.
			for (int i = 0; i < picL; i++) {
				switch (i) {
				case 0:
					tempiv = imageView1;
					break;
				case 1:
					tempiv = imageView2;
					break;
				case 2:
					tempiv = imageView3;
					break;
				default:
					break;
				}
				ll_pic.setVisibility(View.VISIBLE);
				tempiv.setVisibility(View.VISIBLE);
				PicLoadTool.loadSmallPic(this, picModels[i].getSmallPicUrl(),
						picModels[i].getBigPicUrl(), "Download", tempiv,true);
			}
			// The adapter is created once and reused. The reply toggle gets its click listener
			// only here, so it responds only when the report has replies.
			int communicateSize = suggestDetail.getCommunicateSize();
			if(communicateSize > 0){
				if(reportDetailCommunicateListAdapter == null){
					reportDetailCommunicateListAdapter = new ReportDetailCommunicateListAdapter( context);
				}
				ll_morecommunicate.setOnClickListener(this);
				rl_communicatelist.setVisibility(View.VISIBLE);
				lv_communicatelist.setAdapter(reportDetailCommunicateListAdapter);
				// This list is local and holds only the single reply from the model. The
				// communicateList field stays as it was, null on a first load, so the first expand
				// still fetches the full list.
				ArrayList<HashMap<String, Object>> communicateList = new ArrayList<HashMap<String,Object>>();
				communicateList.add(suggestDetail.getCommunicateMap());
				reportDetailCommunicateListAdapter.setDatas(communicateList);
			}
		}
	}

	/**
	 * Shows a loading dialog that requestHandler cancels once the service delivers its result.
	 */
	private void requestNetSuggestDetailData() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		WarmhomeUtils.showDialog("加载中..",this);
		suggestServices.requestNetSuggestDetail(this, requestHandler, pMap);
	}

	/**
	 * A null result map is treated as a failed request and shown as a toast. The dialog is
	 * cancelled either way.
	 */
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (null != rMap) {
				MySuggestDetailModel suggestDetailModel = (MySuggestDetailModel) rMap.get("data");
				loadFromLocal(suggestDetailModel);
			} else {
				Toast.makeText(MySuggestDetailActivity.this, "请求网络失败！", Toast.LENGTH_SHORT).show();
			}
			WarmhomeUtils.cancelDialog();
		}
	};
	
	/**
	 * An appraisal return carrying data leads either to MainActivity, for the auto-login path, or
	 * to setResult(1) and finish so the caller can react. A return is ignored when its Intent is
	 * null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == APPRAISEREQUESTCODE){
			if(data != null){
				if(notificationType == 1){
					WarmhomeUtils.startActivity(this, MainActivity.class, true, null);
				}else{
					setResult(1,new Intent());
					finish();
				}
			}
		}else if(requestCode == 1005){
			if(data != null){
				tv_morecommunicate.setText("查看更多回复");
				iv_morecommunicate.setImageResource(R.drawable.xlistview_arrow);
				moreCommunicateButtonStatus = false;
				communicateList = null;
				requestNetSuggestDetailData();
			}
		}
	}
}
