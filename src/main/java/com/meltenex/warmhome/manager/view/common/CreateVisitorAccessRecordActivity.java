/*
 * Registers a visitor against an invitation. onCreate reads "inviteId", and loadFromServer posts
 * it to the brushQRCode endpoint. brushQRCodeHandler fills in room, phone and contact name, or
 * toasts and finishes when the map is null or isEffect is not "Y". Tapping the credential type
 * opens a dialog list for dictionary type 10013, which is refreshed through a versioned request,
 * stored locally when the server reports new data, and reread from the local database. Submit
 * posts the visitor fields to createVisitorAccessRecord and finishes when createResult is 0. Each
 * request shows a progress dialog that its handler dismisses.
 */
package com.meltenex.warmhome.manager.view.common;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ZFDicDataCommonAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.services.impl.DicServices;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.parser.impl.BrushQRCodeParser;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.parser.impl.DicListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateVisitorAccessRecordActivity extends BaseActivity implements View.OnClickListener{


	private Context context;

	private TextView tv_room;
	private TextView tv_phone;
	private TextView tv_username;

	private TextView tv_visitor_credentialtype;
	private EditText et_visitor_name;
	private EditText et_visitor_credentialno;
	private EditText et_visitor_phone;
	private EditText et_visitor_relation;
	private EditText et_visitor_carno;
	private Button bt_submit;

	private Dialog comDialog;
	ListView listView;
	/**
	 * Sent as dataType, built into the stored version key, and used to read and save the local
	 * dictionary rows.
	 */
	private final String dicType="10013";
	/**
	 * Filled only by loadFromLocal. The dialog's item clicks index into it, so it must hold the
	 * same rows the adapter shows.
	 */
	ArrayList<DicModel> list;
	DicServices dicServices;
	ZFDicDataCommonAdapter dicListAdapter;

	private String inviteId;

	/**
	 * Stays null until a type is chosen, and submit2Server sends the certificate fields only once
	 * it is set.
	 */
	private String credentialtypeId;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_createvisitoraccessrecord);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView(){
		context=this;
		inviteId=getIntent().getStringExtra("inviteId");

		title.setText("来访登记");
		tv_room=(TextView)this.findViewById(R.id.tv_room);
		tv_phone=(TextView)this.findViewById(R.id.tv_phone);
		tv_username=(TextView)this.findViewById(R.id.tv_username);

		tv_visitor_credentialtype=(TextView)this.findViewById(R.id.tv_visitor_credentialtype);
		tv_visitor_credentialtype.setOnClickListener(this);

		et_visitor_name=(EditText)this.findViewById(R.id.et_visitor_name);
		et_visitor_credentialno=(EditText)this.findViewById(R.id.et_visitor_credentialno);
		et_visitor_phone=(EditText)this.findViewById(R.id.et_visitor_phone);
		et_visitor_relation=(EditText)this.findViewById(R.id.et_visitor_relation);
		et_visitor_carno=(EditText)this.findViewById(R.id.et_visitor_carno);
		bt_submit=(Button)this.findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);

		dicServices=new DicServices();

		// The invitation is checked right away, before the user fills in anything.
		loadFromServer();
	}

	/**
	 * 刷新界面
	 */
	private void loadFromServer(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("inviteId",inviteId);

		WarmhomeUtils.showDialog("请求中...", context);
		// The progress dialog shown here is dismissed only in brushQRCodeHandler, through
		// cancelDialog.
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(WarmhomeContants.brushQRCode, map, new BrushQRCodeParser(), brushQRCodeHandler, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_submit:
				submit2Server();
				break;
			case R.id.tv_visitor_credentialtype:
				showTypeDialog();
				break;
			default:
				break;
		}
	}

	void showTypeDialog() {
		// The dialog, list and adapter are built once and reused, so later taps only show the
		// dialog and reload the dictionary.
		if (comDialog == null) {
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setContentView(R.layout.layout_dialog_zufang_check_common);
			listView = (ListView) comDialog.findViewById(R.id.lv_tab);
			dicListAdapter = new ZFDicDataCommonAdapter(
					context);
			listView.setAdapter(dicListAdapter);
			WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					// arg2 is the clicked row position. The entry's value is shown, while its code
					// is kept for submission.
					tv_visitor_credentialtype.setText(list.get(arg2).getValue());
					credentialtypeId=list.get(arg2).getCode();
					comDialog.cancel();
				}
			});
		}
		comDialog.show();

		// Runs on every opening, so each show triggers a version check, and the list first
		// displays whatever the adapter last held.
		loadDicFromServer();
	}

	void loadDicFromServer() {
		SharedPreferences warmHome = getSharedPreferences("warmHome",
				MODE_PRIVATE);
		// The key joins dicType, community id and login name; community "C1" with login "u1" gives
		// "dic_10013_C1u1", so each user keeps a separate version. saveDicVersion must build the
		// identical key.
		String versionNo = warmHome.getString("dic_" + dicType + "_"
				+ WarmhomeContants.USERINFO.getCommunityId()  + WarmhomeContants.USERINFO.getLoginname(), "");
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("dataType", dicType);
		// With no stored version the request carries only dataType.
		if (WarmhomeUtils.isStringRule(versionNo)) {
			pMap.put("versionNo", versionNo);
		}

		WarmhomeUtils.showDialog("请求中...", this);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(WarmhomeContants.updateDicList, pMap,
				new DicListParser(), dicRequestHandler, context);
	}

	private void saveDicVersion(String name, String version) {
		SharedPreferences warmHome = getSharedPreferences("warmHome",
				MODE_PRIVATE);
		// commit writes the version to storage before returning.
		warmHome.edit()
				.putString(
						"dic_" + name+ "_"
								+ WarmhomeContants.USERINFO.getCommunityId()  + WarmhomeContants.USERINFO.getLoginname(),
						version).commit();
	}

	void loadFromLocal() {
		// Reads the stored rows for dicType and the current login name, then pushes them into the
		// dialog's adapter.
		list = dicServices.loadFromLocal(this, "warmhome_01.db", null,
				8, dicType,null, WarmhomeContants.USERINFO.getLoginname());
		dicListAdapter.setDatas(list);
		dicListAdapter.notifyDataSetChanged();
	}

	/**
	 * 提交服务器
	 */
	private void submit2Server() {
		// Text fields are sent as entered, empty strings included, and none is checked before the
		// request.
		HashMap<String, String> pMap=new HashMap<String, String>();
		pMap.put("inviteId", inviteId);
		pMap.put("name", et_visitor_name.getText().toString());
		pMap.put("phone", et_visitor_phone.getText().toString());
		pMap.put("relation", et_visitor_relation.getText().toString());
		// The certificate number is sent only together with a chosen type, so a number typed
		// without a type is dropped.
		if(WarmhomeUtils.isStringRule(credentialtypeId)){
			pMap.put("certificateType", credentialtypeId);
			pMap.put("certificateNo", et_visitor_credentialno.getText().toString());
		}
		pMap.put("carNo", et_visitor_carno.getText().toString());

		WarmhomeUtils.showDialog("提交中...", this);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(
				WarmhomeContants.createVisitorAccessRecord,
				pMap, new CommonParser(), submitRequestHandler, context);
	}

	Handler brushQRCodeHandler=new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// cancelDialog runs first, so the progress dialog closes on every outcome.
			WarmhomeUtils.cancelDialog();
			Map<String, Object> map=(Map<String, Object>)msg.obj;
			if(map!=null){
				String isEffect=(String) map.get("isEffect");
				// Any isEffect other than "Y", including null, shows the server's tips and
				// finishes. The text fields below are still set on the closing screen.
				if(!"Y".equals(isEffect)){
					WarmhomeUtils.toast(context,(String) map.get("tips"));
					CreateVisitorAccessRecordActivity.this.finish();
				}
				tv_room.setText((String) map.get("propertyName"));
				tv_phone.setText((String) map.get("contactPhone"));
				tv_username.setText((String) map.get("contact"));
			}else{
				WarmhomeUtils.toast(context, "此二维码无效！");
				CreateVisitorAccessRecordActivity.this.finish();
			}
		}
	};

	Handler dicRequestHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// When isNew is 1 the received list is stored through saveDicList before
				// loadFromLocal rereads it. Otherwise the local copy is shown unchanged.
				int isNew = (Integer) rMap.get("isNew");
				if (isNew == 1) {
					ArrayList<DicModel> dicList = (ArrayList<DicModel>) rMap
							.get("dicList");
					dicServices.saveDicList(context, "warmhome_01.db",
							null, 8, dicList, dicType, WarmhomeContants.USERINFO.getLoginname());
				}
				loadFromLocal();
				// The version is saved after loading, whether or not new rows arrived, so the next
				// request sends it.
				saveDicVersion(dicType,
						String.valueOf(rMap.get("versionNo")));
			} else {
				// On failure the selection dialog is closed along with the progress dialog.
				if (comDialog != null) {
					comDialog.cancel();
				}

				WarmhomeUtils.toast(context, "请求网络失败！");
			}
		}
	};

	Handler submitRequestHandler=new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> map=(Map<String, Object>)msg.obj;
			if(map!=null){
				// 0 means success; any other value keeps the screen open, so the user can submit
				// again.
				int createResult=(Integer) map.get("createResult");
				if(createResult==0){
					WarmhomeUtils.toast(context, "提交成功！");
					CreateVisitorAccessRecordActivity.this.finish();
				}else{
					WarmhomeUtils.toast(context, "提交失败！");
				}
			}else{
				WarmhomeUtils.toast(context, "提交失败！");
			}
		}
	};
}
