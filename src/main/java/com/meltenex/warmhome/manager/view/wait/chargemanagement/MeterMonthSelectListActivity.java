/*
 * Offers the months the caller passed under the "months" extra as a single-choice list and returns
 * the picked one. onCreate reads the extra and runs initView. initView shows the list through the
 * adapter, or shows the no-data panel when there is nothing to pick. Choosing a row returns
 * RESULT_OK with the row's value under the key "month" and finishes.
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
import com.meltenex.warmhome.manager.adapter.PatrolTypeSelectListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.CommonModel1;

import java.util.ArrayList;

/**
 * <p>
 * <b>单选列表界面</b>
 * </p>
 */
public class MeterMonthSelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public final String TAG = getClass().getSimpleName();

    @Bind(R.id.rl_notData)
    RelativeLayout rl_notData;

    @Bind(R.id.lv_selectSingle)
    ListView lv_selectSingle;

    private Context context;
    private PatrolTypeSelectListAdapter adapter;
    private Intent intent;
    private ArrayList<CommonModel1> list = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must exist before ButterKnife.bind runs, because bind searches this
        // layout for both ids.
        setContentView(R.layout.activity_list_selectsingle);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context = this;
        // A missing extra leaves list null, and initView then shows the no-data panel.
        list = (ArrayList<CommonModel1>) getIntent().getSerializableExtra("months");
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_meter_monthSelect));
        lv_selectSingle.setOnItemClickListener(this);
        adapter = new PatrolTypeSelectListAdapter(context);
        lv_selectSingle.setAdapter(adapter);
        // A null or empty list keeps the list view hidden, so onItemClick can only run when list
        // has entries.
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
        // position indexes list directly; the adapter was given the same list.
        intent.putExtra("month", list.get(position).getValue());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
