/*
 * Two-level picker. It loads buildings with their rooms from the server for the standardId passed
 * in, shows them in one GridView, and returns the room the user picks. onCreate calls initView,
 * which wires listeners and adapters and fires requestRoomData; the response handler then fills
 * buildingAdapter or shows the no-data panel. levelFlag tells which level the grid shows, and
 * isSearch tells whether clicks index the filtered lists that searchData builds from the search
 * box. Tapping a room returns RESULT_OK with "buildingId", "unitId" and "value". Back at the room
 * level returns to the buildings instead of closing.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.MeterBuildingSelectAdapter;
import com.meltenex.warmhome.manager.adapter.MeterRoomSelectAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.BaseModel;
import com.meltenex.warmhome.manager.model.MeterBuildingListModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.BaseParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>楼宇选择</b>
 * </p>
 */
public class MeterRoomSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public final String TAG = getClass().getSimpleName();
    /**
     * When true, requestRoomData shows the loading dialog before posting. This class never assigns
     * it, so the dialog appears with every request.
     */
    private boolean isShowLoading = true;

    @Bind(R.id.et_buildingAreaSelect_search)
    EditText et_buildingAreaSelect_search;

    @Bind(R.id.gv_buildingAreaSelect)
    GridView gv_buildingAreaSelect;

    @Bind(R.id.rl_notData)
    RelativeLayout rl_notData;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.ll_buildingAreaSelect)
    LinearLayout ll_buildingAreaSelect;
    @Bind(R.id.title)
    TextView title;

    public Context context;
    public Intent intent;

    private MeterBuildingSelectAdapter buildingAdapter;
    private MeterRoomSelectAdapter roomAdapter;
    /**
     * Building list from the last successful response. It is null until then, and while null,
     * searchData and building taps do nothing.
     */
    private ArrayList<MeterBuildingListModel.DataList> buildingData;
    /**
     * Rooms of the building chosen at level 1. They are copied into this list, so clearing or
     * refilling it leaves that building's own houseList untouched.
     */
    private ArrayList<MeterBuildingListModel.HouseList> houseData;
    /**
     * Filter results that searchData rebuilds on each text change. They are cleared and reused
     * rather than replaced, and clicks read them only while isSearch is true.
     */
    private ArrayList<MeterBuildingListModel.DataList> buildingSearchData;
    private ArrayList<MeterBuildingListModel.HouseList> houseSearchData;
    /**
     * The only request parameter. It is read from the launching intent, so it is null if the
     * caller sent no "standardId" extra.
     */
    private String standardId = "";

    private String url;
    /**
     * Built in initView from type, the Gson TypeToken for BaseModel<MeterBuildingListModel>;
     * handleMessage casts the "data" entry to that same type.
     */
    private MyParser parser;
    private Type type;
    private BaseModel<MeterBuildingListModel> modelBuilding;
    private Handler handler;
    /**
     * True while the grid shows a filtered list. myWatcher sets it on every text change, and
     * searchData resets it when the text is empty.
     */
    private boolean isSearch =  false;
    /**
     * 1 while buildings are shown and 2 while the rooms of the building at pos are shown. The back
     * button, the back key and onItemClick all branch on it.
     */
    private int levelFlag = 1;
    /**
     * Index of the chosen building in buildingData, also when it was picked from a filtered list.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and ButterKnife.bind, since binding searches
        // this content for its views.
        setContentView(R.layout.activity_buildingarea_select);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context = this;
        // Read before initView, because initView starts the request that sends it.
        standardId = getIntent().getStringExtra("standardId");
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        title.setText("选择楼栋");
        // At level 1 back closes the screen. At level 2 it returns to the building list, the same
        // as onKeyDown.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (levelFlag == 1)
                    finish();
                else {
                    // levelFlag is reset before the text is cleared. Clearing fires myWatcher, and
                    // searchData with empty text at level 1 puts the full buildingData back into
                    // the grid in place of the rooms.
                    levelFlag = 1;
                    isSearch = false;
                    et_buildingAreaSelect_search.setText("");
                    title.setText("选择楼栋");
                }
            }
        });
        et_buildingAreaSelect_search.addTextChangedListener(myWatcher);
        buildingAdapter = new MeterBuildingSelectAdapter(context);
        roomAdapter = new MeterRoomSelectAdapter(context);
        // The grid starts on buildingAdapter. searchData and onItemClick later swap between the
        // two adapters on this single grid.
        gv_buildingAreaSelect.setAdapter(buildingAdapter);
        gv_buildingAreaSelect.setOnItemClickListener(this);
        url = WarmhomeContants.getAddressList;
        // The anonymous TypeToken subclass keeps the generic argument
        // BaseModel<MeterBuildingListModel> available at runtime, which a plain class literal
        // cannot do.
        type = new TypeToken<BaseModel<MeterBuildingListModel>>() {
        }.getType();
        parser = new BaseParserImpl(type);
        // The request goes out last, after both adapters exist, because the response handler fills
        // buildingAdapter.
        requestRoomData();
    }

    /**
     * 请求数据
     */
    private void requestRoomData() {
        // A Handler made without a Looper binds to the creating thread. Here that is the UI
        // thread, reached from onCreate, so handleMessage may update views. Each call builds a new
        // handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is read as a Map whose "data" entry is the parsed model. A null map or a
                // null model is reported as a request failure.
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    modelBuilding = (BaseModel<MeterBuildingListModel>)rMap.get("data");
                    if (modelBuilding != null) {
                        String error = modelBuilding.getError();
                        String errorMessage = modelBuilding.getErrorMessage();
                        // Only the code "0" counts as success. "0".equals also sends a null code
                        // to the error branch, which toasts the server message.
                        if ("0".equals(error)) {
                            MeterBuildingListModel roomList = modelBuilding.getData();
                            if (roomList != null) {
                                buildingData = roomList.getDataLists();
                                if (buildingData != null && buildingData.size() > 0) {
                                    buildingAdapter.setDatas(buildingData);
                                    buildingAdapter.notifyDataSetChanged();
                                    isData(true);
                                } else {
                                    isData(false);
                                }
                            } else {
                                // A success code with no data object shows the no-data panel and
                                // logs the server message.
                                isData(false);
                                LogUtil.w(TAG, errorMessage);
                            }
                        } else {
                            WarmhomeUtils.toast(context, errorMessage);
                            LogUtil.w(TAG, errorMessage);
                        }
                    } else {
                        WarmhomeUtils.toastRequestFailure(context, TAG);
                    }
                } else {
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }
                // Runs after every branch, so the loading dialog is closed on failure and empty
                // results too.
                WarmhomeUtils.cancelDialog();
            }
        };
        // Without a network it only toasts: no dialog, no request and no handler call, so the grid
        // stays empty.
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.toastNotConnectNet(context, TAG);
        } else {
            HashMap<String, String> pMap = new HashMap<String, String>();
            pMap.put("standardId", standardId);
            // The dialog is shown only on the branch that actually posts, and handleMessage closes
            // it when the response arrives.
            if (isShowLoading) {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }
            HttpRequestUtils.postRequest(url, pMap, parser, handler, context);
        }
    }

    /**
     * 根据是否有数据进行页面的切换
     */
    private void isData(boolean isHasData) {
        if (isHasData) {
            rl_notData.setVisibility(View.GONE);
            ll_buildingAreaSelect.setVisibility(View.VISIBLE);
        } else {
            rl_notData.setVisibility(View.VISIBLE);
            ll_buildingAreaSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Fires on every change to the search box, including the programmatic clears in the back
     * handlers and onItemClick. It marks the view as filtered first, and searchData clears the
     * mark again when the text is empty.
     */
    TextWatcher myWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            isSearch = true;
            searchData();
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    /**
     * 搜索功能
     **/
    @SuppressWarnings("unchecked")
    private void searchData() {
        String content = et_buildingAreaSelect_search.getText().toString();
        // Filtering acts on whichever level is shown, and does nothing until buildingData or
        // houseData exists.
        if (levelFlag == 1 && buildingData != null) {
            if (content != null && !"".equals(content)) {
                if (buildingSearchData != null) {
                    buildingSearchData.clear();
                } else {
                    buildingSearchData = new ArrayList<MeterBuildingListModel.DataList>();
                }
                // Case-sensitive substring match via String.contains, keeping list order. For
                // example, typing "A" keeps "A1" and "BA" but drops "a2".
                for (MeterBuildingListModel.DataList map : buildingData) {
                    if (map.buildingName.contains(content)) {
                        buildingSearchData.add(map);
                    }
                }
                buildingAdapter.update(buildingSearchData);
                gv_buildingAreaSelect.setAdapter(buildingAdapter);
            } else {
                if (buildingAdapter != null) {
                    isSearch = false;
                    buildingAdapter.update(buildingData);
                    gv_buildingAreaSelect.setAdapter(buildingAdapter);
                }
            }
        } else if (levelFlag == 2 && houseData != null) {
            if (content != null && !"".equals(content)) {
                if (houseSearchData != null) {
                    houseSearchData.clear();
                } else {
                    houseSearchData = new ArrayList<MeterBuildingListModel.HouseList>();
                }
                // Rooms are filtered the same way, by propertyName, within the chosen building's
                // houseData only.
                for (MeterBuildingListModel.HouseList map : houseData) {
                    if (map.propertyName.contains(content)) {
                        houseSearchData.add(map);
                    }
                }
                roomAdapter.update(houseSearchData);
                gv_buildingAreaSelect.setAdapter(roomAdapter);
            } else {
                if (roomAdapter != null) {
                    isSearch = false;
                    roomAdapter.update(houseData);
                    gv_buildingAreaSelect.setAdapter(roomAdapter);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position means something different by level and by isSearch. It indexes buildingData,
        // buildingSearchData, houseData or houseSearchData, whichever list the grid was last
        // given.
        if (levelFlag == 1) {
            if (!isSearch) {
                if (buildingData != null && buildingData.size() > 0) {
                    MeterBuildingListModel.DataList map = buildingData.get(position);
                    if (map != null) {
                        pos = position;
                        // Both branches move to level 2. With rooms, houseData receives this
                        // building's rooms; without rooms, houseData is left empty, so no room can
                        // be picked.
                        if (!WarmhomeUtils.isEmpty(map.houseList)) {
                            if (houseData == null) {
                                houseData = new ArrayList<MeterBuildingListModel.HouseList>();
                            } else {
                                houseData.clear();
                            }
                            houseData.addAll(map.houseList);
                            if(roomAdapter != null){
                                // levelFlag is set to 2 before the search box is cleared, so the
                                // searchData run triggered by the clear restores houseData in the
                                // room adapter rather than the building list.
                                levelFlag = 2;
                                isSearch = false;
                                roomAdapter.update(houseData);
                                gv_buildingAreaSelect.setAdapter(roomAdapter);
                                et_buildingAreaSelect_search.setText("");
                                title.setText("房号查询");
                            }
                        } else {
                            if (houseData == null) {
                                houseData = new ArrayList<MeterBuildingListModel.HouseList>();
                            } else {
                                houseData.clear();
                            }
                            if(roomAdapter != null){
                                levelFlag = 2;
                                isSearch = false;
                                roomAdapter.update(houseData);
                                et_buildingAreaSelect_search.setText("");
                                title.setText("房号查询");
                            }
                        }
                    }
                }
            } else {
                // While filtering, position refers to buildingSearchData; pos indexes buildingData and houseData holds
                // the chosen building's rooms, as on the unfiltered path.
                if (buildingSearchData != null && buildingSearchData.size() > 0) {
                    MeterBuildingListModel.DataList map = buildingSearchData.get(position);
                    if (map != null) {
                        // Each element of buildingSearchData came from buildingData, so indexOf
                        // finds it. Example: buildings [A1, B2, A3] filtered by "A" give [A1, A3];
                        // tapping position 1 picks A3 and sets pos to 2.
                        pos = buildingData.indexOf(map);
                        if (!WarmhomeUtils.isEmpty(map.houseList)) {
                            if (houseData == null) {
                                houseData = new ArrayList<MeterBuildingListModel.HouseList>();
                            } else {
                                houseData.clear();
                            }
                            houseData.addAll(map.houseList);
                            if (roomAdapter != null) {
                                levelFlag = 2;
                                isSearch = false;
                                roomAdapter.update(houseData);
                                gv_buildingAreaSelect.setAdapter(roomAdapter);
                                et_buildingAreaSelect_search.setText("");
                                title.setText("房号查询");
                            }
                        } else {
                            if (houseData == null) {
                                houseData = new ArrayList<MeterBuildingListModel.HouseList>();
                            } else {
                                houseData.clear();
                            }
                            if (roomAdapter != null) {
                                levelFlag = 2;
                                isSearch = false;
                                roomAdapter.update(houseData);
                                et_buildingAreaSelect_search.setText("");
                                title.setText("房号查询");
                            }
                        }
                    }
                }
            }
        } else if (levelFlag == 2) {
            // Choosing a room ends the screen. The result carries the building's buildingId, the
            // room's id as unitId and its propertyName as value.
            if (!isSearch) {
                if (houseData != null && houseData.size() >= 1) {
                    MeterBuildingListModel.HouseList map = houseData.get(position);
                    if (map != null) {
                        Intent intent = new Intent();
                        // pos was fixed by the building tap, so it still points at the right
                        // building after the room list has been filtered.
                        intent.putExtra("buildingId", buildingData.get(pos).buildingId);
                        intent.putExtra("unitId", map.id);
                        intent.putExtra("value", map.propertyName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            } else {
                // This is the same result as the unfiltered path; only the list that position
                // reads from differs.
                if (houseSearchData != null && houseSearchData.size() >= 1) {
                    MeterBuildingListModel.HouseList map = houseSearchData.get(position);
                    if (map != null) {
                        Intent intent = new Intent();
                        intent.putExtra("buildingId", buildingData.get(pos).buildingId);
                        intent.putExtra("unitId", map.id);
                        intent.putExtra("value", map.propertyName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled like the toolbar back icon: at level 1 it finishes, and at level 2 it resets to
        // the building list, clearing the search text after levelFlag changes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (levelFlag == 1)
                finish();
            else {
                levelFlag = 1;
                isSearch = false;
                et_buildingAreaSelect_search.setText("");
                title.setText("选择楼栋");
            }
            // Returning true consumes the key at both levels, so the default back handling does
            // not also close the screen at level 2.
            return true;
        }
        // Only the back key is consumed; other keys reach the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
