/*
 * Binds work-order rows, each a string map, to report_listview2 rows and decides for each row
 * which action buttons appear. The listType given to the constructor stays fixed and picks one of
 * four button schemes. Within a scheme, the row's statusCode and the global forceClose and
 * forceChange flags pick the buttons. Every button that is shown is tagged with its row position
 * and wired to the Context, so the click handler finds the row from the tag. setDatas installs the
 * list, loadMoreDatas appends pages to it and clearDatas empties it in place.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 厅堂代办工单和督查工单
 */
public class ReportListViewAdapter2 extends BaseAdapter{

	/**
	 * Stored by reference, so loadMoreDatas and clearDatas change the very list the caller passed
	 * in; it is null until setDatas is called.
	 */
	private ArrayList<HashMap<String, String>> reportList;
	private Context mContext;
	/**
	 * Compared with equals in getView, so it must not be null; any value other than these four
	 * codes leaves every button as the layout defines it.
	 */
	private String listType;	//01代办工单，02平台工单，03全部工单，04督查工单
	
	public ReportListViewAdapter2(Context mContext, String listType){
		this.mContext = mContext;
		this.listType = listType;
	}
	
	public void setDatas(ArrayList<HashMap<String, String>> reportList){
		this.reportList = reportList;
	}
	
	/**
	 * Appends in place to the list from setDatas and ignores a null or empty page; the list view
	 * redraws only after notifyDataSetChanged.
	 */
	public void loadMoreDatas(ArrayList<HashMap<String, String>> moreList){
		if(moreList != null && moreList.size() > 0){
			this.reportList.addAll(moreList);
		}
	}
	
