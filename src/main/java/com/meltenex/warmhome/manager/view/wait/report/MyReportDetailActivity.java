/*
 * Shows one report, chosen by the "flowInstanceId" intent extra, and lets it be rated. initView
 * binds the views and then posts the detail request, either at once or, when the APPSTART flag is
 * not 1, only after a successful auto-login. requestHandler reads the parsed response map and
 * fills the text fields, up to three thumbnails and the two step lists. The evaluate button
 * appears only for status "03" and opens MyReportEvaluateActivity with request code 1. A result
 * code of 1 from that screen sets the result to 1 and reloads the detail without a dialog. finish
 * hands back the last status code and name with that result.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.FusionAdapter2;
import com.meltenex.warmhome.manager.adapter.FusionAdapter3;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.file.PicLoadTool;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.module.myview.MyImageView;
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.MyReportDetailParser2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报事详情
 * 
 */
public class MyReportDetailActivity extends BaseActivity implements View.OnClickListener {

	private Context context;

	private TextView tv_reportDetail_orderId;// 报事单号
	private TextView tv_reportDetail_contentName;// 报事内容名字预留
	private TextView tv_reportDetail_content;// 报事内容
	private TextView tv_reportDetail_time;// 报事时间
	private TextView tv_reportDetail_appointmentTime;// 预约时间
	private TextView tv_reportDetail_houseNum;// 房号

	private LinearLayout ll_reportDetail_pciture;// 图片父布局
	private MyImageView iv_reportDetail_image1;
	private MyImageView iv_reportDetail_image2;
	private MyImageView iv_reportDetail_image3;

	private LinearLayout ll_reportDetail_detailProgress;// 审核阶段进度父布局
	private WarmhomeListView lv_reportDetail_detailSteps;// 审核阶段进度列表
	private LinearLayout ll_reportDetail_communicateProgress;// 沟通阶段进度父布局
	private WarmhomeListView lv_reportDetail_communicateSteps;// 沟通阶段进度列表

	private FusionAdapter2 fusionAdapter2;// 审核阶段适配器
	private FusionAdapter3 fusionAdapter3;// 沟通阶段适配器

	private Button btn_reportDetail_evaluate;// 评价

	/**
	 * Holds the "data" entry of the most recent successful response and is replaced on each
	 * reload.
	 */
	private HashMap<String, Object> map;
	/** 列表数据 **/
	private ArrayList<HashMap<String, Object>> datas1 = null;
	private ArrayList<HashMap<String, Object>> datas2 = null;

	/**
	 * Overwritten by getStringExtra, which yields null when the extra is missing; each request is
	 * guarded by isEmpty, so a missing id means nothing is ever loaded.
	 */
	private String flowInstanceId = "";

	/**
	 * True for the first load and false for the reload after an evaluation, so the handler closes
	 * a dialog only when requestNetReportDetailData opened one.
	 */
	private boolean isShowDialog = false;// 是否显示等待框

	/**
	 * Filled from each successful response and returned in finish; both stay null if no response
	 * ever arrives.
	 */
	private String statusCode;
	private String statusName;

