/*
 * Collects a completion report for a work item and posts it to the server, in one of two forms
 * chosen by the classType extra. Form 1 takes a description, up to three photos and service and
 * material fees; form 2 takes the people complained about, a handling result and an explanation.
 * onCreate builds the screen and fetches the handling-result options into datas through
 * requestHandler. Pictures come back through onActivityResult, are copied locally and kept in
 * bigPicPaths in the same order as the three thumbnail slots. Confirming checks the visible form;
 * then submitData uploads any pictures, rsHandler passes the returned file ids to submit2Server,
 * and handler finishes with the server's status.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.meltenex.warmhome.manager.model.CommonModel1;
import com.meltenex.warmhome.manager.model.ContactsListModel2;
import com.meltenex.warmhome.manager.model.EmployeeModel;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.parser.impl.EmployeeInfoParser;
import com.meltenex.warmhome.manager.parser.impl.PicReturnParser;
import com.meltenex.warmhome.manager.parser.impl.ReportDisposeResultParser;
import com.meltenex.warmhome.manager.view.common.BigPicActivity3;
import com.meltenex.warmhome.manager.view.wait.ContactsMoreSelectActivity;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener for every clickable control in initView, so all taps go
 * through the single switch in onClick.
 */
public class FinishReport1Activity extends BaseActivity implements View.OnClickListener {

	public String TAG = FinishReport1Activity.class.getSimpleName();
	public static final int otherReport = 1; // 其他报障类型
	public static final int serviceAttitudeReport = 2; // 服务态度问题报障类型

	private Context context;
	/**
	 * Shared by every outgoing Intent and by the result Intent in handler; each use overwrites it.
	 */
	private Intent intent;
	private String flowInstanceId;
	/**
	 * Read from the "classType" extra with default 0; with 0 neither layout branch in initView
	 * runs and the confirm button does nothing.
	 */
	public int classType = 0; // 报障类型，1为其他报障类型，2为服务态度问题

	private ScrollView sv_reportFinish1_layout; // 页面滚动布局
	private LinearLayout ll_reportFinish1_other; // 其他报障类型的布局
	private LinearLayout ll_reportFinish1_attitude; // 服务态度类型的布局
	private EditText et_reportFinish1_desc; // 详情描述
	private TextView tv_reportFinish1_charactersNum; // 文本框的已输入字数
	private ImageView iv_reportFinish1_pic1; // 所见问题对应的3张图片
	private ImageView iv_reportFinish1_pic2; // 所见问题对应的3张图片
	private ImageView iv_reportFinish1_pic3; // 所见问题对应的3张图片
	private Button btn_reportFinish1_addPicture; // 添加图片按钮
	private EditText et_reportFinish1_serviceCost; // 上门服务费
	private EditText et_reportFinish1_materialCost; // 材料费
	private EditText et_reportFinish1_material; // 材料
	private ImageView iv_reportFinish1_select; // 材料勾选按钮
	private LinearLayout ll_reportFinish1_materialDetail; // 材料详细信息布局
	private TextView tv_reportFinish1_value1; // 被投诉人String
	private TextView tv_reportFinish1_value2; // 处理结果
	private ImageView iv_reportFinish1_inter1; // 选择被投诉人
	private RelativeLayout rl_reportFinish1_inter2; // 选择处理结果
	private EditText et_reportFinish1_descValue; // 处理说明
	private TextView tv_reportFinish1_charactersNum2; // 文本框的已输入字数
	private Button btn_reportFinish1_sure; // 确定按钮

