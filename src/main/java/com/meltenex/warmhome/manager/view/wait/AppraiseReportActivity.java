/*
 * Lets the user rate a work order, identified by the "flowInstanceId" intent extra, by choosing
 * one of five radio options and typing an optional note, then posts the rating to the
 * submitAppraiseInfo endpoint. The option labels and codes come from dictionary type 10003, cached
 * in a local database. Cached entries are shown first. When a network connection exists, the
 * server is asked for a newer copy, and the reply is written to the cache and reloaded. The cached
 * version number is kept in SharedPreferences under a key built from the community id and login
 * name. Both requests report back through Handlers, and each handler updates the screen itself.
 */
package com.meltenex.warmhome.manager.view.wait;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.services.impl.DicServices;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.parser.impl.AppraiseParser;
import com.meltenex.warmhome.manager.parser.impl.DicListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppraiseReportActivity extends BaseActivity {
    private EditText appraise_desc;
    private RadioGroup rg_appraise;
    RadioButton appraise1, appraise2, appraise3, appraise4, appraise5;
    private Button appraise_sure;
    private String flowInstanceId;// 工单id
    ArrayList<DicModel> list;// 10003对应表
    DicServices dicServices;
    /**
     * The code of the selected option, sent as "appraiseResult". It starts as the first dictionary
     * entry's code and changes when the radio selection changes.
     */
    private String appraiseResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_appraise);
        // The title field from BaseActivity is used in initView, so initView runs only after the
        // base onCreate.
        super.onCreate(savedInstanceState);
        initView();
        // Cached labels are filled in before the network refresh starts, so the screen shows them
        // at once. If the refresh brings new data, requestHandler reloads them.
        loadFromLocal();
        loadFromNet();
    }

    void initView() {
        appraise1 = (RadioButton) findViewById(R.id.appraise1);
        appraise2 = (RadioButton) findViewById(R.id.appraise2);
        appraise3 = (RadioButton) findViewById(R.id.appraise3);
        appraise4 = (RadioButton) findViewById(R.id.appraise4);
        appraise5 = (RadioButton) findViewById(R.id.appraise5);
        title.setText("评价");
        dicServices = new DicServices();
        flowInstanceId = getIntent().getStringExtra("flowInstanceId");
        appraise_desc = (EditText) findViewById(R.id.appraise_desc);
        appraise_sure = (Button) findViewById(R.id.appraise_sure);
        rg_appraise = (RadioGroup) findViewById(R.id.rg_appraise);
        appraise_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HashMap<String, String> pMap = new HashMap<String, String>();
                pMap.put("flowInstanceId", flowInstanceId);
                pMap.put("appriaseDetail", appraise_desc.getText().toString());
                pMap.put("appraiseResult", appraiseResult);
                HttpRequestUtils.postRequest(
                        WarmhomeContants.submitAppraiseInfo, pMap,
                        new AppraiseParser(), handler, AppraiseReportActivity.this);
                // The dialog is shown after the request starts and cannot be cancelled. Only the
                // submit handler closes it.
                WarmhomeUtils.showDialog("正在提交...", AppraiseReportActivity.this);
                WarmhomeUtils.setCancelable(false);
            }
        });
        rg_appraise.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With no dictionary loaded, a change of selection leaves appraiseResult as it
                // was.
                if (list == null || list.size() == 0)
                    return;
                // Button n maps to list entry n-1. For example, checking appraise3 stores
                // list.get(2).getCode().
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.appraise1:
                        appraiseResult = list.get(0).getCode();
                        break;
                    case R.id.appraise2:
                        appraiseResult = list.get(1).getCode();
                        break;
                    case R.id.appraise3:
                        appraiseResult = list.get(2).getCode();
                        break;
                    case R.id.appraise4:
                        appraiseResult = list.get(3).getCode();
                        break;
                    case R.id.appraise5:
                        appraiseResult = list.get(4).getCode();
                        break;
                }
            }
        });
    }

    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
            if (rMap != null) {
                // A createResult of 0 is treated as success. Any other value shows the server's
                // createDescript after the failure text.
                if (((Integer) rMap.get("createResult")) == 0) {
                    Toast.makeText(AppraiseReportActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("yes", "yes");
                    // Returns result code 1 with the extra "yes" set, so the calling screen can
                    // tell the rating was saved.
                    setResult(1, intent);
                    finish();
                } else {
                    Toast.makeText(AppraiseReportActivity.this,
                            "提交失败！" + rMap.get("createDescript").toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AppraiseReportActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
            // Runs on every branch, so the submitting dialog closes after both success and
            // failure.
            WarmhomeUtils.cancelDialog();
        }

    };

    /**
     * Reads the cached type-10003 entries for the current login name.
     */
    void loadFromLocal() {
        list = dicServices.loadFromLocal(this, "warmhome_01.db", null,
                8, "10003", null, WarmhomeContants.USERINFO.getLoginname());
        // An empty list leaves the labels and appraiseResult unchanged.
        if (list.size() != 0) {
            appraise1.setText(list.get(0).getValue());
            appraise2.setText(list.get(1).getValue());
            appraise3.setText(list.get(2).getValue());
            appraise4.setText(list.get(3).getValue());
            appraise5.setText(list.get(4).getValue());
            // Resets the selection's code to the first entry, so a reload after a refresh also
            // resets it.
            appraiseResult = list.get(0).getCode();
        }
    }

    Handler requestHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                // An isNew of 1 means the server sent a newer list. That list replaces the cache,
                // and the labels are then reloaded from it.
                if (((Integer) rMap.get("isNew")) == 1) {// 是否要更新
                    ArrayList<DicModel> dicList = (ArrayList<DicModel>) rMap.get("dicList");
                    dicServices.saveDicList(AppraiseReportActivity.this, "warmhome_01.db", null,
                            8, dicList, "10003",WarmhomeContants.USERINFO.getLoginname());
                    loadFromLocal();
                }
                // The version is saved whenever a reply arrives, even when the list was not new.
                saveDicVersion("10003", String.valueOf(rMap.get("versionNo")));
            } else {
                Toast.makeText(AppraiseReportActivity.this, "请求网络失败！", Toast.LENGTH_SHORT).show();
            }

        }
    };

    void loadFromNet() {
        if (WarmhomeUtils.ifConnectNet(this)) {
            SharedPreferences sp = getSharedPreferences("warmHome",
                    Context.MODE_PRIVATE);
            // The key has the form "dic_10003_" followed by the community id and the login name
            // run together. It must match the key written in saveDicVersion. If nothing has been
            // stored, the value is an empty string.
            String versionNo = sp.getString("dic_" + "10003"+"_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), "");
            HashMap<String, String> pMap = new HashMap<String, String>();
            pMap.put("dataType", "10003");
            // A version number is sent only when the stored value passes isStringRule. Otherwise
            // the request carries only the data type.
            if (WarmhomeUtils.isStringRule(versionNo)) {
                pMap.put("versionNo", versionNo);
            }
            HttpRequestUtils.postRequest(
                    WarmhomeContants.updateDicList, pMap,
                    new DicListParser(), requestHandler, this);
        }
    }

    private void saveDicVersion(String name, String version) {
        SharedPreferences sp = getSharedPreferences("warmHome",
                Context.MODE_PRIVATE);
        // Uses commit, which writes the value synchronously before returning.
        sp.edit().putString("dic_" + name+"_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), version).commit();
    }
}
