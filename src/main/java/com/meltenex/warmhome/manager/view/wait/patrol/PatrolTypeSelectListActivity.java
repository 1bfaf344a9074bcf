/*
 * Lets the user pick one patrol type from a list fetched from the server, and returns the choice
 * to the calling activity. onCreate sets up the list and adapter, then requests
 * WarmhomeContants.patrolTypeList with no parameters. requestHandler fills the adapter or shows
 * the empty state. A tap puts the chosen CommonModel1 into the result Intent under "PatrolType"
 * and finishes.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.PatrolTypeSelectListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.CommonModel1;
import com.meltenex.warmhome.manager.parser.impl.PatrolTypeListParser;

import java.util.ArrayList;
import java.util.Map;

public class PatrolTypeSelectListActivity extends BaseActivity implements
        android.widget.AdapterView.OnItemClickListener {
    private Context context; // 上下文
    private ListView lv_selectSingle = null; // 列表
    private RelativeLayout rl_notData;
    private Intent intent; // 意图

    private PatrolTypeSelectListAdapter adapter;
    /**
     * Written only by requestHandler. onItemClick indexes into it by list position, so it must
     * match what the adapter was given.
     */
    private ArrayList<CommonModel1> list = null;

    @SuppressWarnings("unchecked")
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            // A map with no entries is treated like a missing response, not like a server error.
            if (rMap != null && rMap.size() > 0) {
                int error = (Integer) rMap.get("error");
                String errorMessage = (String) rMap.get("errorMessage");
                if (error == 0) {
                    list = (ArrayList<CommonModel1>) rMap.get("data");
                    if (list == null || list.size() <= 0) {
                        rl_notData.setVisibility(View.VISIBLE);
                        lv_selectSingle.setVisibility(View.GONE);
                    } else {
                        rl_notData.setVisibility(View.GONE);
                        lv_selectSingle.setVisibility(View.VISIBLE);

                        // The same list object is given to the adapter and kept in the field, so
                        // position n in the view is list.get(n).
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    rl_notData.setVisibility(View.VISIBLE);
                    lv_selectSingle.setVisibility(View.GONE);
                    WarmhomeUtils.toast(context, errorMessage);
                }
            } else {
                rl_notData.setVisibility(View.VISIBLE);
                lv_selectSingle.setVisibility(View.GONE);
                WarmhomeUtils.toast(context, "请求失败，请检查网络！");
            }
            WarmhomeUtils.cancelDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_selectsingle);
        super.onCreate(savedInstanceState);

        context = this;
        initView();
    }

    private void initView() {
        title.setText("巡查类型选择");

        rl_notData = (RelativeLayout) this.findViewById(R.id.rl_notData);
        lv_selectSingle = (ListView) this.findViewById(R.id.lv_selectSingle);
        lv_selectSingle.setOnItemClickListener(this);

        adapter = new PatrolTypeSelectListAdapter(context);
        lv_selectSingle.setAdapter(adapter);

        // The request is issued after the adapter is attached, so the handler always has an
        // adapter to fill.
        requestData();
    }

    private void requestData() {
        WarmhomeUtils.showDialog("加载中...", context);
        WarmhomeUtils.setCancelable(false);
        // No parameter map is passed. The loading dialog is shown before posting and cannot be
        // dismissed by the user until the handler cancels it.
        HttpRequestUtils.postRequest(WarmhomeContants.patrolTypeList, null,
                new PatrolTypeListParser(), requestHandler, context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The CommonModel1 at the tapped position goes back under the key "PatrolType" with
        // RESULT_OK, and the activity closes straight away.
        intent = new Intent();
        intent.putExtra("PatrolType", list.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Does nothing beyond the superclass.
        super.onDestroy();
    }
}