	/** 数据 */
	private ArrayList<String> bigPicPaths;
	/**
	 * Path of the picture being handled; each pick or capture overwrites it before it is appended
	 * to bigPicPaths.
	 */
	private String bigPicPath;
	/**
	 * Appended to "temp" to name each local copy, and incremented only after a picture is added.
	 * deletePic does not lower it, so later copies never reuse a name, e.g. temp0, temp1, then
	 * temp2 after a delete.
	 */
	private int tempPicIndex = 0;
	/**
	 * Starts from the caller's extra and is replaced when the contact picker returns. It is passed
	 * back to the picker and sent as complianEmployIds.
	 */
	private String complainPersonIds;// 被投诉人id集合
	private String names;// 被投诉人姓名集合（逗号分隔）
	private ArrayList<EmployeeModel> employeeModels = null; // 被投诉人信息集合
	private CommonListDialog myComListDialog;
	/**
	 * Set only when a dialog row with a non-empty id is chosen, then sent as punishCode; it stays
	 * null until then.
	 */
	private String disposeResultCode; // 处理结果编码
	private ReportDisposeResultDialogAdapter adapter;
	/**
	 * Stays null until requestHandler gets a successful response; while it is null,
	 * showDisposeResultDialog only shows the no-options toast.
	 */
	private ArrayList<CommonModel1> datas = null;
	public static final String TITLE_TYPE = "请选择处理结果";
	public static final String TITLE_NOTDATA_TYPE = "暂无处理结果选项！";
	private ArrayList<ContactsListModel2> contacts;
	/** 是否使用了材料 */
	private String materialUsedFlag;
	/**
	 * Kept apart from the picture request codes 10000 to 10002, so onActivityResult can tell the
	 * contact picker's result from picture results.
	 */
	private int requestCode_complainPerson = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
		// this content view; initView then uses the inherited title view.
		setContentView(R.layout.activity_report_finish1);
		super.onCreate(savedInstanceState);
		context = this;
		initView();
		// Fetched at startup so the options are usually loaded before the user opens the result
		// dialog.
		requestDisposeResultData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title.setText("完成反馈");
		/** 数据 */
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");
		// Any value other than 1 or 2 leaves both form layouts as the layout file defines them.
		classType = getIntent().getIntExtra("classType", 0);
		// For service-attitude reports the caller can pass the complained-about ids and names, so
		// the form opens already filled in.
		complainPersonIds = getIntent().getStringExtra("byComplaintPersonId");
		names = getIntent().getStringExtra("byComplaintPersonName");
		/** 控件 */
		sv_reportFinish1_layout = (ScrollView) findViewById(R.id.sv_reportFinish1_layout);
		ll_reportFinish1_other = (LinearLayout) findViewById(R.id.ll_reportFinish1_other);
		ll_reportFinish1_attitude = (LinearLayout) findViewById(R.id.ll_reportFinish1_attitude);
		et_reportFinish1_desc = (EditText) findViewById(R.id.et_reportFinish1_desc);
		tv_reportFinish1_charactersNum = (TextView) findViewById(R.id.tv_reportFinish1_charactersNum);
		iv_reportFinish1_pic1 = (ImageView) findViewById(R.id.iv_reportFinish1_pic1);
		iv_reportFinish1_pic2 = (ImageView) findViewById(R.id.iv_reportFinish1_pic2);
		iv_reportFinish1_pic3 = (ImageView) findViewById(R.id.iv_reportFinish1_pic3);
		btn_reportFinish1_addPicture = (Button) findViewById(R.id.btn_reportFinish1_addPicture);
		et_reportFinish1_serviceCost = (EditText) findViewById(R.id.et_reportFinish1_serviceCost);
		et_reportFinish1_materialCost = (EditText) findViewById(R.id.et_reportFinish1_materialCost);
		et_reportFinish1_material = (EditText) findViewById(R.id.et_reportFinish1_material);
		iv_reportFinish1_select = (ImageView) findViewById(R.id.iv_reportFinish1_select);
		ll_reportFinish1_materialDetail = (LinearLayout) findViewById(R.id.ll_reportFinish1_materialDetail);
		tv_reportFinish1_value1 = (TextView) findViewById(R.id.tv_reportFinish1_value1);
		tv_reportFinish1_value2 = (TextView) findViewById(R.id.tv_reportFinish1_value2);
		iv_reportFinish1_inter1 = (ImageView) findViewById(R.id.iv_reportFinish1_inter1);
		rl_reportFinish1_inter2 = (RelativeLayout) findViewById(R.id.rl_reportFinish1_inter2);
		et_reportFinish1_descValue = (EditText) findViewById(R.id.et_reportFinish1_descValue);
		tv_reportFinish1_charactersNum2 = (TextView) findViewById(R.id.tv_reportFinish1_charactersNum2);
		btn_reportFinish1_sure = (Button) findViewById(R.id.btn_reportFinish1_sure);

