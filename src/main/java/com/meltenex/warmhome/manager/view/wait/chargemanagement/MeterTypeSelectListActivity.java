/*
 * Loads the list of meter types from the server and, when one is tapped, opens either the meter
 * change or the meter reading screen, depending on the typeFlag extra the caller passed in.
 * onCreate binds the views and reads the flag. initView styles the shared list layout, sets up the
 * adapter and parser, and calls requestData. requestData builds the handler that fills the adapter
 * or shows the no-data panel, then posts the request. The list field keeps the last loaded data,
 * and onItemClick reads it by position, so taps before a successful load do nothing.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.MeterTypeSelectAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.MeterTypeModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class MeterTypeSelectListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	public final String TAG = getClass().getSimpleName();
	/**
	 * Compared with typeFlag in onItemClick; any other value makes a tap open nothing.
	 */
	public static final int typeFlag_meterChange = 1;
	public static final int typeFlag_meterReading = 2;
	@Bind(R.id.ll_common_layout)
	LinearLayout ll_common_layout;
	@Bind(R.id.lv_common_listView)
	ListView lv_common_listView;
	@Bind(R.id.rl_notData)
	RelativeLayout rl_notData;
	@Bind(R.id.ll_common_titleBar)
	LinearLayout ll_common_titleBar;

	public Context context;
	public Intent intent;
	private MeterTypeModel model;
	private ArrayList<MeterTypeModel.DataList> list = null;
	private MeterTypeSelectAdapter adapter;
	private String url;
	private MyParser parser;
	private Type type;
	private Handler handler;
	private int typeFlag = 0;
	/**
	 * Only ever true here, so every request shows a loading dialog that cannot be cancelled.
	 */
	private boolean isShowLoading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before ButterKnife.bind and initView, which look up views in it.
		setContentView(R.layout.activity_common_list);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		context = this;
		// Defaults to 0 when the caller gives no extra, which matches neither flag constant.
		typeFlag = getIntent().getIntExtra("typeFlag", 0);

		initView();

	}

	private void initView() {
		// 自定义标题栏
		ll_common_titleBar.setVisibility(View.VISIBLE);
		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_meter_typeSelect));

		ll_common_layout.setBackgroundColor(context.getResources().getColor(
				R.color.white));

		// 设置ListView的分割线、页边距
		lv_common_listView.setDividerHeight(WarmhomeUtils.dip2px(context, 0f));

		// The cast requires the list's parent in activity_common_list to be a LinearLayout;
		// otherwise it throws ClassCastException.
		LinearLayout.LayoutParams ll_params = (LinearLayout.LayoutParams) lv_common_listView
				.getLayoutParams();
		ll_params.setMargins(WarmhomeUtils.dip2px(context, 0f),
				WarmhomeUtils.dip2px(context, 0f),
				WarmhomeUtils.dip2px(context, 0f),
				WarmhomeUtils.dip2px(context, 0f));
		lv_common_listView.setLayoutParams(ll_params);

		lv_common_listView.setOnItemClickListener(this);

		adapter = new MeterTypeSelectAdapter(context);
		lv_common_listView.setAdapter(adapter);

		url = WarmhomeContants.getMeterType;
		// 创建解析对象
		type = new TypeToken<MeterTypeModel>() {
		}.getType();
		// The TypeToken gives the parser the full MeterTypeModel type, so a response is turned
		// into that model.
		parser = new MyParserImpl(type);

		requestData();

	}

	private void requestData() {
		// The handler is built before the request is posted so it is ready when the result
		// arrives; the message carries a map with error, errorMessage and data, or null when the
		// request itself failed.
		handler = new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					int error = (Integer) rMap.get("error");
					String errorMessage = (String) rMap.get("errorMessage");
					// A nonzero error only toasts and logs the server message and leaves the list
					// and no-data panel as they were.
					if (error == 0) {
						model = (MeterTypeModel) rMap.get("data");
						if (model != null) {
							list = model.getDataLists();
							if (list != null && list.size() > 0) {
								isHasData(true);
								adapter.setDatas(list);
								adapter.notifyDataSetChanged();
							} else {
								isHasData(false);
							}
						} else {
							isHasData(false);
						}
					} else {
						WarmhomeUtils.toast(context, errorMessage);
						LogUtil.w(TAG, errorMessage);
					}
				} else {
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
				// Runs on every branch, so the loading dialog closes whether the response
				// succeeded, failed or had no data.
				WarmhomeUtils.cancelDialog();
			}
		};

		// 先判断网络
		if (!WarmhomeUtils.ifConnectNet(context)) {
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			// 加载显示
			if (isShowLoading) {
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(
						context, R.string.string_text_loading), context);
				WarmhomeUtils.setCancelable(false);
			}
			// 开始请求数据
			HttpRequestUtils.postRequest(url, null, parser, handler, context);

		}
	}

	/**
	 * Shows exactly one of the no-data panel and the list.
	 */
	private void isHasData(boolean isHasData) {
		if (isHasData) {
			rl_notData.setVisibility(View.GONE);
			lv_common_listView.setVisibility(View.VISIBLE);
		} else {
			rl_notData.setVisibility(View.VISIBLE);
			lv_common_listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes straight into list, which is the same list handed to the adapter, so
		// row and item agree.
		if (list != null && list.size() > 0) {
			MeterTypeModel.DataList data = list.get(position);
			// Items with an empty useType are ignored.
			if (data != null && !WarmhomeUtils.isEmpty(data.useType)) {

				// Both targets receive the same three extras; only the target activity differs.
				if (typeFlag == typeFlag_meterChange) {
					intent = new Intent(context, MeterChangeActivity.class);
					intent.putExtra("standardId", data.standardId);
					intent.putExtra("standardName", data.standardName);
					intent.putExtra("meterType", data.useType);

					startActivity(intent);
				} else if (typeFlag == typeFlag_meterReading) {
					intent = new Intent(context, MeterReadingActivity.class);
					intent.putExtra("standardId", data.standardId);
					intent.putExtra("standardName", data.standardName);
					intent.putExtra("meterType", data.useType);

					startActivity(intent);
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