	private Intent intent;
	/**
	 * Result code sent back by finish: 2 by default, and 1 once the evaluation screen reports
	 * success.
	 */
	private int result = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myreport_detail);
		super.onCreate(savedInstanceState);
		context = this;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title.setText("报事详情");

		// May be null if the caller did not pass the extra.
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");

		tv_reportDetail_orderId = (TextView) findViewById(R.id.tv_reportDetail_orderId);
		tv_reportDetail_contentName = (TextView) findViewById(R.id.tv_reportDetail_contentName);
		tv_reportDetail_content = (TextView) findViewById(R.id.tv_reportDetail_content);
		tv_reportDetail_time = (TextView) findViewById(R.id.tv_reportDetail_time);
		tv_reportDetail_appointmentTime = (TextView) findViewById(R.id.tv_reportDetail_appointmentTime);
		tv_reportDetail_houseNum = (TextView) findViewById(R.id.tv_reportDetail_houseNum);

		ll_reportDetail_pciture = (LinearLayout) findViewById(R.id.ll_reportDetail_pciture);
		iv_reportDetail_image1 = (MyImageView) findViewById(R.id.iv_reportDetail_image1);
		iv_reportDetail_image2 = (MyImageView) findViewById(R.id.iv_reportDetail_image2);
		iv_reportDetail_image3 = (MyImageView) findViewById(R.id.iv_reportDetail_image3);

		ll_reportDetail_detailProgress = (LinearLayout) findViewById(R.id.ll_reportDetail_detailProgress);
		lv_reportDetail_detailSteps = (WarmhomeListView) findViewById(R.id.lv_reportDetail_detailSteps);

		ll_reportDetail_communicateProgress = (LinearLayout) findViewById(R.id.ll_reportDetail_communicateProgress);
		lv_reportDetail_communicateSteps = (WarmhomeListView) findViewById(R.id.lv_reportDetail_communicateSteps);
		// 评价按钮
		btn_reportDetail_evaluate = (Button) findViewById(R.id.btn_reportDetail_evaluate);

		btn_reportDetail_evaluate.setOnClickListener(this);
		// 两个列表适配器初始化，即使没有数据
		fusionAdapter2 = new FusionAdapter2(this);
		// Both lists get their adapters before any data arrives, so the handler only has to swap
		// in data and notify.
		fusionAdapter3 = new FusionAdapter3(this);
		lv_reportDetail_detailSteps.setAdapter(fusionAdapter2);
		lv_reportDetail_communicateSteps.setAdapter(fusionAdapter3);

		// 判断App启动标志位是否为1
		if (WarmhomeContants.APPSTART != 1) {
			// 设置推送类型
			setNotificationType(1);
			// The flag is set before the login result comes back, so later screens that check
			// APPSTART take the direct-request branch.
			WarmhomeContants.APPSTART = 1;
			// 如果不为1，自动登陆后请求网络
			WarmhomeUtils.autoLogin(context, new AutoLoginReturnListener() {
				@Override
				public void back(boolean b) {
					// The request runs only when login succeeded and an id exists; a failed login
					// leaves the screen unfilled and shows no message.
					if (b && !WarmhomeUtils.isEmpty(flowInstanceId)) {
						isShowDialog = true;
						requestNetReportDetailData();
					}
				}
			});
		} else {// 如果等于1，请求网络
			if (!WarmhomeUtils.isEmpty(flowInstanceId)) {
				isShowDialog = true;
				requestNetReportDetailData();
			}
		}
	}

	/**
	 * 访问服务器，获取报事详情
	 */
	private void requestNetReportDetailData() {
		// A non-cancelable dialog appears only for the first load; the reload after an evaluation
		// runs silently.
		if (isShowDialog) {
			WarmhomeUtils.showDialog("加载中..", this);
			WarmhomeUtils.setCancelable(false);
		}
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		// The parsed result comes back to requestHandler as a Map in msg.obj.
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportDetail, pMap, new MyReportDetailParser2(), requestHandler, context);
	}

	/**
	 * 处理请求的到返回结果
	 */
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null or empty map is treated as a network failure, and the toast below is shown.
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;

			if (rMap != null && rMap.size() > 0) {
				// Unboxed directly, so a non-empty map must carry an Integer under "error".
				int error = (Integer) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				if (error == 0) {
					// If "data" is missing, no view changes, but the dialog is still closed below.
					map = (HashMap<String, Object>) rMap.get("data");
					if (map != null) {
						statusCode = (String) map.get("statusCode");
						statusName = (String) map.get("statusName");
						// 报事单号
						if (!WarmhomeUtils.isEmpty(map.get("billsNo"))) {
							// Each field is written only when its value is non-empty, so on a
							// reload a field that disappears keeps its old text.
							tv_reportDetail_orderId.setText("报事单号：" + map.get("billsNo").toString());
						}

						// 报事内容
						if (!WarmhomeUtils.isEmpty(map.get("eventDetail"))) {
							tv_reportDetail_contentName.setVisibility(View.VISIBLE);
							tv_reportDetail_content.setText(map.get("eventDetail").toString());
						}

						// 时间
						if (!WarmhomeUtils.isEmpty(map.get("createTime"))) {
							tv_reportDetail_time.setText("报事时间：" + map.get("createTime").toString());
						}

						// 预约时间
						if (!WarmhomeUtils.isEmpty(map.get("expireTime"))) {
							tv_reportDetail_appointmentTime.setVisibility(View.VISIBLE);
							tv_reportDetail_appointmentTime.setText("预约时间：" + map.get("expireTime").toString());
						}

						// 房号
						if (!WarmhomeUtils.isEmpty(map.get("applyAddr"))) {
							// The room number is preferred; the address is used only when
							// applyAddr is empty, with a different label; if both are empty the
							// view is left as it was.
							tv_reportDetail_houseNum.setVisibility(View.VISIBLE);
							tv_reportDetail_houseNum.setText("房号：" + map.get("applyAddr").toString());
						} else if (!WarmhomeUtils.isEmpty(map.get("address"))) {
							tv_reportDetail_houseNum.setVisibility(View.VISIBLE);
							tv_reportDetail_houseNum.setText("报事区域：" + map.get("address").toString());
						}

						// 状态码为03时，显示评价按钮
						if ("03".equals(statusCode)) {
							btn_reportDetail_evaluate.setVisibility(View.VISIBLE);
						} else {
							btn_reportDetail_evaluate.setVisibility(View.GONE);
						}

						// 图片
						if (!WarmhomeUtils.isEmpty(map.get("createPicList"))) {
							ArrayList<HashMap<String, Object>> createPicLists = (ArrayList<HashMap<String, Object>>) map.get("createPicList");
							if (createPicLists != null && createPicLists.size() > 0) {
								// 设置图片的网络地址
								for (int i = 0; i < createPicLists.size(); i++) {
									HashMap<String, Object> createPicList = createPicLists.get(i);
									// Only indexes 0 to 2 have a case, so a list of five pictures
									// fills the three image views and ignores the last two.
									switch (i) {
									case 0:
										iv_reportDetail_image1.setVisibility(View.VISIBLE);
										PicLoadTool.loadSmallPic(context, (String) createPicList.get("smallPicUrl"), (String) createPicList.get("smallPicUrl"), "Download",
												iv_reportDetail_image1, true);
										break;
									case 1:
										iv_reportDetail_image2.setVisibility(View.VISIBLE);
										PicLoadTool.loadSmallPic(context, (String) createPicList.get("smallPicUrl"), (String) createPicList.get("smallPicUrl"), "Download",
												iv_reportDetail_image2, true);
										break;
									case 2:
										iv_reportDetail_image3.setVisibility(View.VISIBLE);
										PicLoadTool.loadSmallPic(context, (String) createPicList.get("smallPicUrl"), (String) createPicList.get("smallPicUrl"), "Download",
												iv_reportDetail_image3, true);
										break;
									}
								}
								// The picture row is shown only when the list has at least one
								// entry.
								ll_reportDetail_pciture.setVisibility(View.VISIBLE);
							}
						}

						// 审核阶段
						if (!WarmhomeUtils.isEmpty(map.get("flowNodeList"))) {
							// An empty or missing node list hides the whole audit section instead
							// of showing an empty list.
							datas1 = (ArrayList<HashMap<String, Object>>) map.get("flowNodeList");
							ll_reportDetail_detailProgress.setVisibility(View.VISIBLE);

							// 设置列表数据
							fusionAdapter2.setDatas(datas1);
							fusionAdapter2.notifyDataSetChanged();
						} else {
							ll_reportDetail_detailProgress.setVisibility(View.GONE);
						}

						// 沟通阶段
						if (!WarmhomeUtils.isEmpty(map.get("communicateList"))) {
							// The communication section follows the same rule: it is shown with
							// data or hidden entirely.
							datas2 = (ArrayList<HashMap<String, Object>>) map.get("communicateList");
							ll_reportDetail_communicateProgress.setVisibility(View.VISIBLE);

							// 设置列表数据
							fusionAdapter3.setDatas(datas2);
							fusionAdapter3.notifyDataSetChanged();
						} else {
							ll_reportDetail_communicateProgress.setVisibility(View.GONE);
						}
					}

				} else {
					WarmhomeUtils.toast(context, errorMessage);
				}

			} else {
				WarmhomeUtils.toast(context, "请求失败，请检查网络！");
			}
			// 判断是否需要关闭加载框
			if (isShowDialog) {
				// Cancelled on every path, including error and empty responses, whenever this load
				// opened the dialog.
				WarmhomeUtils.cancelDialog();
			}
		};
	};

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_reportDetail_evaluate:
			intent = new Intent(this, MyReportEvaluateActivity.class);
			intent.putExtra("flowInstanceId", flowInstanceId);
			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 请求码
		if (requestCode == 1) {
			switch (resultCode) {// 结果码
			// 1 is the code the evaluation screen sets after a successful submission; any other
			// code, such as a back press, changes nothing.
			case 1:
				// Records the change so the screen that opened this one receives result 1 from
				// finish.
				result = 1;
				if (!WarmhomeUtils.isEmpty(flowInstanceId)) {
					isShowDialog = false;
					requestNetReportDetailData();
				}
				break;

			default:
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Frees the bitmaps of the three thumbnails. If any view does not hold a BitmapDrawable,
		// the exception skips the remaining recycles and is only logged.
		try {
			((BitmapDrawable) iv_reportDetail_image1.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) iv_reportDetail_image2.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) iv_reportDetail_image3.getDrawable()).getBitmap().recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		Intent it = new Intent();
		// Always added, even when null, so the caller must handle a missing status.
		it.putExtra("statusCode", statusCode);
		it.putExtra("statusName", statusName);
		setResult(result, it);
		super.finish();
	}

}
