/*
 * Hosts a device detail screen with a row of six tabs, each showing its own fragment in one
 * container, plus buttons that open the check-creation and maintain-creation screens. The device
 * comes from a "content" extra of comma-separated key:value pairs or from a "serialNo" extra. It
 * is published in the static field device, and a location helper in baiduLocationUtils, for
 * fragments and child screens to read. onCreate runs initView before initData, because initData
 * fills views that initView finds. onDestroy clears these statics only if they still point at this
 * instance's own objects, so values set by a newer screen are kept.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.CommonTopStatusAdapter;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.module.FragmentBaseActivity;
import com.meltenex.warmhome.manager.common.util.BaiduLocationUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DeviceCheckModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanDetail4DeviceActivity extends FragmentBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int TIMEOUT = 10000;
    /**
     * These codes match the second half of the entries in myTops; selectFragment compares
     * topCheckedCode against them.
     */
    public static final String DEVICE_BASEINFO = "1001";
    public static final String DEVICE_CHECK_PLAN = "1002";
    public static final String DEVICE_CHECK_HISTORY = "1003";
    public static final String DEVICE_MAINTAIN_PLAN = "1004";
    public static final String DEVICE_MAINTAIN_HISTORY = "1005";
    public static final String DEVICE_TROUBLE_DETAIL = "1006";
    /**
     * Request codes that onActivityResult uses to tell the two creation screens apart.
     */
    public static final int REQUESTCODE4CHECK = 10001;
    public static final int REQUESTCODE4MAINTAIN = 20001;
    /**
     * Static so other classes can reach the helper and the device without a reference to this
     * activity.
     */
    public static BaiduLocationUtils baiduLocationUtils;
    public static DeviceCheckModel device;
    /**
     * This instance's own helper and device, kept so onDestroy can tell whether the statics still
     * belong to it.
     */
    private BaiduLocationUtils ownLocationUtils;
    private DeviceCheckModel ownDevice;
    public Intent intent;
    private String TAG = ScanDetail4DeviceActivity.class.getSimpleName();
    private ImageView back;
    private TextView title;
    private Button bt_check;
    private Button bt_maintain;
    private Context context;
    private ArrayList<HashMap<String, String>> myTopList;
    private GridView gd_status;
    private CommonTopStatusAdapter statusGridAdapter;
    private LinearLayout ll_bottom;

    /**
     * 顶部选项数据 name 项目名称 code 项目编号 checked 是否已选择 "1":已选 "0":未选
     */
    private final String[] myTops = {"基本信息,1001", "巡检计划,1002", "巡检记录,1003",
            "保养计划,1004", "保养记录,1005", "故障情况,1006"};

    /**
     * The fragment now shown; null until the first FragmentChange, then hidden whenever another
     * fragment is shown.
     */
    private BaseFragment checkedFragment;
    private String topCheckedCode;
    /**
     * Index into myTopList; it starts at 0, so the first tab is selected on open.
     */
    private int topCheckedPosition = 0;

    // fragment start
    private DeviceBaseInfoFragment deviceBaseInfoFragment;
    private DeviceCheckPlanFragment deviceCheckPlanFragment;
    private DeviceCheckHistoryFragment deviceCheckHistoryFragment;
    private DeviceMaintainPlanListFragment deviceMaintainPlanFragment;
    private DeviceMaintainRecordListFragment deviceMaintainRecordFragment;
    private DeviceFaultListFragment deviceFaultListFragment;
    // fragment end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, it finishes instead of rebuilding, so
        // neither the device nor the location helper is set up.
        if (savedInstanceState != null) {
            LogUtil.w(TAG, "内存被回收");
            finish();
        } else {
            setContentView(R.layout.activity_device_detail_scan);
            initView();
            initData();
            // Captured after initData, which may have replaced device from the extras; with
            // neither extra, this is whatever the static already held.
            ownDevice = device;
            ownLocationUtils = new BaiduLocationUtils(context);
            baiduLocationUtils = ownLocationUtils;
            // The location fetch starts as soon as the screen is built.
            baiduLocationUtils.getLocation();
        }
    }

    private void initView() {
        context = this;
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bt_check = (Button) findViewById(R.id.bt_check);
        bt_check.setOnClickListener(this);
        bt_maintain = (Button) findViewById(R.id.bt_maintain);
        bt_maintain.setOnClickListener(this);
        gd_status = (GridView) findViewById(R.id.gd_status);
        statusGridAdapter = new CommonTopStatusAdapter(context);
        gd_status.setAdapter(statusGridAdapter);
        gd_status.setOnItemClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("设备信息");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    private void initData() {
        initTopList();
        int size = myTopList.size();
        // Each tab is 80 dp wide, so with six tabs and density 2.0 the grid is 6*80*2 = 960 px
        // wide with 160 px columns, all in one row because numColumns equals the tab count.
        int length = 80;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length) * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gd_status.setLayoutParams(params); // 重点
        gd_status.setColumnWidth(itemWidth); // 重点
        gd_status.setNumColumns(size); // 重点
        statusGridAdapter.setDatas(myTopList);
        statusGridAdapter.notifyDataSetChanged();

        // content is parsed first; if serialNo is also present, it replaces that device with one
        // holding only the serial number and hides the bottom buttons, so serialNo wins.
        String content = getIntent().getStringExtra("content");
        if (!WarmhomeUtils.isEmpty(content)) {
            parserContent(getIntent().getStringExtra("content"));
        }
        String serialNo = getIntent().getStringExtra("serialNo");
        if (!WarmhomeUtils.isEmpty(serialNo)) {
            ll_bottom.setVisibility(View.GONE);
            device = new DeviceCheckModel();
            device.setSerialNo(serialNo);
        }
        // With position 0 this picks code "1001", the base info fragment.
        topCheckedCode = myTopList.get(topCheckedPosition).get("code");
        selectFragment();
    }

    private void parserContent(String content) {
        device = new DeviceCheckModel();
        // For "serialNo:A1,typeId:7", the serial number becomes A1 and the type id 7. Pairs
        // without exactly one colon are skipped, and unknown keys are ignored.
        String[] contents = content.split(",");

        for (String s : contents) {
            String[] contents2 = s.split(":");
            if (contents2 != null && contents2.length == 2) {
                String code = contents2[0];
                String value = contents2[1];
                if (code.equals("communityId")) {
                    device.setCommunityId(value);
                } else if (code.equals("serialNo")) {
                    device.setSerialNo(value);
                } else if (code.equals("typeId")) {
                    device.setTypeId(value);
                } else if (code.equals("typeName")) {
                    device.setTypeName(value);
                } else if (code.equals("deviceName")) {
                    device.setDeviceName(value);
                } else if (code.equals("installAt")) {
                    device.setInstallAt(value);
                } else if (code.equals("typeNo")) {
                    device.setTypeNo(value);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_check:
                Intent it = new Intent(context, DeviceCheckCreateActivity.class);
                // Both creation screens are started for a result, which is handled in
                // onActivityResult.
                startActivityForResult(it, REQUESTCODE4CHECK);
                break;
            case R.id.bt_maintain:
                Intent it2 = new Intent(context, DeviceMaintainCreateActivity.class);
                startActivityForResult(it2, REQUESTCODE4MAINTAIN);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the initially selected tab gets "checked" set to "1"; the others have no such key until
     * they are deselected in onItemClick.
     */
    private void initTopList() {
        myTopList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < myTops.length; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            String value[] = myTops[i].split(",");
            hm.put("name", value[0]);
            hm.put("code", value[1]);
            if (i == topCheckedPosition) {
                hm.put("checked", "1");
            }
            myTopList.add(hm);
        }
    }

    /**
     * Each fragment is created on its first selection and reused afterwards; a code that matches
     * no branch changes nothing.
     */
    private void selectFragment() {
        if (topCheckedCode.equals(DEVICE_BASEINFO)) {
            if (deviceBaseInfoFragment == null) {
                deviceBaseInfoFragment = new DeviceBaseInfoFragment();
            }
            FragmentChange(deviceBaseInfoFragment);
        } else if (topCheckedCode.equals(DEVICE_CHECK_PLAN)) {
            if (deviceCheckPlanFragment == null) {
                deviceCheckPlanFragment = new DeviceCheckPlanFragment();
            }
            FragmentChange(deviceCheckPlanFragment);
        } else if (topCheckedCode.equals(DEVICE_CHECK_HISTORY)) {
            if (deviceCheckHistoryFragment == null) {
                deviceCheckHistoryFragment = new DeviceCheckHistoryFragment();
            }
            FragmentChange(deviceCheckHistoryFragment);
        } else if (topCheckedCode.equals(DEVICE_MAINTAIN_PLAN)) {
            if (deviceMaintainPlanFragment == null) {
                deviceMaintainPlanFragment = new DeviceMaintainPlanListFragment();
            }
            FragmentChange(deviceMaintainPlanFragment);
        } else if (topCheckedCode.equals(DEVICE_MAINTAIN_HISTORY)) {
            if (deviceMaintainRecordFragment == null) {
                deviceMaintainRecordFragment = new DeviceMaintainRecordListFragment();
            }
            FragmentChange(deviceMaintainRecordFragment);
        } else if (topCheckedCode.equals(DEVICE_TROUBLE_DETAIL)) {
            if (deviceFaultListFragment == null) {
                deviceFaultListFragment = new DeviceFaultListFragment();
            }
            FragmentChange(deviceFaultListFragment);
        }
    }

    private void FragmentChange(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction().setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out);
        // A fragment not yet added is added, hiding the current one if there is one; an already
        // added fragment is just shown in place of the current one. commitAllowingStateLoss lets
        // the commit go through even after state has been saved.
        if (!fragment.isAdded()) {
            if (checkedFragment == null) {
                fragmentTransaction.add(R.id.layout_fragment, fragment)
                        .commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(checkedFragment)
                        .add(R.id.layout_fragment, fragment)
                        .commitAllowingStateLoss();
            }
        } else {
            fragmentTransaction.hide(checkedFragment).show(fragment)
                    .commitAllowingStateLoss();
        }
        checkedFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tapping the selected tab again is ignored, so no extra transaction runs.
        if (topCheckedPosition != position) {
            myTopList.get(topCheckedPosition).put("checked", "0");
            myTopList.get(position).put("checked", "1");
            topCheckedPosition = position;
            topCheckedCode = myTopList.get(position).get("code");
            statusGridAdapter.notifyDataSetChanged();
            selectFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result intent from either creation screen makes this screen return
        // RESULT_OK and close; a null intent keeps it open.
        if (requestCode == REQUESTCODE4CHECK) {
            if (data != null) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUESTCODE4MAINTAIN) {
            if (data != null) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes here, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared device, if still this screen's, so a later screen cannot read it.
        if (device == ownDevice) {
            device = null;
        }
        // 内存被回收后重建时直接finish，定位工具未创建
        if (ownLocationUtils != null) {
            ownLocationUtils.onDestroy();
        }
        // The static location helper is cleared only if no later screen has put its own helper
        // there.
        if (baiduLocationUtils == ownLocationUtils) {
            baiduLocationUtils = null;
        }
        ownLocationUtils = null;
    }

}
