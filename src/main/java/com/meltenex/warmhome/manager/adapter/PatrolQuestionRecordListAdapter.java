/*
 * Turns a list of patrol problem records into list view rows, using the shared patrol item layout
 * with only its problem-record section shown. The owner passes the records in through setDatas.
 * The list view then calls getCount, and getView for each row, which fills in the place, finder,
 * found time, description and handling state from that row's model. Each row's ledger button
 * carries its row index as its tag and reports clicks to the Context, so that Context must
 * implement View.OnClickListener.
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
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PatrolQuestionRecordListModel;

import java.util.ArrayList;

/**
 * 工单巡查记录数据显示adapter
 */
@SuppressLint("UseSparseArrays")
public class PatrolQuestionRecordListAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount gives 0 before any data arrives; setDatas replaces it with the
	 * caller's list.
	 */
	private ArrayList<PatrolQuestionRecordListModel> list = new ArrayList<PatrolQuestionRecordListModel>();
	private Context mContext;

	public PatrolQuestionRecordListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and does not start a redraw. Null is accepted
	 * and makes getCount return 0.
	 */
	public void setDatas(ArrayList<PatrolQuestionRecordListModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int idx) {
		// Returns null for every row, so a click handler finds its record through the position
		// stored in the ledger button's tag.
		return null;
	}

	@Override
	public long getItemId(int idx) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means no recycled row is available. The layout is inflated once, and its
		// child views are looked up and cached in a ViewHolder kept as the view's tag, so recycled
		// rows skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_patrol_commonitem, null);

			holder.rl_patrolRecord_layout = (RelativeLayout) view
					.findViewById(R.id.rl_patrolRecord_layout);
			holder.rl_patrolQuestionRecord_layout = (RelativeLayout) view
					.findViewById(R.id.rl_patrolQuestionRecord_layout);
			holder.rl_patrolComprehensiveRecord_layout = (RelativeLayout) view
					.findViewById(R.id.rl_patrolComprehensiveRecord_layout);

			// 巡查地点
			holder.tv_patrolQuestion_placeNameContent = (TextView) view
					.findViewById(R.id.tv_patrolQuestion_placeNameContent);

			// 发现人
			holder.tv_patrolQuestion_findPersonContent = (TextView) view
					.findViewById(R.id.tv_patrolQuestion_findPersonContent);

			// 发现时间
			holder.tv_patrolQuestion_findTimeContent = (TextView) view
					.findViewById(R.id.tv_patrolQuestion_findTimeContent);

			// 问题描述
			holder.tv_patrolQuestion_detailContent = (TextView) view
					.findViewById(R.id.tv_patrolQuestion_detailContent);

			// 是否已处理
			holder.tv_patrolQuestion_isHandleContent = (TextView) view
					.findViewById(R.id.tv_patrolQuestion_isHandleContent);

			holder.btn_patrol_ledger = (Button) view
					.findViewById(R.id.btn_patrol_ledger);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The shared layout holds three record sections; only the problem-record section stays
		// visible in this adapter.
		holder.rl_patrolRecord_layout.setVisibility(View.GONE);
		holder.rl_patrolQuestionRecord_layout.setVisibility(View.VISIBLE);
		holder.rl_patrolComprehensiveRecord_layout.setVisibility(View.GONE);

		// The list view only asks for positions below getCount, so list is non-null and pos is in
		// range here.
		PatrolQuestionRecordListModel model = list.get(pos);

		// 巡查点
		if (!WarmhomeUtils.isEmpty(model.getPatrolName())) {
			holder.tv_patrolQuestion_placeNameContent.setText(model
					.getPatrolName());
		} else {
			// Each field is cleared when its value is empty, so a recycled row never keeps text
			// from the record it showed before.
			holder.tv_patrolQuestion_placeNameContent.setText("");
		}

		// 发现人
		if (!WarmhomeUtils.isEmpty(model.getFoundEmployee())) {
			holder.tv_patrolQuestion_findPersonContent.setText(model
					.getFoundEmployee());
		} else {
			holder.tv_patrolQuestion_findPersonContent.setText("");
		}

		// 发现时间
		if (!WarmhomeUtils.isEmpty(model.getFoundTime())) {
			holder.tv_patrolQuestion_findTimeContent.setText(model
					.getFoundTime());
		} else {
			holder.tv_patrolQuestion_findTimeContent.setText("");
		}

		// 问题描述
		if (!WarmhomeUtils.isEmpty(model.getProblemRemark())) {
			holder.tv_patrolQuestion_detailContent.setText(model
					.getProblemRemark());
		} else {
			holder.tv_patrolQuestion_detailContent.setText("");
		}

		// 故障状态
		if (!WarmhomeUtils.isEmpty(model.getFaultStatus())) {
			// The status is compared with the localized resource texts, so a model value must
			// equal the current-language text exactly. For example, the unfinished text gives red2
			// text, the finished text gives textColorNormal, and any other non-empty value blanks
			// the field.
			if ((WarmhomeUtils
					.getResourcesString(mContext,
							R.string.string_deviceMaintain_notFinish))
					.equals(model.getFaultStatus())) {
				holder.tv_patrolQuestion_isHandleContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_notFinish));
				holder.tv_patrolQuestion_isHandleContent.setTextColor(mContext
						.getResources().getColor(R.color.red2));
			} else if ((WarmhomeUtils
					.getResourcesString(mContext,
							R.string.string_deviceMaintain_finished))
					.equals(model.getFaultStatus())) {
				holder.tv_patrolQuestion_isHandleContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_finished));
				holder.tv_patrolQuestion_isHandleContent.setTextColor(mContext
						.getResources().getColor(R.color.textColorNormal));
			} else {
				holder.tv_patrolQuestion_isHandleContent.setText("");
			}
		} else {
			holder.tv_patrolQuestion_isHandleContent.setText("");
		}

		// The tag is set again on every bind because a recycled button moves between positions;
		// the shared click handler reads it to know which row was pressed.
		holder.btn_patrol_ledger.setTag(pos);
		// Casting the Context means a Context that does not implement View.OnClickListener throws
		// ClassCastException as soon as the first row is bound.
		holder.btn_patrol_ledger.setOnClickListener((View.OnClickListener) mContext);
		return view;
	}

	/**
	 * Caches the child views found at inflation; the first three fields are the alternative
	 * sections of the shared layout.
	 */
	class ViewHolder {
		RelativeLayout rl_patrolRecord_layout;
		RelativeLayout rl_patrolQuestionRecord_layout; // 工单巡查问题
		RelativeLayout rl_patrolComprehensiveRecord_layout;

		// 工单巡查问题
		TextView tv_patrolQuestion_placeNameContent;
		TextView tv_patrolQuestion_findPersonContent;
		TextView tv_patrolQuestion_findTimeContent;
		TextView tv_patrolQuestion_detailContent;
		TextView tv_patrolQuestion_isHandleContent;

		Button btn_patrol_ledger; // 巡查台账
	}

}
