/*
 * Screen for creating a report: the user picks a type and an address in separate chooser screens,
 * writes a description, and attaches up to three images from the gallery or camera. Submitting
 * checks the form and then either posts it straight away or first uploads the images. When images
 * are uploaded, rsHandler joins the returned file ids and hands them to submit2Server. bigPicPaths
 * is the shared state: its order matches the pic1 to pic3 slots, onActivityResult appends to it,
 * and deletePic removes entries and shifts the thumbnails left to match.
 */
package com.meltenex.warmhome.manager.view.workline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ZFDicDataCommonAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.parser.impl.PicReturnParser;
import com.meltenex.warmhome.manager.parser.impl.SubmitReportParser;
import com.meltenex.warmhome.manager.view.common.BigPicActivity;
import com.meltenex.warmhome.manager.view.main.ReportAreaTypeActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MySuggestNewActivity extends BaseActivity implements View.OnClickListener {
	private TextView suggest_type, suggest_yuangong;
	private TextView tv_hint_uploadfile, report_new_describe, userinfo, userinfo1;
	private Button pic4, reportSubmit;
	private ImageView pic1, pic2, pic3, pic1_delete, pic2_delete, pic3_delete;
	/**
	 * code is set only by the type chooser result and must be non-null before submitting;
	 * addressType is later used as the request parameter name and addressId as its value.
	 */
	private String code = null, addressType = null, addressId = null;

	String complainDepartId = null, complianEmployId = null;
	/**
	 * Results are matched by these codes in onActivityResult, alongside 1 for gallery and 10 for
	 * camera, so all four values must stay distinct.
	 */
	int ADDRESS_BACK = 1000;
	int SUGGEST_TYPE_BACK = 0;

	Context context;
	/**
	 * Paths of the local image copies, in slot order (index 0 is pic1); stays null until the first
	 * activity result arrives.
	 */
	private ArrayList<String> bigPicPaths;
	String bigPicPath;
	/**
	 * Counts every image added and is never decreased on delete, so the copies are named temp0,
	 * temp1, temp2 and so on, and a name is not reused while this activity lives.
	 */
	int tempPicIndex = 0;
	ZFDicDataCommonAdapter dicListAdapter;
	ArrayList<DicModel> list;
	/**
	 * Parallel arrays: codes[i] pairs with values[i] in the picker dialog, and "A" opens the
	 * gallery while any other code opens the camera.
	 */
	String[] codes = new String[] { "A", "B" };
	String[] values = new String[] { "从相册选择", "拍照" };
	ListView listView;
	Dialog comDialog;
	File myCaptureFile;
	/**
	 * Receives the image upload result; msg.obj is the list of file ids, or null on failure. For
	 * example, ids 11 and 12 build "11,12," and the substring drops the trailing comma to give
	 * "11,12". On null the progress dialog is dismissed here, because submit2Server is never
	 * reached.
	 */
	Handler rsHandler = new Handler() {
		public void handleMessage(Message msg) {
			ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
			if (fileidList != null) {
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < fileidList.size(); i++) {
					s.append(fileidList.get(i) + ",");
				}
				String sb = s.toString();
				submit2Server(sb.substring(0, sb.length() - 1));
			} else {
				WarmhomeUtils.toast(context, "图片上传失败！");
				LogUtil.i("uploadPic", "提交图片失败！");
				WarmhomeUtils.cancelDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class's
		// onCreate runs.
		setContentView(R.layout.activity_mysuggest_new);

		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {

		context = this;

		// title is inherited from BaseActivity.
		title.setText("新建报事");

		suggest_type = (TextView) findViewById(R.id.suggest_type);
		suggest_yuangong = (TextView) findViewById(R.id.suggest_yuangong);
		tv_hint_uploadfile = (TextView) findViewById(R.id.tv_hint_uploadfile);
		report_new_describe = (TextView) findViewById(R.id.report_new_describe);
		userinfo = (TextView) findViewById(R.id.userinfo);
		userinfo1 = (TextView) findViewById(R.id.userinfo1);
		reportSubmit = (Button) findViewById(R.id.reportSubmit);

		pic1 = (ImageView) findViewById(R.id.pic1);
		pic2 = (ImageView) findViewById(R.id.pic2);
		pic3 = (ImageView) findViewById(R.id.pic3);
		pic4 = (Button) findViewById(R.id.pic4);
		pic4.setOnClickListener(this);
		pic1.setOnClickListener(this);
		pic2.setOnClickListener(this);
		pic3.setOnClickListener(this);

		pic1_delete = (ImageView) findViewById(R.id.pic1_delete);
		pic2_delete = (ImageView) findViewById(R.id.pic2_delete);
		pic3_delete = (ImageView) findViewById(R.id.pic3_delete);
		pic1_delete.setOnClickListener(this);
		pic2_delete.setOnClickListener(this);
		pic3_delete.setOnClickListener(this);

		reportSubmit.setOnClickListener(this);
		// Both labels come from the global USERINFO; the login name is also what submit2Server
		// sends as the contact phone.
		userinfo.setText(WarmhomeContants.USERINFO.getUsername());
		userinfo1.setText(WarmhomeContants.USERINFO.getLoginname());

		suggest_type.setOnClickListener(this);
		suggest_yuangong.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each thumbnail slot reads the bigPicPaths entry at its own position, so a slot only
		// makes sense while it is visible.
		case R.id.pic1:// 显示大图
			Intent it = new Intent(this, BigPicActivity.class);
			it.putExtra("localpath", bigPicPaths.get(0));
			startActivity(it);
			break;
		case R.id.pic1_delete:// 删除图片
			deletePic(1);
			break;
		case R.id.pic2:// 显示大图
			Intent it1 = new Intent(this, BigPicActivity.class);
			it1.putExtra("localpath", bigPicPaths.get(1));
			startActivity(it1);
			break;
		case R.id.pic2_delete:// 删除图片
			deletePic(2);
			break;
		case R.id.pic3:// 显示大图
			Intent it2 = new Intent(this, BigPicActivity.class);
			it2.putExtra("localpath", bigPicPaths.get(2));
			startActivity(it2);
			break;
		case R.id.pic3_delete:// 删除图片
			deletePic(3);
			break;

		case R.id.pic4:
			choosePic();
			break;
		case R.id.suggest_type:
			Intent intent = new Intent(this, ReportAreaTypeActivity.class);
			// "10004" tells the chooser which list to show; it returns "code" and "value" extras,
			// which are handled in onActivityResult.
			intent.putExtra("type", "10004");
			startActivityForResult(intent, SUGGEST_TYPE_BACK);
			break;
		case R.id.suggest_yuangong:
			Intent intentt = new Intent(this, ReportAddressChooseActivity.class);
			startActivityForResult(intentt, ADDRESS_BACK);
			break;
		// The form is checked in order: type, then address text, then description. The first
		// missing item shows a toast and breaks out of the switch without submitting.
		case R.id.reportSubmit:
			String reportAddress = suggest_yuangong.getText().toString();
			String reportDes = report_new_describe.getText().toString();
			if (code == null) {
				WarmhomeUtils.toast(context, "请先选择报事类型");
				break;
			}
			if (WarmhomeUtils.isEmpty(reportAddress)) {
				WarmhomeUtils.toast(context, "请先选择报事地址");
				break;
			}
			if (WarmhomeUtils.isEmpty(reportDes)) {
				WarmhomeUtils.toast(context, "请先填写报事详情");
				break;
			}

			WarmhomeUtils.showDialog("提交中...", this);
			// The dialog cannot be cancelled by the user; it is closed by rsHandler on upload
			// failure or by sumbitHandler after submission.
			WarmhomeUtils.setCancelable(false);
			
			// With no images the upload step is skipped and no fileIds parameter is sent.
			if (bigPicPaths == null || bigPicPaths.size() == 0) {
				submit2Server(null);
			} else {
				picSubmit();
			}

			break;
		}
	}

	/**
	 * index is 1-based, and size is read before the removal. With three images, deleting 1 gives
	 * 1<3, so pic1 takes pic2's bitmap; then 1<2, so pic2 takes pic3's and pic3 is hidden. With
	 * two images, 1<1 is false, so pic2 is hidden instead. With one image, pic1 itself is hidden.
	 */
	void deletePic(int index) {
		int size = bigPicPaths.size();
		bigPicPaths.remove(index - 1);
		switch (index) {
		case 1:
			if (index < size) {
				// The cast holds because every slot bitmap is set through setImageBitmap.
				pic1.setImageBitmap(((BitmapDrawable) pic2.getDrawable()).getBitmap());
				if (index < size - 1) {
					pic2.setImageBitmap(((BitmapDrawable) pic3.getDrawable()).getBitmap());
					pic3.setImageBitmap(null);
					pic3.setVisibility(View.GONE);
					pic3_delete.setVisibility(View.GONE);
				} else {
					pic2.setImageBitmap(null);
					pic2.setVisibility(View.GONE);
					pic2_delete.setVisibility(View.GONE);
				}
			} else {
				pic1.setImageBitmap(null);
				pic1.setVisibility(View.GONE);
				pic1_delete.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (index < size) {
				pic2.setImageBitmap(((BitmapDrawable) pic3.getDrawable()).getBitmap());
				pic3.setImageBitmap(null);
				pic3.setVisibility(View.GONE);
				pic3_delete.setVisibility(View.GONE);
			} else {
				pic2.setImageBitmap(null);
				pic2.setVisibility(View.GONE);
				pic2_delete.setVisibility(View.GONE);
			}
			break;
		case 3:
			pic3.setImageBitmap(null);
			pic3.setVisibility(View.GONE);
			pic3_delete.setVisibility(View.GONE);
			break;
		}

		// After any removal fewer than three images remain, so the add button is shown again.
		pic4.setVisibility(View.VISIBLE);
	}

	/**
	 * 选择拍照情况
	 */
	void choosePic() {
		// A new dialog and adapter are built on every call.
		comDialog = new Dialog(context, R.style.MyDialog);
		comDialog.setContentView(R.layout.layout_dialog_zufang_check_common);
		listView = (ListView) comDialog.findViewById(R.id.lv_tab);
		dicListAdapter = new ZFDicDataCommonAdapter(context);
		listView.setAdapter(dicListAdapter);

		WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list is filled below before the dialog is shown, so it is ready by the time any
				// item is clicked.
				String itemCode = list.get(position).getCode();
				if ("A".equals(itemCode)) {
					uploadPic();
				} else {
					takePhoto();
				}

				comDialog.cancel();
			}
		});

		list = new ArrayList<DicModel>();
		DicModel dm0 = new DicModel();
		for (int i = 0; i < codes.length; i++) {
			DicModel dm = new DicModel();
			dm.setCode(codes[i]);
			dm.setValue(values[i]);
			list.add(dm);
		}
		dicListAdapter.setDatas(list);
		dicListAdapter.notifyDataSetChanged();

		comDialog.show();
	}

	/**
	 * 上传图片
	 */
	private void uploadPic() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 1);
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// If external storage is not mounted, "-ext" is appended to the base path.
		String sdk = Environment.getExternalStorageDirectory().toString();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdk += "-ext";
		}
		String ALBUM_PATH = sdk + "/warmhomemanager/imgcache/Upload/";
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// One fixed file, tempLocal, is deleted and recreated empty for each capture so the camera
		// writes into it; the result is copied on return, before the next capture overwrites it.
		myCaptureFile = new File(ALBUM_PATH + "tempLocal");
		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
		}
		try {
			myCaptureFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 下面这句指定调用相机拍照后的照片存储的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));
		// 10 must match the camera branch in onActivityResult.
		startActivityForResult(intent, 10);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Created before the branches run, so a type or address result also creates it.
		if (bigPicPaths == null) {
			bigPicPaths = new ArrayList<String>();
		}
		if (requestCode == 1) {// 从相册返回
			if (data != null) {
				Uri uri = data.getData();
				try {
					// The path is URL-decoded first. If it contains ':' (for example
					// "/document/image:42"), the part after the colon is treated as an image _id
					// and looked up in MediaStore's external images table.
					String encodedPath = uri.getEncodedPath();
					String encodedPathflag = URLDecoder.decode(encodedPath, "utf-8");
					if (encodedPathflag.contains(":")) {
						String id = encodedPathflag.split(":")[1];
						Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						bigPicPath = WarmhomeUtils.getDataColumn(context, contentUri, "_id=?", new String[] { id });
					} else {

						// Otherwise the DATA column is queried for the file path; if no cursor
						// comes back, the uri's own path is used.
						String[] proj = { MediaStore.Images.Media.DATA };
						@SuppressWarnings("deprecation")
						Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
						if (actualimagecursor != null) {
							int actual_image_column_index = actualimagecursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							actualimagecursor.moveToFirst();
							bigPicPath = actualimagecursor.getString(actual_image_column_index);
							// Only paths ending in jpg or png are accepted, up to 10*1024*1024 =
							// 10485760 bytes. The _id lookup branch does not apply these checks.
							if (!bigPicPath.endsWith("jpg") && !bigPicPath.endsWith("png")) {
								Toast.makeText(this, "文件格式错误！", Toast.LENGTH_SHORT).show();
								return;
							}
							File pic = new File(bigPicPath);
							if (pic.length() > 10L * 1024 * 1024) {
								Toast.makeText(this, "图片不能超过10M！", Toast.LENGTH_SHORT).show();
								return;
							}

						} else {
							bigPicPath = uri.getPath();
							if (!bigPicPath.endsWith("jpg") && !bigPicPath.endsWith("png")) {
								Toast.makeText(this, "文件格式错误！", Toast.LENGTH_SHORT).show();
								return;
							}
							File pic = new File(bigPicPath);
							if (pic.length() > 10L * 1024 * 1024) {
								Toast.makeText(this, "图片不能超过10M！", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
					// bigPicPath is replaced by the path of the local copy, and that copy is what
					// gets shown and uploaded.
					bigPicPath = FileUploadUtils.savPic2Local(bigPicPath, null, 100,
							"Upload", "temp" + tempPicIndex);
					// The slot is chosen from the count before adding: 0 fills pic1, 1 fills pic2,
					// and 2 fills pic3 and hides the add button. The add comes last so the count
					// and the slots stay in step.
					switch (bigPicPaths.size()) {
					case 0:
						pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						pic1.setVisibility(View.VISIBLE);
						pic1_delete.setVisibility(View.VISIBLE);
						break;
					case 1:
						pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						pic2.setVisibility(View.VISIBLE);
						pic2_delete.setVisibility(View.VISIBLE);
						break;
					case 2:
						pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						pic3.setVisibility(View.VISIBLE);
						pic4.setVisibility(View.INVISIBLE);
						pic3_delete.setVisibility(View.VISIBLE);
						break;
					}
					tempPicIndex++;
					tv_hint_uploadfile.setVisibility(View.GONE);
					bigPicPaths.add(bigPicPath);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "图片添加失败！", Toast.LENGTH_SHORT).show();
				}
			}

		} else if (requestCode == SUGGEST_TYPE_BACK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				// This local code shadows the field; the field is assigned on the next line.
				String code = bundle.getString("code");
				String value = bundle.getString("value");
				this.code = code;
				suggest_type.setText(value);
			}
		} else if (requestCode == ADDRESS_BACK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String type = bundle.getString("type");
				// The returned "type" becomes the parameter name that submit2Server uses for the
				// address id.
				addressType = type;
				String addressValue = bundle.getString("value");
				String code = bundle.getString("code");
				addressId = code;
				suggest_yuangong.setText(addressValue);
			}
		} else if (requestCode == 10) {// 从相机返回,requestCode一定要和前面的10对应
			// This branch runs whatever the resultCode is. If the copy throws, a toast is shown
			// only when the result was RESULT_OK; otherwise it returns without one.
			try {
				bigPicPath = FileUploadUtils.savPic2Local(myCaptureFile.getPath(), null,
						100, "Upload", "temp" + tempPicIndex);
			} catch (Exception e) {
				if (resultCode == RESULT_OK) {
					Toast.makeText(this, "图片保存失败！", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			switch (bigPicPaths.size()) {
			case 0:
				pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				pic1.setVisibility(View.VISIBLE);
				pic1_delete.setVisibility(View.VISIBLE);
				break;
			case 1:
				pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				pic2.setVisibility(View.VISIBLE);
				pic2_delete.setVisibility(View.VISIBLE);
				break;
			case 2:
				pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				pic3.setVisibility(View.VISIBLE);
				pic4.setVisibility(View.INVISIBLE);
				pic3_delete.setVisibility(View.VISIBLE);
				break;
			}
			tempPicIndex++;
			tv_hint_uploadfile.setVisibility(View.GONE);
			bigPicPaths.add(bigPicPath);

		}
	}

	private void picSubmit() {

		// Posts every path in bigPicPaths under "1001" with a 30*1000 ms timeout.
		// PicReturnParser's output is delivered to rsHandler.
		HttpRequestUtils.postFile2Server(
				WarmhomeContants.warmhomeuri_uploadpic, bigPicPaths, "1001",
				new PicReturnParser(), rsHandler, context, 30 * 1000);
	}

	/**
	 * A non-null map counts as success: the activity returns result code 1 and finishes. The
	 * dialog is dismissed in both cases.
	 */
	Handler sumbitHandler = new Handler() {
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				Toast.makeText(MySuggestNewActivity.this, "提交报事成功！", Toast.LENGTH_SHORT).show();
				MySuggestNewActivity.this.setResult(1, new Intent());
				MySuggestNewActivity.this.finish();
			} else {
				Toast.makeText(MySuggestNewActivity.this, "提交报事失败！", Toast.LENGTH_SHORT).show();
			}
			WarmhomeUtils.cancelDialog();
		}
	};

	/**
	 * fileIds is omitted when null. The address entry is added only when addressId is not empty,
	 * and it is keyed by addressType rather than by a fixed name.
	 */
	private void submit2Server(String fileIds) {
		HashMap<String, String> pMap = new HashMap<String, String>();
		if (fileIds != null) {
			pMap.put("fileIds", fileIds);// 报事图片id列表，用逗号分隔
		}
		pMap.put("eventDetail", report_new_describe.getText().toString());// 报事内容
		pMap.put("contactPhone", WarmhomeContants.USERINFO.getLoginname());// 报事联系方式
		pMap.put("matterType", code);// 报事类型
		if (!WarmhomeUtils.isEmpty(addressId)) {
			pMap.put(addressType, addressId);// 报事地址id
		}

		HttpRequestUtils.postRequest(WarmhomeContants.submitPublicReportInfo,
				pMap, new SubmitReportParser(), sumbitHandler, context);
	}
}
