/*
 * Lets the user step down through up to four columns of a dictionary tree of the kind given by the
 * "type" extra, and returns the chosen item. On start it asks the server for dictionary data newer
 * than the stored version. If the reply is marked new, it saves the list into the local database;
 * in every case it then fills the first column from the database using parent code "0". Each row
 * click reads that row's code and value and loads its children. Children fill the next column and
 * hide the deeper ones; when there are none, the code and value go back to the caller through
 * setResult.
 */
package com.meltenex.warmhome.manager.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.FirstTypeAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.services.impl.DicServices;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.parser.impl.DicListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportAreaTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	DicServices dicServices = null;
    ListView listView1, listView2, listView3, listView4;
    FirstTypeAdapter adapter1,adapter2,adapter3,adapter4;
    View view1,view2,view3;
	Context context;
	
	String type;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_quyu_choose_view);   
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView() {
    	context=this;
    	title.setText("报事类型选择");
    	dicServices = new DicServices();
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        listView3 = (ListView) findViewById(R.id.listView3);
        listView4 = (ListView) findViewById(R.id.listView4);
        adapter1 = new FirstTypeAdapter(context);
        adapter2 = new FirstTypeAdapter(context);
        adapter3 = new FirstTypeAdapter(context);
        adapter4 = new FirstTypeAdapter(context);	
        view1=(View) findViewById(R.id.view1);
		view2=(View) findViewById(R.id.view2);
		view3=(View) findViewById(R.id.view3);
        // type must be read before requestNetDicListData, because both the version key and the
        // dataType parameter are built from it.
        type=getIntent().getStringExtra("type");
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
        listView4.setAdapter(adapter4);
        // Only the data request goes to the server; every column, including deeper levels, is
        // filled from the local database.
        requestNetDicListData(1);
        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
        listView3.setOnItemClickListener(this);
        listView4.setOnItemClickListener(this);
    }
    private void requestNetDicListData(int parentNode){
    	SharedPreferences sp = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
    	// The version key joins type, community id and login name, so each user and community
    	// keeps its own version. For example, type "5", community "c1" and login "bob" give
    	// "dic_5_c1bob".
    	String versionNo = sp.getString("dic_"+type+"_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), "");
    	HashMap<String,String> pMap=new HashMap<String,String>();
    	pMap.put("dataType", type);
    	// versionNo is sent only when the stored value passes isStringRule; a blank value on first
    	// run is left out.
    	if(WarmhomeUtils.isStringRule(versionNo))
    		pMap.put("versionNo", versionNo);
    	String url=WarmhomeContants.updateDicList;
        WarmhomeUtils.showDialog("加载中..",this);
        HttpRequestUtils.postRequest(url,pMap,new DicListParser(),requestHandler,context);
    }
    Handler requestHandler = new Handler(){
    	@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
    		Map<String, Object> rMap = (Map<String,Object>)msg.obj;
    		if(rMap != null){
    			// isNew is unboxed as an Integer, so the key has to be present; only a value of 1
    			// writes the downloaded list to the database.
    			if((Integer)rMap.get("isNew")==1){
    				ArrayList<DicModel> dicList = (ArrayList<DicModel>)rMap.get("dicList");
            		dicServices.saveDicList(ReportAreaTypeActivity.this, "warmhome_01.db", null, 8, dicList, type, WarmhomeContants.USERINFO.getLoginname());
    			}
            	// The version is saved even when the data was not new.
            	saveDicVersion(type, String.valueOf(rMap.get("versionNo")));
    		}else{
    			// On failure the code still falls through to the local load, so any dictionary
    			// saved earlier is still shown.
    			WarmhomeUtils.toast(context, "请求网络失败！");
    		}
    		// Parent "0" with viewId -1 takes the default branch and fills the first column; the
    		// dialog closes only after that load.
    		loadFromLocal("0","",-1,-1);
    		WarmhomeUtils.cancelDialog();
    	};
    };
    
    void loadFromLocal(String parentcode,String parentvalue,int viewId,int position) {
    	ArrayList<DicModel> list=dicServices.loadFromLocal(ReportAreaTypeActivity.this, "warmhome_01.db", null, 8, type, parentcode, WarmhomeContants.USERINFO.getLoginname());
        // 没有下级数据时返回所选项
        if(list.size()==0 && viewId!=-1){
        	Intent intent = new Intent();
        	Bundle bundle=new Bundle();
        	bundle.putString("code", parentcode);
        	bundle.putString("value", parentvalue);
        	intent.putExtras(bundle);
        	// Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the code
        	// and value from the data rather than rely on the result code.
        	setResult(0, intent);
        	finish();
        }else{
    		switch (viewId) {
    		case R.id.listView1:
    			adapter1.setSelectedPosition(position);
    			// A click in one column fills the next one, shows its separator and hides every
    			// deeper column, so lower levels from an earlier path do not stay visible.
    			listView2.setVisibility(View.VISIBLE);
    			view1.setVisibility(View.VISIBLE);
    			listView3.setVisibility(View.GONE);
    			listView4.setVisibility(View.GONE);
    			adapter2.setDatas(list);
    			adapter2.notifyDataSetChanged();
    			// A newly filled column starts with no row highlighted.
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
    		default:
    			adapter1.setSelectedPosition(position);
    			adapter1.setDatas(list);
    			adapter1.notifyDataSetChanged();
    		}
    	}
    }
    private void saveDicVersion(String name, String version) {
		SharedPreferences sp = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
		// This key has to match the one built in requestNetDicListData, or the stored version will
		// never be found.
		sp.edit().putString("dic_"+name+"_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), version).commit();
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Code and value come from the row's leftcode and leftvalue TextViews, so FirstTypeAdapter
		// rows must contain both.
		String parentcode=((TextView)view.findViewById(R.id.leftcode)).getText().toString();	
		String parentvalue=((TextView)view.findViewById(R.id.leftvalue)).getText().toString();
		// parent.getId() tells loadFromLocal which column was clicked and therefore which column
		// to fill next.
		loadFromLocal(parentcode,parentvalue,parent.getId(),position);
	}	
}
