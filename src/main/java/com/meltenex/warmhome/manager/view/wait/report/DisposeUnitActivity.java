/*
 * Loads the list of responsible units with one POST request and shows it in a list. Tapping a row
 * returns that DisposeUnitModel to the caller under the "disposeUnitModel" extra and finishes. The
 * handler stores the parsed models in disposeUnitModels, and onItemClick indexes that list by row
 * position, so rows and list entries must stay in the same order.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.DisposeUnitAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DisposeUnitModel;
import com.meltenex.warmhome.manager.parser.impl.DisposeUnitListParser;

import java.util.ArrayList;
import java.util.Map;

public class DisposeUnitActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	public static String TAG = DisposeUnitActivity.class.getSimpleName();

	private ListView lv_disposeUnit;

	private DisposeUnitAdapter adapter;

	private Context context;

	private ArrayList<DisposeUnitModel> disposeUnitModels;

	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_disposeunit);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		context = this;

		title.setText("责任单位");

		lv_disposeUnit = (ListView) findViewById(R.id.lv_disposeUnit);

		lv_disposeUnit.setOnItemClickListener(this);

		adapter = new DisposeUnitAdapter(context);
		lv_disposeUnit.setAdapter(adapter);

		requestData();

	}

	private void requestData() {
		// Not cancelable by the user; requestHandler dismisses it once the response is handled.
		WarmhomeUtils.showDialog("加载中..", context);
		WarmhomeUtils.setCancelable(false);

		String httpUrl = WarmhomeContants.url_getAssistComp;

		DisposeUnitListParser disposeUnitListParser = new DisposeUnitListParser();

		HttpRequestUtils.postRequest(httpUrl, null, disposeUnitListParser,
				requestHandler, this);

	}

	/**
	 * Treats a null map, a non-zero "error" and an empty model list alike, with the same toast.
	 * Only a non-empty list reaches the adapter.
	 */
	Handler requestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// The map must hold an Integer under "error" for the unboxing cast to succeed.
				int error = (Integer) rMap.get("error");
				if (error == 0) {
					disposeUnitModels = (ArrayList<DisposeUnitModel>) rMap
							.get("data");
					if (disposeUnitModels != null && disposeUnitModels.size() > 0) {
						adapter.setDatas(disposeUnitModels);
						adapter.notifyDataSetChanged();
					} else {
						WarmhomeUtils.toast(context, "请求失败！");
					}
				} else {
					WarmhomeUtils.toast(context, "请求失败！");
				}
			} else {
				WarmhomeUtils.toast(context, "请求失败！");
			}
			WarmhomeUtils.cancelDialog();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent();
		// The model goes through putExtra's object overload, so DisposeUnitModel must be
		// Serializable or Parcelable for this to compile.
		intent.putExtra("disposeUnitModel", disposeUnitModels.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