	/**
	 * Empties the caller's list in place instead of dropping the reference, so getCount then
	 * returns 0 and a later loadMoreDatas can still append to it.
	 */
	public void clearDatas(){
		if(reportList != null){
			reportList.clear();
		}
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return reportList == null ? 0 : reportList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are identified by the position tags set on the buttons, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// Views are looked up once and cached in the holder; a recycled row reuses that holder,
		// which is why the branches below reset visibility and listeners instead of relying on
		// layout defaults.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = (View)LayoutInflater.from(mContext).inflate(R.layout.report_listview2, null);
			holder.flowInstanceId = (TextView)convertView.findViewById(R.id.flowInstanceId);
			holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
			holder.tv_focusCount2 = (TextView)convertView.findViewById(R.id.tv_focusCount2);
			holder.tv_focusCount = (TextView)convertView.findViewById(R.id.tv_focusCount);
			holder.report_main_status = (TextView)convertView.findViewById(R.id.report_main_status);
			holder.report_main_brief = (TextView)convertView.findViewById(R.id.report_main_brief);
			holder.report_main_sponsorType = (TextView)convertView.findViewById(R.id.report_main_sponsorType);
			holder.report_main_type = (TextView)convertView.findViewById(R.id.report_main_type);
			holder.report_main_specifiedUserName = (TextView)convertView.findViewById(R.id.report_main_specifiedUserName);
			holder.report_main_time = (TextView)convertView.findViewById(R.id.report_main_time);
			holder.bt_fenpei = (Button)convertView.findViewById(R.id.bt_fenpei);
			holder.bt_accept = (Button)convertView.findViewById(R.id.bt_accept);
			holder.bt_finish = (Button)convertView.findViewById(R.id.bt_finish);
			holder.bt_change = (Button)convertView.findViewById(R.id.bt_change);
			holder.bt_reply = (Button)convertView.findViewById(R.id.bt_reply);
			holder.bt_close = (Button)convertView.findViewById(R.id.bt_close);
			holder.bt_focus = (Button)convertView.findViewById(R.id.bt_focus);
			holder.rl_button = (RelativeLayout)convertView.findViewById(R.id.rl_button);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		HashMap<String, String> hm = reportList.get(position);
		holder.flowInstanceId.setText(hm.get("flowInstanceId"));
		holder.tv_address.setText(hm.get("applyAddr"));
		holder.report_main_status.setText(hm.get("statusName"));
		holder.report_main_brief.setText(hm.get("eventDetail"));
		holder.report_main_sponsorType.setText(hm.get("applyMethodName"));
		holder.report_main_type.setText(hm.get("matterTypeName"));
		holder.report_main_specifiedUserName.setText(hm.get("specifiedUserName"));
		holder.report_main_time.setText(hm.get("applyTime"));
		
		String focusCount = hm.get("focusCount");
		// An empty value or "0" hides both the label and the count; for example "3" shows the
		// count 3 next to its label.
		if(WarmhomeUtils.isEmpty(focusCount) || "0".equals(focusCount)){
			holder.tv_focusCount.setText("");
			holder.tv_focusCount.setVisibility(View.GONE);
			holder.tv_focusCount2.setVisibility(View.GONE);
		}else{
			holder.tv_focusCount.setText(focusCount);
			holder.tv_focusCount.setVisibility(View.VISIBLE);
			holder.tv_focusCount2.setVisibility(View.VISIBLE);
		}
		// Only the codes 01, 02 and 03 bring up action buttons; any other status hides the button
		// bar in the 01, 02 and 03 schemes.
		String statusCode = hm.get("statusCode");
		if(listType.equals("04")){//督查工单界面，隐藏所有的按钮，只显示工单信息
			// Only the bar and the assignee are hidden here; the buttons inside keep whatever
			// state the layout gave them, out of view.
			holder.rl_button.setVisibility(View.GONE);
			holder.report_main_specifiedUserName.setVisibility(View.GONE);
			
		}else if(listType.equals("01")){//代办工单界面
			holder.report_main_specifiedUserName.setVisibility(View.GONE);
			holder.bt_close.setVisibility(View.GONE);
			holder.bt_focus.setVisibility(View.GONE);
			holder.rl_button.setVisibility(View.VISIBLE);
			//回复按钮全部显示
			holder.bt_reply.setVisibility(View.VISIBLE);
			holder.bt_reply.setTag(position);
			// The cast requires the hosting Context to implement View.OnClickListener, or binding
			// a row throws ClassCastException.
			holder.bt_reply.setOnClickListener((View.OnClickListener)mContext);
			
			// Each status branch sets all four state buttons, either visible with a listener or
			// gone with its listener cleared, so a recycled row from another status keeps nothing
			// stale.
			if("01".equals(statusCode)){	//派单，申请
				holder.bt_accept.setVisibility(View.GONE);
				holder.bt_accept.setOnClickListener(null);
				holder.bt_finish.setVisibility(View.GONE);
				holder.bt_finish.setOnClickListener(null);
				holder.bt_fenpei.setVisibility(View.VISIBLE);
				holder.bt_fenpei.setTag(position);
				holder.bt_fenpei.setOnClickListener((View.OnClickListener)mContext);
				holder.bt_change.setVisibility(View.GONE);
				holder.bt_change.setOnClickListener(null);

			}else if("02".equals(statusCode)){	//受理，标记派单，转派单
				holder.bt_accept.setVisibility(View.VISIBLE);
				holder.bt_accept.setTag(position);
				holder.bt_accept.setOnClickListener((View.OnClickListener)mContext);
				holder.bt_finish.setVisibility(View.GONE);
				holder.bt_finish.setOnClickListener(null);
				holder.bt_fenpei.setVisibility(View.GONE);
				holder.bt_fenpei.setOnClickListener(null);
				holder.bt_change.setVisibility(View.VISIBLE);
				holder.bt_change.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_report_transpondOrder));
				holder.bt_change.setTag(position);
				holder.bt_change.setOnClickListener((View.OnClickListener)mContext);
				
			}else if("03".equals(statusCode)){	//自办，完结，转派单
				holder.bt_accept.setVisibility(View.GONE);
				holder.bt_accept.setOnClickListener(null);
				holder.bt_finish.setVisibility(View.VISIBLE);
				holder.bt_finish.setTag(position);
				holder.bt_finish.setOnClickListener((View.OnClickListener)mContext);
				holder.bt_fenpei.setVisibility(View.GONE);
				holder.bt_fenpei.setOnClickListener(null);
				holder.bt_change.setVisibility(View.VISIBLE);
				holder.bt_change.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_report_transpondOrder));
				holder.bt_change.setTag(position);
				holder.bt_change.setOnClickListener((View.OnClickListener)mContext);
				
			}else{
				// For an unknown status the whole bar is hidden, and the inner buttons stay as the
				// previous binding left them, but out of view.
				holder.rl_button.setVisibility(View.GONE);
			}
			
		}else if(listType.equals("03")){ //厅堂下的全部工单
			/**
			 * 1、显示指派人
			 * 2、分配、受理和完结按钮，都隐藏
			 */
			holder.report_main_specifiedUserName.setVisibility(View.VISIBLE);
			// Only visibility is set for these three buttons; this scheme never attaches listeners
			// to them.
			holder.bt_accept.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
			holder.bt_fenpei.setVisibility(View.GONE);
			if("01".equals(statusCode) || "02".equals(statusCode) || "03".equals(statusCode)){
				holder.rl_button.setVisibility(View.VISIBLE);
				//关注
				holder.bt_focus.setVisibility(View.VISIBLE);
				holder.bt_focus.setTag(position);
				holder.bt_focus.setOnClickListener((View.OnClickListener)mContext);
				//回复
				holder.bt_reply.setVisibility(View.VISIBLE);
				holder.bt_reply.setTag(position);
				holder.bt_reply.setOnClickListener((View.OnClickListener)mContext);
				//强制关闭
				if("true".equals(WarmhomeContants.forceClose)){
					holder.bt_close.setVisibility(View.VISIBLE);
					holder.bt_close.setTag(position);
					holder.bt_close.setOnClickListener((View.OnClickListener)mContext);
				}else{
					holder.bt_close.setVisibility(View.GONE);
					holder.bt_close.setOnClickListener(null);
				}
				//强制转派，未受理不显示
				if("01".equals(statusCode) || !"true".equals(WarmhomeContants.forceChange)){
					holder.bt_change.setVisibility(View.GONE);
					holder.bt_change.setOnClickListener(null);
				}else{
					holder.bt_change.setVisibility(View.VISIBLE);
					holder.bt_change.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_report_forceTranspondOrder));
					holder.bt_change.setTag(position);
					holder.bt_change.setOnClickListener((View.OnClickListener)mContext);
				}
				
			}else{
				//其它状态的工单，不显示按钮
				holder.bt_close.setVisibility(View.GONE);
				holder.bt_close.setOnClickListener(null);
				holder.rl_button.setVisibility(View.GONE);
				holder.rl_button.setOnClickListener(null);
				holder.bt_focus.setVisibility(View.GONE);
				holder.bt_focus.setOnClickListener(null);
				holder.bt_change.setVisibility(View.GONE);
				holder.bt_change.setOnClickListener(null);
				holder.bt_reply.setVisibility(View.GONE);
				holder.bt_reply.setOnClickListener(null);
			}
			
		}else if(listType.equals("02")){	//平台下的各级工单(平台工单)
			//显示指派人名称，关注按钮显示，其它都为隐藏
			holder.report_main_specifiedUserName.setVisibility(View.VISIBLE);
			// Everything except bt_focus is hidden up front, so only the status check below
			// decides whether the bar has anything in it.
			holder.bt_accept.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
			holder.bt_fenpei.setVisibility(View.GONE);
			holder.bt_reply.setVisibility(View.GONE);
			holder.bt_close.setVisibility(View.GONE);
			holder.bt_change.setVisibility(View.GONE);
			if("01".equals(statusCode) || "02".equals(statusCode) || "03".equals(statusCode)){
				holder.rl_button.setVisibility(View.VISIBLE);
				holder.bt_focus.setVisibility(View.VISIBLE);
				holder.bt_focus.setTag(position);
				holder.bt_focus.setOnClickListener((View.OnClickListener)mContext);
			}else{ //其它状态的工单，不允许关注，隐藏按钮
				holder.rl_button.setVisibility(View.GONE);
				holder.rl_button.setOnClickListener(null);
				holder.bt_focus.setVisibility(View.GONE);
				holder.bt_focus.setOnClickListener(null);
			}
		}
		
		return convertView;
	}
	
	
	/**
	 * 定义一个视图容器对象，即ViewHolder，将listview中每行需要加载的控件都先缓存到该对象中，
	 * 在加载数据的时候避免多次加载相同的控件，即用空间换时间
	 */
	class ViewHolder{
		/*** 第一行 标题、状态 ***/
		TextView flowInstanceId;
		TextView tv_address;
		TextView tv_focusCount2; //关注
		TextView tv_focusCount;  //次数
		TextView report_main_status;
		/*** 第二行 内容（工单信息） ***/
		TextView report_main_brief;
		/*** 第三行 工单类型、指派人、时间 ***/
		TextView report_main_sponsorType;
		TextView report_main_type;
		TextView report_main_specifiedUserName;
		TextView report_main_time;
		/*** 第四行 按钮（关注、回复、分配、受理、完结、强制转派等） ***/
		Button bt_fenpei;	//分配
		Button bt_accept;	//受理
		Button bt_finish;	//完结
		Button bt_change; //转派单、强制转派单
		Button bt_reply;	//回复
		Button bt_close;	//强制关闭
		Button bt_focus;	//关注
		RelativeLayout rl_button;
	}
}
