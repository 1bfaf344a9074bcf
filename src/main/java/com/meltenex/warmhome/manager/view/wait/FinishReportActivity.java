/*
 * Collects a completion report for one flow instance and posts it to one of two endpoints chosen
 * by the "classType" intent extra. The report holds a description, an amount, and, for type "01",
 * optional material cost and description plus up to three photos. Photos come from the gallery or
 * the camera through onActivityResult, are copied locally, fill three preview slots in order, and
 * have their paths kept in bigPicPaths. On confirm, input is validated; photos are uploaded first
 * and rsHandler turns the returned file IDs into a comma list for submit2Server, otherwise
 * submit2Server(null) runs directly. handler reads the server reply and closes the activity with
 * result code 1 on success.
 */
package com.meltenex.warmhome.manager.view.wait;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ZFDicDataCommonAdapter;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.parser.impl.FPParser;
import com.meltenex.warmhome.manager.parser.impl.PicReturnParser;
import com.meltenex.warmhome.manager.view.common.BigPicActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：完成反馈
 */
public class FinishReportActivity extends BaseActivity implements View.OnClickListener {
    private Button finish_sure;
    private ImageView iv_getmaterial;
    private LinearLayout ll_getmaterial, ll_materialdetail;
    private EditText finish_howmuch, finish_detaildesc, et_materialcost, et_material;
    private ImageView pic1, pic2, pic3, iv_picbelow;
    private Button pic4;
    private ImageView pic1_delete, pic2_delete, pic3_delete;
    /**
     * Only classType "01" sets this, to "N", in initView; iv_getmaterial toggles it between "Y"
     * and "N". For other types it stays null, but submit2Server sends it only for "01".
     */
    private String materialUsedFlag; // 是否使用配件耗材标记
    private RelativeLayout rl_pic;
    private TextView tv_hint_uploadfile;
    private Context context;

    String bigPicPath; // 获取到大图的返回路径
    /**
     * Created on the first onActivityResult call, so it is null until a photo is picked. Entry i
     * is the path shown in slot pic(i+1), and it holds at most three entries because pic4 is
     * hidden once the third slot fills.
     */
    private ArrayList<String> bigPicPaths; // 大图路径列表
    /**
     * Suffix for the local copy name passed to savPic2Local ("temp0", "temp1", ...). It goes up on
     * every added photo and never goes down on delete, so a re-added photo never gets a name
     * already used.
     */
    int tempPicIndex = 0;

    private String flowInstanceId; // 流程实例ID

    private String classType; // 反馈类型
    /**
     * Set only in initView, for classType "01" or "02"; any other type leaves it null.
     */
    String uri; // 根据不同的类型发送不同的请求

