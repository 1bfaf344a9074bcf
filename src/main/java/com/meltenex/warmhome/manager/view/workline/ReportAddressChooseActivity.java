/*
 * Builds a four-column cascading picker for choosing a report address. initView wires the columns,
 * then posts a request whose parsed result reaches requestHandler. The handler stores the building
 * and area lists and fills the first column. Each row click reads the row's code, value and type
 * and calls loadFromLocal with the clicked list's id and position. That call either fills the next
 * column or returns the chosen entry to the caller and finishes.
 */
package com.meltenex.warmhome.manager.view.workline;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.NewReport4AddressListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.NewReport4AddressListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportAddressChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The four columns run left to right, each with its own adapter; view1 to view3 are the
     * dividers shown when the column after them opens.
     */
    ListView listView1, listView2, listView3, listView4;
    NewReport4AddressListAdapter adapter1, adapter2, adapter3, adapter4;
    View view1, view2, view3;
    Context context;

    /**
     * Both lists are filled only by requestHandler and stay null until the response arrives.
     */
    ArrayList<HashMap<String, Object>> buildingList = null;
    ArrayList<HashMap<String, Object>> areaList = null;

    Handler requestHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the map built by NewReport4AddressListParser; a null map means the
            // request failed.
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                buildingList = (ArrayList<HashMap<String, Object>>) rMap.get("buildingList");
                areaList = (ArrayList<HashMap<String, Object>>) rMap.get("areaList");
                // All-null arguments and id -1 take the root branch and the default case, so
                // column one is filled.
                loadFromLocal(null, null, null, -1, -1);
            } else {
                WarmhomeUtils.toast(context, "请求网络失败！");
            }
            // The loading dialog opened in requestNetDicListData is closed on both success and
            // failure.
            WarmhomeUtils.cancelDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_quyu_choose_view);
        super.onCreate(savedInstanceState);
        this.initView();
    }

    private void initView() {
        context = this;
        title.setText("报事地址选择");
        listView1 = (ListView) this.findViewById(R.id.listView1);
        listView2 = (ListView) this.findViewById(R.id.listView2);
        listView3 = (ListView) this.findViewById(R.id.listView3);
        listView4 = (ListView) this.findViewById(R.id.listView4);
        adapter1 = new NewReport4AddressListAdapter(context);
        adapter2 = new NewReport4AddressListAdapter(context);
        adapter3 = new NewReport4AddressListAdapter(context);
        adapter4 = new NewReport4AddressListAdapter(context);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
        listView4.setAdapter(adapter4);

        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
        listView3.setOnItemClickListener(this);
        listView4.setOnItemClickListener(this);
        requestNetDicListData();
    }

    private void requestNetDicListData() {
        WarmhomeUtils.showDialog("加载中..", context);
        // No parameters are sent, and the reply is delivered to requestHandler.
        HttpRequestUtils.postRequest(WarmhomeContants.publicAdressList, null,
                new NewReport4AddressListParser(), requestHandler, context);
    }

    @SuppressWarnings("unchecked")
    void loadFromLocal(String parentcode, String parentvalue, String parenttype, int id, int position) {
        // This stays null for a parent type not matched below, so the next column is then given a
        // null list.
        ArrayList<HashMap<String, Object>> list = null;
        if (parentcode == null) {
            // With areas present, column one shows a synthetic "building" row followed by the
            // areas; otherwise it shows the buildings directly.
            if (areaList != null && areaList.size() > 0) {
                // Prepend an entry that leads to the building list
                HashMap<String, Object> building = new HashMap<String, Object>();
                building.put("type", "building");
                building.put("code", "code");
                building.put("value", "楼栋");
                // Inserting at index 0 shifts every area down by one, so the building row is
                // always at position 0.
                areaList.add(0, building);
                list = areaList;
            } else {
                list = buildingList;
            }
        } else {
            // For example, clicking position 0 in column one opens buildingList in column two.
            if (parenttype.equals("building")) {
                list = buildingList;
            } else if (parenttype.equals("buildingId")) {
                // position indexes buildingList directly, which holds because buildingList is
                // shown unchanged in whichever column lists buildings. For example, clicking the
                // building at position 2 loads buildingList.get(2)'s unitList.
                list = (ArrayList<HashMap<String, Object>>) buildingList.get(position).get("unitList");
                // A building without units is itself the final choice, so its code, value and type
                // go back to the caller.
                if (list == null || list.size() < 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", parentcode);
                    bundle.putString("value", parentvalue);
                    bundle.putString("type", parenttype);
                    intent.putExtras(bundle);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    return;
                }
            } else if(parenttype.equals("unitId") || parenttype.equals("areaId")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("code", parentcode);
                bundle.putString("value", parentvalue);
                bundle.putString("type", parenttype);
                intent.putExtras(bundle);
                setResult(RESULT_CANCELED, intent);
                finish();
                return;
            }
        }
        // Clicking column N marks the row, shows column N+1 with the new list and clears its
        // selection. It also hides any columns after N+1, so stale deeper choices disappear.
        switch (id) {
        case R.id.listView1:
            adapter1.setSelectedPosition(position);
            listView2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            listView3.setVisibility(View.GONE);
            listView4.setVisibility(View.GONE);
            adapter2.setDatas(list);
            adapter2.notifyDataSetChanged();
            adapter2.setSelectedPosition(-1);
            adapter1.notifyDataSetChanged();
            break;
        case R.id.listView2:
            adapter2.setSelectedPosition(position);
            listView3.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            listView4.setVisibility(View.GONE);
            adapter3.setDatas(list);
            adapter3.notifyDataSetChanged();
            adapter3.setSelectedPosition(-1);
            adapter2.notifyDataSetChanged();
            break;
        case R.id.listView3:
            adapter3.setSelectedPosition(position);
            listView4.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            adapter4.setDatas(list);
            adapter4.notifyDataSetChanged();
            adapter4.setSelectedPosition(-1);
            adapter3.notifyDataSetChanged();
            break;
        // Reached from the initial load (id -1), where position -1 leaves column one with nothing
        // selected.
        default:
            adapter1.setSelectedPosition(position);
            adapter1.setDatas(list);
            adapter1.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row layout carries the entry's code, value and type in hidden-purpose text views,
        // which are read back here rather than from the adapter data.
        String parentcode = ((TextView) view.findViewById(R.id.leftcode)).getText().toString();
        String parentvalue = ((TextView) view.findViewById(R.id.leftvalue)).getText().toString();
        String parenttype = ((TextView) view.findViewById(R.id.type)).getText().toString();
        // parent.getId() tells loadFromLocal which column was clicked, and so which column to fill
        // next.
        loadFromLocal(parentcode, parentvalue, parenttype, parent.getId(), position);
    }
}
