/*
 * Screen for reporting a fault found during a device check: the user types a description, attaches
 * up to three pictures and submits. Pictures arrive through onActivityResult, either picked or
 * taken with the camera. Each is compressed and saved, shown in the next free thumbnail slot and
 * recorded in bigPicPaths in slot order. Tapping a thumbnail opens a large view, and its result
 * can delete that picture, shifting later ones forward. On submit, getMapData gathers the
 * description, picture paths, caller-supplied parameters, location and user data into one map,
 * which goes to the server when online and into local storage otherwise.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.DeviceCheckUtil;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.UploadPictureDialogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.view.common.BigPicActivity3;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DeviceCheckFindFaultActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG = DeviceCheckFindFaultActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * Path of the most recently added picture. onActivityResult reassigns it at each step, ending
	 * with the saved compressed copy.
	 */
	private String bigPicPath;
	/**
	 * Created on the first picker or camera result; index i holds the picture shown in thumbnail
	 * slot i+1.
	 */
	private ArrayList<String> bigPicPaths;
	private Intent intent;
	@Bind(R.id.iv_new_pic3)			ImageView 	iv_new_pic3;
	@Bind(R.id.bt_submit)			Button		bt_submit;
	@Bind(R.id.tv_new_desc)			TextView	tv_new_desc;
	@Bind(R.id.btn_new_addPicture)	Button		btn_new_addPicture;
	@Bind(R.id.et_new_desc)			EditText	et_new_desc;
	@Bind(R.id.iv_new_pic2)			ImageView 	iv_new_pic2;
	@Bind(R.id.iv_new_pic1)			ImageView 	iv_new_pic1;
	/**
	 * Parameter rows passed in under the "data" extra, each a map with paramId, defaultValue,
	 * isFixs and isOvers keys; read by getParamIdsValues.
	 */
	private ArrayList<HashMap<String, String>> paramList;
	/**
	 * Thumbnail edge in pixels, 60dp converted for the screen density, used for both Picasso
	 * resize dimensions.
	 */
	private int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A recreated instance finishes immediately, so the screen is never rebuilt from saved
		// state.
		if(savedInstanceState!=null) {
			super.onCreate(savedInstanceState);
			finish();
		} else {
			setContentView(R.layout.activity_device_check_findfault);
			super.onCreate(savedInstanceState);
			// Binding must follow setContentView so the ids resolve, and initView relies on the
			// bound fields.
			ButterKnife.bind(this);
			mContext = this;
			initView();
		}
	}

	private void initView() {
		title.setText("发现故障");
		width = WarmhomeUtils.dip2px(mContext, 60);
		et_new_desc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the running character count as the counter label's hint; for example, 15
				// characters gives "15/200字".
				tv_new_desc.setHint(s.length() + "/200字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Unchecked cast. A missing extra leaves paramList null, which getParamIdsValues treats as
		// no parameters.
		paramList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("data");
	}

	@Override
	@OnClick({ R.id.bt_submit, R.id.iv_new_pic1,  R.id.iv_new_pic2, R.id.iv_new_pic3, R.id.btn_new_addPicture})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit://提交数据
			saveData();
			break;
		// Each thumbnail opens the large view with its 1-based slot and the path at slot minus
		// one. Request code 10002 routes the closing result to the deletion branch of
		// onActivityResult.
		case R.id.iv_new_pic1://查看大图
			intent = new Intent(this, BigPicActivity3.class);
			intent.putExtra("position", 1);
			intent.putExtra("localpath", bigPicPaths.get(0));
			startActivityForResult(intent, 10002);
			break;
		case R.id.iv_new_pic2://查看大图
			intent = new Intent(this, BigPicActivity3.class);
			intent.putExtra("position", 2);
			intent.putExtra("localpath", bigPicPaths.get(1));
			startActivityForResult(intent, 10002);
			break;
		case R.id.iv_new_pic3://查看大图
			intent = new Intent(this, BigPicActivity3.class);
			intent.putExtra("position", 3);
			intent.putExtra("localpath", bigPicPaths.get(2));
			startActivityForResult(intent, 10002);
			break;
		case R.id.btn_new_addPicture:
			// The camera branch of onActivityResult reads the capture file that this utility holds
			// in myCaptureFile.
			UploadPictureDialogUtil.uploadPictureDialog(this, null);
			break;

		default:
			break;
		}
	}
	
	/**
	 * An empty description blocks submission; otherwise network state picks the path. Offline
	 * saving finishes the screen at once with RESULT_OK, while the online path finishes only from
	 * its success callback.
	 */
	private void saveData() {
		if (WarmhomeUtils.isEmpty(et_new_desc.getText().toString())) {
			WarmhomeUtils.toast(mContext, "请输入问题描述");
		} else {
			if (WarmhomeUtils.ifConnectNet(mContext)) {// 有网络
				save2Server();
			} else {// 无网络
				save2Local();
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**提交数据到服务端*/
	private void save2Server() {
		// The progress dialog is made non-cancelable so the user cannot leave mid-request. The
		// callback dismisses it in both outcomes, and on failure the screen stays open so the user
		// can submit again.
		WarmhomeUtils.showDialog("提交中...", mContext);
		WarmhomeUtils.setCancelable(false);
		DeviceCheckUtil.getInstance(mContext, new AutoLoginReturnListener() {
			@Override
			public void back(boolean b) {
				WarmhomeUtils.cancelDialog();
				if (b) {
					WarmhomeUtils.toast(mContext, "提交成功");
					setResult(RESULT_OK);
					finish();
				} else {
					WarmhomeUtils.toast(mContext, "提交失败");
				}
			}
		}).sendDeviceCheckData2Server(getMapData());
	}
	
	/**
	 * Reads static state from ScanDetail4DeviceActivity and WarmhomeContants.USERINFO,
	 * dereferencing them directly, so both must be set before submitting.
	 */
	@SuppressLint("SimpleDateFormat")
	private HashMap<String, String> getMapData() {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());
		hm.put("lng", ScanDetail4DeviceActivity.baiduLocationUtils.lng);
		hm.put("lat", ScanDetail4DeviceActivity.baiduLocationUtils.lat);
		LogUtil.i("baiduLocation", "lng" + ScanDetail4DeviceActivity.baiduLocationUtils.lng);
		LogUtil.i("baiduLocation", "lat" + ScanDetail4DeviceActivity.baiduLocationUtils.lat);
		hm.put("remark", et_new_desc.getText().toString());
		if (bigPicPaths != null && bigPicPaths.size() != 0) {
			// Joins paths with ';' and drops the trailing separator; for example, ["/a.jpg",
			// "/b.jpg"] gives "/a.jpg;/b.jpg". With no pictures, the files key is left out.
			StringBuffer files = new StringBuffer();
			for (String path : bigPicPaths) {
				files.append(path + ";");
			}
			hm.put("files", files.substring(0, files.length() - 1));
		}
		String[] params = getParamIdsValues();
		// The four parameter keys are added only when getParamIdsValues found at least one row
		// with a value.
		if (params != null && params.length == 4) {
			hm.put("paramIds", params[0]);
			hm.put("paramValues", params[1]);
			hm.put("isFixs", params[2]);
			hm.put("isOvers", params[3]);
		}
		hm.put("communityId", WarmhomeContants.USERINFO.getCommunityId());
		// Local device time at the moment the map is built.
		hm.put("recordTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		hm.put("userAccount", WarmhomeContants.USERINFO.getLoginname());
		return hm;
	}
	
	/**
	 * Builds four parallel comma-separated strings from paramList, keeping only rows whose
	 * defaultValue is non-empty, so position k in each string belongs to the same row. For
	 * example, rows (a, 5, 1, 0) and (b, empty) give "a", "5", "1", "0". Returns null when
	 * paramList is null or no row has a value.
	 */
	private String[] getParamIdsValues() {
		String[] ss = null;
		if (paramList != null) {
			StringBuffer paramIds = new StringBuffer();
			StringBuffer paramValues = new StringBuffer();
			StringBuffer isFixsValues = new StringBuffer();
			StringBuffer isOversValues = new StringBuffer();
			for (int i = 0; i < paramList.size(); i++) {
				HashMap<String, String> hm = paramList.get(i);
				String paramId = hm.get("paramId");
				String defaultValue = hm.get("defaultValue");
				String isFixs = hm.get("isFixs");
				String isOvers = hm.get("isOvers");
				if (!WarmhomeUtils.isEmpty(defaultValue)) {
					paramIds.append(paramId + ",");
					paramValues.append(defaultValue + ",");
					isFixsValues.append(isFixs + ",");
					isOversValues.append(isOvers + ",");
				}
			}
			// Trailing commas are trimmed only when something was appended, which avoids calling
			// substring on an empty buffer.
			if (paramIds.length() > 0) {
				ss = new String[] { paramIds.substring(0, paramIds.length() - 1),
						paramValues.substring(0, paramValues.length() - 1),
						isFixsValues.substring(0, isFixsValues.length() - 1),
						isOversValues.substring(0, isOversValues.length() - 1) };
			}
			return ss;
		}
		return ss;
	}
	
	/**保存到本地*/
	private void save2Local() {
		// No listener is passed, and the success toast is shown without any result from the local
		// store.
		DeviceCheckUtil.getInstance(mContext, null).addData2Local(getMapData());
		WarmhomeUtils.toast(mContext, "提交成功");
	}
	
	//删除图片
	private void deletePic(int index) {
		int size = bigPicPaths.size();
		bigPicPaths.remove(index-1);
		switch (index) {
		case 1:
			if (index < size) {
				iv_new_pic1.setImageBitmap(((BitmapDrawable) iv_new_pic2.getDrawable()).getBitmap());
				if (index < size-1) {//有3张图
					
					iv_new_pic2.setImageBitmap(((BitmapDrawable) iv_new_pic3.getDrawable()).getBitmap());
					iv_new_pic3.setImageBitmap(null);
					iv_new_pic3.setVisibility(View.GONE);
				} else {
					iv_new_pic2.setImageBitmap(null);
					iv_new_pic2.setVisibility(View.GONE);
				}
			} else {
				
				iv_new_pic1.setImageBitmap(null);
				iv_new_pic1.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (index < size) {
				iv_new_pic2.setImageBitmap(((BitmapDrawable) iv_new_pic3.getDrawable()).getBitmap());
				iv_new_pic3.setImageBitmap(null);
				iv_new_pic3.setVisibility(View.GONE);
			} else {
				iv_new_pic2.setImageBitmap(null);
				iv_new_pic2.setVisibility(View.GONE);
			}
			break;
		case 3:
			iv_new_pic3.setImageBitmap(null);
			iv_new_pic3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Any deletion frees a slot, so the add button is shown again.
		btn_new_addPicture.setVisibility(View.VISIBLE);
	}
	
	//添加图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a picked image, an encoded path containing ':' is treated as an id: for a path
		// ending "image:42", the media store is queried for _id 42. Otherwise the URI's DATA
		// column is read, or the raw URI path is used if the query gives no cursor.
		if (requestCode == 10000) { // 手动选取的图片
			if (data != null) {
				if (bigPicPaths == null) {
					bigPicPaths = new ArrayList<String>();
				}
				Uri uri = data.getData();
				try {
					String decodedPath = URLDecoder.decode(uri.getEncodedPath(), "utf-8");
					if (decodedPath.contains(":")) {
						String id = decodedPath.split(":")[1];
						bigPicPath = WarmhomeUtils.getDataColumn(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] { id });
					} else {
						String[] projection = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(uri, projection, null, null, null);
						if (cursor != null) {
							int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							bigPicPath = cursor.getString(colunm_index);
							// Only names ending in jpg or png pass, and files over 10 MiB
							// (10485760 bytes) are rejected before decoding.
							if (!bigPicPath.endsWith("jpg") && !bigPicPath.endsWith("png")) {
								Toast.makeText(mContext, "文件格式错误！", Toast.LENGTH_SHORT).show();
								return;
							} else {
								File pic = new File(bigPicPath);
								if (pic.length() > 10L * 1024 * 1024) {// 10M
									Toast.makeText(mContext, "图片不能超过10M！", Toast.LENGTH_SHORT).show();
									return;
								}
							}
						} else {
							bigPicPath = uri.getPath();
							if (!bigPicPath.endsWith("jpg") && !bigPicPath.endsWith("png")) {
								WarmhomeUtils.toast(mContext, "文件格式错误！");
								return;
							} else {
								File pic = new File(bigPicPath);
								if (pic.length() > 10L * 1024 * 1024) {// 10M
									WarmhomeUtils.toast(mContext, "图片不能超过10M！");
									return;
								}
							}
						}
					}
					// The picture is decoded within 1080x1920 and recompressed to a new file whose
					// path replaces bigPicPath. If decoding yields null, the original path is
					// kept.
					int maxWidth = 1080;// 最大宽度
					int maxHeight = 1920;// 最大高度
					Bitmap bt = WarmhomeUtils.readBitMap4FilePathCompress(mContext, bigPicPath, maxWidth, maxHeight);
					if (bt != null) {
						bigPicPath = FileUploadUtils.savPic2Local4Compress(bt, 500);
						LogUtil.i("print", "imagepath:" + bigPicPath);
						bt.recycle();
					} else {
						LogUtil.i("print", "Bitmap is null!");
					}
					
					// The current count picks the slot before the path is appended: size 0 fills
					// pic1, and size 2 fills pic3 and hides the add button. This keeps list order
					// matching slot order.
					switch (bigPicPaths.size()) {
					case 0:
						Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width).into(iv_new_pic1);
						iv_new_pic1.setVisibility(View.VISIBLE);
						break;
					case 1:
						Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width).into(iv_new_pic2);
						iv_new_pic2.setVisibility(View.VISIBLE);
						break;
					case 2:
						Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width).into(iv_new_pic3);
						iv_new_pic3.setVisibility(View.VISIBLE);
						btn_new_addPicture.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					bigPicPaths.add(bigPicPath);
				} catch (Exception e) {
					e.printStackTrace();
					WarmhomeUtils.toast(mContext, "图片添加失败！");
				}
			}
		} else if (requestCode == 10001) {// 相机拍照后得到的图片
			if (bigPicPaths == null) {
				bigPicPaths = new ArrayList<String>();
			}
			try {
				bigPicPath = FileUploadUtils.savPic2Local(UploadPictureDialogUtil.myCaptureFile.getPath(), null, 200, "Upload", null);
			} catch (Exception e) {
				// A save failure shows a toast only when the camera returned RESULT_OK, so a
				// cancelled capture ends silently.
				if (resultCode == RESULT_OK) {
					WarmhomeUtils.toast(mContext, "图片保存失败！");
				}
				return;
			} finally {
				// Runs in every case, clearing the shared capture file so a later result cannot
				// reuse it.
				UploadPictureDialogUtil.myCaptureFile = null;
			}
			switch (bigPicPaths.size()) {
			case 0:
				Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width).into(iv_new_pic1);
				iv_new_pic1.setVisibility(View.VISIBLE);
				break;
			case 1:
				Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width).into(iv_new_pic2);
				iv_new_pic2.setVisibility(View.VISIBLE);
				break;
			case 2:
				Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width).into(iv_new_pic3);
				iv_new_pic3.setVisibility(View.VISIBLE);
				btn_new_addPicture.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			bigPicPaths.add(bigPicPath);
		} else if(requestCode == 10002) { // 关闭大图页面
			if(data != null) {
				// Position 0, the default when no extra is set, leaves pictures unchanged;
				// positions 1 to 3 delete that slot.
				int position = data.getIntExtra("position", 0);
				if(position == 0) {
				} else if(position == 1) {
					deletePic(1);
				} else if(position == 2) {
					deletePic(2);
				} else if(position == 3) {
					deletePic(3);
				}
			}
		}
	}
}
