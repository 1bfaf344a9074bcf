/*
 * Shows patrol check records as list view rows, using the same shared patrol item layout as the
 * problem list but with only the record section visible. Records arrive through setDatas, and
 * getView maps each one's place, inspector, patrol time, overdue flag and fault flag onto text
 * views. The two flags are read as "Y"/"N" strings and turned into localized labels with red or
 * normal colors. As in the problem list, each ledger button stores its row index and sends clicks
 * to the Context, which must implement View.OnClickListener.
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
import com.meltenex.warmhome.manager.model.PatrolRecordListModel1;

import java.util.ArrayList;

/**
 * 工单巡查记录数据显示adapter1
 */
@SuppressLint("UseSparseArrays")
public class PatrolRecordListAdapter1 extends BaseAdapter {
	/**
	 * Empty until setDatas runs, so the list starts with zero rows.
	 */
	private ArrayList<PatrolRecordListModel1> list = new ArrayList<PatrolRecordListModel1>();
	private Context mContext;

	public PatrolRecordListAdapter1(Context context) {
		mContext = context;
	}

	/**
	 * Stores the given list reference directly and triggers no refresh; a null list simply yields
	 * zero rows.
	 */
	public void setDatas(ArrayList<PatrolRecordListModel1> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int idx) {
		// No model is returned here; the record behind a click is found from the position tag on
		// the ledger button.
		return null;
	}

	@Override
	public long getItemId(int idx) {
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the findViewById lookups happen only for new rows. Recycled rows get their
		// cached ViewHolder back from the view's tag.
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

			// 巡查点(巡查地点)
			holder.tv_patrol_placeNameContent = (TextView) view
					.findViewById(R.id.tv_patrol_placeNameContent);

			// 巡查人(巡查人员)
			holder.tv_patrol_patrolPersonContent = (TextView) view
					.findViewById(R.id.tv_patrol_patrolPersonContent);

			// 本次巡查时间(巡查时间)
			holder.tv_patrol_thisPatrolTimeContent = (TextView) view
					.findViewById(R.id.tv_patrol_thisPatrolTimeContent);

			// 是否超时
			holder.tv_patrol_isOutDateContent = (TextView) view
					.findViewById(R.id.tv_patrol_isOutDateContent);

			// 是否有问题
			holder.tv_patrol_isHasQuestionContent = (TextView) view
					.findViewById(R.id.tv_patrol_isHasQuestionContent);

			holder.btn_patrol_ledger = (Button) view
					.findViewById(R.id.btn_patrol_ledger);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Of the shared layout's three sections, only the patrol-record section is shown by this
		// adapter.
		holder.rl_patrolRecord_layout.setVisibility(View.VISIBLE);
		holder.rl_patrolQuestionRecord_layout.setVisibility(View.GONE);
		holder.rl_patrolComprehensiveRecord_layout.setVisibility(View.GONE);

		// pos is below getCount because the list view only binds existing rows, so list cannot be
		// null here.
		PatrolRecordListModel1 model = list.get(pos);

		// 巡查地点
		if (!WarmhomeUtils.isEmpty(model.getPatrolName())) {
			holder.tv_patrol_placeNameContent
					.setText(model.getPatrolName());
		} else {
			// Empty values clear the field so text from a previously bound record does not remain
			// on a recycled row.
			holder.tv_patrol_placeNameContent.setText("");
		}

		// 巡查人员
		if (!WarmhomeUtils.isEmpty(model.getCheckEmployee())) {
			holder.tv_patrol_patrolPersonContent.setText(model
					.getCheckEmployee());
		} else {
			holder.tv_patrol_patrolPersonContent.setText("");
		}

		// 巡查时间
		if (!WarmhomeUtils.isEmpty(model.getPatrolTime())) {
			holder.tv_patrol_thisPatrolTimeContent.setText(model
					.getPatrolTime());
		} else {
			holder.tv_patrol_thisPatrolTimeContent.setText("");
		}

		// 是否超时(是否超巡)
		if (!WarmhomeUtils.isEmpty(model.getIsOver())) {
			// Only the exact value "Y" counts as overdue and shows the outDate text in red2. Any
			// other non-empty value, such as "N", shows the normal text in textColorNormal.
			if ("Y".equals(model.getIsOver())) {
				holder.tv_patrol_isOutDateContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_outDate));
				holder.tv_patrol_isOutDateContent
						.setTextColor(mContext.getResources().getColor(
								R.color.red2));
			} else {
				holder.tv_patrol_isOutDateContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_normal));
				holder.tv_patrol_isOutDateContent.setTextColor(mContext
						.getResources().getColor(R.color.textColorNormal));
			}
		} else {
			holder.tv_patrol_isOutDateContent.setText("");
		}

		// 是否有问题
		if (!WarmhomeUtils.isEmpty(model.getIsFault())) {
			// Unlike the overdue flag, this check has three outcomes. "Y" shows the found-problem
			// text in red2, "N" shows the no-problem text in textColorNormal, and any other value
			// such as "y" blanks the field.
			if ("Y".equals(model.getIsFault())) {
				holder.tv_patrol_isHasQuestionContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_patrolQuestion_findQuestion));
				holder.tv_patrol_isHasQuestionContent.setTextColor(mContext
						.getResources().getColor(R.color.red2));
			} else if ("N".equals(model.getIsFault())) {
				holder.tv_patrol_isHasQuestionContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_patrolQuestion_notFindQuestion));
				holder.tv_patrol_isHasQuestionContent.setTextColor(mContext
						.getResources().getColor(R.color.textColorNormal));
			} else {
				holder.tv_patrol_isHasQuestionContent.setText("");
			}
		} else {
			holder.tv_patrol_isHasQuestionContent.setText("");
		}

		// The position tag is refreshed on every bind because recycled buttons change rows; the
		// click handler uses it to pick the record.
		holder.btn_patrol_ledger.setTag(pos);
		// A Context that is not a View.OnClickListener makes this cast throw ClassCastException
		// when a row is bound.
		holder.btn_patrol_ledger
				.setOnClickListener((View.OnClickListener) mContext);
		return view;
	}

	/**
	 * Cached child views: the three section containers, the five record fields and the ledger
	 * button.
	 */
	class ViewHolder {
		RelativeLayout rl_patrolRecord_layout;
		RelativeLayout rl_patrolQuestionRecord_layout; // 工单巡查问题
		RelativeLayout rl_patrolComprehensiveRecord_layout;

		// 巡查记录
		TextView tv_patrol_placeNameContent;
		TextView tv_patrol_patrolPersonContent;
		TextView tv_patrol_thisPatrolTimeContent;
		TextView tv_patrol_isOutDateContent;
		TextView tv_patrol_isHasQuestionContent;

		Button btn_patrol_ledger; // 巡查台账
	}
}