		/** 事件绑定 */
		et_reportFinish1_desc.addTextChangedListener(myWatcher1);
		et_reportFinish1_descValue.addTextChangedListener(myWatcher2);
		iv_reportFinish1_pic1.setOnClickListener(this);
		iv_reportFinish1_pic2.setOnClickListener(this);
		iv_reportFinish1_pic3.setOnClickListener(this);
		btn_reportFinish1_addPicture.setOnClickListener(this);
		iv_reportFinish1_select.setOnClickListener(this);
		iv_reportFinish1_inter1.setOnClickListener(this);
		rl_reportFinish1_inter2.setOnClickListener(this);
		btn_reportFinish1_sure.setOnClickListener(this);

		/** 布局初始化 */
		if (classType == 1) {
			sv_reportFinish1_layout.setBackgroundResource(R.color.color_white_ffffff);
			ll_reportFinish1_other.setVisibility(View.VISIBLE);
			ll_reportFinish1_attitude.setVisibility(View.GONE);
			materialUsedFlag = "N";/** 默认没有使用材料 */
		} else if (classType == 2) {
			sv_reportFinish1_layout.setBackgroundResource(R.color.color_gray_f0f0f0);
			ll_reportFinish1_attitude.setVisibility(View.VISIBLE);
			ll_reportFinish1_other.setVisibility(View.GONE);

			// The label is filled only when names is non-empty, so an empty extra leaves it blank
			// and confirm will ask the user to choose someone.
			if (!WarmhomeUtils.isEmpty(names)) {
				tv_reportFinish1_value1.setText(names);
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each thumbnail opens the large view with a 1-based position and the matching 0-based
		// path. The viewer returns that position under request code 10002 when the picture should
		// be removed.
		case R.id.iv_reportFinish1_pic1:
			intent = new Intent(this, BigPicActivity3.class);
			intent.putExtra("position", 1);
			intent.putExtra("localpath", bigPicPaths.get(0));
			startActivityForResult(intent, 10002);
			break;
		case R.id.iv_reportFinish1_pic2:
			intent = new Intent(this, BigPicActivity3.class);
			intent.putExtra("position", 2);
			intent.putExtra("localpath", bigPicPaths.get(1));
			startActivityForResult(intent, 10002);
			break;
		case R.id.iv_reportFinish1_pic3:
			intent = new Intent(this, BigPicActivity3.class);
			intent.putExtra("position", 3);
			intent.putExtra("localpath", bigPicPaths.get(2));
			startActivityForResult(intent, 10002);
			break;
		case R.id.btn_reportFinish1_addPicture:
			// Opens the add-picture dialog; the chosen or captured image comes back through
			// onActivityResult.
			UploadPictureDialogUtil.uploadPictureDialog(this, null);
			break;
		// Flips between "Y" and "N", swapping the icon and showing or hiding the material fields.
		// Since the flag starts at "N", the first tap shows them.
		case R.id.iv_reportFinish1_select:
			if ("Y".equals(materialUsedFlag)) {
				materialUsedFlag = "N";
				iv_reportFinish1_select.setImageResource(R.drawable.fu_zhong02);
				ll_reportFinish1_materialDetail.setVisibility(View.GONE);
			} else {
				materialUsedFlag = "Y";
				iv_reportFinish1_select.setImageResource(R.drawable.fu_zhong);
				ll_reportFinish1_materialDetail.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.iv_reportFinish1_inter1:
			intent = new Intent(context, ContactsMoreSelectActivity.class);
			// Opens the multi-select contact picker with the string "01" and the ids chosen so
			// far; its result is handled under requestCode_complainPerson.
			intent.putExtra("classType", "01");
			intent.putExtra("complainPersonIds", complainPersonIds);
			startActivityForResult(intent, requestCode_complainPerson);
			break;
		case R.id.rl_reportFinish1_inter2:
			showDisposeResultDialog(TITLE_TYPE, TITLE_NOTDATA_TYPE);
			break;
		case R.id.btn_reportFinish1_sure:
			// Each check shows a toast and returns at the first missing field, so submitData runs
			// only when every check passes. The service fee is never required, and the material
			// fee and description are required only when the flag is "Y".
			if (classType == 1) {
				String finishDesc = et_reportFinish1_desc.getText().toString();
				if (WarmhomeUtils.isEmpty(finishDesc)) {
					WarmhomeUtils.toast(context, "请输入详情信息");
					return;
				}
				if ("Y".equals(materialUsedFlag)) {
					String materialFee = et_reportFinish1_materialCost.getText().toString();
					String materialDesc = et_reportFinish1_material.getText().toString();
					if (WarmhomeUtils.isEmpty(materialFee) || WarmhomeUtils.isEmpty(materialDesc)) {
						WarmhomeUtils.toast(context, "请输入材料相关信息");
						return;
					}
				}
				submitData();
			} else if (classType == 2) {
				String finishDesc = et_reportFinish1_descValue.getText().toString();
				// Checks the displayed labels rather than the ids, so a name passed in by the
				// caller counts as chosen.
				if (WarmhomeUtils.isEmpty(tv_reportFinish1_value1.getText().toString())) {
					WarmhomeUtils.toast(context, "请选择被投诉人");
					return;
				}
				if (WarmhomeUtils.isEmpty(tv_reportFinish1_value2.getText().toString())) {
					WarmhomeUtils.toast(context, "请选择处理结果");
					return;
				}
				if (WarmhomeUtils.isEmpty(finishDesc)) {
					WarmhomeUtils.toast(context, "请输入处理说明");
					return;
				}
				submitData();
			}
			break;
		}
	}

	/**
	 * 显示处理结果类型dialog
	 */
	private void showDisposeResultDialog(String title, String title2) {
		// Only a null list stops the dialog; a loaded but empty list still opens it.
		if (datas == null) {
			WarmhomeUtils.toast(context, title2);
			return;
		}
		if (adapter == null) {
			adapter = new ReportDisposeResultDialogAdapter(context);
		}
		// The dialog is built once and reused, so its height and adapter data come from datas as
		// it was on the first opening. Height is 45dp per row plus 1px per divider: at density 2
		// with 4 rows that is 90*4+3 = 363px.
		if (myComListDialog == null) {
			int height = WarmhomeUtils.dip2px(context, 45.0F) * datas.size() + (datas.size() - 1) * 1;
			myComListDialog = new CommonListDialog(context, title, title2, adapter, height,
					new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Closes the dialog, then copies the chosen row's text into the label and its
					// id into disposeResultCode. An empty text or id keeps the previous value.
					myComListDialog.cancel();
					if (datas != null && datas.size() > 0) {
						CommonModel1 model1 = datas.get(position);
						if (!WarmhomeUtils.isEmpty(model1.getValue())) {
							tv_reportFinish1_value2.setText(model1.getValue());
						}
						if (!WarmhomeUtils.isEmpty(model1.getId())) {
							disposeResultCode = model1.getId();
						}
					}
				}
			});
			// The adapter gets its data only when the dialog is first built.
			adapter.setDatas(datas);
			adapter.notifyDataSetChanged();
		}
		myComListDialog.show();
	}

	/**
	 * 删除一张图片
	 */
	private void deletePic(int index) {
		// Takes a 1-based slot number. size is the count before removal. The path at index-1 is
		// removed, bitmaps from later slots move one slot left so the views keep the list order,
		// and the last used slot is hidden. With three pictures, deleting 1 moves pic2 into pic1
		// and pic3 into pic2 and hides pic3. With two pictures, deleting 1 moves pic2 into pic1
		// and hides pic2.
		int size = bigPicPaths.size();
		bigPicPaths.remove(index - 1);
		switch (index) {
		case 1:
			if (index < size) {
				// Moves the bitmap already shown in the next slot instead of reloading the file,
				// which needs that slot's drawable to be a BitmapDrawable.
				iv_reportFinish1_pic1.setImageBitmap(((BitmapDrawable) iv_reportFinish1_pic2.getDrawable()).getBitmap());
				if (index < size - 1) {
					iv_reportFinish1_pic2.setImageBitmap(((BitmapDrawable) iv_reportFinish1_pic3.getDrawable())
							.getBitmap());
					iv_reportFinish1_pic3.setImageBitmap(null);
					iv_reportFinish1_pic3.setVisibility(View.GONE);
				} else {
					iv_reportFinish1_pic2.setImageBitmap(null);
					iv_reportFinish1_pic2.setVisibility(View.GONE);
				}
			} else {
				iv_reportFinish1_pic1.setImageBitmap(null);
				iv_reportFinish1_pic1.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (index < size) {
				iv_reportFinish1_pic2.setImageBitmap(((BitmapDrawable) iv_reportFinish1_pic3.getDrawable()).getBitmap());
				iv_reportFinish1_pic3.setImageBitmap(null);
				iv_reportFinish1_pic3.setVisibility(View.GONE);
			} else {
				iv_reportFinish1_pic2.setImageBitmap(null);
				iv_reportFinish1_pic2.setVisibility(View.GONE);
			}
			break;
		case 3:
			iv_reportFinish1_pic3.setImageBitmap(null);
			iv_reportFinish1_pic3.setVisibility(View.GONE);
			break;
		}
		// At most two pictures are left after a delete, so adding is possible again.
		btn_reportFinish1_addPicture.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 从媒体库选择图片 */
		if (requestCode == 10000) {
			if (data != null) {
				if (bigPicPaths == null) {
					bigPicPaths = new ArrayList<String>();
				}
				Uri uri = data.getData();
				try {
					// A decoded path holding ":" is treated as "prefix:id": the part after the
					// first colon is looked up by _ID in the external images table. For "image:42"
					// the lookup uses "42". The type and size checks below apply only when there
					// is no colon.
					String b = URLDecoder.decode(uri.getEncodedPath(), "utf-8");
					if (b.contains(":")) {
						String id = b.split(":")[1];
						bigPicPath = WarmhomeUtils.getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								MediaStore.Images.Media._ID + "=?", new String[] { id });
					} else {
						String[] pojo = { MediaStore.Images.Media.DATA };
						// Reads the file path from the DATA column of the returned content.
						Cursor cursor = managedQuery(uri, pojo, null, null, null);
						if (cursor != null) {
							int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							bigPicPath = cursor.getString(colunm_index);
							// The test is case-sensitive and looks only at the end of the path, so
							// ".JPG" or ".jpeg" gets the format-error toast.
							if (bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png")) {
								File pic = new File(bigPicPath);
								long size = pic.length();
								// The limit is 10L*1024*1024 = 10,485,760 bytes, computed as a
								// long; a larger file is dropped with a toast.
								if (size > 10L * 1024 * 1024) {
									Toast.makeText(context, "图片不能超过10M！", Toast.LENGTH_SHORT).show();
									return;
								}
							} else {
								Toast.makeText(context, "文件格式错误！", Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							// If the query returns no cursor, the Uri's own path is used as the
							// file path, with the same type and size checks.
							bigPicPath = uri.getPath();
							if (bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png")) {
								File pic = new File(bigPicPath);
								long size = pic.length();
								if (size > 10L * 1024 * 1024) {
									WarmhomeUtils.toast(context, "图片不能超过10M！");
									return;
								}
							} else {
								WarmhomeUtils.toast(context, "文件格式错误！");
								return;
							}
						}
					}
					// The local copy replaces bigPicPath, so the copy is what is shown, stored and
					// uploaded.
					bigPicPath = FileUploadUtils.savPic2Local(bigPicPath, null, 100, "Upload", "temp" + tempPicIndex);
					// The slot is chosen by the count before this picture is added (0 means slot
					// 1). Filling slot 3 hides the add button with INVISIBLE, which keeps its
					// layout space.
					switch (bigPicPaths.size()) {
					case 0:
						iv_reportFinish1_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportFinish1_pic1.setVisibility(View.VISIBLE);
						break;
					case 1:
						iv_reportFinish1_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportFinish1_pic2.setVisibility(View.VISIBLE);
						break;
					case 2:
						iv_reportFinish1_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportFinish1_pic3.setVisibility(View.VISIBLE);
						btn_reportFinish1_addPicture.setVisibility(View.INVISIBLE);
						break;
					}
					// Reached only if nothing threw, so the counter and the list grow only for
					// pictures that were added.
					tempPicIndex++;
					bigPicPaths.add(bigPicPath);
				} catch (Exception e) {
					e.printStackTrace();
					WarmhomeUtils.toast(context, "图片添加失败！");
				}
			}
			/** 自定义相机拍照图片 */
		} else if (requestCode == 10001) {
			if (bigPicPaths == null) {
				bigPicPaths = new ArrayList<String>();
			}
			try {
				// Reads the capture file kept in a static field of UploadPictureDialogUtil. The
				// finally block clears that field whether saving works or not.
				bigPicPath = FileUploadUtils.savPic2Local(UploadPictureDialogUtil.myCaptureFile.getPath(), null, 200,
						"Upload", "temp" + tempPicIndex);
			} catch (Exception e) {
				// The failure toast appears only when the camera returned RESULT_OK; a cancelled
				// capture returns without a message.
				if (resultCode == RESULT_OK) {
					WarmhomeUtils.toast(context, "图片保存失败！");
				}
				return;
			} finally {
				UploadPictureDialogUtil.myCaptureFile = null;
			}
			// Uses the same slot rule as the media-library branch.
			switch (bigPicPaths.size()) {
			case 0:
				iv_reportFinish1_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportFinish1_pic1.setVisibility(View.VISIBLE);
				break;
			case 1:
				iv_reportFinish1_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportFinish1_pic2.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv_reportFinish1_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportFinish1_pic3.setVisibility(View.VISIBLE);
				btn_reportFinish1_addPicture.setVisibility(View.INVISIBLE);
				break;
			}
			tempPicIndex++;
			bigPicPaths.add(bigPicPath);
			/** 大图返回，删除图片 */
		} else if (requestCode == 10002) {
			if (data != null) {
				// Position 0, the default when no position is returned, deletes nothing.
				int position = data.getIntExtra("position", 0);
				switch (position) {
				case 0:
					break;
				case 1:
					deletePic(1);
					break;
				case 2:
					deletePic(2);
					break;
				case 3:
					deletePic(3);
					break;
				}
			}
		} else if (requestCode == requestCode_complainPerson) {// 被投诉人
			if (data != null) {
				// The picker returns its selection as a serializable "EmployeeList". An empty or
				// missing list keeps the current names and ids.
				contacts = (ArrayList<ContactsListModel2>) data.getSerializableExtra("EmployeeList");
				if (contacts != null && contacts.size() > 0) {
					// Builds names and ids in the same order, joined with commas. Contacts A with
					// id 7 and B with id 9 give "A,B" and "7,9".
					names = "";
					for (int i = 0; i < contacts.size(); i++) {
						String str = "";
						if (i > 0) {
							str = ",";
						}
						names += (str + contacts.get(i).getName());
					}
					tv_reportFinish1_value1.setText(names);
					complainPersonIds = "";
					for (int i = 0; i < contacts.size(); i++) {
						String str = "";
						if (i > 0) {
							str = ",";
						}
						complainPersonIds += (str + contacts.get(i).getEmployeeId());
					}

				}
			}
		}
	}

	/** 文字描述报修信息监听器 */
	TextWatcher myWatcher1 = new TextWatcher() {
		private int editStart;
		private int editEnd;
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the current text so afterTextChanged can measure it.
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the count as "n/200字". Past 200 characters it deletes from one before the
			// cursor to the selection end, resets the text and puts the cursor back. Typing a
			// 201st character at the end runs delete(200, 201), which leaves 200 characters with
			// the cursor at 200.
			tv_reportFinish1_charactersNum.setText(String.valueOf(temp.length()) + "/200字");
			editStart = et_reportFinish1_desc.getSelectionStart();
			editEnd = et_reportFinish1_desc.getSelectionEnd();
			if (temp.length() > 200) {
				WarmhomeUtils.toast(context, "你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				// setText runs this watcher again, and the count is refreshed with the trimmed
				// length.
				et_reportFinish1_desc.setText(s);
				et_reportFinish1_desc.setSelection(tempSelection);
			}
		}
	};

	/**
	 * Same limit and counter as myWatcher1, applied to the handling-explanation field and the
	 * second counter.
	 */
	TextWatcher myWatcher2 = new TextWatcher() {
		private int editStart;
		private int editEnd;
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			tv_reportFinish1_charactersNum2.setText(String.valueOf(temp.length()) + "/200字");
			editStart = et_reportFinish1_descValue.getSelectionStart();
			editEnd = et_reportFinish1_descValue.getSelectionEnd();
			if (temp.length() > 200) {
				WarmhomeUtils.toast(context, "你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_reportFinish1_descValue.setText(s);
				et_reportFinish1_descValue.setSelection(tempSelection);
			}
		}
	};

	/**
	 * Handles the EmployeeInfoParser reply from requestComplainPersonData. It updates only names
	 * and the label, not complainPersonIds.
	 */
	Handler complainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap == null || rMap.size() <= 0) {
				LogUtil.i(TAG, "请求失败，请检查网络！");
				return;
			}
			// The parser's map holds an Integer "error", where 0 means success, and puts the
			// payload under "data".
			int error = (Integer) rMap.get("error");
			if (error == 0) {
				employeeModels = (ArrayList<EmployeeModel>) rMap.get("data");
				if (employeeModels == null || employeeModels.size() <= 0) {
					return;
				}
				names = "";
				for (int i = 0; i < employeeModels.size(); i++) {
					String str = "";
					if (i > 0) {
						str = ",";
					}
					names += (str + employeeModels.get(i).getName());
				}
				tv_reportFinish1_value1.setText(names);
			} else {
				LogUtil.i(TAG, "请求失败！");
			}
		}
	};

	/**
	 * A failure leaves datas unchanged, so the result dialog keeps showing the no-options toast.
	 */
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			// 解析数据
			if (rMap == null || rMap.size() <= 0) {
				LogUtil.i(TAG, "请求失败，请检查网络！");
				return;
			}
			int error = (Integer) rMap.get("error");
			if (error == 0) {
				datas = (ArrayList<CommonModel1>) rMap.get("data");
			} else {
				LogUtil.i(TAG, "请求失败！");
			}
		}
	};

	Handler rsHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A null list means the upload failed: the progress dialog opened in submitData is
			// closed and nothing is submitted.
			ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
			if (fileidList != null) {
				StringBuilder fileIds = new StringBuilder();
				for (int i = 0; i < fileidList.size(); i++) {
					fileIds.append(fileidList.get(i) + ",");
				}
				// Each id is followed by a comma and the last one is cut off: ["a","b"] gives
				// "a,b," and then "a,b".
				String temp = fileIds.toString();
				submit2Server(temp.substring(0, temp.length() - 1));// 提交数据
			} else {
				WarmhomeUtils.toast(context, "图片上传失败！");
				LogUtil.i("uploadPic", "提交图片失败！");
				WarmhomeUtils.cancelDialog();
			}
		}
	};
	/**
	 * Handles the final submission. On success it returns the server's statusCode and statusDesc
	 * to the caller with RESULT_OK and finishes. The progress dialog is closed in every case.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			if (rMap != null) {
				int error = (Integer) rMap.get("error");
				if (error == 0) {
					WarmhomeUtils.toast(context, "提交成功！");
					intent = new Intent();
					intent.putExtra("statusCode", rMap.get("statusCode").toString());
					intent.putExtra("statusDesc", rMap.get("statusDesc").toString());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					WarmhomeUtils.toast(context, "提交失败！");
				}
			} else {
				WarmhomeUtils.toast(context, "请求网络失败！");
			}
			WarmhomeUtils.cancelDialog();
		}
	};

	/**
	 * 请求被投诉人的数据
	 */
	private void requestComplainPersonData() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		// The work item's flowInstanceId is sent under the key customerMatterId.
		pMap.put("customerMatterId", flowInstanceId);
		HttpRequestUtils.postRequest(WarmhomeContants.url_getComplianPerson, pMap,
				new EmployeeInfoParser(), complainHandler, context);
	}

	/**
	 * 请求处理结果
	 */
	private void requestDisposeResultData() {
		HttpRequestUtils.postRequest(WarmhomeContants.url_disposeResultList, null,
				new ReportDisposeResultParser(), requestHandler, context);
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		// Shows a progress dialog the user cannot cancel. rsHandler closes it when the upload
		// fails, and handler closes it after submission.
		WarmhomeUtils.showDialog("提交中...", context);
		WarmhomeUtils.setCancelable(false);
		// With no pictures the upload is skipped and the form is submitted with null file ids.
		if (bigPicPaths == null || bigPicPaths.size() == 0) {
			submit2Server(null);
			return;
		}
		picSubmit();
	}

	/**
	 * 提交图片
	 */
	private void picSubmit() {
		// Sends every path in bigPicPaths in one request; the reply goes to rsHandler as a list of
		// file ids.
		HttpRequestUtils.postFile2Server(WarmhomeContants.warmhomeuri_uploadpic, bigPicPaths,
				"1002", new PicReturnParser(), rsHandler, context, 30000);
	}

	/**
	 * 将报修完成数据提交后台
	 */
	private void submit2Server(String fileIds) {
		HashMap<String, String> pMap = new HashMap<String, String>();
		// The fields sent depend on classType. Both forms send their description as
		// payFeeDescript, each taken from its own field.
		pMap.put("flowInstanceId", flowInstanceId);
		if (classType == 1) {
			if (fileIds != null) {
				// fileIds is sent only when pictures were uploaded; form 2 ignores the argument.
				pMap.put("fileIds", fileIds);
			}
			pMap.put("fee", et_reportFinish1_serviceCost.getText().toString());
			// Both material fields are sent even when materialUsedFlag is "N", with whatever text
			// they hold.
			pMap.put("materialFee", et_reportFinish1_materialCost.getText().toString());
			pMap.put("materialDesc", et_reportFinish1_material.getText().toString());
			pMap.put("materialUsedFlag", materialUsedFlag);
			pMap.put("payFeeDescript", et_reportFinish1_desc.getText().toString());
		} else if (classType == 2) {
			pMap.put("complianEmployIds", complainPersonIds);
			pMap.put("complianEmployNames", names);
			pMap.put("punishCode", disposeResultCode);
			pMap.put("payFeeDescript", et_reportFinish1_descValue.getText().toString());
		}
		HttpRequestUtils.postRequest(WarmhomeContants.url_finishReport, pMap,
				new CommonParser(), handler, context);
	}
}
