/*
 * Shows the meter entries the caller passed under the "codes" extra, lets the user pick one, and
 * hands its device number and device id back as the activity result. onCreate reads the list and
 * then calls initView. initView either fills the adapter or, when the list is null or empty, shows
 * the no-data panel instead. A tap on a row sets RESULT_OK with the extras "code" and "deviceId"
 * and closes the screen.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.MeterCodeSelectAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.MeterParamsListModel;

import java.util.ArrayList;

/**
 * <p>
 * <b>单选列表界面</b>
 * </p>
 */
public class MeterCodeSelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public final String TAG = getClass().getSimpleName();

    @Bind(R.id.rl_notData)
    RelativeLayout rl_notData;

    @Bind(R.id.lv_selectSingle)
    ListView lv_selectSingle;

    private Context context;
    private MeterCodeSelectAdapter adapter;
    private Intent intent;
    private ArrayList<MeterParamsListModel.MeterParamsList> list = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and before ButterKnife.bind, because bind looks
        // its views up in this content.
        setContentView(R.layout.activity_list_selectsingle);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context = this;
        // getSerializableExtra returns null when the extra is absent, and initView treats that
        // like an empty list.
        list = (ArrayList<MeterParamsListModel.MeterParamsList>) getIntent().getSerializableExtra("codes");
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_meter_codeSelect));
        lv_selectSingle.setOnItemClickListener(this);
        adapter = new MeterCodeSelectAdapter(context);
        lv_selectSingle.setAdapter(adapter);
        // With no entries the list is hidden, so onItemClick, which indexes list directly, can
        // only fire when list holds at least one item.
        if (list != null && list.size() > 0) {
            lv_selectSingle.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        } else {
            lv_selectSingle.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent();
        // position is used as an index into list, the same list that was handed to the adapter.
        intent.putExtra("code", list.get(position).deviceNo);
        intent.putExtra("deviceId", list.get(position).deviceId);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
