/*
 * Collects a fault-completion report: a failure level picked from a fixed four-entry list dialog,
 * a repair start time from a date-time picker, free-text fields capped at 200 characters, and up
 * to three photos taken from the gallery or camera. Photo paths build up in bigPicPaths, and the
 * three ImageViews fill in the same order; tapping one opens BigPicActivity3 under request 10002,
 * and the position it returns removes that photo. On submit the required fields are checked in a
 * fixed order. If there are photos, they are uploaded first and rsHandler joins the returned ids
 * before submit2Server posts the form. The reply handler passes statusCode and statusDesc back
 * through setResult and finishes.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ReportDisposeResultDialogAdapter;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.CommonListDialog;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.UploadPictureDialogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.common.util.datetimepicker.DateTimePickerDialog;
import com.meltenex.warmhome.manager.common.util.datetimepicker.DateTimePickerDialog.OnDateTimeSetListener;
import com.meltenex.warmhome.manager.model.CommonModel1;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.parser.impl.PicReturnParser;
import com.meltenex.warmhome.manager.view.common.BigPicActivity3;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class FinishReport2Activity extends BaseActivity implements
		OnClickListener {

	public String TAG = FinishReport2Activity.class.getSimpleName();

	/** 故障等级 */
	public static final String TITLE_TYPE = "故障等级";
	public static final String TITLE_NOTDATA_TYPE = "暂无故障等级选项！";

	private Context context;
	/**
	 * Shared slot reused both for launching BigPicActivity3 and for the result intent built in the
	 * reply handler.
	 */
	private Intent intent;

	private String flowInstanceId; // 实例参数
	private String faultId; // 故障id
	/**
	 * Set only from the list dialog's item click, so it stays null until a level is chosen, and
	 * submit is refused until then.
	 */
	private String failureLevelId; // 故障等级id
	/**
	 * Built by the picker callback as "a-b-c d:e:f" from the six picker parts; left empty when the
	 * callback array is not six long.
	 */
	private String repairStartTime; // 开始维修时间
	/**
	 * These five are read from their EditTexts only when the submit button is tapped, not as the
	 * user types.
	 */
	private String stopTime; // 设备停止使用时长
	private String failureCause; // 故障原因
	private String disposeDesc; // 处理说明
	private String effectDesc; // 效果说明
	private String materialsCost; // 材料费

	/**
	 * Working path for the picture being added; it ends up holding the local copy's path, which is
	 * what gets stored.
	 */
	private String bigPicPath;
	/**
	 * Index i matches the photo view i+1; created on the first picture result, so it is null
	 * before any picture is added.
	 */
	private ArrayList<String> bigPicPaths; // 大图路径
	/**
	 * Suffix for the saved copy's file name; it increments for each added picture and never
	 * decreases, so names are not reused after a deletion.
	 */
	private int tempPicIndex = 0;

	private RelativeLayout rl_reportFinish2_inter1, rl_reportFinish2_inter2;
	private TextView tv_reportFinish2_value1, tv_reportFinish2_value2,
			tv_reportFinish2_charactersNum1, tv_reportFinish2_charactersNum2,
			tv_upload_charactersNum;
	private EditText et_reportFinish2_stopTime,
			et_reportFinish2_failureCauseValue,
			et_reportFinish2_disposeDescValue, et_reportFinish2_materials,
			et_reportFinish2_effect;
	private ImageView iv_upload_pic1, iv_upload_pic2, iv_upload_pic3;
	private Button btn_upload_addPicture, btn_reportFinish2_sure;

	/**
	 * Built on first use and cached, so later taps only show it again.
	 */
	private CommonListDialog myComListDialog;
	private ReportDisposeResultDialogAdapter adapter;
	private ArrayList<CommonModel1> datas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class setup runs with the content
		// already in place; initView then uses the inherited title view.
		setContentView(R.layout.activity_report_finish2);
		super.onCreate(savedInstanceState);

		context = this;

		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		title.setText("完成反馈");

		// Both ids come from the launching intent and are posted unchanged, null if the caller
		// omitted them.
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");
		faultId = getIntent().getStringExtra("faultId");

		rl_reportFinish2_inter1 = (RelativeLayout) findViewById(R.id.rl_reportFinish2_inter1);
		rl_reportFinish2_inter2 = (RelativeLayout) findViewById(R.id.rl_reportFinish2_inter2);
		tv_reportFinish2_value1 = (TextView) findViewById(R.id.tv_reportFinish2_value1);
		tv_reportFinish2_value2 = (TextView) findViewById(R.id.tv_reportFinish2_value2);
		et_reportFinish2_stopTime = (EditText) findViewById(R.id.et_reportFinish2_stopTime);
		et_reportFinish2_failureCauseValue = (EditText) findViewById(R.id.et_reportFinish2_failureCauseValue);
		et_reportFinish2_disposeDescValue = (EditText) findViewById(R.id.et_reportFinish2_disposeDescValue);
		et_reportFinish2_materials = (EditText) findViewById(R.id.et_reportFinish2_materials);
		et_reportFinish2_effect = (EditText) findViewById(R.id.et_reportFinish2_effect);
		tv_reportFinish2_charactersNum1 = (TextView) findViewById(R.id.tv_reportFinish2_charactersNum1);
		tv_reportFinish2_charactersNum2 = (TextView) findViewById(R.id.tv_reportFinish2_charactersNum2);
		tv_upload_charactersNum = (TextView) findViewById(R.id.tv_upload_charactersNum);
		iv_upload_pic1 = (ImageView) findViewById(R.id.iv_upload_pic1);
		iv_upload_pic2 = (ImageView) findViewById(R.id.iv_upload_pic2);
		iv_upload_pic3 = (ImageView) findViewById(R.id.iv_upload_pic3);
		btn_upload_addPicture = (Button) findViewById(R.id.btn_upload_addPicture);
		btn_reportFinish2_sure = (Button) findViewById(R.id.btn_reportFinish2_sure);

		// 实时更新文本框字数
		et_reportFinish2_failureCauseValue.addTextChangedListener(myWatcher1);
		et_reportFinish2_disposeDescValue.addTextChangedListener(myWatcher2);
		et_reportFinish2_effect.addTextChangedListener(myWatcher3);

		rl_reportFinish2_inter1.setOnClickListener(this);
		rl_reportFinish2_inter2.setOnClickListener(this);
		iv_upload_pic1.setOnClickListener(this);
		iv_upload_pic2.setOnClickListener(this);
		iv_upload_pic3.setOnClickListener(this);
		btn_upload_addPicture.setOnClickListener(this);
		btn_reportFinish2_sure.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The ids "01" to "04" are what gets posted as faultLevel; the second values are the
		// labels shown in the dialog and in tv_reportFinish2_value1.
		datas = new ArrayList<CommonModel1>();
		datas.add(new CommonModel1("01", "轻微"));
		datas.add(new CommonModel1("02", "一般"));
		datas.add(new CommonModel1("03", "严重"));
		datas.add(new CommonModel1("04", "特别严重"));
	}

	// 输入字数监测
	TextWatcher myWatcher1 = new TextWatcher() {
		// Holds the text captured in onTextChanged so that afterTextChanged can measure it.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The counter shows the current length, e.g. 37 characters gives "37/200字".
			tv_reportFinish2_charactersNum1.setText(temp.length() + "/200字");

			editStart = et_reportFinish2_failureCauseValue
					.getSelectionStart();
			editEnd = et_reportFinish2_failureCauseValue.getSelectionEnd();
			// Over 200 characters, the text from just before the cursor to the selection end is
			// deleted. The text is then set again and the cursor put where the deletion began.
			if (temp.length() > 200) {
				WarmhomeUtils.toast(context, "你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_reportFinish2_failureCauseValue.setText(s);
				et_reportFinish2_failureCauseValue.setSelection(tempSelection);
			}
		}
	};
	// 输入字数监测
	TextWatcher myWatcher2 = new TextWatcher() {
		// Same scheme as myWatcher1, applied to the handling-description field and its counter.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			tv_reportFinish2_charactersNum2.setText(temp.length() + "/200字");

			editStart = et_reportFinish2_disposeDescValue
					.getSelectionStart();
			editEnd = et_reportFinish2_disposeDescValue.getSelectionEnd();
			// Example: typing one character at the end of a 200-character text gives length 201
			// and cursor 201, so delete(200, 201) removes the new character; setText re-enters
			// this watcher with 200 characters, which passes, and the cursor is put at 200.
			if (temp.length() > 200) {
				WarmhomeUtils.toast(context, "你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_reportFinish2_disposeDescValue.setText(s);
				et_reportFinish2_disposeDescValue.setSelection(tempSelection);
			}
		}
	};
	// 输入字数监测
	TextWatcher myWatcher3 = new TextWatcher() {
		// Same scheme again for the effect field, whose counter is tv_upload_charactersNum.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			tv_upload_charactersNum.setText(temp.length() + "/200字");

			editStart = et_reportFinish2_effect.getSelectionStart();
			editEnd = et_reportFinish2_effect.getSelectionEnd();
			if (temp.length() > 200) {
				WarmhomeUtils.toast(context, "你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_reportFinish2_effect.setText(s);
				et_reportFinish2_effect.setSelection(tempSelection);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_reportFinish2_inter1: // 故障等级
			showFailureLevelDialog(TITLE_TYPE, TITLE_NOTDATA_TYPE);
			break;
		case R.id.rl_reportFinish2_inter2: // 开始维修时间
			showRepairStartTimeDialog();
			break;
		case R.id.iv_upload_pic1: // 图片管理1
			intent = new Intent(FinishReport2Activity.this,
					BigPicActivity3.class);
			intent.putExtra("position", 1);
			// Photo slot n reads list index n-1, and the 1-based position extra comes back in
			// onActivityResult to select the photo to delete.
			intent.putExtra("localpath", bigPicPaths.get(0));
			// Request code 10002 routes the viewer's reply to the deletion branch of
			// onActivityResult.
			startActivityForResult(intent, 10002);
			break;
		case R.id.iv_upload_pic2: // 图片管理2
			intent = new Intent(FinishReport2Activity.this,
					BigPicActivity3.class);
			intent.putExtra("position", 2);
			intent.putExtra("localpath", bigPicPaths.get(1));
			startActivityForResult(intent, 10002);
			break;
		case R.id.iv_upload_pic3: // 图片管理3
			intent = new Intent(FinishReport2Activity.this,
					BigPicActivity3.class);
			intent.putExtra("position", 3);
			intent.putExtra("localpath", bigPicPaths.get(2));
			startActivityForResult(intent, 10002);
			break;
		case R.id.btn_upload_addPicture: // 上传凭证
			// Choosing the picture source is left to the helper; the gallery and camera branches
			// of onActivityResult add whatever comes back.
			UploadPictureDialogUtil.uploadPictureDialog(this, null);
			break;
		case R.id.btn_reportFinish2_sure: // 提交
			// All fields are re-read on every tap. Only the first missing item in the order below
			// is reported, and the material fee is never checked, so it may be posted empty.
			stopTime = et_reportFinish2_stopTime.getText().toString();
			failureCause = et_reportFinish2_failureCauseValue.getText()
					.toString();
			disposeDesc = et_reportFinish2_disposeDescValue.getText()
					.toString();
			materialsCost = et_reportFinish2_materials.getText().toString();
			effectDesc = et_reportFinish2_effect.getText().toString();
			if (WarmhomeUtils.isEmpty(failureLevelId)) {
				WarmhomeUtils.toast(context, "请选择故障级别");
			} else if (WarmhomeUtils.isEmpty(repairStartTime)) {
				WarmhomeUtils.toast(context, "请选择开始维修时间");
			} else if (WarmhomeUtils.isEmpty(stopTime)) {
				WarmhomeUtils.toast(context, "请输入设备停用时长");
			} else if (WarmhomeUtils.isEmpty(failureCause)) {
				WarmhomeUtils.toast(context, "请输入故障原因 ");
			} else if (WarmhomeUtils.isEmpty(disposeDesc)) {
				WarmhomeUtils.toast(context, "请输入处理说明");
			} else if (WarmhomeUtils.isEmpty(effectDesc)) {
				WarmhomeUtils.toast(context, "请输入效果说明");
			} else {
				submitData();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 故障等级弹出对话框
	 */
	private void showFailureLevelDialog(String title1, String title2) {
		// The adapter and dialog are created lazily, once; datas is fixed, so there is nothing to
		// refresh later.
		if (adapter == null) {
			adapter = new ReportDisposeResultDialogAdapter(context);
		}
		if (myComListDialog == null) {
			// 此处是根据条目的数量而设定高度的
			int height = WarmhomeUtils.dip2px(context, 45.0F)
					* datas.size() + (datas.size() - 1) * 1;
			myComListDialog = new CommonListDialog(context, title1, title2,
					adapter, height, new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The dialog closes first, then the tapped row is looked up by
							// position; label and id are each updated only when non-empty.
							myComListDialog.cancel();
							if (datas != null && datas.size() > 0) {
								CommonModel1 model1 = datas.get(position);
								if (!WarmhomeUtils.isEmpty(model1.getValue())) {
									tv_reportFinish2_value1.setText(model1
											.getValue());
								}
								if (!WarmhomeUtils.isEmpty(model1.getId())) {
									failureLevelId = model1.getId();
								}
							}
						}
					});
			// Runs only on first creation, which is enough because datas never changes afterward.
			adapter.setDatas(datas);
			adapter.notifyDataSetChanged();
		}
		myComListDialog.show();
	}

	/**
	 * 开始维修时间
	 */
	private void showRepairStartTimeDialog() {
		// A new picker is built on each tap, so no picker state carries over between openings.
		DateTimePickerDialog dialog = new DateTimePickerDialog(context);
		dialog.setTitle("请选择时间");
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(Dialog dialog, String[] dateTime) {
				// Reset first so that a callback without exactly six parts leaves the time empty
				// and the label unchanged, rather than appending to an old value.
				repairStartTime = "";
				if (!WarmhomeUtils.isEmpty(dateTime) && dateTime.length == 6) {
					// The first three parts are joined by "-" with a space after the third, and
					// the last three by ":", e.g. {a,b,c,d,e,f} becomes "a-b-c d:e:f".
					for (int i = 0; i < dateTime.length; i++) {
						if (i < 3) {
							String chars = "";
							if (i > 0) {
								chars = "-";
							}
							repairStartTime += (chars + dateTime[i]);
							if (i == 2) {
								repairStartTime += " ";
							}
						} else {
							String chars = "";
							if (i > 3) {
								chars = ":";
							}
							repairStartTime += (chars + dateTime[i]);
						}
					}
					tv_reportFinish2_value2.setText(repairStartTime);
				}
			}
		});
		dialog.setCancelable(true);
		dialog.showDialog();
	}

	/**
	 * 删除图片
	 */
	private void deletePic(int index) {
		// The size is taken before removal so that "index < size" tells whether photos existed
		// after the deleted one. With three photos, deleting 1 shifts 2 into 1 and 3 into 2 and
		// hides 3; with two photos, deleting 1 shifts 2 into 1 and hides 2.
		int size = bigPicPaths.size();
		bigPicPaths.remove(index - 1);
		switch (index) {
		case 1: // 删除图1
			if (index < size) {
				// Views are shifted by copying bitmaps down, so the view order keeps matching the
				// list after remove(index-1).
				iv_upload_pic1.setImageBitmap(((BitmapDrawable) iv_upload_pic2
						.getDrawable()).getBitmap());
				if (index < size - 1) {
					iv_upload_pic2
							.setImageBitmap(((BitmapDrawable) iv_upload_pic3
									.getDrawable()).getBitmap());
					iv_upload_pic3.setImageBitmap(null);
					iv_upload_pic3.setVisibility(View.GONE);
				} else {
					iv_upload_pic2.setImageBitmap(null);
					iv_upload_pic2.setVisibility(View.GONE);
				}
			} else {
				iv_upload_pic1.setImageBitmap(null);
				iv_upload_pic1.setVisibility(View.GONE);
			}
			break;
		case 2: // 删除图2
			if (index < size) {
				iv_upload_pic2
						.setImageBitmap(((BitmapDrawable) iv_upload_pic3
								.getDrawable()).getBitmap());
				iv_upload_pic3.setImageBitmap(null);
				iv_upload_pic3.setVisibility(View.GONE);
			} else {
				iv_upload_pic2.setImageBitmap(null);
				iv_upload_pic2.setVisibility(View.GONE);
			}
			break;
		case 3: // 删除图3
			iv_upload_pic3.setImageBitmap(null);
			iv_upload_pic3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// 删除后重新显示添加图片按钮
		btn_upload_addPicture.setVisibility(View.VISIBLE);
	}

	/**
	 * 提交结果
	 */
	private void submitData() {
		// The progress dialog cannot be cancelled; it is dismissed in the reply handler, or in
		// rsHandler when the upload fails.
		WarmhomeUtils.showDialog("提交中...", context);
		WarmhomeUtils.setCancelable(false);
		// With no photos the upload is skipped and fileIds is left out of the form.
		if (bigPicPaths == null || bigPicPaths.size() == 0) {
			submit2Server(null);
		} else {
			picSubmit();
		}
	}

	/**
	 * 提交图片
	 */
	private void picSubmit() {
		// Uploads every stored path in one request; PicReturnParser's result arrives in rsHandler.
		HttpRequestUtils.postFile2Server(
				WarmhomeContants.warmhomeuri_uploadpic,
				bigPicPaths, "1002", new PicReturnParser(), rsHandler,
				context, 30000);
	}

	Handler rsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null list means the upload failed; otherwise it holds the file ids returned by the
			// upload.
			ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
			if (fileidList != null) {
				StringBuilder fileIds = new StringBuilder();
				for (int i = 0; i < fileidList.size(); i++) {
					fileIds.append(fileidList.get(i) + ",");
				}
				String temp = fileIds.toString();
				// The trailing comma is cut, so ids ["a","b"] become "a,b," and then "a,b".
				submit2Server(temp.substring(0, temp.length() - 1));
			} else {
				WarmhomeUtils.toast(context, "图片上传失败！");
				LogUtil.i("uploadPic", "提交图片失败！");
				// The dialog is closed only on failure here; on success it stays open through the
				// form post until the reply handler closes it.
				WarmhomeUtils.cancelDialog();
			}
		}
	};

	/**
	 * 提交到服务器
	 */
	private void submit2Server(String fileIds) {
		// Keys are the server's form field names; fileIds is present only when photos were
		// uploaded.
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		pMap.put("faultId", faultId);
		if (fileIds != null) {
			pMap.put("fileIds", fileIds);
		}
		pMap.put("faultLevel", failureLevelId);
		pMap.put("repairStartTime", repairStartTime);
		pMap.put("causeAnalysis", failureCause);
		pMap.put("processRemark", disposeDesc);
		pMap.put("effectAfter", effectDesc);
		pMap.put("stopTime", stopTime);
		pMap.put("materialFee", materialsCost);
		// The reply is parsed by CommonParser and delivered to the handler below.
		HttpRequestUtils
				.postRequest(
						WarmhomeContants.url_finishReportFault,
						pMap, new CommonParser(), handler, context);
	}

	/** 完成反馈的提交返回结果的handler对象 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// A null map means the request itself failed; "error" equal to 0 marks success.
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			if (rMap != null) {
				if ((Integer) rMap.get("error") == 0) {
					WarmhomeUtils.toast(context, "提交成功！");
					intent = new Intent();
					// statusCode and statusDesc are passed to the caller through the result intent
					// before the activity finishes.
					intent.putExtra("statusCode",
							rMap.get("statusCode").toString());
					intent.putExtra("statusDesc",
							rMap.get("statusDesc").toString());
					FinishReport2Activity.this.setResult(RESULT_OK, intent);
					finish();
				} else {
					WarmhomeUtils.toast(context, "提交失败！");
				}
			} else {
				WarmhomeUtils.toast(context, "请求网络失败！");
			}
			// Runs on success, on failure and on a network error alike, so the progress dialog
			// never outlives the reply.
			WarmhomeUtils.cancelDialog();
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 10000) {// 图库
			if (data != null) {
				if (bigPicPaths == null) {
					bigPicPaths = new ArrayList<String>();
				}
				Uri uri = data.getData();
				try {
					String encodedPath = URLDecoder.decode(
							uri.getEncodedPath(), "utf-8");

					// A decoded path containing ":" is taken as carrying a media id after the
					// first colon, e.g. "image:42" gives id "42", which is looked up in
					// MediaStore.
					if (encodedPath.contains(":")) {
						String[] cut = encodedPath.split(":");
						// 路径中带有id时，按id查询图片路径
						String id = cut[1];
						Uri url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						String selection = "_id=?";
						String[] selectionArgs = { id };
						bigPicPath = WarmhomeUtils.getDataColumn(context, url,
								selection, selectionArgs);
					} else {
						// 通过查询获取图片路径
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						// Otherwise the file path is read from the DATA column of the returned
						// URI.
						Cursor cursor = managedQuery(uri, filePathColumn, null,
								null, null);

						if (cursor != null) {
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							bigPicPath = cursor.getString(column_index);

							// Only names ending in "jpg" or "png" pass; returning here leaves the
							// list and views unchanged.
							if (bigPicPath.endsWith("jpg")
									|| bigPicPath.endsWith("png")) {
							} else {
								Toast.makeText(context, "文件格式错误！",
										Toast.LENGTH_SHORT).show();
								return;
							}

							File file = new File(bigPicPath);
							// The cap is 10L*1024*1024 = 10,485,760 bytes.
							if (file.length() > 10L * 1024 * 1024) {
								Toast.makeText(context, "图片不能超过10M！",
										Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							// 查询不到时直接使用Uri中的路径
							bigPicPath = uri.getPath();
							if (bigPicPath.endsWith("jpg")
									|| bigPicPath.endsWith("png")) {
							} else {
								WarmhomeUtils.toast(context, "文件格式错误！");
								return;
							}

							File file = new File(bigPicPath);
							if (file.length() > 10L * 1024 * 1024) {
								WarmhomeUtils.toast(context, "图片不能超过10M！");
								return;
							}
						}
					}

					// A local copy named "temp" plus tempPicIndex is saved, and its path replaces
					// the picked one, so the upload sends the copy.
					bigPicPath = FileUploadUtils.savPic2Local(bigPicPath,
							null, 100, "Upload", "temp"
									+ tempPicIndex);

					// 根据加入次数加载对应的图片视图
					switch (bigPicPaths.size()) {
					case 0:
						iv_upload_pic1.setImageBitmap(FileUploadUtils.getImage(
								bigPicPath, 30));
						iv_upload_pic1.setVisibility(View.VISIBLE);
						break;
					case 1:
						iv_upload_pic2.setImageBitmap(FileUploadUtils.getImage(
								bigPicPath, 30));
						iv_upload_pic2.setVisibility(View.VISIBLE);
						break;
					case 2:
						iv_upload_pic3.setImageBitmap(FileUploadUtils.getImage(
								bigPicPath, 30));
						iv_upload_pic3.setVisibility(View.VISIBLE);
						btn_upload_addPicture.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					// Counter and list change only after the view is filled; any exception earlier
					// in the try skips both and shows the failure toast.
					tempPicIndex++;
					bigPicPaths.add(bigPicPath);
				} catch (Exception e) {
					e.printStackTrace();
					WarmhomeUtils.toast(context, "图片添加失败！");
				}
			}
		} else if (requestCode == 10001) {// 相机
			if (bigPicPaths == null) {
				bigPicPaths = new ArrayList<String>();
			}
			try {
				// If reading the capture file or saving the copy throws, the picture is skipped;
				// the toast shows only when the camera reported RESULT_OK, so a cancelled capture
				// is silent.
				bigPicPath = FileUploadUtils.savPic2Local(
						UploadPictureDialogUtil.myCaptureFile.getPath(), null,
						200, "Upload", "temp" + tempPicIndex);
			} catch (Exception e) {
				if (resultCode == RESULT_OK) {
					WarmhomeUtils.toast(context, "图片保存失败！");
				}
				return;
			} finally {
				// The shared capture file is cleared on every path, including the early return, so
				// the next capture starts without a leftover file.
				UploadPictureDialogUtil.myCaptureFile = null;
			}

			// 根据加入次数加载对应的图片视图
			switch (bigPicPaths.size()) {
			case 0:
				iv_upload_pic1.setImageBitmap(FileUploadUtils.getImage(
						bigPicPath, 30));
				iv_upload_pic1.setVisibility(View.VISIBLE);
				break;
			case 1:
				iv_upload_pic2.setImageBitmap(FileUploadUtils.getImage(
						bigPicPath, 30));
				iv_upload_pic2.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv_upload_pic3.setImageBitmap(FileUploadUtils.getImage(
						bigPicPath, 30));
				iv_upload_pic3.setVisibility(View.VISIBLE);
				btn_upload_addPicture.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			tempPicIndex++;
			bigPicPaths.add(bigPicPath);
		} else if (requestCode == 10002) {
			if (data != null) {
				// A missing extra defaults to 0 and deletes nothing; positions 1 to 3 go to
				// deletePic with the same 1-based index.
				int position = data.getIntExtra("position", 0);
				if (position != 0) {
					if (position == 1) {
						deletePic(1);
					} else if (position == 2) {
						deletePic(2);
					} else if (position == 3) {
						deletePic(3);
					}
				}
			}
		}
	}

}
