/*
 * Fills plain patrol record rows from their own layout, with no section switching and no button.
 * After setDatas supplies the records, getView inflates or reuses a row and writes the patrol
 * situation, the problem label, the inspector and the patrol time into it. Only the situation is
 * derived: it comes from the "Y" overdue flag. The other three fields are shown as stored on the
 * model.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PatrolRecordListModel2;

import java.util.ArrayList;

/**
 * 工单巡查记录数据显示adapter2
 */
@SuppressLint("UseSparseArrays")
public class PatrolRecordListAdapter2 extends BaseAdapter {
	/**
	 * Initially empty, so getCount is 0 until data is set.
	 */
	private ArrayList<PatrolRecordListModel2> list = new ArrayList<PatrolRecordListModel2>();
	private Context mContext;

	public PatrolRecordListAdapter2(Context context) {
		mContext = context;
	}

	/**
	 * Holds the caller's list as given; null is accepted and counted as zero rows.
	 */
	public void setDatas(ArrayList<PatrolRecordListModel2> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int idx) {
		// Rows expose no item object; null is returned for every position.
		return null;
	}

	@Override
	public long getItemId(int idx) {
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their four text views cached in a ViewHolder tag; recycled
		// rows reuse that holder.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_patrol_record, null);

			// 巡查状况
			holder.tv_patrolRecord_patrolSituationContent = (TextView) view
					.findViewById(R.id.tv_patrolRecord_patrolSituationContent);

			// 是否有问题
			holder.tv_patrolRecord_isProblemContent = (TextView) view
					.findViewById(R.id.tv_patrolRecord_isProblemContent);

			// 巡查人
			holder.tv_patrolRecord_patrolPersonContent = (TextView) view
					.findViewById(R.id.tv_patrolRecord_patrolPersonContent);

			// 巡查时间
			holder.tv_patrolRecord_patrolTimeContent = (TextView) view
					.findViewById(R.id.tv_patrolRecord_patrolTimeContent);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Safe to index because the list view binds only positions below getCount, which is 0 for
		// a null list.
		PatrolRecordListModel2 model = list.get(pos);

		// 巡查状况
		if (!WarmhomeUtils.isEmpty(model.getIsOver())) {
			// "Y" shows the outDate text; any other non-empty value, such as "N", shows the normal
			// text. Both branches set textColorNormal, so a recycled row's color is always reset.
			if ("Y".equals(model.getIsOver())) {
				holder.tv_patrolRecord_patrolSituationContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_outDate));
				holder.tv_patrolRecord_patrolSituationContent
						.setTextColor(mContext.getResources().getColor(
								R.color.textColorNormal));
			} else {
				holder.tv_patrolRecord_patrolSituationContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_normal));
				holder.tv_patrolRecord_patrolSituationContent
						.setTextColor(mContext.getResources().getColor(
								R.color.textColorNormal));
			}
		} else {
			// Cleared when empty so text from a previously bound record does not linger.
			holder.tv_patrolRecord_patrolSituationContent.setText("");
		}

		// 是否有问题
		if (!WarmhomeUtils.isEmpty(model.getIsFaultName())) {
			// The problem column shows the model's ready-made name text rather than deriving it
			// from a flag.
			holder.tv_patrolRecord_isProblemContent.setText(model
					.getIsFaultName());
		} else {
			holder.tv_patrolRecord_isProblemContent.setText("");
		}

		// 巡查人
		if (!WarmhomeUtils.isEmpty(model.getCheckEmployee())) {
			holder.tv_patrolRecord_patrolPersonContent.setText(model
					.getCheckEmployee());
		} else {
			holder.tv_patrolRecord_patrolPersonContent.setText("");
		}

		// 巡查时间
		if (!WarmhomeUtils.isEmpty(model.getPatrolTime())) {
			holder.tv_patrolRecord_patrolTimeContent.setText(model
					.getPatrolTime());
		} else {
			holder.tv_patrolRecord_patrolTimeContent.setText("");
		}

		// Returns the same view it was given when one was recycled, now rebound to this position.
		return view;
	}

	class ViewHolder {
		TextView tv_patrolRecord_patrolSituationContent; // 巡查状况
		TextView tv_patrolRecord_isProblemContent; // 是否有问题
		TextView tv_patrolRecord_patrolPersonContent; // 巡查人
		TextView tv_patrolRecord_patrolTimeContent; // 巡查时间
	}
}
