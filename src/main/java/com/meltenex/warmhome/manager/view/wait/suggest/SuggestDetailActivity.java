/*
 * Shows one complaint, fetched by the flowInstanceId passed in the intent, and offers only the
 * actions its state allows. initView binds the views, then requests the detail at once; when
 * WarmhomeContants.APPSTART is not 1, it first runs autoLogin and marks the screen as opened from
 * a notification. requestHandler passes the parsed model to loadFromLocal, which fills the fields
 * and chooses the visible buttons from listType and the status code. Assigning and finishing go
 * through child activities and complete in onActivityResult, while accepting posts directly and
 * completes in submitFPHandler. Each completed action either restarts MainActivity or returns
 * result 1 and finishes.
 */
package com.meltenex.warmhome.manager.view.wait.suggest;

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
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.services.impl.SuggestServices;
import com.meltenex.warmhome.manager.common.file.PicLoadTool;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PicModel;
import com.meltenex.warmhome.manager.model.SuggestModel;
import com.meltenex.warmhome.manager.parser.impl.FPParser;
import com.meltenex.warmhome.manager.view.common.FlowDetailActivity;
import com.meltenex.warmhome.manager.view.main.MainActivity;
import com.meltenex.warmhome.manager.view.wait.DepartmentListActivity;
import com.meltenex.warmhome.manager.view.wait.FinishReportActivity;

import java.util.HashMap;
import java.util.Map;