    /**
     * Receives the photo upload result from picSubmit. A non-null list of file IDs is joined with
     * commas and the trailing comma is cut, e.g. ["a","b"] gives "a,b," then "a,b", which goes on
     * to submit2Server. A null result shows a failure toast and closes the progress dialog, and
     * the report is not sent.
     */
    Handler rsHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
            if (fileidList != null) {
                StringBuilder fileIds = new StringBuilder();
                for (int i = 0; i < fileidList.size(); i++) {
                    fileIds.append(fileidList.get(i) + ",");
                }

                String temp = fileIds.toString();
                submit2Server(temp.substring(0, temp.length() - 1));

            } else {
                WarmhomeUtils.toast(context, "图片上传失败！");
                LogUtil.i("uploadPic", "提交图片失败！");
                WarmhomeUtils.cancelDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class runs with the content view
        // already in place; initView then uses the inherited title view.
        setContentView(R.layout.activity_finishreport);
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Reads the flow instance ID and type from the intent and wires every clickable view to
     * onClick. It then picks the endpoint and which sections are visible from classType.
     */
    void initView() {
        context = this;
        title.setText("完成反馈");
        flowInstanceId = getIntent().getStringExtra("flowInstanceId");
        classType = getIntent().getStringExtra("classType");
        iv_getmaterial = (ImageView) findViewById(R.id.iv_getmaterial);
        iv_getmaterial.setOnClickListener(this);
        ll_getmaterial = (LinearLayout) findViewById(R.id.ll_getmaterial); // 材料部分信息布局
        ll_materialdetail = (LinearLayout) findViewById(R.id.ll_materialdetail); // 费用详情布局
        et_materialcost = (EditText) findViewById(R.id.et_materialcost);
        et_material = (EditText) findViewById(R.id.et_material);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        iv_picbelow = (ImageView) findViewById(R.id.iv_picbelow);
        tv_hint_uploadfile = (TextView) findViewById(R.id.tv_hint_uploadfile);
       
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

        // Type "01" shows the material toggle and the photo area and starts with no material used,
        // so ll_materialdetail stays hidden until the toggle is tapped.
        if ("01".equals(classType)) {
            uri = WarmhomeContants.url_finishReport;
            ll_getmaterial.setVisibility(View.VISIBLE);
            rl_pic.setVisibility(View.VISIBLE);
            iv_picbelow.setVisibility(View.VISIBLE);
            materialUsedFlag = "N"; // 默认没有使用配件耗材
        } else if ("02".equals(classType)) { // 客户投诉提交赔偿金额
            uri = WarmhomeContants.appComplainUpdateCompleteEvent;
            ll_getmaterial.setVisibility(View.GONE);
            rl_pic.setVisibility(View.GONE);
            iv_picbelow.setVisibility(View.GONE);
        }
        finish_howmuch = (EditText) findViewById(R.id.finish_howmuch);
        finish_sure = (Button) findViewById(R.id.finish_sure);
        finish_detaildesc = (EditText) findViewById(R.id.finish_detaildesc);
        finish_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
         // Each preview opens the full image in BigPicActivity, using the path at the same index
         // in bigPicPaths. A slot is visible only while the list has an entry for it, so the index
         // exists whenever the slot can be tapped.
         case R.id.pic1:
         Intent intent1=new Intent(this,BigPicActivity.class);
         intent1.putExtra("localpath", bigPicPaths.get(0));
         startActivity(intent1);
         break;
            case R.id.pic1_delete:
                deletePic(1);
                break;
         case R.id.pic2:
         Intent intent2=new Intent(this,BigPicActivity.class);
         intent2.putExtra("localpath", bigPicPaths.get(1));
         startActivity(intent2);
         break;
            case R.id.pic2_delete:
                deletePic(2);
                break;
         case R.id.pic3:
         Intent intent3=new Intent(this,BigPicActivity.class);
         intent3.putExtra("localpath", bigPicPaths.get(2));
         startActivity(intent3);
         break;
            case R.id.pic3_delete:
                deletePic(3);
                break;
            case R.id.pic4:
                choosePic();
                break;
            // Each tap flips the flag and swaps the icon. The cost and description fields are
            // shown only while the flag is "Y".
            case R.id.iv_getmaterial:// 是否领取配件
                if ("Y".equals(materialUsedFlag)) { // 领取配件材料
                    materialUsedFlag = "N";
                    iv_getmaterial.setImageResource(R.drawable.fu_zhong02);
                    ll_materialdetail.setVisibility(View.GONE);
                } else {
                    materialUsedFlag = "Y";
                    iv_getmaterial.setImageResource(R.drawable.fu_zhong);
                    ll_materialdetail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.finish_sure:
                // Checks run in order: the description is always required. The material cost and
                // description are required only for type "01" with the flag "Y". The first check
                // that fails shows a toast and returns before any dialog or request.
                String finishDesc = finish_detaildesc.getText().toString();
                if (WarmhomeUtils.isEmpty(finishDesc)) {
                    WarmhomeUtils.toast(context, "请输入说明信息");
                    return;
                }
                // 使用配件耗材时，材料信息是必填项
                if ("01".equals(classType) && "Y".equals(materialUsedFlag)) {
                    String materialFee = et_materialcost.getText().toString();
                    String materialDesc = et_material.getText().toString();
                    if (WarmhomeUtils.isEmpty(materialFee) || WarmhomeUtils.isEmpty(materialDesc)) {
                        WarmhomeUtils.toast(context, "请输入材料相关信息");
                        return;
                    }
                }
                // The dialog is made non-cancelable so the user can't leave it while the upload
                // and submit chain runs; rsHandler or handler closes it.
                WarmhomeUtils.showDialog("提交中...", context);
                WarmhomeUtils.setCancelable(false);
                // With no photos the upload step is skipped and fileIds is left out of the
                // request.
                if (bigPicPaths == null || bigPicPaths.size() == 0) { // 没有图片无数据
                    submit2Server(null);
                } else {
                    picSubmit();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Removes the path at picIndex-1 and then shifts the bitmaps left, so the visible slots stay
     * contiguous and keep matching the list order. size is read before the removal. For example,
     * with three photos, deleting 2 copies pic3's bitmap into pic2 and hides pic3, leaving [p1,
     * p3]. With two photos, picIndex < size means slot 1 was deleted, so pic2 moves into pic1. The
     * add button always reappears because a slot is now free.
     */
    void deletePic(int picIndex) {
        int size = bigPicPaths.size();
        bigPicPaths.remove(picIndex - 1);
        switch (size) {
            case 1:
                pic1.setImageBitmap(null);
                pic1.setVisibility(View.GONE);
                pic1_delete.setVisibility(View.GONE);
                break;
            case 2:
                if (picIndex < size) {
                    pic1.setImageBitmap(((BitmapDrawable) pic2.getDrawable()).getBitmap());
                    pic2.setImageBitmap(null);
                    pic2.setVisibility(View.GONE);
                    pic2_delete.setVisibility(View.GONE);
                } else {
                    pic2.setImageBitmap(null);
                    pic2.setVisibility(View.GONE);
                    pic2_delete.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (picIndex == 1) {
                    pic1.setImageBitmap(((BitmapDrawable) pic2.getDrawable()).getBitmap());
                    pic2.setImageBitmap(((BitmapDrawable) pic3.getDrawable()).getBitmap());
                    pic3.setImageBitmap(null);
                    pic3.setVisibility(View.GONE);
                    pic3_delete.setVisibility(View.GONE);
                } else if (picIndex == 2) {
                    pic2.setImageBitmap(((BitmapDrawable) pic3.getDrawable()).getBitmap());
                    pic3.setImageBitmap(null);
                    pic3.setVisibility(View.GONE);
                    pic3_delete.setVisibility(View.GONE);
                } else {
                    pic3.setImageBitmap(null);
                    pic3.setVisibility(View.GONE);
                    pic3_delete.setVisibility(View.GONE);
                }
                break;
        }
        pic4.setVisibility(View.VISIBLE);
    }

    Dialog comDialog;
    ListView listView;
    ZFDicDataCommonAdapter dicListAdapter;
    ArrayList<DicModel> list;

    /**
     * Parallel arrays for the source dialog: code "A" is the gallery and "B" is the camera.
     * choosePic pairs them by index.
     */
    String[] codes = {"A", "B"};
    String[] values = {"从相册选择", "拍照"};

    /**
     * Builds a fresh dialog on each call, listing the two sources. The click listener reads the
     * list field, which is filled before show, so it is set by the time a row can be tapped. Code
     * "A" opens the gallery and anything else opens the camera; the dialog is cancelled after
     * either choice.
     */
    void choosePic() {
        comDialog = new Dialog(context, R.style.MyDialog);
        comDialog.setContentView(R.layout.layout_dialog_zufang_check_common);
        listView = (ListView) comDialog.findViewById(R.id.lv_tab);
        dicListAdapter = new ZFDicDataCommonAdapter(context);
        listView.setAdapter(dicListAdapter);
        WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = list.get(position).getCode();
                if ("A".equals(code)) {
                    uploadPic();
                } else {
                    takePhoto();
                }
                comDialog.cancel();
            }
        });
        DicModel dm;
        list = new ArrayList<DicModel>();
        dm = new DicModel();
        for (int i = 0; i < codes.length; i++) {
            dm = new DicModel();
            dm.setCode(codes[i]);
            dm.setValue(values[i]);
            list.add(dm);
        }
        dicListAdapter.setDatas(list);
        dicListAdapter.notifyDataSetChanged();
        comDialog.show();
    }

    /**
     * Request code 1 marks a gallery result in onActivityResult.
     */
    private void uploadPic() {
        Intent intent = new Intent();
        intent.setType("image/*"); // 显示图片(可以显示各种各样的type Image.Media.INTERNAL_CONTENT_URI)
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Uses an Upload folder under external storage, adding "-ext" to the root path when storage is
     * not mounted, and creates the folder if it is missing. The single tempLocal file is deleted
     * and recreated on each call, so each capture overwrites the previous one. For this reason
     * onActivityResult copies it under a "temp"+index name before it is reused. Request code 10
     * marks the camera result.
     */
    private void takePhoto() {
        String sdPath = Environment.getExternalStorageDirectory().toString();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
            sdPath += "-ext";
        }
        String albumPath = sdPath + "/warmhomemanager/imgcache/Upload/";
        File dirFile = new File(albumPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        myCaptureFile = new File(albumPath + "tempLocal");
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        try {
            myCaptureFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));
        startActivityForResult(intent, 10);
    }

    File myCaptureFile;

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Created lazily here because a result is the first point where a photo can be added.
        if (bigPicPaths == null) {
            bigPicPaths = new ArrayList<String>();
        }
        if (requestCode == 1) {
            if (data != null) {
                Uri uri = data.getData();
                try {

                    // A decoded path containing ":" is treated as an image ID reference. The part
                    // after the first colon, e.g. "42" from ".../image:42", is looked up by _ID in
                    // the external images table to get the file path. This branch runs no format
                    // or size check.
                    String uriStr = URLDecoder.decode(uri.getEncodedPath(), "utf-8");
                    if (uriStr.contains(":")) {
                        String[] split = uriStr.split(":");
                        String id = split[1];
                        Uri contentUri;
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        String selections = MediaStore.Images.Media._ID + "=?";
                        String[] picSelectionArgs = new String[] {id};

                        bigPicPath = WarmhomeUtils.getDataColumn(context, contentUri, selections, picSelectionArgs);

                    } else {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Otherwise the path is read from the DATA column, or taken from the URI
                        // path when the query returns no cursor. Both paths must end in "jpg" or
                        // "png" (case-sensitive, so "JPG" is rejected) and be at most
                        // 10L*1024*1024 = 10485760 bytes; otherwise a toast is shown and nothing
                        // is added.
                        Cursor cursor = managedQuery(uri, proj, null, null, null);
                        if (cursor != null) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            bigPicPath = cursor.getString(column_index);
                            if (!bigPicPath.endsWith("jpg") && !bigPicPath.endsWith("png")) {
                                WarmhomeUtils.toast(context, "文件格式错误！");
                                return;
                            }
                            File pic = new File(bigPicPath);
                            long size = pic.length();
                            if (size > 10L * 1024 * 1024) {
                                WarmhomeUtils.toast(context, "图片不能超过10M！");
                                return;
                            }
                        } else {
                            bigPicPath = uri.getPath();
                            // 此判断可能会有待优化
                            if (!bigPicPath.endsWith("jpg") && !bigPicPath.endsWith("png")) {
                                WarmhomeUtils.toast(context, "文件格式错误！");
                                return;
                            }
                            File pic = new File(bigPicPath);
                            long size = pic.length();
                            if (size > 10L * 1024 * 1024) {
                                WarmhomeUtils.toast(context, "图片不能超过10M！");
                                return;
                            }
                        }
                    }
                    // The picked file is copied under the current "temp"+index name, and the
                    // copy's path replaces bigPicPath.
                    bigPicPath = FileUploadUtils.savPic2Local(bigPicPath, null, 100, "Upload", "temp" + tempPicIndex);
                    // 将本地路径缓存，单独上传一个个的上传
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
                    WarmhomeUtils.toast(context, "图片添加失败！");
                }
            }

        } else if (requestCode == 10) {
            // The camera file is copied before resultCode is checked. If the copy throws, a toast
            // is shown only when the capture reported RESULT_OK, so a cancelled capture returns
            // without a message.
            try {
                bigPicPath =
                        FileUploadUtils.savPic2Local(myCaptureFile.getPath(), null, 100, "Upload", "temp" + tempPicIndex);
                 
            } catch (Exception e) {
                if (resultCode == RESULT_OK) {
                    WarmhomeUtils.toast(context, "图片保存失败！");
                }
                return;
            }

            // Same slot filling as the gallery branch: the count before appending picks pic1, pic2
            // or pic3, and the third photo hides the add button.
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

    // 图片提交
    private void picSubmit() {
        // Sends every cached path in one upload call with a timeout argument of 30000.
        // PicReturnParser's output reaches rsHandler, which continues the submit.
        HttpRequestUtils.postFile2Server(WarmhomeContants.warmhomeuri_uploadpic, bigPicPaths,
                "1002", new PicReturnParser(), rsHandler, context, 30000);

    }

    // 向服务器提交数据
    private void submit2Server(String fileIds) {
        // Builds the form for the endpoint chosen in initView. fileIds is present only after a
        // photo upload. For type "01" the material fields and flag are always sent, even when the
        // flag is "N", in which case the text fields may be empty. flowInstanceId, fee and
        // payFeeDescript are sent for every type. The reply is parsed by FPParser and delivered to
        // handler.
        HashMap<String, String> pMap = new HashMap<String, String>();
        if (fileIds != null) {
            pMap.put("fileIds", fileIds);
        }
        if ("01".equals(classType)) {
            pMap.put("materialFee", et_materialcost.getText().toString()); // 配件耗材费

            pMap.put("materialDesc", et_material.getText().toString()); // 配件耗材说明

            pMap.put("materialUsedFlag", materialUsedFlag); // 是否领取配件耗材

        }
        pMap.put("flowInstanceId", flowInstanceId);
        pMap.put("fee", finish_howmuch.getText().toString()); // 赔偿费用
        pMap.put("payFeeDescript", finish_detaildesc.getText().toString());
        WarmhomeUtils.showDialog("提交中..", this);
        WarmhomeUtils.setCancelable(false);
        HttpRequestUtils.postRequest(uri, pMap, new FPParser(), handler, FinishReportActivity.this);
    }

    /**
     * Handles the submit reply. A null map means the request failed. An updateResult of 0 returns
     * result code 1 to the caller and closes the activity. Any other value shows updateDescript in
     * the failure toast. The progress dialog is closed on every path.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
            if (rMap != null) {
                if (((Integer) rMap.get("updateResult")) == 0) {
                    Toast.makeText(FinishReportActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    setResult(1, new Intent());
                    finish();
                } else {
                    Toast.makeText(FinishReportActivity.this, "提交失败！" + rMap.get("updateDescript").toString(),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(FinishReportActivity.this, "请求网络失败！", Toast.LENGTH_SHORT).show();
            }

            WarmhomeUtils.cancelDialog();
        }
    };
}
