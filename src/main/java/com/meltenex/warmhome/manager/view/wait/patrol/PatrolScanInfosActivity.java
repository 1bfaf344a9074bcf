/*
 * Shows a scanned patrol point and records the patrol result, with an optional remark and up to
 * three photos. The scanned text from the launching intent is parsed into a point model, which is
 * replaced by a cached copy from shared preferences when one with the same serial number exists.
 * Photos come back through onActivityResult, are compressed into local copies kept in bigPicPaths
 * in thumbnail order, and can be removed from the large-picture page. The report and finish
 * buttons build one record from the model, remark, photos, time, user and location, pass it to
 * local storage and upload when the network is up.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.module.myview.RemindInfoDialog;
import com.meltenex.warmhome.manager.common.util.BaiduLocationUtils;
import com.meltenex.warmhome.manager.common.util.DeviceUtil;
import com.meltenex.warmhome.manager.common.util.KeyBoardUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.PatrolUtil;
import com.meltenex.warmhome.manager.common.util.SharePreferencesContants;
import com.meltenex.warmhome.manager.common.util.UploadPictureDialogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PatrolPointDetailModel;
import com.meltenex.warmhome.manager.parser.impl.DeviceOfflineDataParser;
import com.meltenex.warmhome.manager.view.common.BigPicActivity3;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PatrolScanInfosActivity extends BaseActivity
{
    public final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.bt_common_addPicture)
    Button bt_common_addPicture;
    @Bind(R.id.tv_patrolScanInfos_wormNum)
    TextView tv_patrolScanInfos_wormNum;
    @Bind(R.id.iv_common_image1)
    ImageView iv_common_image1;
    @Bind(R.id.iv_common_image2)
    ImageView iv_common_image2;
    @Bind(R.id.iv_common_image3)
    ImageView iv_common_image3;
    @Bind(R.id.et_patrolScanInfos_remarkContent)
    EditText et_patrolScanInfos_remarkContent;
    @Bind(R.id.bt_patrolScanInfos_report)
    Button bt_patrolScanInfos_report;
    @Bind(R.id.bt_patrolScanInfos_finish)
    Button bt_patrolScanInfos_finish;
    @Bind(R.id.rl_patrolScanInfos_mainPointNameLayout)
    RelativeLayout rl_patrolScanInfos_mainPointNameLayout;//主要巡更点名称
    @Bind(R.id.tv_patrolScanInfos_mainPointContent)
    TextView tv_patrolScanInfos_mainPointContent;

    /**
     * Thumbnail edge length in pixels, set in initData from 60 dp; every thumbnail is loaded by
     * Picasso resized to width by width.
     */
    private int width;

    /**
     * Source path of the picture being processed; each gallery or camera result overwrites it and
     * uses it only within that result's handling.
     */
    private String bigPicPath = "";
    /**
     * Paths of the compressed photo copies, created on the first photo result. Entry i is the
     * picture shown in thumbnail i+1, and the list holds at most three because the add button is
     * hidden once the third slot fills.
     */
    private ArrayList<String> bigPicPaths;
    /**
     * Upload kinds passed to uploadData: 1 is the report (isFault Y, remark required) and 2
     * finishes the patrol (isFault N). The type also selects which button is re-enabled
     * afterwards.
     */
    private int uploadType_finishAndReport = 1;
    private int uploadType_finishPatrol = 2;

    private PatrolPointDetailModel patrolPointDetailModel;
    /**
     * Raw scanned text from the content extra; a null or empty value leaves patrolPointDetailModel
     * null, which hides the main-point section and stops uploadData from storing anything.
     */
    private String scanContent = "";
    public final static int TIMEOUT = 10000;

    /**
     * Offline point data is read from the DeviceOfflineData preferences file, and localParser
     * searches that text for the point with the scanned serial number.
     */
    private DeviceOfflineDataParser localParser;
    private SharedPreferences dataInfo;
    private BaiduLocationUtils baiduLocationUtils;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // Order matters: views must be bound before initData registers listeners, scanContent must
        // be read before initData parses it, and loadDataFromLocal relies on the preferences,
        // parser and model that initData sets up.
        setContentView(R.layout.activity_patrol_scaninfos);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;
        scanContent = getIntent().getStringExtra("content");
        initData();
        //加载本地数据
        loadDataFromLocal();
        //开始获取百度坐标
        baiduLocationUtils = new BaiduLocationUtils(this.getApplicationContext());
        // Location is requested once when the screen opens, so its lng and lat can be read when
        // getMapData builds a record; onDestroy releases the helper.
        baiduLocationUtils.getLocation();
        // Starting unfocusable keeps the keyboard closed when the screen opens; the click listener
        // set in initData makes the field focusable on the first tap.
        et_patrolScanInfos_remarkContent.setFocusable(false);
    }

    @SuppressWarnings("unused")
    private void initData()
    {
        width = WarmhomeUtils.dip2px(mContext, 60.0F);

        // A tap restores focusability, takes focus and opens the keyboard, so the keyboard appears
        // only once the remark field is chosen.
        et_patrolScanInfos_remarkContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_patrolScanInfos_remarkContent.setFocusable(true);
                et_patrolScanInfos_remarkContent.requestFocus();
                et_patrolScanInfos_remarkContent.requestFocusFromTouch();
                KeyBoardUtils.showKeyboard(et_patrolScanInfos_remarkContent);
            }
        });
        et_patrolScanInfos_remarkContent.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {   //当isHasFocus小于2的时候,在获得焦点的时候,写入默认值
                Log.i("print", "isHasFocus:" + isHasFocus);
                Log.i("print", "hasFocus:" + hasFocus);
                // isHasFocus counts focus-change callbacks, and only the first two are handled. A
                // gain of focus among them replaces the text with the point's short name and puts
                // the cursor after it. Example: gain (0 to 1, text filled), loss (1 to 2); any
                // later gain leaves typed text alone.
                if (isHasFocus < 2)
                {
                    if (hasFocus && patrolPointDetailModel != null && !WarmhomeUtils.isEmpty(patrolPointDetailModel.getShortName()))
                    {
                        et_patrolScanInfos_remarkContent.setText(patrolPointDetailModel.getShortName());
                        et_patrolScanInfos_remarkContent.setSelection(patrolPointDetailModel.getShortName().length());
                    }
                    isHasFocus++;
                }
            }
        });
        /* 内容框的输入字符监听器 */
        et_patrolScanInfos_remarkContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Shows the current length against the 200-character counter as a hint; a TextView
                // shows its hint only while its own text is empty.
                tv_patrolScanInfos_wormNum.setHint(String.valueOf(s.length()) + "/200字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // Preferences and parser are created here, before loadDataFromLocal runs, because it reads
        // from both.
        dataInfo = mContext.getSharedPreferences("DeviceOfflineData", Context.MODE_PRIVATE);
        localParser = new DeviceOfflineDataParser();
        // With no scanned text the model stays null; loadDataFromLocal then hides the main-point
        // section, and uploadData only re-enables its button.
        if (!WarmhomeUtils.isEmpty(scanContent))
        {
            parserContent(scanContent);
        }
    }

    /**
     * 解析二维码的内容
     */
    private void parserContent(String content)
    {
        patrolPointDetailModel = new PatrolPointDetailModel();
        String[] contents = content.split(",");

        for (String s : contents)
        {
            String[] contents2 = s.split(":");
            if (contents2 != null && contents2.length == 2)
            {
                String code = contents2[0];
                String value = contents2[1];
                if (code.equals("serialNo"))
                {
                    patrolPointDetailModel.setSerialNo(value);

                } else if (code.equals("communityId"))
                {
                    patrolPointDetailModel.setCommunityId(value);

                } else if (code.equals("shortName"))
                {
                    patrolPointDetailModel.setShortName(value);
                }
            }
        }
    }

    private void loadDataFromLocal()
    {
        // A null model means nothing was scanned, so the section is hidden and the title is left
        // unchanged.
        if (patrolPointDetailModel == null)
        {
            rl_patrolScanInfos_mainPointNameLayout.setVisibility(View.GONE);
            tv_patrolScanInfos_mainPointContent.setVisibility(View.GONE);
            return;
        }
        // When the cached data holds a point with the scanned serial number, that cached model
        // replaces the scanned one entirely, so the title and description come from the cache;
        // otherwise only the scanned fields are known.
        String data = dataInfo.getString(SharePreferencesContants.NAME_DATA_C, "");
        if (!WarmhomeUtils.isEmpty(data))
        {
            PatrolPointDetailModel model = localParser.findPatrolPointById(data, patrolPointDetailModel.getSerialNo());
            if (model != null)
            {
                patrolPointDetailModel = model;
            }
        }
        title.setText(patrolPointDetailModel.getShortName());
        // The main-point row and its text are shown only when the point has a description, and the
        // row then opens PatrolMainPointActivity with it through MyOnClickListener.
        if (WarmhomeUtils.isEmpty(patrolPointDetailModel.getDescript()))
        {
            rl_patrolScanInfos_mainPointNameLayout.setVisibility(View.GONE);
            tv_patrolScanInfos_mainPointContent.setVisibility(View.GONE);
        } else
        {
            rl_patrolScanInfos_mainPointNameLayout.setVisibility(View.VISIBLE);
            tv_patrolScanInfos_mainPointContent.setVisibility(View.VISIBLE);

            rl_patrolScanInfos_mainPointNameLayout.setOnClickListener(new MyOnClickListener());
            tv_patrolScanInfos_mainPointContent.setText(patrolPointDetailModel.getDescript());
        }
    }

    /**
     * Single click handler for the six bound views, chosen by id; the remark is read up front, but
     * only the report case checks it.
     */
    @OnClick({R.id.iv_common_image1, R.id.iv_common_image2, R.id.iv_common_image3, R.id.bt_common_addPicture, R.id.bt_patrolScanInfos_report, R.id.bt_patrolScanInfos_finish})
    void button(View v)
    {
        String remark = et_patrolScanInfos_remarkContent.getText().toString();
        switch (v.getId())
        {
            // Thumbnails open the large-picture page with their 1-based position and the matching
            // bigPicPaths entry (position minus one). The page returns under request code 10002,
            // and a returned position makes onActivityResult delete that picture.
            case R.id.iv_common_image1:
                intent = new Intent(mContext, BigPicActivity3.class);
                intent.putExtra("type", 2);
                intent.putExtra("position", 1);
                intent.putExtra("localpath", bigPicPaths.get(0));
                startActivityForResult(intent, 10002);
                break;
            case R.id.iv_common_image2:
                intent = new Intent(mContext, BigPicActivity3.class);
                intent.putExtra("type", 2);
                intent.putExtra("position", 2);
                intent.putExtra("localpath", bigPicPaths.get(1));
                startActivityForResult(intent, 10002);
                break;
            case R.id.iv_common_image3:
                intent = new Intent(mContext, BigPicActivity3.class);
                intent.putExtra("type", 2);
                intent.putExtra("position", 3);
                intent.putExtra("localpath", bigPicPaths.get(2));
                startActivityForResult(intent, 10002);
                break;
            case R.id.bt_common_addPicture:
                // takePhoto is called only when the camera permission check passes; the pictures
                // handled afterwards arrive through onActivityResult.
                if (DeviceUtil.cameraPermission(mContext))
                {
                    UploadPictureDialogUtil.takePhoto(mContext, null);
                }
                break;
            case R.id.bt_patrolScanInfos_report:
                // The report needs a remark; an empty one only shows a reminder and leaves the
                // button enabled.
                if (WarmhomeUtils.isEmpty(remark))
                {
                    WarmhomeUtils.toastFromResources(mContext, R.string.string_villagePatrol_remarkRemind2);
                } else
                {
                    // disable first, so uploadData can re-enable the button when it does not upload
                    bt_patrolScanInfos_report.setClickable(false);
                    bt_patrolScanInfos_report.setBackgroundResource(R.drawable.drawable_rectangle_button_gray);
                    uploadData(uploadType_finishAndReport);
                }
                break;
            case R.id.bt_patrolScanInfos_finish:
                // Finishing needs no remark; the button is greyed and made unclickable so a
                // repeated tap cannot start a second record while this one is handled.
                bt_patrolScanInfos_finish.setClickable(false);
                bt_patrolScanInfos_finish.setBackgroundResource(R.drawable.drawable_rectangle_button_gray);
                uploadData(uploadType_finishPatrol);
                break;
        }
    }

    /**
     * Every path through this method ends with the button for type clickable again with its normal
     * background, either at once or in the upload callback, undoing the disabling done in button.
     */
    private void uploadData(final int type)
    {
        // Both the logged-in user and a scanned point are required, because getMapData reads the
        // user's community and login name and the point's serial number.
        if (WarmhomeContants.USERINFO!=null&&patrolPointDetailModel!=null){
            // The record is passed to addData2Local before the network check, so this happens
            // whether or not an upload follows; the send is then made on the instance created with
            // the listener below.
            PatrolUtil.getInstance(mContext, null).addData2Local(getMapData(type));
            if (WarmhomeUtils.ifConnectNet(mContext))
            {
                WarmhomeUtils.showDialog("加载中...", mContext);
                // The progress dialog is made non-cancelable so the user cannot back out or tap
                // again until the callback closes it.
                WarmhomeUtils.setCancelable(false);
                PatrolUtil.getInstance(mContext, new AutoLoginReturnListener() {
                    @Override
                    public void back(boolean isSucceed) {
                        WarmhomeUtils.cancelDialog();
                        // The callback closes the dialog and re-enables this type's button
                        // whatever the result. Success shows the confirm dialog, whose button
                        // finishes the screen with RESULT_OK; failure only shows a toast, so the
                        // user can press again.
                        if (type == uploadType_finishPatrol)
                        {
                            bt_patrolScanInfos_finish.setClickable(true);
                            bt_patrolScanInfos_finish.setBackgroundResource(R.drawable.activity_common_button);
                        } else
                        {
                            bt_patrolScanInfos_report.setClickable(true);
                            bt_patrolScanInfos_report.setBackgroundResource(R.drawable.activity_common_button);
                        }

                        if (isSucceed)
                        {
                            remindInfosDialog(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_villagePatrol_uploadSucceed), "", WarmhomeUtils.getResourcesString(mContext, R.string.string_text_sure));
                        } else
                        {
                            WarmhomeUtils.toastFromResources(mContext, R.string.string_villagePatrol_uploadFailure);
                        }
                    }
                }).sendPatrolLocalData2Server();
            } else
            {
                // Without a network nothing is sent: the button is re-enabled and a dialog says
                // the record was saved locally, and confirming it also finishes the screen.
                if (type == uploadType_finishPatrol)
                {
                    bt_patrolScanInfos_finish.setClickable(true);
                    bt_patrolScanInfos_finish.setBackgroundResource(R.drawable.activity_common_button);
                } else
                {
                    bt_patrolScanInfos_report.setClickable(true);
                    bt_patrolScanInfos_report.setBackgroundResource(R.drawable.activity_common_button);
                }
                remindInfosDialog(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_villagePatrol_saveLocal), "", WarmhomeUtils.getResourcesString(mContext, R.string.string_text_sure));
            }
        }else {if (type == uploadType_finishPatrol)
        {
            bt_patrolScanInfos_finish.setClickable(true);
            bt_patrolScanInfos_finish.setBackgroundResource(R.drawable.activity_common_button);
        } else
        {
            bt_patrolScanInfos_report.setClickable(true);
            bt_patrolScanInfos_report.setBackgroundResource(R.drawable.activity_common_button);
        }
        }
    }

    /**
     * Builds one patrol record from the current screen state; callers must ensure
     * patrolPointDetailModel and the user info are non-null, as uploadData does.
     */
    @SuppressLint("SimpleDateFormat")
    private HashMap<String, String> getMapData(int type)
    {
        String remark = et_patrolScanInfos_remarkContent.getText().toString();
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("serialNo", patrolPointDetailModel.getSerialNo());
        // Type 2 (finish) sets isFault to N, and any other type, here type 1 (report), sets it to
        // Y.
        if (type == uploadType_finishPatrol)
        {
            hm.put("isFault", "N");
        } else
        {
            hm.put("isFault", "Y");
        }
        // The files key is added only when at least one photo exists. Paths are joined with
        // semicolons and the trailing one is cut: a.jpg and b.jpg give a.jpg;b.jpg; and then
        // a.jpg;b.jpg.
        if (bigPicPaths != null && bigPicPaths.size() != 0)
        {
            StringBuffer files = new StringBuffer();
            for (String s : bigPicPaths)
            {
                files.append(s + ";");
            }
            hm.put("files", files.substring(0, files.length() - 1));
        }

        // The remark key is always present, holding an empty string when nothing was typed.
        if (!WarmhomeUtils.isEmpty(remark))
        {
            hm.put("remark", remark);
        } else
        {
            hm.put("remark", "");
        }
        // The time is the device's local time when the button is pressed; the community comes from
        // the logged-in user, not from the scanned code.
        hm.put("patrolTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        hm.put("communityId", WarmhomeContants.USERINFO.getCommunityId());
        hm.put("userAccount", WarmhomeContants.USERINFO.getLoginname());
        // Coordinates are read from the location helper started in onCreate at the moment of the
        // tap; nothing here waits for a fix.
        hm.put("lng", baiduLocationUtils.lng);
        hm.put("lat", baiduLocationUtils.lat);
        return hm;
    }

    @Override
    protected void onDestroy()
    {
        // The location helper is released here so it stops once the screen closes.
        patrolPointDetailModel = null;
        if (baiduLocationUtils != null)
        {
            baiduLocationUtils.onDestroy();
        }
        super.onDestroy();
    }

    public Intent intent;

    /**
     * 从相册、拍照或大图页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("print", "resultCode:" + resultCode);
        // Results other than RESULT_OK are ignored. Codes 10000 and 10001 are handled as a gallery
        // pick and a camera shot, and 10002 is the large-picture page opened from a thumbnail.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 10000)
            {
                //从本地获取图片
                selectedFromPictureBook(requestCode, data);
            } else if (requestCode == 10001)
            {
                selectedCamera();
            } else if (requestCode == 10002)
            {
                if (data != null)
                {
                    final int position = data.getIntExtra("position", 0);
                    // Position 0, the default when the extra is missing, means nothing to delete;
                    // 1 to 3 remove the matching thumbnail and path.
                    if (position != 0)
                    {
                        if (position == 1)
                        {
                            deletePic(1);
                        } else if (position == 2)
                        {
                            deletePic(2);
                        } else if (position == 3)
                        {
                            deletePic(3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the picked image to a file path, checks it, and adds a compressed copy to the next
     * free thumbnail slot. Each failure shows a toast or a log line and leaves the photo list
     * unchanged.
     */
    private void selectedFromPictureBook(int requestCode, Intent data)
    {
        if (data != null)
        {
            if (bigPicPaths == null)
            {
                bigPicPaths = new ArrayList<String>();
            }
            Uri uri = data.getData();
            try
            {
                // The encoded path is URL-decoded first. A decoded path with a colon is read as a
                // document id whose second colon-separated part is a media row id, looked up among
                // external images. Otherwise the data column is queried on the URI itself, falling
                // back to the URI path when no cursor is returned.
                String encodePath = URLDecoder.decode(uri.getEncodedPath(), "utf-8");
                if (encodePath.contains(":"))
                {
                    String imagePath = encodePath.split(":")[1];
                    bigPicPath = FileUploadUtils.getDataColumn(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{imagePath});
                } else
                {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    if (cursor != null)
                    {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        bigPicPath = cursor.getString(column_index);
                    } else
                    {
                        bigPicPath = uri.getPath();
                    }
                }
                if (WarmhomeUtils.isEmpty(bigPicPath))
                {
                    WarmhomeUtils.toastFromResources(mContext, R.string.string_text_getFailureForImage);
                } else
                {
                    File localFile = new File(bigPicPath);
                    // Size limit in KiB: 10240 KiB is 10 MiB, so a 10,485,760-byte file (exactly
                    // 10240) passes and a 10,486,784-byte file (10241) is rejected.
                    if (((localFile.length() / 1024) > 10240L))
                    {
                        WarmhomeUtils.toastFromResources(mContext, R.string.string_text_maxLength);
                    } else
                    {
                        // Pictures whose width-to-height ratio is refused by
                        // readBitMapWidthHeightScale stop here with a toast.
                        if (!WarmhomeUtils.readBitMapWidthHeightScale(mContext, bigPicPath))
                        {
                            WarmhomeUtils.toastFromResources(mContext, R.string.string_text_proportion);
                            return;
                        }
                        // The bitmap is decoded scaled to fit 1080 by 1920, saved as a new file at
                        // quality 100 and then recycled; the thumbnail loads from the saved file,
                        // not from this bitmap.
                        Bitmap bt = WarmhomeUtils.readBitMap4FilePathCompress(mContext, bigPicPath, 1080, 1920);
                        if (bt != null)
                        {
                            String path = FileUploadUtils.savPic2Local4Compress(bt, 100);
                            if (WarmhomeUtils.isEmpty(path))
                            {
                                WarmhomeUtils.toastFromResources(mContext, R.string.string_text_maxSize);
                            } else
                            {
                                LogUtil.i("print", "imagepath:" + path);
                                // The slot is chosen from the count before the new path is added,
                                // which keeps bigPicPaths index i matched to thumbnail i+1.
                                // Filling the third slot hides the add button, capping the list at
                                // three.
                                switch (bigPicPaths.size())
                                {
                                    case 0:
                                        Picasso.with(mContext).load(new File(path)).resize(width, width).into(iv_common_image1);
                                        iv_common_image1.setVisibility(View.VISIBLE);
                                        break;
                                    case 1:
                                        Picasso.with(mContext).load(new File(path)).resize(width, width).into(iv_common_image2);
                                        iv_common_image2.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        Picasso.with(mContext).load(new File(path)).resize(width, width).into(iv_common_image3);
                                        iv_common_image3.setVisibility(View.VISIBLE);
                                        bt_common_addPicture.setVisibility(View.INVISIBLE);
                                        break;
                                }
                                bigPicPaths.add(path);
                            }
                            bt.recycle();
                        } else
                        {
                            LogUtil.i("print", "Bitmap is null!");
                        }
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same checks and slot assignment as a gallery pick, but the source is the capture file held
     * by UploadPictureDialogUtil, and no file-size limit is applied.
     */
    private void selectedCamera()
    {
        if (bigPicPaths == null)
        {
            bigPicPaths = new ArrayList<String>();
        }
        try
        {
            // The capture file is cleared in finally on success and failure alike, so a later
            // result cannot reuse an old shot; if reading its path throws, for example when it is
            // null, nothing is added.
            bigPicPath = UploadPictureDialogUtil.myCaptureFile.getPath();
            LogUtil.i("print", "bigPicPath:" + bigPicPath);
        } catch (Exception e)
        {
            return;
        } finally
        {
            UploadPictureDialogUtil.myCaptureFile = null;
        }

        if (WarmhomeUtils.isEmpty(bigPicPath))
        {
            WarmhomeUtils.toastFromResources(mContext, R.string.string_text_getFailureForImage);
        } else
        {
            if (!WarmhomeUtils.readBitMapWidthHeightScale(mContext, bigPicPath))
            {
                WarmhomeUtils.toastFromResources(mContext, R.string.string_text_proportion);
                return;
            }
            Bitmap bt = WarmhomeUtils.readBitMap4FilePathCompress(mContext, bigPicPath, 1080, 1920);
            if (bt != null)
            {
                String path = FileUploadUtils.savPic2Local4Compress(bt, 100);
                if (WarmhomeUtils.isEmpty(path))
                {
                    WarmhomeUtils.toastFromResources(mContext, R.string.string_text_maxSize);
                } else
                {
                    LogUtil.i("print", "imagepath:" + path);
                    switch (bigPicPaths.size())
                    {
                        case 0:
                            Picasso.with(mContext).load(new File(path)).resize(width, width).into(iv_common_image1);
                            iv_common_image1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            Picasso.with(mContext).load(new File(path)).resize(width, width).into(iv_common_image2);
                            iv_common_image2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            Picasso.with(mContext).load(new File(path)).resize(width, width).into(iv_common_image3);
                            iv_common_image3.setVisibility(View.VISIBLE);
                            bt_common_addPicture.setVisibility(View.INVISIBLE);
                            break;
                    }
                    bigPicPaths.add(path);
                }
                bt.recycle();
            } else
            {
                LogUtil.i("print", "Bitmap is null!");
            }
        }
    }

    /**
     * 删除图片
     *
     * @param index
     */
    private void deletePic(int index)
    {
        // size is the count before removal and index is 1-based. Later thumbnails shift down by
        // copying their bitmaps, and the last used slot is cleared and hidden. With three photos
        // and index 1: image2 moves to image1, 1 < 2 so image3 moves to image2, and image3 is
        // hidden. With two photos and index 1, 1 < 1 fails, so image2 is hidden.
        int size = bigPicPaths.size();
        bigPicPaths.remove(index - 1);
        switch (index)
        {
            case 1:
                if (index < size)
                {
                    iv_common_image1.setImageBitmap(((BitmapDrawable) iv_common_image2.getDrawable()).getBitmap());//删除第一个，使第二个变成第一个
                    if (index < size - 1)
                    {
                        iv_common_image2.setImageBitmap(((BitmapDrawable) iv_common_image3.getDrawable()).getBitmap());//删除第一个，使第三个变成第二个
                        iv_common_image3.setImageBitmap(null);
                        iv_common_image3.setVisibility(View.GONE);
                    } else
                    {
                        iv_common_image2.setImageBitmap(null);
                        iv_common_image2.setVisibility(View.GONE);
                    }
                } else
                {
                    iv_common_image1.setImageBitmap(null);
                    iv_common_image1.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (index < size)
                {
                    iv_common_image2.setImageBitmap(((BitmapDrawable) iv_common_image3.getDrawable()).getBitmap());//删除第二个，使第三个变成第二个
                    iv_common_image3.setImageBitmap(null);
                    iv_common_image3.setVisibility(View.GONE);
                } else
                {
                    iv_common_image2.setImageBitmap(null);
                    iv_common_image2.setVisibility(View.GONE);
                }
                break;
            case 3:
                iv_common_image3.setImageBitmap(null);
                iv_common_image3.setVisibility(View.GONE);
                break;
        }
        // Removing any picture frees a slot, so the add button is shown again even if filling the
        // third slot had hidden it.
        bt_common_addPicture.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the main-point screen with the description; loadDataFromLocal attaches this listener
     * only when a description exists, and the check here repeats that condition.
     */
    private class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (!WarmhomeUtils.isEmpty(patrolPointDetailModel.getDescript()))
            {
                intent = new Intent(PatrolScanInfosActivity.this, PatrolMainPointActivity.class);
                intent.putExtra("content", patrolPointDetailModel.getDescript());
                startActivity(intent);
            }
        }
    }

    /**
     * Focus-change counter read by the remark field's listener; only the values 0 and 1 allow the
     * short name to be filled in.
     */
    private int isHasFocus = 0;
    /**
     * The one reminder dialog; while it is non-null, remindInfosDialog opens no other.
     */
    private RemindInfoDialog remindDialog;
    /** 巡更上报后,的提醒框点击事件(按钮)监听器 */
    private View.OnClickListener remindListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Only the right button is handled: it closes the dialog, returns RESULT_OK to the
                // caller and finishes the screen, unless the screen is already finishing or the
                // dialog is gone.
                case R.id.btn_dialog_rightButton://确定
                    if (!PatrolScanInfosActivity.this.isFinishing() && remindDialog != null)
                    {
                        remindDialog.cancel();
                        remindDialog = null;
                        PatrolScanInfosActivity.this.setResult(RESULT_OK);
                        PatrolScanInfosActivity.this.finish();
                    }
                    break;
            }
        }
    };

    /**
     * Shows the reminder only while the screen is not finishing and no other reminder is open;
     * calls made otherwise are dropped. The dialog is non-cancelable, so its right button, which
     * ends the screen, is the only way out.
     */
    private void remindInfosDialog(Context context, String content, String liftText, String rightText)
    {
        if (!this.isFinishing())
        {
            if (remindDialog == null)
            {
                remindDialog = new RemindInfoDialog(context, content, liftText, rightText, remindListener, false);
                remindDialog.show();
                remindDialog.setCancelable(false);
            }
        }
    }
}
