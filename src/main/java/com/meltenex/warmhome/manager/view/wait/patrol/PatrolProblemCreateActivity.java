/*
 * Screen for reporting a patrol problem as a text description with up to three photos. Photos
 * arrive through onActivityResult from the gallery (request 10000) or the camera (10001); each one
 * is compressed to a local copy, drawn into the next free thumbnail and appended to bigPicPaths.
 * Deleting a photo in the preview screen comes back as request 10002 and shifts the later photos
 * forward. On submit, getMapData builds the record from the form and from static state held by
 * ScanDetail4PatrolActivity and WarmhomeContants.USERINFO, which must already be set. saveData
 * then stores the record locally and uploads it when the network is connected.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.RelativeLayout;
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
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.PatrolUtil;
import com.meltenex.warmhome.manager.common.util.UploadPictureDialogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.view.common.BigPicActivity3;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PatrolProblemCreateActivity extends BaseActivity {
    public final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.btn_new_addPicture)
    Button btn_new_addPicture;
    @Bind(R.id.tv_new_desc)
    TextView tv_new_desc;
    @Bind(R.id.iv_new_pic2)
    ImageView iv_new_pic2;
    @Bind(R.id.et_new_desc)
    EditText et_new_desc;
    @Bind(R.id.rl_problemNew_type)
    RelativeLayout rl_problemNew_type;
    @Bind(R.id.tv_problemNew_type)
    TextView tv_problemNew_type;
    @Bind(R.id.iv_new_pic3)
    ImageView iv_new_pic3;
    @Bind(R.id.iv_new_pic1)
    ImageView iv_new_pic1;
    @Bind(R.id.bt_submit)
    Button bt_submit;
    /**
     * Set to this activity in initConstants; used for toasts, utilities and Picasso.
     */
    private Context mContext;
    /**
     * Optional text passed in by the caller; when present it pre-fills the description.
     */
    private String patrolPlaceName;

    //照片的路径
    private String bigPicPath;


    /**
     * Local paths of the compressed photos, in thumbnail order (index 0 is pic1). The list is null
     * until the first photo result arrives, and hiding the add button at three photos keeps it
     * from growing beyond that.
     */
    private ArrayList<String> bigPicPaths;
    /**
     * Thumbnail edge in pixels, converted from 60 dp; used as both the width and height of every
     * Picasso resize.
     */
    private int width;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the activity is recreated from saved state it finishes at once instead of
        // rebuilding, so the photos and text chosen earlier are not restored.
        if (savedInstanceState != null) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            // The layout is set before super.onCreate, so the base class's onCreate already runs
            // against this content view.
            setContentView(R.layout.activity_patrol_problem_create);
            super.onCreate(savedInstanceState);
            // Binding must come before initConstants, which uses the bound views right away.
            ButterKnife.bind(this);
            initConstants();
        }
    }

    /**
     * 初始化参数
     */
    private void initConstants() {
        mContext = this;
        width = WarmhomeUtils.dip2px(mContext, 60);
        title.setText("发现问题");
        et_new_desc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current text length, for example 12 characters gives
                // "12/200字". It is only a hint and does not limit the input.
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
        //从小区巡查过来的地址
        patrolPlaceName = getIntent().getStringExtra("PatrolPlaceName");
        if (!WarmhomeUtils.isEmpty(patrolPlaceName)) {
            et_new_desc.setText(patrolPlaceName);
            // Moves the cursor to the end of the pre-filled text so typing continues after it.
            et_new_desc.setSelection(patrolPlaceName.length());
        }
    }

    /**
     * 保存巡查数据，先添加到本地；若当前网络已连接，再上传到服务器
     */
    private void saveData() {
        // The record is always stored locally first, so it is kept even if the upload below fails
        // or there is no connection.
        PatrolUtil.getInstance(mContext, null).addData2Local(getMapData());
        if (WarmhomeUtils.ifConnectNet(mContext)) {
            // The callback resets the button background in both cases. On success it returns
            // result 0 and closes the screen; on failure it makes the button clickable again so
            // the user can retry.
            PatrolUtil.getInstance(mContext, new AutoLoginReturnListener() {
                @Override
                public void back(boolean result) {
                    bt_submit.setBackgroundResource(R.drawable.activity_common_button);
                    if (result) {
                        setResult(0, new Intent());
                        finish();//结束当前页
                        LogUtil.d(TAG, "上传小区巡查数据成功");
                        WarmhomeUtils.toast(mContext, "巡查数据上传成功！");
                    } else {
                        bt_submit.setClickable(true);
                        LogUtil.d(TAG, "上传小区巡查数据失败");
                        WarmhomeUtils.toast(mContext, "巡查数据上传失败！");
                    }
                }
            }).sendPatrolLocalData2Server();
        } else {
            // With no connection the record stays only in local storage and the screen closes as a
            // success.
            bt_submit.setBackgroundResource(R.drawable.activity_common_button);
            WarmhomeUtils.toast(mContext, "巡查数据已保存！");
            setResult(0, new Intent());
            finish();//结束当前页
        }
    }

    @OnClick({R.id.iv_new_pic2, R.id.btn_new_addPicture,
            R.id.iv_new_pic3, R.id.iv_new_pic1})
    void uploadPic(View v) {
        // The add button opens the photo source dialog. A thumbnail opens BigPicActivity3 with its
        // 1-based position and its local path, under request 10002, so a deletion made there comes
        // back here. Thumbnail n is visible only after bigPicPaths holds an entry at index n-1.
        switch (v.getId()) {
            case R.id.btn_new_addPicture:
                UploadPictureDialogUtil.uploadPictureDialog(this, null);
                break;
            case R.id.iv_new_pic1:
                intent = new Intent(this, BigPicActivity3.class);
                intent.putExtra("position", 1);
                intent.putExtra("localpath", bigPicPaths.get(0));
                startActivityForResult(intent, 10002);
                break;
            case R.id.iv_new_pic2:
                intent = new Intent(this, BigPicActivity3.class);
                intent.putExtra("position", 2);
                intent.putExtra("localpath", bigPicPaths.get(1));
                startActivityForResult(intent, 10002);
                break;
            case R.id.iv_new_pic3:
                intent = new Intent(this, BigPicActivity3.class);
                intent.putExtra("position", 3);
                intent.putExtra("localpath", bigPicPaths.get(2));
                startActivityForResult(intent, 10002);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.bt_submit)
    void submitDialog() {
        // An empty description stops the submission with a prompt.
        if (WarmhomeUtils.isEmpty(et_new_desc.getText().toString())) {
            WarmhomeUtils.toast(mContext, "请填写问题内容");
        } else {
            // Disabling and greying the button blocks a second submission while saveData runs.
            // Only the upload-failure path makes it clickable again.
            bt_submit.setClickable(false);
            bt_submit.setBackgroundResource(R.drawable.drawable_rectangle_button_gray);
            saveData();
        }
    }

    /**
     * 获取map格式数据
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private HashMap<String, String> getMapData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The serial number comes from the static point detail of ScanDetail4PatrolActivity; that
        // screen must have loaded it before this one submits.
        map.put("serialNo", ScanDetail4PatrolActivity.patrolPointDetailModel.getSerialNo());
        map.put("isFault", "Y");
        map.put("remark", et_new_desc.getText().toString());
        // Paths are joined with ';' and the trailing separator is cut. For example
        // ["a.jpg","b.jpg"] becomes "a.jpg;b.jpg;" and then "a.jpg;b.jpg". The size check keeps
        // substring from getting a negative end, so "files" is left out when there are no photos.
        if (bigPicPaths != null && bigPicPaths.size() != 0) {
            StringBuffer files = new StringBuffer();
            for (String s : bigPicPaths) {
                files.append(s + ";");
            }
            map.put("files", files.substring(0, files.length() - 1));
        }
        map.put("communityId", WarmhomeContants.USERINFO.getCommunityId());
        // patrolTime is the device's local time at submission, not the time the photos were taken.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        map.put("patrolTime", formatter.format(new Date()));
        map.put("userAccount", WarmhomeContants.USERINFO.getLoginname());
        // Coordinates are read from the location helper held statically by
        // ScanDetail4PatrolActivity.
        map.put("lng", ScanDetail4PatrolActivity.baiduLocationUtils.lng);
        map.put("lat", ScanDetail4PatrolActivity.baiduLocationUtils.lat);
        return map;
    }

    /**
     * 删除某一个照片
     * @param picNum
     *            第几张照片（从1开始），删除后其后的照片依次前移，照片顺序不变
     */
    private void deletePic(int picNum) {
        // The count taken before removal decides whether later thumbnails need shifting. Example:
        // with three photos, deleting 1 copies pic2 into pic1 (1 < 3) and pic3 into pic2 (1 < 2),
        // then hides pic3. With two photos, deleting 1 copies pic2 into pic1 and hides pic2 (1 < 1
        // is false).
        int numList = bigPicPaths.size();
        bigPicPaths.remove(picNum - 1);
        switch (picNum) {
            case 1:
                if (picNum < numList) {
                    iv_new_pic1.setImageBitmap(((BitmapDrawable) iv_new_pic2.getDrawable()).getBitmap());
                    if (picNum < numList - 1) {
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
                if (picNum < numList) {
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
        // Any deletion leaves fewer than three photos, so the add button is shown again.
        btn_new_addPicture.setVisibility(View.VISIBLE);
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result. data is null when the user cancels, and then nothing changes.
        if (requestCode == 10000) {
            if (data != null) {
                if (bigPicPaths == null)
                    bigPicPaths = new ArrayList<String>();
                Uri uri = data.getData();
                try {
                    // The URI path is URL-decoded before it is inspected. For a path containing
                    // ':', the part after the first colon is used as a MediaStore _ID to look up
                    // the file path; this branch skips the format and size checks below.
                    String action = uri.getEncodedPath();
                    action = URLDecoder.decode(action, "utf-8");
                    if (action.contains(":")) {
                        String split = action.split(":")[1];
                        bigPicPath = WarmhomeUtils.getDataColumn(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns._ID + "=?", new String[]{split});
                    } else {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Otherwise the file path is read from the DATA column of the picked
                        // content URI.
                        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                        if (actualimagecursor != null) {
                            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            actualimagecursor.moveToFirst();
                            bigPicPath = actualimagecursor.getString(actual_image_column_index);
                            //检查格式
                            if (bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png")) {
                                File file = new File(bigPicPath);
                                //检测图片大小
                                if (file.length() > 10L * 1024 * 1024) {
                                    Toast.makeText(mContext, "图片不能超过10M！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                Toast.makeText(mContext, "文件格式错误！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            // When no cursor is returned, the URI's path is treated directly as a
                            // file path and gets the same format and size checks.
                            bigPicPath = uri.getPath();
                            if (bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png")) {
                                File file = new File(bigPicPath);
                                if (file.length() > 10L * 1024 * 1024) {
                                    WarmhomeUtils.toast(mContext, "图片不能超过10M！");
                                    return;
                                }
                            } else {
                                WarmhomeUtils.toast(mContext, "文件格式错误！");
                                return;
                            }
                        }
                    }
                    // A compressed local copy is saved, and its path replaces the source path in
                    // what gets displayed and submitted.
                    bigPicPath = FileUploadUtils.savPic2Local(bigPicPath, null, 100, "Upload", null);
                    //根据照片的数量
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
        } else if (requestCode == 10001) {
            // Camera result. This branch runs whatever the resultCode, so a cancelled capture
            // reaches savPic2Local as well.
            if (bigPicPaths == null)
                bigPicPaths = new ArrayList<String>();
            try {
                //压缩
                bigPicPath = FileUploadUtils.savPic2Local(UploadPictureDialogUtil.myCaptureFile.getPath(), null, 200, "Upload", null);
            } catch (Exception e) {
                // The failure toast appears only when the capture reported RESULT_OK; a cancelled
                // capture fails silently.
                if (resultCode == RESULT_OK) {
                    WarmhomeUtils.toast(mContext, "图片保存失败！");
                }
                return;
            } finally {
                // The shared capture file is cleared on every outcome, so the next capture starts
                // from a new file.
                UploadPictureDialogUtil.myCaptureFile = null;
            }
            //根据照片的数量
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
        } else if (requestCode == 10002) {
            // Preview result. BigPicActivity3 returns the 1-based position of a deleted photo. A
            // missing extra defaults to 0 and means nothing was deleted, and values other than 1
            // to 3 are ignored.
            if (data != null) {
                // 获取删除了第几张照片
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
