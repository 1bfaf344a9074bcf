/*
 * Shows a searchable grid for picking either a building (and then one of its units, when it has
 * any) or an area, and returns the pick to the caller as an activity result. The caller's
 * "TypeFlag" extra chooses building mode (1) or area mode (2), and building mode starts at level
 * 1. One POST request fetches both the building and the area lists, and the handler shows the one
 * for the mode. Typing filters the current list into a separate search list and sets isSearch, so
 * item clicks must read whichever list the adapter was last given. Back and the back icon step
 * from unit level up to building level before finishing.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.meltenex.warmhome.manager.adapter.BuildingAreaSelectAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.BuildingAreaSelectParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuildingAndAreaSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	protected ImageView back;

	protected TextView title;

	private LinearLayout ll_buildingAreaSelect;

	private EditText et_buildingAreaSelect_search;

	private GridView gv_buildingAreaSelect;

	/**
	 * Buildings from the server response; used at level 1 and rebuilt on every successful
	 * response.
	 */
	private ArrayList<HashMap<String, Object>> buildingList1;
	/**
	 * Units of the building last tapped at level 1, copied from that building's "unitList"; used
	 * at level 2.
	 */
	private ArrayList<HashMap<String, Object>> buildingList2;

	private ArrayList<HashMap<String, Object>> areaList;

	/**
	 * Filtered results, one list per level or mode; each is created once and then cleared and
	 * refilled on later searches.
	 */
	private ArrayList<HashMap<String, Object>> buildingListSearch1;
	private ArrayList<HashMap<String, Object>> buildingListSearch2;

	private ArrayList<HashMap<String, Object>> areaListSearch;

	private BuildingAreaSelectAdapter buildingAreaSelectAdapter;
	/**
	 * The "datas" map of the last successful response, holding both "buildingList" and "areaList".
	 */
	private HashMap<String, Object> data = null;
	
	private Context context;
	
	private RelativeLayout rl_notData;
	
	/**
	 * True while the grid shows a filtered list; onItemClick reads it to choose between the full
	 * and the search list for a tapped position.
	 */
	private boolean isSearch = false;
	// 1为楼栋列表，2为区域列表
	private int typeFlag = 0;
	/**
	 * 1 for building level and 2 for unit level in building mode; stays 0 in area mode. It is
	 * passed to the adapter with every data change.
	 */
	private int levelFlag = 0;
	/**
	 * Id of the building tapped at building level (from the full or the filtered list), returned
	 * with a later unit pick.
	 */
	private String buildingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_buildingarea_select);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		context = this;
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);

		// A missing extra gives 0: no title is set, the handler loads neither list into the grid,
		// and taps do nothing.
		typeFlag = getIntent().getIntExtra("TypeFlag", 0);
		if (typeFlag == 1) {
			title.setText("选择楼栋");
			levelFlag = 1;
		} else if (typeFlag == 2) {
			title.setText("选择区域");
		}

		ll_buildingAreaSelect = (LinearLayout) findViewById(R.id.ll_buildingAreaSelect);
		et_buildingAreaSelect_search = (EditText) findViewById(R.id.et_buildingAreaSelect_search);
		et_buildingAreaSelect_search.addTextChangedListener(myWatcher);

		gv_buildingAreaSelect = (GridView) findViewById(R.id.gv_buildingAreaSelect);
		rl_notData = (RelativeLayout)findViewById(R.id.rl_notData);

		// The no-data panel stays up until a successful, non-empty response hides it.
		rl_notData.setVisibility(View.VISIBLE);

		gv_buildingAreaSelect.setOnItemClickListener(this);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown, so the icon and the hardware key behave the same.
				if (typeFlag == 1) {
					if (levelFlag == 1) {
						finish();
					} else {
						typeFlag = 1;
						levelFlag = 1;
						isSearch = false;
						// setText fires myWatcher, whose searchData call with empty text clears
						// isSearch and hands the adapter the full building list. That call is what
						// redraws the grid at building level; nothing else here updates the
						// adapter.
						et_buildingAreaSelect_search.setText("");
						title.setText("选择楼栋");
					}
				} else {
					finish();
				}
			}
		});

		buildingAreaSelectAdapter = new BuildingAreaSelectAdapter(context);

		gv_buildingAreaSelect.setAdapter(buildingAreaSelectAdapter);
		
		getServerData();
	}

	/**
	 * Receives the parsed response from HttpRequestUtils. A null or empty map counts as a network
	 * failure, a non-zero "error" shows the server's errorMessage, and an empty list shows the
	 * no-data panel. The loading dialog is dismissed on every path.
	 */
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null && rMap.size() > 0) {
				// The map must hold an Integer under "error", because the cast unboxes it.
				int error = (Integer) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				if (error == 0) {
					rl_notData.setVisibility(View.GONE);
					ll_buildingAreaSelect.setVisibility(View.VISIBLE);
					data = (HashMap<String, Object>) rMap.get("datas");
					if (data != null && data.size() > 0) {
						Log.i("mj", "data集合大小：" + data.size());
						// Both lists are kept whatever the mode, so that searchData and
						// onItemClick can index them later.
						buildingList1 = (ArrayList<HashMap<String, Object>>) data.get("buildingList");
						areaList = (ArrayList<HashMap<String, Object>>) data
								.get("areaList");
						if (typeFlag == 1) {
							if (buildingList1 != null && buildingList1.size() > 0) {
								buildingAreaSelectAdapter.setDatas(buildingList1,typeFlag,levelFlag);
								buildingAreaSelectAdapter.notifyDataSetChanged();
							} else {
								rl_notData.setVisibility(View.VISIBLE);
								ll_buildingAreaSelect.setVisibility(View.GONE);
								Log.i("mj", "buildingList1为null");
							}
						} else if(typeFlag == 2){
							if (areaList != null && areaList.size() > 0) {
								buildingAreaSelectAdapter.setDatas(areaList,typeFlag,levelFlag);
								buildingAreaSelectAdapter.notifyDataSetChanged();
							} else {
								rl_notData.setVisibility(View.VISIBLE);
								ll_buildingAreaSelect.setVisibility(View.GONE);
								Log.i("mj", "areaList为null");
							}
						}
					} else {
						rl_notData.setVisibility(View.VISIBLE);
						ll_buildingAreaSelect.setVisibility(View.GONE);
						Log.i("mj", "data为null");
					}
				} else {
					rl_notData.setVisibility(View.VISIBLE);
					ll_buildingAreaSelect.setVisibility(View.GONE);
					WarmhomeUtils.toast(context, errorMessage);
				}

			} else {
				rl_notData.setVisibility(View.VISIBLE);
				ll_buildingAreaSelect.setVisibility(View.GONE);
				WarmhomeUtils.toast(context, "请求失败，请检查网络！");
			}

			WarmhomeUtils.cancelDialog();
		}
	};

	private void getServerData() {
		// The dialog cannot be dismissed by the user; only the handler's cancelDialog closes it.
		WarmhomeUtils.showDialog("加载中..", context);
		WarmhomeUtils.setCancelable(false);

		String httpUrl = WarmhomeContants.url_reportAddressList;

		BuildingAreaSelectParser buildingAreaSelectParser = new BuildingAreaSelectParser();
		// Sent with no parameters. The parser turns the reply into the map that requestHandler
		// receives as msg.obj.
		HttpRequestUtils.postRequest(httpUrl, null, buildingAreaSelectParser,
				requestHandler, context);
	}

	/**
	 * Runs a search on every edit, including the programmatic setText("") calls that reset a
	 * level.
	 */
	TextWatcher myWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			isSearch = true;
			searchData();
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	/**
	 * Filters the list for the current mode and level by a case-sensitive substring match on its
	 * name key. Example: names "A1", "B2", "A3" with content "A" give "A1" and "A3". Empty content
	 * restores the full list and clears isSearch. If the source list is still null because no
	 * response has arrived, nothing is shown and isSearch stays true.
	 */
	private void searchData() {
		String content = et_buildingAreaSelect_search.getText().toString();
		if (typeFlag == 1) {
			if(levelFlag == 1){
				if (buildingList1 != null) {
					if (content != null && !"".equals(content)) {
						// The list is reused, so the adapter keeps receiving the same instance.
						if (buildingListSearch1 != null) {
							buildingListSearch1.clear();
						} else {
							buildingListSearch1 = new ArrayList<HashMap<String, Object>>();
						}
						for (HashMap<String, Object> map : buildingList1) {
							// Every building entry needs a non-null "buildingName", since the
							// value is cast and called directly.
							if (((String) map.get("buildingName"))
									.contains(content)) {
								buildingListSearch1.add(map);
							}
						}
						buildingAreaSelectAdapter.update(buildingListSearch1,
								typeFlag,levelFlag);
					} else {
						if (buildingAreaSelectAdapter != null) {
							isSearch = false;
							buildingAreaSelectAdapter.update(buildingList1,
									typeFlag,levelFlag);
						}
					}
				}
			} else if(levelFlag == 2){
				if (buildingList2 != null) {
					if (content != null && !"".equals(content)) {
						if (buildingListSearch2 != null) {
							buildingListSearch2.clear();
						} else {
							buildingListSearch2 = new ArrayList<HashMap<String, Object>>();
						}
						for (HashMap<String, Object> map : buildingList2) {
							// At unit level the match uses "unitName".
							if (((String) map.get("unitName"))
									.contains(content)) {
								buildingListSearch2.add(map);
							}
						}
						buildingAreaSelectAdapter.update(buildingListSearch2,
								typeFlag,levelFlag);
					} else {
						if (buildingAreaSelectAdapter != null) {
							isSearch = false;
							buildingAreaSelectAdapter.update(buildingList2,
									typeFlag,levelFlag);
						}
					}
				}
			}
			
		} else if (typeFlag == 2) {
			if (areaList != null) {
				if (content != null && !"".equals(content)) {
					if (areaListSearch != null) {
						areaListSearch.clear();
					} else {
						areaListSearch = new ArrayList<HashMap<String, Object>>();
					}
					for (HashMap<String, Object> map : areaList) {
						// In area mode the match uses "areaName".
						if (((String) map.get("areaName")).contains(content)) {
							areaListSearch.add(map);
						}
					}
					buildingAreaSelectAdapter.update(areaListSearch, typeFlag,levelFlag);
				} else {
					if (buildingAreaSelectAdapter != null) {
						isSearch = false;
						buildingAreaSelectAdapter.update(areaList, typeFlag,levelFlag);
					}
				}
			}
		}
	}

	/**
	 * Position indexes the list the adapter currently shows, which is the full list or the search
	 * list according to isSearch. A building with units moves the grid to unit level. A building
	 * without units returns buildingId and value. A unit returns the saved buildingId, unitId and
	 * value, and an area returns areaId and value.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (typeFlag == 1) {
			if(levelFlag == 1){
				if (!isSearch) {
					if (buildingList1 != null && buildingList1.size() > 0) {
						HashMap<String, Object> map = (HashMap<String, Object>) buildingList1
								.get(position);
						if (map != null) {
							// Saved before descending, because unit entries are returned with this
							// id and not one of their own.
							buildingId = (String) map.get("buildingId");
							// A non-empty "unitList" means the building has units to choose from;
							// otherwise the building itself is the result.
							if (!WarmhomeUtils.isEmpty(map.get("unitList"))) {
								if (buildingList2 == null) {
									buildingList2 = new ArrayList<HashMap<String, Object>>();
								} else {
									buildingList2.clear();
								}
								// addAll copies the entries into buildingList2, so the clear() on
								// a later descent does not empty the building's own unitList.
								buildingList2.addAll((ArrayList<HashMap<String, Object>>)map.get("unitList"));
								
								if (buildingAreaSelectAdapter != null) {
									levelFlag = 2;
									isSearch = false;
									buildingAreaSelectAdapter.update(buildingList2, typeFlag, levelFlag);
									// Clearing the text runs searchData at level 2, which hands
									// the adapter buildingList2 again and keeps isSearch false.
									et_buildingAreaSelect_search.setText("");
									title.setText("选择单元");
								}
							}else{
								// Leaf building: the result carries no unitId.
								Intent intent = new Intent();
								intent.putExtra("buildingId", (String)map.get("buildingId"));
								intent.putExtra("value", (String)map.get("buildingName"));
								setResult(RESULT_OK, intent);
								finish();
							}
						}

					}
				} else {
					if (buildingListSearch1 != null && buildingListSearch1.size() > 0) {
						HashMap<String, Object> map = (HashMap<String, Object>) buildingListSearch1
								.get(position);
						if (map != null) {
							buildingId = (String) map.get("buildingId");
							// As above: the building's units become the unit-level list.
							if (!WarmhomeUtils.isEmpty(map.get("unitList"))) {
								if (buildingList2 == null) {
									buildingList2 = new ArrayList<HashMap<String, Object>>();
								} else {
									buildingList2.clear();
								}
								buildingList2.addAll((ArrayList<HashMap<String, Object>>)map.get("unitList"));
								
								if (buildingAreaSelectAdapter != null) {
									levelFlag = 2;
									isSearch = false;
									buildingAreaSelectAdapter.update(buildingList2, typeFlag, levelFlag);
									et_buildingAreaSelect_search.setText("");
									title.setText("选择单元");
								}
							}else{
								Intent intent = new Intent();
								intent.putExtra("buildingId", (String)map.get("buildingId"));
								intent.putExtra("value", (String)map.get("buildingName"));
								setResult(RESULT_OK, intent);
								finish();
							}
						}

					}
				}
			} else if(levelFlag == 2){
				if (!isSearch) {
					if (buildingList2 != null && buildingList2.size() >= 1) {
						HashMap<String, Object> map = (HashMap<String, Object>) buildingList2
								.get(position);
						if (map != null) {
							
							Intent intent = new Intent();
							// Uses the building id saved at level 1, since unit maps are read only
							// for "unitId" and "unitName".
							intent.putExtra("buildingId", buildingId);
							intent.putExtra("unitId", (String)map.get("unitId"));
							intent.putExtra("value", (String)map.get("unitName"));
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				} else {
					if (buildingListSearch2 != null && buildingListSearch2.size() >= 1) {
						HashMap<String, Object> map = (HashMap<String, Object>) buildingListSearch2
								.get(position);
						if (map != null) {
							Intent intent = new Intent();
							intent.putExtra("buildingId", buildingId);
							intent.putExtra("unitId", (String)map.get("unitId"));
							intent.putExtra("value", (String)map.get("unitName"));
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
			}
		} else if (typeFlag == 2) {
			if (!isSearch) {
				if (areaList != null && areaList.size() >= 1) {
					HashMap<String, Object> map = (HashMap<String, Object>) areaList
							.get(position);
					if (map != null) {
						Intent intent = new Intent();
						// Area results carry only areaId and value.
						intent.putExtra("areaId", (String)map.get("areaId"));
						intent.putExtra("value", (String)map.get("areaName"));
						setResult(RESULT_OK, intent);
						finish();
					}

				}
			} else {
				if (areaListSearch != null && areaListSearch.size() >= 1) {
					HashMap<String, Object> map = (HashMap<String, Object>) areaListSearch
							.get(position);
					if (map != null) {
						Intent intent = new Intent();
						intent.putExtra("areaId", (String)map.get("areaId"));
						intent.putExtra("value", (String)map.get("areaName"));
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	}
	
	/**
	 * Returns true for Back; other keys fall through to the default handling. Back at unit
	 * level steps up a level instead of finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (typeFlag == 1) {
				if(levelFlag == 1){
					finish();
				}else{
					// Resetting the text afterwards triggers searchData at level 1, which restores
					// the full building grid.
					typeFlag = 1;
					levelFlag = 1;
					isSearch = false;
					et_buildingAreaSelect_search.setText("");
					title.setText("选择楼栋");
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