public class SuggestDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView statusDesc;
	private TextView creattime;
	private TextView name;
	private TextView phone;
	private TextView zhiyuanname;
	private TextView zhiyuanno;
	private TextView stayTime;
	private ImageView zhiyuanpic;
	private TextView eventDetail;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView iv_linepic;
	private TextView fenpei;
	private Button rd_sure;
	private Button finishreport;
	private Button acceptreport;
	private RelativeLayout rl_fenpei;
	private RelativeLayout rl_statusDesc;
	private RelativeLayout rl_ey;
	private TextView tv_flowInstanceId;
	LinearLayout ll_pic;
	private SuggestServices suggestServices;
	/**
	 * Read once in initView. It is the key sent with every request and passed to each child
	 * screen.
	 */
	private String flowInstanceId = null;
	/**
	 * The list this screen was opened from; the values "03" and "04" make the detail read-only.
	 */
	String listType;
	/**
	 * submitFPHandler deletes the local record only when this is non-zero; it starts at 0.
	 */
	int userId=0;
	String tablename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_suggest_detail);
		super.onCreate(savedInstanceState);
		initView();
		
	}

	void initView() {
		title.setText("投诉详情");
		listType = this.getIntent().getStringExtra("listType");
		ll_pic = (LinearLayout) this.findViewById(R.id.ll_pic);
		tv_flowInstanceId = (TextView) findViewById(R.id.tv_flowInstanceId);
		suggestServices = new SuggestServices();
		flowInstanceId = this.getIntent().getStringExtra("flowInstanceId");
		statusDesc = (TextView) this.findViewById(R.id.statusDesc);
		creattime = (TextView) this.findViewById(R.id.creattime);
		name = (TextView) this.findViewById(R.id.name);
		phone = (TextView) this.findViewById(R.id.phone);
		zhiyuanname = (TextView) this.findViewById(R.id.zhiyuanname);
		zhiyuanno = (TextView) this.findViewById(R.id.zhiyuanno);
		zhiyuanpic = (ImageView) this.findViewById(R.id.zhiyuanpic);
		rl_ey = (RelativeLayout) this.findViewById(R.id.rl_ey);
		stayTime = (TextView) this.findViewById(R.id.stayTime);
		eventDetail = (TextView) this.findViewById(R.id.eventDetail);
		imageView1 = (ImageView) this.findViewById(R.id.imageView1);
		imageView2 = (ImageView) this.findViewById(R.id.imageView2);
		imageView3 = (ImageView) this.findViewById(R.id.imageView3);
		iv_linepic = (ImageView) this.findViewById(R.id.iv_linepic);
		fenpei = (TextView) this.findViewById(R.id.fenpei);
		rl_fenpei = (RelativeLayout) this.findViewById(R.id.rl_fenpei);
		rd_sure = (Button) this.findViewById(R.id.rd_sure);
		finishreport = (Button) this.findViewById(R.id.finishreport);
		acceptreport = (Button) this.findViewById(R.id.acceptreport);
		finishreport.setOnClickListener(this);
		acceptreport.setOnClickListener(this);
		rd_sure.setOnClickListener(this);
		fenpei.setOnClickListener(this);
		rl_statusDesc = (RelativeLayout) this.findViewById(R.id.rl_statusDesc);
		rl_statusDesc.setOnClickListener(this);
		// APPSTART is a shared static flag. The first entry sets it to 1 and must log in before
		// requesting, while later entries request right away. The detail is requested only when
		// autoLogin reports success.
		if(WarmhomeContants.APPSTART!=1){
			WarmhomeContants.APPSTART=1;
			setNotificationType(1);
			WarmhomeUtils.autoLogin(this, new AutoLoginReturnListener() {
				
				@Override
				public void back(boolean b) {
					if(b){
						requestNetSuggestDetailData();
					}
				}
			});
		}else{
			requestNetSuggestDetailData();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fenpei:
			Intent it = new Intent(SuggestDetailActivity.this,
					DepartmentListActivity.class);
			it.putExtra("classType", "03");//投诉 
			it.putExtra("submitUri", WarmhomeContants.appComplainUpdateRespond4Event);
			it.putExtra("flowInstanceId", flowInstanceId);
			// Request code 1006 is matched in onActivityResult, where any non-null result data
			// counts as a completed assignment.
			startActivityForResult(it, 1006);
			break;
		case R.id.rl_statusDesc:
			Intent it2 = new Intent(SuggestDetailActivity.this,
					FlowDetailActivity.class);
			it2.putExtra("flowInstanceId", flowInstanceId);
			// Opens the flow screen for this instance with FLOWDETAILTYPE 2; no result is expected
			// back.
			it2.putExtra("FLOWDETAILTYPE", 2);
			startActivity(it2);
			break;
		case R.id.acceptreport:
			HashMap<String, String> acceptreportMap = new HashMap<>();
			acceptreportMap.put("flowInstanceId", flowInstanceId);
			WarmhomeUtils.showDialog("处理中...", this);
			// The dialog stays until submitFPHandler cancels it, which it does on every branch.
			WarmhomeUtils.setCancelable(false);
			HttpRequestUtils.postRequest(WarmhomeContants.appComplainUpdateAcceptEvent, acceptreportMap,
					new FPParser(), submitFPHandler, this);
			break;
		case R.id.finishreport:
			Intent itt = new Intent(SuggestDetailActivity.this,
					FinishReportActivity.class);
			itt.putExtra("flowInstanceId", flowInstanceId);
			itt.putExtra("classType", "02");
			// Request code 1 lands in the else branch of onActivityResult, which acts only on
			// resultCode 1.
			startActivityForResult(itt, 1);
			break;
		}
	}

	Handler submitFPHandler = new Handler() {

		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// updateResult is read as an int where 0 means success; on failure, updateDescript
				// is added to the message.
				if (((int) rMap.get("updateResult")) == 0) {
					Toast.makeText(SuggestDetailActivity.this, "处理成功！",
							Toast.LENGTH_SHORT).show();
					if(userId!=0){
						suggestServices.deleteSuggestList(WarmhomeContants.USERINFO.getLoginname(), SuggestDetailActivity.this, "warmhome_01.db", null, 8, flowInstanceId);
					}
					// notificationType is set to 1 in initView on a fresh start. In that case
					// MainActivity is restarted instead of returning a result to the caller.
					if(notificationType==1){
						WarmhomeUtils.startActivity(SuggestDetailActivity.this, MainActivity.class,
								true, null);
					}else{
						setResult(1, new Intent());
						finish();
					}
				} else {
					Toast.makeText(SuggestDetailActivity.this,
							"处理失败！" + rMap.get("updateDescript").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SuggestDetailActivity.this, "请求网络失败！",
						Toast.LENGTH_SHORT).show();
			}
			WarmhomeUtils.cancelDialog();
		}
	};
	Handler requestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			SuggestModel suggestDetailModel;
			// 网络
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			// Only the data entry is used. A null model there leaves the screen unfilled and shows
			// no message.
			if (rMap != null) {
				suggestDetailModel = (SuggestModel) rMap.get("data");
				loadFromLocal(suggestDetailModel);
			} else {
				Toast.makeText(SuggestDetailActivity.this, "请求网络失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Fills every field from the model and sets the action controls; it does nothing when the
	 * model is null.
	 */
	void loadFromLocal(SuggestModel suggestDetail) {

		if (suggestDetail != null) {
			tv_flowInstanceId.setText("投诉单号: "+suggestDetail.getBillsNo());
			creattime.setText("提交时间: "
					+ WarmhomeUtils.long2date(suggestDetail
							.getCreateTime()));
			statusDesc.setText(suggestDetail.getTips());
			rl_ey.setVisibility(View.VISIBLE);
			stayTime.setText("停留时间: "+suggestDetail.getStayTime());
			zhiyuanname.setText(suggestDetail.getComplianEmployName());
			zhiyuanno.setText(suggestDetail.getEmployyNo());
			PicModel ePicModel = suggestDetail.getePicModel();
			if (ePicModel != null
					&& !WarmhomeUtils.isEmpty(ePicModel.getSmallPicUrl())) {
				PicLoadTool.loadSmallPic(this,
						ePicModel.getSmallPicUrl(), ePicModel.getBigPicUrl(),
						"Download", zhiyuanpic, true);
			}
			name.setText(suggestDetail.getApplyName());
			phone.setText(suggestDetail.getContactPhone());
			eventDetail.setText(suggestDetail.getEventDetail2());
				// listType is checked before the status, so a "03" or "04" list hides all actions
				// even for a status that would show one. Otherwise status 01 shows the assign row,
				// 02 the accept button and 03 the finish button. rd_sure is hidden in every
				// branch.
				if ("04".equals(listType)) {
					acceptreport.setVisibility(View.GONE);
					finishreport.setVisibility(View.GONE);
					rl_fenpei.setVisibility(View.GONE);
					rd_sure.setVisibility(View.GONE);
				}else if ("03".equals(listType)) {
					acceptreport.setVisibility(View.GONE);
					finishreport.setVisibility(View.GONE);
					rl_fenpei.setVisibility(View.GONE);
					rd_sure.setVisibility(View.GONE);
				}else if ("01".equals(suggestDetail.getStatusCode())) {
					acceptreport.setVisibility(View.GONE);
					finishreport.setVisibility(View.GONE);
					rl_fenpei.setVisibility(View.VISIBLE);
					rd_sure.setVisibility(View.GONE);
				} else if ("02".equals(suggestDetail.getStatusCode())) {
					acceptreport.setVisibility(View.VISIBLE);
					finishreport.setVisibility(View.GONE);
					rl_fenpei.setVisibility(View.GONE);
					rd_sure.setVisibility(View.GONE);
				} else if ("03".equals(suggestDetail.getStatusCode())) {
					acceptreport.setVisibility(View.GONE);
					finishreport.setVisibility(View.VISIBLE);
					rl_fenpei.setVisibility(View.GONE);
					rd_sure.setVisibility(View.GONE);
				} else {
					acceptreport.setVisibility(View.GONE);
					finishreport.setVisibility(View.GONE);
					rl_fenpei.setVisibility(View.GONE);
					rd_sure.setVisibility(View.GONE);
				}
			// Pictures fill imageView1 to imageView3 by index. With two pictures, the first two
			// views become visible and load, and the third keeps its layout visibility.
			PicModel[] picModels = suggestDetail.getPicModels();
			ImageView tempiv = null;
			if (picModels != null) {
				for (int i = 0; i < picModels.length; i++) {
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
					}
					// The separator and picture row appear only once at least one picture exists.
					iv_linepic.setVisibility(View.VISIBLE);
					ll_pic.setVisibility(View.VISIBLE);
					tempiv.setVisibility(View.VISIBLE);
					PicLoadTool.loadSmallPic(this,
							picModels[i].getSmallPicUrl(),
							picModels[i].getBigPicUrl(), "Download", tempiv,
							true);
				}
			}
		}

	}

	/**
	 * 请求网络投诉详情数据
	 */
	private void requestNetSuggestDetailData() {
		// requestNetSuggestDetail is given requestHandler, whose handleMessage expects a map with
		// the SuggestModel under data.
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		suggestServices.requestNetSuggestDetail(this, requestHandler, pMap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the assign screen only the presence of data matters, not resultCode, and no local
		// record is deleted.
		if (requestCode == 1006) {
			if (data != null) {
				if(notificationType==1){
					WarmhomeUtils.startActivity(this, MainActivity.class,
							true, null);
				}else{
					setResult(1, new Intent());
					finish();
				}
			} 
		} else {
			// Any other request code, which here is 1 from the finish screen, needs resultCode 1
			// and non-null data. Only then is the local copy for this flowInstanceId removed and
			// the screen left.
			if (resultCode == 1) {
				if (data != null) {
					suggestServices.deleteSuggestList(
							WarmhomeContants.USERINFO.getLoginname(), this,
							"warmhome_01.db", null, 8, flowInstanceId);
					if(notificationType==1){
						WarmhomeUtils.startActivity(this, MainActivity.class,
								true, null);
					}else{
						setResult(1, new Intent());
						finish();
					}
				}
			}
		}
	}
}
