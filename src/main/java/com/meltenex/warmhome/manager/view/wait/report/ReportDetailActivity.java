/*
 * Loads one report item from the server, keyed by the flowInstanceId in the launch intent, shows
 * its details, and lets the user act on it. initView binds the views and then requests the detail,
 * either at once or after autoLogin succeeds. The request's handler stores a ReportModel and calls
 * setReportDetailData, which fills the sections and picks the operation button's label. In onClick
 * that label decides which request or screen comes next, and onActivityResult either reloads the
 * detail or leaves the screen. The supervise and reply lists start with one entry and toggle
 * between that entry and the full list; the full supervise list is fetched only on first expand.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.PicAdapter2;
import com.meltenex.warmhome.manager.adapter.ReportDetailCommunicateListAdapter;
import com.meltenex.warmhome.manager.adapter.ReportDetailFrocusListAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PicModel;
import com.meltenex.warmhome.manager.model.ReportModel;
import com.meltenex.warmhome.manager.parser.impl.FPParser;
import com.meltenex.warmhome.manager.parser.impl.ReportDetailFrocusListParser;
import com.meltenex.warmhome.manager.parser.impl.ReportDetailParser;
import com.meltenex.warmhome.manager.view.common.FlowDetailActivity;
import com.meltenex.warmhome.manager.view.main.MainActivity;
import com.meltenex.warmhome.manager.view.mymanager.ReportManageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All handlers here are built while the activity is constructed, so their handleMessage calls run
 * on that same thread's looper and can update views directly.
 */
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG = ReportDetailActivity.class.getSimpleName();
	/**
	 * Shared by every screen launched from onClick; each branch assigns a fresh Intent before
	 * starting it.
	 */
	public Intent intent;
	private Context context;

	private ImageView iv_more;
	private LinearLayout ll_common_interval3, ll_common_interval4;
	private View line_common_divider1, line_common_divider2, line_common_divider3, line_common_divider5, line_common_divider6, line_common_divider7, line_common_divider8, line_common_divider9, line_common_divider10;
	/**
	 * Full supervise list from the separate list request. Null means it has not been fetched yet,
	 * and onActivityResult sets it back to null so the next expand fetches it again.
	 */
	private ArrayList<HashMap<String, String>> superviseList;
	/**
	 * Full reply list taken from the last detail response; while collapsed, the adapter holds only
	 * a one-item copy of it.
	 */
	private ArrayList<HashMap<String, Object>> communicateList;
	// 督办变量
	private boolean moreFrocusButtonStatus = false;
	/**
	 * True while the reply list is expanded. The more-replies row toggles it, and a supervise
	 * result resets it to false.
	 */
	boolean moreCommunicateButtonStatus = false;
	/**
	 * Created lazily in setReportDetailData, and only when the response carries supervise data.
	 */
	private ReportDetailFrocusListAdapter reportDetailFrocusListAdapter;
	private ReportDetailCommunicateListAdapter reportDetailCommunicateListAdapter;
	/**
	 * These four sizes hold dp values until initView, which overwrites each with its pixel value;
	 * the grid height sums in setReportDetailData use the pixel values.
	 */
	private int mWidth = 70; // 图片的宽度(dp)
	private int mHeight = 70; // 图片的高度(dp)
	private int verticalSpacing = 10; // 图片间垂直间距(dp)
	private int paddingSpacing = 10; // gridView padding间距(dp)
	/**
	 * A new Handler is assigned on every detail request.
	 */
	private Handler requestHandler; // 请求数据Handler
	private String flowInstanceId, listType; // 事宜Id, 重列表标识(Type:01 待接单,02 待督办)
	/**
	 * Null until the first detail response arrives. The operation button stays hidden until then,
	 * so the onClick branches that read this field run only after it is set.
	 */
	private ReportModel reportDetail; // 事宜详细信息
	private LinearLayout ll_reportDetail_supervise, ll_reportDetail_superviseMore, ll_reportDetail_communicateMore;
	private WarmhomeListView lv_reportDetail_superviseList;
	private ImageView iv_reportDetail_superviseMoreIcon, iv_reportDetail_communicateMoreIcon;
	private TextView tv_reportDetail_documentNumId, tv_reportDetail_superviseMoreName, tv_reportDetail_communicateMoreName;
	private RelativeLayout rl_reportDetail_statusDesc, rl_reportDetail_theDoorTime, rl_reportDetail_reportAddress, rl_reportDetail_reportImage, rl_reportDetail_personAddress, rl_reportDetail_handleResult, rl_reportDetail_handleDetail, rl_reportDetail_handleImage, rl_reportDetail_serviceCost, rl_reportDetail_materialCost, rl_reportDetail_material, rl_reportDetail_communicatelist, rl_reportDetail_byComplaintPerson;
	private GridView gv_reportDetail_reportImageContent, gv_reportDetail_handleImageContent;
	private WarmhomeListView lv_reportDetail_communicatelist;
	private TextView tv_reportDetail_status, tv_reportDetail_reportTime, tv_reportDetail_stayTime, tv_reportDetail_theDoorTimeContent, tv_reportDetail_reportTypeContent, tv_reportDetail_reportAddressContent, tv_reportDetail_byComplaintPersonContent;
	private TextView tv_reportDetail_reportDescContent, tv_reportDetail_reportPersonContent, tv_reportDetail_personAddressContent, tv_reportDetail_handleResultContent, tv_reportDetail_handleDetailContent;
	private TextView tv_reportDetail_serviceCostContent, tv_reportDetail_materialCostContent, tv_reportDetail_materialContent;
	private Button btn_reportDetail_operation;

	// 督办列表Handler
	Handler frocusListHandler = new Handler() {

		// Receives the parsed supervise list requested by getSuperviseList. The map's data entry
		// is stored even when it is null or empty, but the adapter and list height change only for
		// a non-empty list. The loading dialog is closed in every case.
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				ReportDetailActivity.this.superviseList = (ArrayList<HashMap<String, String>>) rMap.get("data");
				if (superviseList != null && superviseList.size() > 0) {
					reportDetailFrocusListAdapter.setDatas(superviseList);
					reportDetailFrocusListAdapter.notifyDataSetChanged();
					// Called after the adapter update so the height is computed from the new rows.
					WarmhomeUtils.setListViewHeightBasedOnChildren(lv_reportDetail_superviseList);
				}
			}
			WarmhomeUtils.cancelDialog();
		}
	};

	// Handler
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Handles the take-order reply from receivingOrder. A null map means the request
			// failed; otherwise updateResult 0 means success, and any other value shows the
			// server's updateDescript text.
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int updateResult = (Integer) rMap.get("updateResult");
				if (updateResult == 0) {
					WarmhomeUtils.toast(context, "接单成功！");
					// notificationType is 1 only when initView found the app-start flag unset. In
					// that case the main screen opens instead of a result going back to a caller.
					if (notificationType == 1) {
						WarmhomeUtils.startActivity(context, MainActivity.class, true, null);
					} else {
						// Otherwise result 1 is handed back and this screen closes.
						// onActivityResult uses the same exit after distribution and finish
						// feedback.
						setResult(1, new Intent());
						finish();
					}
				} else {
					String updateDescript = rMap.get("updateDescript").toString();
					WarmhomeUtils.toast(context, updateDescript);
				}
			} else {
				WarmhomeUtils.toast(context, "请求网络失败！");
			}
			WarmhomeUtils.cancelDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
		// this content view; initView then uses the inherited title view.
		setContentView(R.layout.activity_report_detail);
		super.onCreate(savedInstanceState);
		this.context = this;
		initView();
	}

	/**
	 * Binds every view, hides the more icon and the operation button, and registers this activity
	 * as click listener for the supervise-more row, the status row, the reply-more row and the
	 * button. It then starts loading.
	 */
	private void initView() {
		title.setText("报事详情");
		// 转换dp
		mWidth = WarmhomeUtils.dip2px(context, mWidth);
		mHeight = WarmhomeUtils.dip2px(context, mHeight);
		verticalSpacing = WarmhomeUtils.dip2px(context, verticalSpacing);
		paddingSpacing = WarmhomeUtils.dip2px(context, paddingSpacing);

		// Both values come from the launch intent; flowInstanceId is the key for every request
		// this screen sends.
		listType = getIntent().getStringExtra("listType");
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");
		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_more.setVisibility(View.GONE);
		// 单据号
		tv_reportDetail_documentNumId = (TextView) findViewById(R.id.tv_reportDetail_documentNumId);
		// 督办列表
		ll_reportDetail_supervise = (LinearLayout) findViewById(R.id.ll_reportDetail_supervise);
		lv_reportDetail_superviseList = (WarmhomeListView) findViewById(R.id.lv_reportDetail_superviseList);
		// 查看更多
		ll_reportDetail_superviseMore = (LinearLayout) findViewById(R.id.ll_reportDetail_superviseMore);
		// 查看督办
		tv_reportDetail_superviseMoreName = (TextView) findViewById(R.id.tv_reportDetail_superviseMoreName);
		iv_reportDetail_superviseMoreIcon = (ImageView) findViewById(R.id.iv_reportDetail_superviseMoreIcon);
		// 状态
		rl_reportDetail_statusDesc = (RelativeLayout) findViewById(R.id.rl_reportDetail_statusDesc);
		tv_reportDetail_status = (TextView) findViewById(R.id.tv_reportDetail_status);
		tv_reportDetail_reportTime = (TextView) findViewById(R.id.tv_reportDetail_reportTime);
		tv_reportDetail_stayTime = (TextView) findViewById(R.id.tv_reportDetail_stayTime);

		// theDoorTime：上门时间
		rl_reportDetail_theDoorTime = (RelativeLayout) findViewById(R.id.rl_reportDetail_theDoorTime);
		tv_reportDetail_theDoorTimeContent = (TextView) findViewById(R.id.tv_reportDetail_theDoorTimeContent);
		// 类型
		tv_reportDetail_reportTypeContent = (TextView) findViewById(R.id.tv_reportDetail_reportTypeContent);
		// 报事位置
		rl_reportDetail_reportAddress = (RelativeLayout) findViewById(R.id.rl_reportDetail_reportAddress);
		tv_reportDetail_reportAddressContent = (TextView) findViewById(R.id.tv_reportDetail_reportAddressContent);
		// 被投诉人(投诉报事专有)
		rl_reportDetail_byComplaintPerson = (RelativeLayout) findViewById(R.id.rl_reportDetail_byComplaintPerson);
		tv_reportDetail_byComplaintPersonContent = (TextView) findViewById(R.id.tv_reportDetail_byComplaintPersonContent);
		// 报事描述
		tv_reportDetail_reportDescContent = (TextView) findViewById(R.id.tv_reportDetail_reportDescContent);
		// 报事图片
		rl_reportDetail_reportImage = (RelativeLayout) findViewById(R.id.rl_reportDetail_reportImage);
		gv_reportDetail_reportImageContent = (GridView) findViewById(R.id.gv_reportDetail_reportImageContent);
		// 姓名(手机)
		tv_reportDetail_reportPersonContent = (TextView) findViewById(R.id.tv_reportDetail_reportPersonContent);
		// 个人地址
		rl_reportDetail_personAddress = (RelativeLayout) findViewById(R.id.rl_reportDetail_personAddress);
		tv_reportDetail_personAddressContent = (TextView) findViewById(R.id.tv_reportDetail_personAddressContent);
		// 处理结果
		rl_reportDetail_handleResult = (RelativeLayout) findViewById(R.id.rl_reportDetail_handleResult);
		tv_reportDetail_handleResultContent = (TextView) findViewById(R.id.tv_reportDetail_handleResultContent);
		// 处理详情
		rl_reportDetail_handleDetail = (RelativeLayout) findViewById(R.id.rl_reportDetail_handleDetail);
		tv_reportDetail_handleDetailContent = (TextView) findViewById(R.id.tv_reportDetail_handleDetailContent);
		// 处理图片
		rl_reportDetail_handleImage = (RelativeLayout) findViewById(R.id.rl_reportDetail_handleImage);
		gv_reportDetail_handleImageContent = (GridView) findViewById(R.id.gv_reportDetail_handleImageContent);
		// 服务费用
		rl_reportDetail_serviceCost = (RelativeLayout) findViewById(R.id.rl_reportDetail_serviceCost);
		tv_reportDetail_serviceCostContent = (TextView) findViewById(R.id.tv_reportDetail_serviceCostContent);
		// 材料费用
		rl_reportDetail_materialCost = (RelativeLayout) findViewById(R.id.rl_reportDetail_materialCost);
		tv_reportDetail_materialCostContent = (TextView) findViewById(R.id.tv_reportDetail_materialCostContent);
		// 材料明细
		rl_reportDetail_material = (RelativeLayout) findViewById(R.id.rl_reportDetail_material);
		tv_reportDetail_materialContent = (TextView) findViewById(R.id.tv_reportDetail_materialContent);
		// 沟通列表
		rl_reportDetail_communicatelist = (RelativeLayout) findViewById(R.id.rl_reportDetail_communicatelist);
		lv_reportDetail_communicatelist = (WarmhomeListView) findViewById(R.id.lv_reportDetail_communicatelist);
		ll_reportDetail_communicateMore = (LinearLayout) findViewById(R.id.ll_reportDetail_communicateMore);
		tv_reportDetail_communicateMoreName = (TextView) findViewById(R.id.tv_reportDetail_communicateMoreName);
		iv_reportDetail_communicateMoreIcon = (ImageView) findViewById(R.id.iv_reportDetail_communicateMoreIcon);
		// 操作按钮
		btn_reportDetail_operation = (Button) findViewById(R.id.btn_reportDetail_operation);
		// Stays hidden until setReportDetailData chooses a label for it.
		btn_reportDetail_operation.setVisibility(View.GONE);
		// 隐藏区域
		ll_common_interval3 = (LinearLayout) findViewById(R.id.ll_common_interval3);
		ll_common_interval4 = (LinearLayout) findViewById(R.id.ll_common_interval4);
		line_common_divider1 = findViewById(R.id.line_common_divider1);
		line_common_divider2 = findViewById(R.id.line_common_divider2);
		line_common_divider3 = findViewById(R.id.line_common_divider3);
		line_common_divider5 = findViewById(R.id.line_common_divider5);
		line_common_divider6 = findViewById(R.id.line_common_divider6);
		line_common_divider7 = findViewById(R.id.line_common_divider7);
		line_common_divider8 = findViewById(R.id.line_common_divider8);
		line_common_divider9 = findViewById(R.id.line_common_divider9);
		line_common_divider10 = findViewById(R.id.line_common_divider10);
		// 查看督办按钮(更多)
		ll_reportDetail_superviseMore.setOnClickListener(this);
		// 查看状态详情
		rl_reportDetail_statusDesc.setOnClickListener(this);
		// 查看更多回复
		ll_reportDetail_communicateMore.setOnClickListener(this);
		// 操作按钮
		btn_reportDetail_operation.setOnClickListener(this);
		// When the app-start flag is not 1, it is set to 1, notificationType becomes 1, and the
		// detail is fetched only if autoLogin reports success; a failed login leaves the screen
		// unfilled. When the flag is already 1, the fetch starts at once.
		if (WarmhomeContants.APPSTART != 1) {
			WarmhomeContants.APPSTART = 1;
			setNotificationType(1);
			WarmhomeUtils.autoLogin(context, new AutoLoginReturnListener() {
				@Override
				public void back(boolean b) {
					if (b) {
						requestNetReportDetailData();
					}
				}
			});
		} else {
			requestNetReportDetailData();
		}
	}

	/**
	 * 请求服务器获取事宜详细数据
	 */
	private void requestNetReportDetailData() {
		// The ReportModel is stored and the views are filled only when data is present. A null map
		// shows a failure toast, while a map without data just closes the dialog.
		requestHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					reportDetail = (ReportModel) rMap.get("data");
					if (reportDetail != null) {
						setReportDetailData();
					}
				} else {
					WarmhomeUtils.toast(context, "请求失败！");
				}
				WarmhomeUtils.cancelDialog();
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		// The loading dialog opens after the request is posted; the handler closes it in every
		// branch.
		HttpRequestUtils.postRequest(WarmhomeContants.reportDetail, pMap, new ReportDetailParser(), requestHandler, context);
		WarmhomeUtils.showDialog("加载中..", context);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * 显示Data转好后的数据
	 */
	private void setReportDetailData() {
		// 单据号
		if (!WarmhomeUtils.isEmpty(reportDetail.getBillsNo())) {
			tv_reportDetail_documentNumId.setText("单据号: " + reportDetail.getBillsNo());
		}
		// 显示督办列表
		int frocusSize = reportDetail.getFrocusSize();
		// At first only the single summary map is shown, as a one-item list; the full list is
		// fetched when the user expands it.
		if (frocusSize > 0 && reportDetail.getFrocusMap() != null) {
			if (reportDetailFrocusListAdapter == null) {
				reportDetailFrocusListAdapter = new ReportDetailFrocusListAdapter(context);
			}
			ll_reportDetail_supervise.setVisibility(View.VISIBLE);
			lv_reportDetail_superviseList.setAdapter(reportDetailFrocusListAdapter);
			ArrayList<HashMap<String, String>> frocusList = new ArrayList<HashMap<String, String>>();
			frocusList.add(reportDetail.getFrocusMap());
			reportDetailFrocusListAdapter.setDatas(frocusList);
			reportDetailFrocusListAdapter.notifyDataSetChanged();
		}
		// 状态描述
		if (!WarmhomeUtils.isEmpty(reportDetail.getTips())) {
			tv_reportDetail_status.setText(reportDetail.getTips());
		}
		// 创建时间
		if (!WarmhomeUtils.isEmpty(reportDetail.getCreateTime())) {
			tv_reportDetail_reportTime.setText("报事时间: " + WarmhomeUtils.long2date(reportDetail.getCreateTime()));
		}
		// 停留时间
		if (!WarmhomeUtils.isEmpty(reportDetail.getStayTime())) {
			tv_reportDetail_stayTime.setText("停留时间: " + reportDetail.getStayTime());
		}
		// matterTypeDesc 报事分类
		if (!WarmhomeUtils.isEmpty(reportDetail.getMatterTypeDesc())) {
			tv_reportDetail_reportTypeContent.setText(reportDetail.getMatterTypeDesc());
		}
		// eventDetail2 报事描述
		if (!WarmhomeUtils.isEmpty(reportDetail.getEventDetail2())) {
			tv_reportDetail_reportDescContent.setText(reportDetail.getEventDetail2());
		}
		// 显示报事图片
		PicModel[] reportImages = reportDetail.getPicModels(); // 图片
		// A null or empty image array hides both the image row and its divider.
		if (reportImages != null && reportImages.length > 0) {
			line_common_divider1.setVisibility(View.VISIBLE);
			rl_reportDetail_reportImage.setVisibility(View.VISIBLE);
			// 获取GridView的行数
			int line = reportImages.length / 3;
			if (reportImages.length % 3 != 0) {
				line += 1;
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gv_reportDetail_reportImageContent.getLayoutParams();
			// Each row adds image height plus spacing, the spacing after the last row is taken
			// off, and padding is added at top and bottom. With the starting dp values and 2 rows:
			// (70 + 10) * 2 - 10 + 10 * 2 = 170.
			lp.height = (mHeight + verticalSpacing) * line - verticalSpacing + paddingSpacing * 2;
			gv_reportDetail_reportImageContent.setLayoutParams(lp);
			rl_reportDetail_reportImage.setVisibility(View.VISIBLE);
			PicAdapter2 adapter = new PicAdapter2(context, mWidth, mHeight);
			adapter.setDatas(reportImages);
			gv_reportDetail_reportImageContent.setAdapter(adapter);
		} else {
			line_common_divider1.setVisibility(View.GONE);
			rl_reportDetail_reportImage.setVisibility(View.GONE);
		}

		// 报事人、电话
		String reportPerson = "";
		// The phone is added in full-width parentheses only when a name is also present. A phone
		// without a name leaves the field untouched.
		if (!WarmhomeUtils.isEmpty(reportDetail.getApplyName()) && !WarmhomeUtils.isEmpty(reportDetail.getContactPhone())) {
			reportPerson = reportDetail.getApplyName() + "（" + reportDetail.getContactPhone() + "）";
		} else if (!WarmhomeUtils.isEmpty(reportDetail.getApplyName())) {
			reportPerson = reportDetail.getApplyName();
		}
		if (!WarmhomeUtils.isEmpty(reportPerson)) {
			tv_reportDetail_reportPersonContent.setText(reportPerson);
		}
		// 个人联系地址
		if (!WarmhomeUtils.isEmpty(reportDetail.getAddress())) {
			line_common_divider2.setVisibility(View.VISIBLE);
			rl_reportDetail_personAddress.setVisibility(View.VISIBLE);
			tv_reportDetail_personAddressContent.setText(reportDetail.getAddress());
		} else {
			line_common_divider2.setVisibility(View.GONE);
			rl_reportDetail_personAddress.setVisibility(View.GONE);
		}
		// 报事位置
		if (!WarmhomeUtils.isEmpty(reportDetail.getApplyAddr())) {
			rl_reportDetail_reportAddress.setVisibility(View.VISIBLE);
			tv_reportDetail_reportAddressContent.setText(reportDetail.getApplyAddr());
		}
		// 按分配类型显示上门时间或被投诉人
		if (!WarmhomeUtils.isEmpty(reportDetail.getMatterType())) {
			// matterType must be a numeric code; Integer.parseInt throws NumberFormatException on
			// anything else.
			int type = Integer.parseInt(reportDetail.getMatterType());
			// Category 1 shows the door time from expireTime and category 3 shows the
			// complained-about staff. Category 2 and unknown codes (0) show neither.
			int distributionType = getDistributionReportType(type);
			if (distributionType == 1) {
				// 上门时间
				if (!WarmhomeUtils.isEmpty(reportDetail.getExpireTime())) {
					rl_reportDetail_theDoorTime.setVisibility(View.VISIBLE);
					tv_reportDetail_theDoorTimeContent.setText(reportDetail.getExpireTime());
				}
			} else if (distributionType == 3) {
				// 被投诉人
				if (!WarmhomeUtils.isEmpty(reportDetail.getComplianEmployNames())) {
					rl_reportDetail_byComplaintPerson.setVisibility(View.VISIBLE);
					tv_reportDetail_byComplaintPersonContent.setText(reportDetail.getComplianEmployNames());
				}
			}
		}
		// 隐藏 隐藏的区域bool值
		boolean isShowInterval3 = false;
		// 处理结果
		if (!WarmhomeUtils.isEmpty(reportDetail.getPunishResult())) {
			// isShowInterval3 becomes true when any handling field in this block is shown: result,
			// detail, images, service fee, material fee or material text.
			isShowInterval3 = true;
			rl_reportDetail_handleResult.setVisibility(View.VISIBLE);
			tv_reportDetail_handleResultContent.setText(reportDetail.getPunishResult());
		}
		if (!WarmhomeUtils.isEmpty(reportDetail.getPayDescript())) {
			isShowInterval3 = true;
			rl_reportDetail_handleDetail.setVisibility(View.VISIBLE);
			tv_reportDetail_handleDetailContent.setText(reportDetail.getPayDescript());
		}
		// 处理图片
		PicModel[] handleImages = reportDetail.getPicModels2();
		// Uses the same row and height arithmetic as the report images.
		if (handleImages != null && handleImages.length > 0) {
			int line = handleImages.length / 3;
			if (handleImages.length % 3 != 0) {
				line += 1;
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gv_reportDetail_handleImageContent.getLayoutParams();
			lp.height = (mHeight + verticalSpacing) * line - verticalSpacing + paddingSpacing * 2;
			gv_reportDetail_handleImageContent.setLayoutParams(lp);
			isShowInterval3 = true;
			rl_reportDetail_handleImage.setVisibility(View.VISIBLE);
			PicAdapter2 adapter = new PicAdapter2(context, mWidth, mHeight);
			adapter.setDatas(handleImages);
			gv_reportDetail_handleImageContent.setAdapter(adapter);
			// divider3 is anchored below the handle image grid only when that grid has images.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line_common_divider3.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, gv_reportDetail_handleImageContent.getId());
			line_common_divider3.setLayoutParams(params);
		}
		// 服务费用
		if (!WarmhomeUtils.isEmpty(reportDetail.getPayFee())) {
			isShowInterval3 = true;
			rl_reportDetail_serviceCost.setVisibility(View.VISIBLE);
			// The fee is shown as the raw server string with the yuan sign appended.
			tv_reportDetail_serviceCostContent.setText(reportDetail.getPayFee() + "元");
		}
		// 材料费用
		if (!WarmhomeUtils.isEmpty(reportDetail.getMaterialFee())) {
			isShowInterval3 = true;
			rl_reportDetail_materialCost.setVisibility(View.VISIBLE);
			tv_reportDetail_materialCostContent.setText(reportDetail.getMaterialFee() + "元");
		}
		// 材料明细
		if (!WarmhomeUtils.isEmpty(reportDetail.getMaterialDesc())) {
			isShowInterval3 = true;
			rl_reportDetail_material.setVisibility(View.VISIBLE);
			tv_reportDetail_materialContent.setText(reportDetail.getMaterialDesc());
		}
		// The handling block and divider5 are shown alternately: the block when any handling field
		// was present, otherwise only the divider.
		if (isShowInterval3) {
			ll_common_interval3.setVisibility(View.VISIBLE);
			line_common_divider5.setVisibility(View.GONE);
		} else {
			ll_common_interval3.setVisibility(View.GONE);
			line_common_divider5.setVisibility(View.VISIBLE);
		}
		// 隐藏 隐藏的区域4
		boolean isShowInterval4 = false;
		int communicateSize = reportDetail.getCommunicateSize();
		// Only the first reply is shown at first, while communicateList keeps the whole list for
		// the expand toggle. The sublist is copied into a new ArrayList, so the adapter gets its
		// own list rather than a view backed by the full one.
		if (communicateSize > 0 && reportDetail.getCommunicateMap() != null) {
			if (reportDetailCommunicateListAdapter == null) {
				reportDetailCommunicateListAdapter = new ReportDetailCommunicateListAdapter(context);
			}
			isShowInterval4 = true;
			rl_reportDetail_communicatelist.setVisibility(View.VISIBLE);
			lv_reportDetail_communicatelist.setAdapter(reportDetailCommunicateListAdapter);
			communicateList = reportDetail.getCommunicateMap();
			reportDetailCommunicateListAdapter.setDatas(new ArrayList<HashMap<String, Object>>(communicateList.subList(0, 1)));
			reportDetailCommunicateListAdapter.notifyDataSetChanged();
		}
		// The reply block and divider6 alternate in the same way.
		if (isShowInterval4) {
			ll_common_interval4.setVisibility(View.VISIBLE);
			line_common_divider6.setVisibility(View.GONE);
		} else {
			ll_common_interval4.setVisibility(View.GONE);
			line_common_divider6.setVisibility(View.VISIBLE);
		}
		// 设置操作按钮
		if ("01".equals(listType)) {
			if (!WarmhomeUtils.isEmpty(reportDetail.getStatusCode())) {
				if ("01".equals(reportDetail.getStatusCode())) {
					btn_reportDetail_operation.setText("分配");
					btn_reportDetail_operation.setVisibility(View.VISIBLE);
				} else if ("02".equals(reportDetail.getStatusCode())) {
					btn_reportDetail_operation.setText("接单");
					btn_reportDetail_operation.setVisibility(View.VISIBLE);
				} else if ("03".equals(reportDetail.getStatusCode())) {
					btn_reportDetail_operation.setText("完成反馈");
					btn_reportDetail_operation.setVisibility(View.VISIBLE);
				} else {
					btn_reportDetail_operation.setVisibility(View.GONE);
				}
			}
		} else if ("02".equals(listType)) {
			btn_reportDetail_operation.setText("督办");
			btn_reportDetail_operation.setVisibility(View.VISIBLE);
		} else {
			btn_reportDetail_operation.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_reportDetail_superviseMore:// 更多督办
			// The first expand fetches the full supervise list while superviseList is null, and
			// later expands reuse it. Collapsing shows only the first entry again; the label and
			// arrow icon follow the state.
			if (!moreFrocusButtonStatus) {
				tv_reportDetail_superviseMoreName.setText("隐藏更多督办");
				iv_reportDetail_superviseMoreIcon.setImageResource(R.drawable.xlistview_up);
				moreFrocusButtonStatus = true;
				if (superviseList == null) {
					getSuperviseList();
				} else {
					reportDetailFrocusListAdapter.setDatas(superviseList);
					reportDetailFrocusListAdapter.notifyDataSetChanged();
				}
			} else {
				tv_reportDetail_superviseMoreName.setText("查看更多督办");
				iv_reportDetail_superviseMoreIcon.setImageResource(R.drawable.xlistview_arrow);
				moreFrocusButtonStatus = false;
				// If the fetched list is null or empty, collapsing leaves the adapter's content
				// unchanged.
				if (superviseList != null && !superviseList.isEmpty()) {
					reportDetailFrocusListAdapter.setDatas(new ArrayList<HashMap<String, String>>(superviseList.subList(0, 1)));
					reportDetailFrocusListAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.rl_reportDetail_statusDesc:// 状态结点流程时间
			intent = new Intent(context, FlowDetailActivity.class);
			intent.putExtra("flowInstanceId", flowInstanceId);
			// Opens the flow timeline for this item, passing flowInstanceId and FLOWDETAILTYPE 2.
			intent.putExtra("FLOWDETAILTYPE", 2);
			startActivity(intent);
			break;
		case R.id.ll_reportDetail_communicateMore:// 更多报事回复
			if (!moreCommunicateButtonStatus) {
				tv_reportDetail_communicateMoreName.setText("隐藏更多回复");
				iv_reportDetail_communicateMoreIcon.setImageResource(R.drawable.xlistview_up);
				moreCommunicateButtonStatus = true;
				// With no stored reply list, the whole detail is fetched again, and
				// setReportDetailData refills communicateList from that response.
				if (communicateList == null) {
					requestNetReportDetailData();
				} else {
					reportDetailCommunicateListAdapter.setDatas(communicateList);
					reportDetailCommunicateListAdapter.notifyDataSetChanged();
					WarmhomeUtils.setListViewHeightBasedOnChildren(lv_reportDetail_communicatelist);
				}
			} else {
				tv_reportDetail_communicateMoreName.setText("查看更多回复");
				iv_reportDetail_communicateMoreIcon.setImageResource(R.drawable.xlistview_arrow);
				moreCommunicateButtonStatus = false;
				// Collapsing hands the adapter a one-reply copy again.
				reportDetailCommunicateListAdapter.setDatas(new ArrayList<HashMap<String, Object>>(communicateList.subList(0, 1)));
				reportDetailCommunicateListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_reportDetail_operation:
			// The action follows the button's current label, as set in setReportDetailData.
			String message = btn_reportDetail_operation.getText().toString();
			if (message.equals("接单")) {
				receivingOrder();
			} else if (message.equals("分配")) {// 待分配进入分配界面接单
				// Distribution needs the server's flowInstanceId; without it the click does
				// nothing. distributionType is 2 when matterType is empty; otherwise it comes from
				// getDistributionReportType and can be 0 for unlisted codes.
				if (!WarmhomeUtils.isEmpty(reportDetail.getFlowInstanceId())) {
					String matterType = reportDetail.getMatterType();
					intent = new Intent(context, ReportDistributionActivity.class);
					intent.putExtra("flowInstanceId", reportDetail.getFlowInstanceId());
					if (WarmhomeUtils.isEmpty(matterType)) {
						intent.putExtra("distributionType", 2);
					} else {
						int type = Integer.parseInt(matterType);
						int distributionType = getDistributionReportType(type);
						intent.putExtra("distributionType", distributionType);
						intent.putExtra("matterType", matterType);
					}
					if (!WarmhomeUtils.isEmpty(reportDetail.getMatterTypeDesc())) {
						intent.putExtra("typeValue", reportDetail.getMatterTypeDesc());
					}
					// Only the most specific location is sent: unitId, else buildingId, else
					// areaId.
					if (!WarmhomeUtils.isEmpty(reportDetail.getUnitId())) {
						intent.putExtra("unitId", reportDetail.getUnitId());
					} else if (!WarmhomeUtils.isEmpty(reportDetail.getBuildingId())) {
						intent.putExtra("buildingId", reportDetail.getBuildingId());
					} else if (!WarmhomeUtils.isEmpty(reportDetail.getAreaId())) {
						intent.putExtra("areaId", reportDetail.getAreaId());
					}
					if (!WarmhomeUtils.isEmpty(reportDetail.getApplyAddr())) {
						intent.putExtra("reportAddress", reportDetail.getApplyAddr());
					}
					// Request codes 1006, 1002 and 1007 are matched in onActivityResult.
					startActivityForResult(intent, 1006);
				}
			} else if (message.equals("督办")) {
				intent = new Intent(context, ReportManageActivity.class);
				intent.putExtra("flowInstanceId", flowInstanceId);
				intent.putExtra("type", 1002);
				startActivityForResult(intent, 1002);
			} else if (message.equals("完成反馈")) {
				// isFault Y goes to the fault feedback screen with faultId. Otherwise matterType
				// 3020 selects complaint feedback (classType 2), and every other case gets
				// maintenance feedback (classType 1).
				String isFault = reportDetail.getIsFault();
				String faultId = reportDetail.getFaultId();
				String matterType = reportDetail.getMatterType();
				if ("Y".equals(isFault)) {
					intent = new Intent(context, FinishReport2Activity.class);
					intent.putExtra("flowInstanceId", reportDetail.getFlowInstanceId());
					intent.putExtra("faultId", faultId);
					startActivityForResult(intent, 1007);
				} else {
					// 不是维修
					// 判断是否是投诉
					if (!WarmhomeUtils.isEmpty(matterType) && Integer.parseInt(matterType) == 3020) {
						intent = new Intent(context, FinishReport1Activity.class);
						intent.putExtra("flowInstanceId", reportDetail.getFlowInstanceId());
						// 反馈类型:(1 维修,2 投诉)
						intent.putExtra("classType", 2);
						// The complained-about staff are passed only when both the ids and the
						// names are non-empty.
						if (!WarmhomeUtils.isEmpty(reportDetail.getComplianEmployNames()) && !WarmhomeUtils.isEmpty(reportDetail.getComplianEmployIds())) {
							intent.putExtra("byComplaintPersonId", reportDetail.getComplianEmployIds());
							intent.putExtra("byComplaintPersonName", reportDetail.getComplianEmployNames());
						}
						startActivityForResult(intent, 1007);

					} else {
						intent = new Intent(context, FinishReport1Activity.class);
						intent.putExtra("flowInstanceId", reportDetail.getFlowInstanceId());
						// 反馈类型:(1 维修,2 投诉)
						intent.putExtra("classType", 1);
						startActivityForResult(intent, 1007);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Maps a matter code to a category: 1010, 1020, 1030, 1040 and 3010 give 1; 2010 to 2070 in
	 * steps of 10 give 2; 3020 gives 3; any other code gives 0. For example 2040 returns 2 and
	 * 1050 returns 0.
	 */
	private int getDistributionReportType(int type) {
		int reportType = 0;
		switch (type) {
		case 1010:
			reportType = 1;
			break;
		case 1020:
			reportType = 1;
			break;
		case 1030:
			reportType = 1;
			break;
		case 1040:
			reportType = 1;
			break;
		case 2010:
			reportType = 2;
			break;
		case 2020:
			reportType = 2;
			break;
		case 2030:
			reportType = 2;
			break;
		case 2040:
			reportType = 2;
			break;
		case 2050:
			reportType = 2;
			break;
		case 2060:
			reportType = 2;
			break;
		case 2070:
			reportType = 2;
			break;
		case 3010:
			reportType = 1;
			break;
		case 3020:
			reportType = 3;
			break;

		default:
			break;
		}
		return reportType;
	}

	/**
	 * 请求获取督办列表数据
	 */
	private void getSuperviseList() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		// The reply goes to frocusListHandler, which stores superviseList and closes this dialog.
		HttpRequestUtils.postRequest(WarmhomeContants.frocusList, pMap, new ReportDetailFrocusListParser(), frocusListHandler, context);
		WarmhomeUtils.showDialog("加载中...", context);
	}

	/**
	 * 发送请求接单
	 */
	private void receivingOrder() {
		// Sends the flowInstanceId from the launch intent, not the one inside reportDetail;
		// handler processes the reply.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("flowInstanceId", flowInstanceId);
		WarmhomeUtils.showDialog("处理中...", context);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(WarmhomeContants.F_BG_CUSTOMER_ENVET_003, map, new FPParser(), handler, context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A supervise result with data resets both toggles to collapsed, drops superviseList so
		// the next expand fetches it again, passes result 1 back and reloads the detail.
		if (requestCode == 1002) {
			if (data != null) {
				tv_reportDetail_superviseMoreName.setText("查看更多督办");
				tv_reportDetail_communicateMoreName.setText("查看更多回复");
				iv_reportDetail_communicateMoreIcon.setImageResource(R.drawable.xlistview_arrow);
				iv_reportDetail_superviseMoreIcon.setImageResource(R.drawable.xlistview_arrow);
				moreFrocusButtonStatus = false;
				moreCommunicateButtonStatus = false;
				superviseList = null;
				setResult(1, new Intent());// 督办列表据此更新关注数

				requestNetReportDetailData();
			}
		} else if (requestCode == 1006) {// 分配完跳转代办
			if (data != null) {
				if (notificationType == 1) {
					WarmhomeUtils.startActivity(context, MainActivity.class, true, null);
				} else {
					setResult(1, new Intent());
					finish();
				}
			}
		} else if (requestCode == 1007) {
			if (data != null) {
				if (notificationType == 1) {
					WarmhomeUtils.startActivity(context, MainActivity.class, true, null);
				} else {
					setResult(1, new Intent());
					finish();
				}
			}
		}
	}
}
