/*
 * Runs a two-step picker: it loads the buildings of the user's community from the server, and
 * after a building is tapped it loads that building's rooms. Tapping a room returns its id and
 * text to the caller through setResult. The shared type field marks the active step, and it
 * decides what item taps, typing in the search box, the back arrow and the Back key do. Requests
 * share one HouseParser, whose type is set before each post. Replies come back through
 * floorHandler or roomHandler, which swap the grid and the empty-state layout.
 */
package com.meltenex.warmhome.manager.view.wait.report;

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

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.HouseInfoSelectAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.RegisterModel;
import com.meltenex.warmhome.manager.parser.impl.HouseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  楼盘和房间选择
 *  1、楼盘选择，对应type=0， 对应floorListAll，floorListSearch
 *  2、房间选择，对应type=1， 对应roomListAll，roomListSearch
 */
public class HouseInfoSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	public ImageView back;
	private Context context;
	
	private LinearLayout ll_buildingAreaSelect;
	private EditText et_buildingAreaSelect_search; //楼盘或房间搜索框
	private GridView gv_buildingAreaSelect; // 楼盘或房间gv
	private RelativeLayout rl_notData; 
	
	private ArrayList<HashMap<String, String>> floorListAll;  // 楼盘信息集合
	private ArrayList<HashMap<String, String>> floorListSearch;  // 楼盘信息搜索集合
	private ArrayList<HashMap<String, String>> roomListAll;  // 房间信息集合
	private ArrayList<HashMap<String, String>> roomListSearch;  // 房间信息搜索集合
	
	private HouseInfoSelectAdapter adapter;
	private RegisterModel registerModel;
	private HouseParser parser;
	
	/**
	 * Set to 1 only once a room reply arrives, and set back to 0 by the back arrow or the Back
	 * key, so it always matches the list shown in the grid.
	 */
	private int type = 0;  // 0表示楼盘选择界面，1表示房间选择界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_buildingarea_select);
        super.onCreate(savedInstanceState);
        context = this;
        initView();
	}
	private void initView(){
		title.setText("选择楼栋");
		registerModel = new RegisterModel();
		parser = new HouseParser();
		parser.setType(type);
		back = (ImageView) findViewById(R.id.back);
		ll_buildingAreaSelect=(LinearLayout) findViewById(R.id.ll_buildingAreaSelect);
		et_buildingAreaSelect_search=(EditText) findViewById(R.id.et_buildingAreaSelect_search);
		et_buildingAreaSelect_search.addTextChangedListener(myWatcher); // 监听搜索框
		gv_buildingAreaSelect = (GridView) findViewById(R.id.gv_buildingAreaSelect);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		// The empty-state layout stays visible until the first building reply arrives.
		rl_notData.setVisibility(View.VISIBLE);
		gv_buildingAreaSelect.setOnItemClickListener(this);
		
		adapter = new HouseInfoSelectAdapter(context);
		gv_buildingAreaSelect.setAdapter(adapter);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same stepping rule as onKeyDown: from the room step it returns to buildings, and
				// from the building step it closes the screen.
				switch(type){
				case 0:
					finish();
					break;
				case 1:
					// type is reset before the search text is cleared, so the watcher fired by
					// setText runs with type 0 and puts the full building list back in the grid.
					type = 0;
					et_buildingAreaSelect_search.setText("");
					title.setText(R.string.floor_search);
					
					rl_notData.setVisibility(View.GONE);
					ll_buildingAreaSelect.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		searchFloor();
	}
	
	/**
	 * 查询楼盘
	 */
	private void searchFloor(){
		Map<String, String> data = new HashMap<String, String>();
		// The community id comes from the logged-in user info.
		data.put("communityId", WarmhomeContants.USERINFO.getCommunityId());
		parser.setType(0);
		// The post is asynchronous; the blocking dialog stays up until floorHandler cancels it.
		HttpRequestUtils.postRequest(WarmhomeContants.url_getUserBuildingInfoList, data, parser, floorHandler, context);
		WarmhomeUtils.showDialog("正在查询...", context);
		WarmhomeUtils.setCancelable(false);
	}
	
	/**
	 * 查询房间
	 */
	private void searchRoom(){
		Map<String, String> data = new HashMap<String, String>();
		data.put("communityId", WarmhomeContants.USERINFO.getCommunityId());
		// buildingId is the floor id that onItemClick stored just before calling this method.
		data.put("buildingId", registerModel.getFloorId());
		parser.setType(1);
		HttpRequestUtils.postRequest(WarmhomeContants.url_getUserHouseInfoList, data, parser, roomHandler, context);
		WarmhomeUtils.showDialog("正在查询...", context);
		WarmhomeUtils.setCancelable(false);
	}
	
	Handler floorHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A null map means the request failed; a map without "data" means the community has no
			// buildings.
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			if(map != null) {
				if(map.get("data") != null) {
					rl_notData.setVisibility(View.GONE);
					ll_buildingAreaSelect.setVisibility(View.VISIBLE);
					floorListAll = (ArrayList<HashMap<String, String>>) map.get("data"); // 楼盘信息集合
					// Only this handler feeds the grid directly; room lists reach the adapter
					// through the search watcher.
					adapter.update(floorListAll);
				}else{
					WarmhomeUtils.toast(context, "此小区没有楼栋！");
					rl_notData.setVisibility(View.VISIBLE);
					ll_buildingAreaSelect.setVisibility(View.GONE);
				}
			} else {
				rl_notData.setVisibility(View.VISIBLE);
				ll_buildingAreaSelect.setVisibility(View.GONE);
				WarmhomeUtils.toast(context, "请求失败，请检查网络！");
			}
		};
	};
	
	Handler roomHandler = new Handler() {
		public void handleMessage(Message msg) {
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			if(map != null) {
				rl_notData.setVisibility(View.GONE);
				ll_buildingAreaSelect.setVisibility(View.VISIBLE);
				if(map.get("data") != null) {
					// Setting type to 1 and then clearing the text fires onTextChanged, which
					// calls searchLocalFloorOrRoom with roomListAll and an empty query, so the
					// grid shows all rooms.
					roomListAll = (ArrayList<HashMap<String, String>>) map.get("data"); // 房间信息集合
					type = 1;
					et_buildingAreaSelect_search.setText("");
					title.setText(R.string.room_search);
				}else{
					// With no room data, the step still switches to rooms, but only the
					// empty-state layout is shown.
					rl_notData.setVisibility(View.VISIBLE);
					ll_buildingAreaSelect.setVisibility(View.GONE);
					type = 1;
					et_buildingAreaSelect_search.setText("");
					title.setText(R.string.room_search);
				}
			} else {
				rl_notData.setVisibility(View.VISIBLE);
				ll_buildingAreaSelect.setVisibility(View.GONE);
				WarmhomeUtils.toast(context, "请求失败，请检查网络！");
			}
		};
	};
	
	
	
	TextWatcher myWatcher = new TextWatcher() {   //为了搜索栏
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filters whichever full list belongs to the current step, on every edit including the
			// programmatic clears.
			if(type == 0){
				searchLocalFloorOrRoom(floorListAll, floorListSearch);
			}else{
				searchLocalFloorOrRoom(roomListAll, roomListSearch);
			}
	    }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
	   }	   
	};
	
	
	/**
	 * 本地模糊搜索
	 */
	private void searchLocalFloorOrRoom(ArrayList<HashMap<String, String>> allList, 
			ArrayList<HashMap<String, String>> searchList){
		// The text is matched as a plain substring with String.contains, not as a regular
		// expression; for example, "3" keeps both "13" and "3-2".
		String regex = et_buildingAreaSelect_search.getText().toString();
		if(allList!=null){
			// An empty query restores the whole list; if the list has not loaded yet, nothing is
			// updated.
			if(regex==null||"".equals(regex)){
				// 搜索内容为空，显示全部
				 adapter.update(allList);
			}else{
				if(searchList==null){
					searchList = new ArrayList<HashMap<String,String>>();
				}else{
					searchList.clear();
				}
				for(HashMap<String,String> map : allList){
					// Each entry needs a non-null "name" value for the match.
					if(((String)map.get("name")).contains(regex)){
						searchList.add(map);
					}
				}
				adapter.update(searchList);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(type == 0){   //楼栋点击
			// Id and name are read from the tapped item's TextViews, so they are exactly what the
			// adapter rendered for that position.
			registerModel.setFloorId(((TextView)view.findViewById(R.id.tv_buildingAreaSelect_item_id)).getText().toString());
			registerModel.setFloorName(((TextView)view.findViewById(R.id.tv_buildingAreaSelect_item_name)).getText().toString());
			// Saving the floor id first is required, because searchRoom sends it as buildingId.
			searchRoom();
		}else{     //房间点击
			Intent intent=new Intent();  //回传数据
			// The caller reads the result extras "houseId" and "houseDetail".
			intent.putExtra("houseId", ((TextView)view.findViewById(R.id.tv_buildingAreaSelect_item_id)).getText().toString());
			intent.putExtra("houseDetail", ((TextView)view.findViewById(R.id.tv_buildingAreaSelect_item_name)).getText().toString());
			setResult(RESULT_OK,intent);
			finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch(type){
			case 0:
				finish();
				break;
			case 1:
				type = 0;
				et_buildingAreaSelect_search.setText("");
				title.setText(R.string.floor_search);
				rl_notData.setVisibility(View.GONE);
				ll_buildingAreaSelect.setVisibility(View.VISIBLE);
				
				break;
			}
			// Back is consumed in both steps, so the activity closes only through finish in the
			// building step.
			return true;
		} 
		
		// Keys other than Back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
}
