/*
 * Shows one rental listing and lets the manager act on it. onCreate binds the views and reads the
 * rentInfoId and listType extras, then posts rentInfoId to the detail endpoint behind a blocking
 * dialog. requestHandler receives the parsed map, stores roomDetailModel and hands it to back2Ui,
 * which fills the text fields, appliance grid, picture pager and dot indicator, and reveals the
 * action button. Clicking that button opens the check or close screen for a result; when that
 * screen returns data, this activity passes result 1001 to its own caller and finishes. Clicking
 * the status text opens the tracking log.
 */
package com.meltenex.warmhome.manager.view.wait.zufang;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ZFRoomDetailAppliancesAdapter;
import com.meltenex.warmhome.manager.common.file.PicLoadTool;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeGridView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.model.PicModel;
import com.meltenex.warmhome.manager.model.RoomDetailModel;
import com.meltenex.warmhome.manager.parser.impl.RoomDetailParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZufangDetailActivity extends BaseActivity implements
		OnClickListener {

	private Context									context;
	private TextView								tv_communityName, tv_layout,
															tv_area, tv_rentFee,
			tv_guarantyType, tv_rentType, tv_createTime, tv_floor, tv_houseType,
			tv_faceDirection, tv_decorationType, tv_remark, tv_contactPerson,
			tv_contactPhone, tv_statusDesc, tv_coRentDesc, tv_coRentSex;

	private RelativeLayout							rl_coRentSex,
															rl_takePhone;
	private WarmhomeGridView						gv_appliances;
	private ViewPager								picPager;
	private LinearLayout							ll_diandian;
	private String									rentInfoId, listType;
	ZFRoomDetailAppliancesAdapter					appliancesAdapter;
	RoomDetailModel									roomDetailModel;
	private Button									bt_com;
	private ImageView[]								groupView;
	ArrayList<DicModel>								appList;

	/**
	 * Created with the activity, so it handles messages on the main thread and may touch views.
	 * The dialog is dismissed before the null check, so it closes on both success and failure. A
	 * null map means the request failed and only produces a toast. The rentInfoId from the intent
	 * is copied onto the model before the views are filled.
	 */
	Handler											requestHandler	= new Handler() {
																		@Override
																		public void handleMessage(
																				Message msg) {
																			WarmhomeUtils
																					.cancelDialog();
																			@SuppressWarnings("unchecked")
																			Map<String, Object> rMap = ((Map<String, Object>) msg.obj);
																			if (rMap != null) {
																				roomDetailModel = (RoomDetailModel) rMap
																						.get("data");
																				roomDetailModel
																						.setRentInfoId(rentInfoId);
																				back2Ui(roomDetailModel);
																			}
																			else {
																				WarmhomeUtils
																						.toast(context,
																								"请求网络失败！");
																			}
																		}
																	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: layout, then BaseActivity setup, then view binding, then the request,
		// because the response handler writes into views that initView must already have bound.
		setContentView(R.layout.activity_zufang_roomdetail);
		super.onCreate(savedInstanceState);
		initView();
		requestNetRoomDetailData();
	}

	void initView() {

		context = this;
		// listType chooses the action button label in back2Ui: "1" gives review and "3" gives
		// handle.
		rentInfoId = getIntent().getStringExtra("rentInfoId");
		listType = getIntent().getStringExtra("listType");
		tv_communityName = (TextView) findViewById(R.id.tv_communityName);
		tv_layout = (TextView) findViewById(R.id.tv_layout);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_rentFee = (TextView) findViewById(R.id.tv_rentFee);
		tv_guarantyType = (TextView) findViewById(R.id.tv_guarantyType);
		tv_rentType = (TextView) findViewById(R.id.tv_rentType);
		tv_createTime = (TextView) findViewById(R.id.tv_createTime);
		tv_floor = (TextView) findViewById(R.id.tv_floor);
		tv_houseType = (TextView) findViewById(R.id.tv_houseType);
		tv_faceDirection = (TextView) findViewById(R.id.tv_faceDirection);
		tv_decorationType = (TextView) findViewById(R.id.tv_decorationType);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_contactPerson = (TextView) findViewById(R.id.tv_contactPerson);
		tv_contactPhone = (TextView) findViewById(R.id.tv_contactPhone);
		tv_statusDesc = (TextView) findViewById(R.id.tv_statusDesc);
		rl_takePhone = (RelativeLayout) findViewById(R.id.rl_takePhone);
		rl_coRentSex = (RelativeLayout) findViewById(R.id.rl_coRentSex);
		tv_coRentSex = (TextView) findViewById(R.id.tv_coRentSex);
		tv_coRentDesc = (TextView) findViewById(R.id.tv_coRentDesc);
		gv_appliances = (WarmhomeGridView) findViewById(R.id.gv_appliances);
		// The adapter starts empty and receives the appliance list in back2Ui.
		appliancesAdapter = new ZFRoomDetailAppliancesAdapter(context);
		gv_appliances.setAdapter(appliancesAdapter);
		picPager = (ViewPager) findViewById(R.id.picPager);
		ll_diandian = (LinearLayout) findViewById(R.id.ll_diandian);
		bt_com = (Button) findViewById(R.id.bt_com);
		// Only the button is wired here; tv_statusDesc gets its listener in back2Ui, after the
		// data has arrived.
		bt_com.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_statusDesc:
			Intent it2 = new Intent(this, ZufangFlowDetailActivity.class);
			it2.putExtra("rentInfoId", rentInfoId);
			startActivity(it2);
			break;
		case R.id.bt_com:
			Class<?> name;
			// A status code of "01" opens the room check screen; any other value, null included,
			// opens the close screen. This reads roomDetailModel, which is set only by
			// requestHandler.
			if ("01".equals(roomDetailModel.getStatusCode())) {
				name = ZufangCheckRoomActivity.class;
			}
			else
				name = ZufangCloseActivity.class;
			Intent it = new Intent(context, name);
			it.putExtra("rentInfoId", rentInfoId);
			// The request code 1001 is the one onActivityResult checks.
			startActivityForResult(it, 1001);
			break;

		default:
			break;
		}

	}

	private void requestNetRoomDetailData() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("rentInfoId", rentInfoId);
		// The parsed result reaches requestHandler as msg.obj. The dialog is made non-cancelable
		// so it stays up until the handler dismisses it.
		HttpRequestUtils.postRequest(WarmhomeContants.viewDetailOREdit, pMap,
				new RoomDetailParser(), requestHandler, context);
		WarmhomeUtils.showDialog("请求中...", context);
		WarmhomeUtils.setCancelable(false);
	}

	@SuppressWarnings("deprecation")
	void back2Ui(final RoomDetailModel roomDetailModel) {
		// title is inherited from BaseActivity.
		title.setText(roomDetailModel.getCommunityName());
		tv_communityName.setText(roomDetailModel.getCommunityName());
		// For example, 2 rooms, 1 hall and 1 toilet produce "2室1厅1卫".
		tv_layout.setText(roomDetailModel.getLayoutRooms() + "室"
				+ roomDetailModel.getLayoutHalls() + "厅"
				+ roomDetailModel.getLayoutToilets() + "卫");
		tv_area.setText(roomDetailModel.getArea() + "㎡");
		tv_rentFee.setText(roomDetailModel.getRentFee() + "元/月");
		tv_guarantyType.setText(roomDetailModel.getGuarantyValue());
		// Rent type "01" means whole rent; any other value means shared and also shows the
		// co-tenant row. There, sex "01" is male, "02" is female, and anything else is no
		// preference. The rent type is shown as a hint, not as text.
		if ("01".equals(roomDetailModel.getRentType())) {
			tv_rentType.setHint("整租");
		}
		else {
			tv_rentType.setHint("合租");

			rl_coRentSex.setVisibility(View.VISIBLE);
			String coRentSex = roomDetailModel.getCoRentSex();
			if ("01".equals(coRentSex))
				tv_coRentSex.setText("男");
			else if ("02".equals(coRentSex))
				tv_coRentSex.setText("女");
			else
				tv_coRentSex.setText("不限");
			tv_coRentDesc.setText(roomDetailModel.getCoRentDesc());
		}
		tv_createTime.setHint(roomDetailModel.getCreateTime());
		// For example, floor 5 of 18 produces "第5层,共18层".
		tv_floor.setText("第" + roomDetailModel.getFloor() + "层,共"
				+ roomDetailModel.getTotalFloor() + "层");
		tv_faceDirection.setText(roomDetailModel.getFaceDirectionValue());
		tv_statusDesc.setText(roomDetailModel.getStatusDesc());
		tv_statusDesc.setOnClickListener(this);
		String houseType = roomDetailModel.getHouseValue();
		String decorationType = roomDetailModel.getDecorationValue();
		// Align the shorter value's left edge with the longer one
		RelativeLayout.LayoutParams lp;
		// When the lengths are equal, the else branch runs and houseType is aligned to
		// decorationType. For example, a 4-character houseType and a 2-character decorationType
		// put decorationType's left edge under houseType's.
		if (houseType.length() > decorationType.length()) {
			lp = (RelativeLayout.LayoutParams) tv_decorationType.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_houseType);
			tv_decorationType.setLayoutParams(lp);
		}
		else {
			lp = (RelativeLayout.LayoutParams) tv_houseType.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_decorationType);
			tv_houseType.setLayoutParams(lp);
		}
		tv_houseType.setText(houseType);
		tv_decorationType.setText(decorationType);
		tv_remark.setText(roomDetailModel.getRemark());
		tv_contactPerson.setText(roomDetailModel.getContactPerson());
		tv_contactPhone.setText(roomDetailModel.getContactPhone());
		// The phone row becomes clickable only when the number passes isStringRule; otherwise
		// tapping it does nothing. ACTION_DIAL opens the dialer with the number filled in but does
		// not place the call.
		if (WarmhomeUtils.isStringRule(roomDetailModel.getContactPhone())) {
			rl_takePhone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							"android.intent.action.DIAL",
							Uri.parse("tel:"
									+ roomDetailModel.getContactPhone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}
			});
		}
		// For example, "TV,Fridge" gives two grid entries. A string made only of commas splits
		// into an empty array and leaves the grid unchanged.
		String[] appliances = roomDetailModel.getElectricIdNames().split(",");
		if ((appliances != null) && (appliances.length > 0)) {
			appList = new ArrayList<DicModel>();
			DicModel dm;
			for (int i = 0; i < appliances.length; i++) {
				dm = new DicModel();
				dm.setValue(appliances[i]);
				appList.add(dm);
			}
			appliancesAdapter.setDatas(appList);
			appliancesAdapter.notifyDataSetChanged();
		}
		PicModel[] picModels = roomDetailModel.getPicModels();
		if ((picModels != null) && (picModels.length > 0)) {
			loadPics(picModels);
		}
		// Any other listType leaves the button as the layout defines it.
		if (listType.equals("1")) {
			bt_com.setVisibility(View.VISIBLE);
			bt_com.setText("审核");
		}
		else if (listType.equals("3")) {
			bt_com.setVisibility(View.VISIBLE);
			bt_com.setText("处理");
		}
	}

	/**
	 * Adds one dot per picture to ll_diandian, with the first dot highlighted, and gives the pager
	 * an adapter that builds each picture view on demand. The dots and the views share the picture
	 * count, so the page listener can index groupView by page position.
	 */
	void loadPics(final PicModel[] picModels) {
		ImageView imageView;
		int picL = picModels.length;
		groupView = new ImageView[picL];
		for (int i = 0; i < groupView.length; i++) {
			imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 5 px right margin spaces the dots apart.
			layoutParams.setMargins(0, 0, 5, 0);

			imageView.setLayoutParams(layoutParams);
			if (i == 0)
				imageView.setBackgroundResource(R.drawable.top_dian1);
			else
				imageView.setBackgroundResource(R.drawable.top_dian2);
			groupView[i] = imageView;
			ll_diandian.addView(groupView[i]);
		}
		// Cache of page views. destroyItem only detaches a view from the pager, so a page that
		// comes back reuses its ImageView and does not load the picture again.
		final ImageView[] views = new ImageView[picL];
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the ImageView itself, so identity comparison matches a
				// page to its view.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views[position]);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				if (views[position] == null) {
					views[position] = new ImageView(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					views[position].setLayoutParams(lp);
					views[position].setScaleType(ScaleType.FIT_XY);
					// The picture is loaded only once, when the cached slot is still empty.
					PicLoadTool.loadSmallPic(context,
							picModels[position].getSmallPicUrl(),
							picModels[position].getBigPicUrl(), "Download",
							views[position], true);
				}
				((ViewPager) container).addView(views[position]);
				return views[position];
			}
		};
		picPager.setAdapter(mPagerAdapter);
		picPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Only onPageSelected does anything: it moves the highlight to the dot of the newly shown
	 * page.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The selected dot gets top_dian1 and every other dot gets top_dian2. For example,
			// with 3 pictures and page 1 selected, dots 0 and 2 are dimmed.
			groupView[arg0]
					.setBackgroundResource(R.drawable.top_dian1);
			for (int i = 0; i < groupView.length; i++) {
				if (i != arg0)
					groupView[i]
							.setBackgroundResource(R.drawable.top_dian2);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to request 1001 when data is non-null; the child's result code is not
		// checked. It passes result 1001 with an empty intent up to whatever started this screen,
		// then closes.
		if ((data != null) && (requestCode == 1001)) {
			((Activity) context).setResult(1001, new Intent());
			finish();
		}
	}
}
