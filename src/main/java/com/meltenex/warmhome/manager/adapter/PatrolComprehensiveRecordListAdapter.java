/*
 * Binds patrol records, one per row, into the shared patrol item layout for a list widget. An
 * activity hands in a list through setDatas, and getCount sizes the widget from it. getView
 * inflates or reuses a row, shows only the comprehensive-record section of that layout, and copies
 * each model field into its text view. Overdue and handling codes become localized strings and
 * colours. Each row's ledger button reports its position to the hosting context, which must also
 * be a click listener.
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
import com.meltenex.warmhome.manager.model.PatrolComprehensiveRecordListModel;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class PatrolComprehensiveRecordListAdapter extends BaseAdapter {

    /**
     * Row data, replaced wholesale by setDatas; a null here makes getCount return zero, so no row
     * is ever bound.
     */
    private ArrayList<PatrolComprehensiveRecordListModel> list = new ArrayList<PatrolComprehensiveRecordListModel>();// 数据源

    /**
     * Used for inflation, for string and colour lookup, and as the click listener of every ledger
     * button, so it must implement View.OnClickListener.
     */
    private Context mContext;

    public PatrolComprehensiveRecordListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference without notifying observers, so the caller has to call
     * notifyDataSetChanged for a shown list to redraw.
     */
    public void setDatas(ArrayList<PatrolComprehensiveRecordListModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; row data is reached only through list.get inside
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the views found once per inflated row, so recycled rows skip the
        // findViewById calls.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_patrol_commonitem, null);
            holder.rl_patrolRecord_layout = (RelativeLayout) convertView.findViewById(R.id.rl_patrolRecord_layout);
            holder.rl_patrolQuestionRecord_layout = (RelativeLayout) convertView.findViewById(R.id.rl_patrolQuestionRecord_layout);
            holder.rl_patrolComprehensiveRecord_layout = (RelativeLayout) convertView.findViewById(R.id.rl_patrolComprehensiveRecord_layout);
            holder.tv_comprehensive_placeNameContent = (TextView) convertView.findViewById(R.id.tv_comprehensive_placeNameContent);
            holder.tv_comprehensive_patrolTypeContent = (TextView) convertView.findViewById(R.id.tv_comprehensive_patrolTypeContent);
            holder.tv_comprehensive_patrolCycleContent = (TextView) convertView.findViewById(R.id.tv_comprehensive_patrolCycleContent);
            holder.tv_comprehensive_mainDutyPersonContent = (TextView) convertView.findViewById(R.id.tv_comprehensive_mainDutyPersonContent);
            holder.tv_comprehensive_otherDutyPersonContent = (TextView) convertView.findViewById(R.id.tv_comprehensive_otherDutyPersonContent);
            holder.tv_comprehensive_lastPatrolTimeContent = (TextView) convertView.findViewById(R.id.tv_comprehensive_lastPatrolTimeContent);
            holder.tv_comprehensive_isOutDateContent = (TextView) convertView.findViewById(R.id.tv_comprehensive_isOutDateContent);
            holder.tv_comprehensive_isHandleContent = (TextView) convertView.findViewById(R.id.tv_comprehensive_isHandleContent);
            holder.btn_patrol_ledger = (Button) convertView.findViewById(R.id.btn_patrol_ledger);
            // The holder rides on the row as its tag, which is how the else branch below gets it
            // back for a recycled view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The layout carries three sections; hiding the other two on each bind keeps only the
        // comprehensive section visible, whatever the row showed before.
        holder.rl_patrolRecord_layout.setVisibility(View.GONE);
        holder.rl_patrolQuestionRecord_layout.setVisibility(View.GONE);
        holder.rl_patrolComprehensiveRecord_layout.setVisibility(View.VISIBLE);

        // Every field below is written in both branches, blanked when the value is empty, so a
        // recycled row never keeps text from the record it showed earlier.
        PatrolComprehensiveRecordListModel model = list.get(position);
        // 巡逻线路
        if (!WarmhomeUtils.isEmpty(model.getPatrolName())) {
            holder.tv_comprehensive_placeNameContent.setText(model.getPatrolName());
        } else {
            holder.tv_comprehensive_placeNameContent.setText("");
        }
        // 巡逻类型
        if (!WarmhomeUtils.isEmpty(model.getTypeName())) {
            holder.tv_comprehensive_patrolTypeContent.setText(model.getTypeName());
        } else {
            holder.tv_comprehensive_patrolTypeContent.setText("");
        }
        // 巡逻周期
        if (!WarmhomeUtils.isEmpty(model.getDurationType())) {
            holder.tv_comprehensive_patrolCycleContent.setText(model.getDurationType());
        } else {
            holder.tv_comprehensive_patrolCycleContent.setText("");
        }
        // 主责人
        if (!WarmhomeUtils.isEmpty(model.getMastEmpNames())) {
            holder.tv_comprehensive_mainDutyPersonContent.setText(model.getMastEmpNames());
        } else {
            holder.tv_comprehensive_mainDutyPersonContent.setText("");
        }
        // 次责人
        if (!WarmhomeUtils.isEmpty(model.getSecondEmpNames())) {
            holder.tv_comprehensive_otherDutyPersonContent.setText(model.getSecondEmpNames());
        } else {
            holder.tv_comprehensive_otherDutyPersonContent.setText("");
        }
        // 上次巡逻时间
        if (!WarmhomeUtils.isEmpty(model.getLastTime())) {
            holder.tv_comprehensive_lastPatrolTimeContent.setText(model.getLastTime());
        } else {
            holder.tv_comprehensive_lastPatrolTimeContent.setText("");
        }
        // 是否过期
        if (!WarmhomeUtils.isEmpty(model.getIsOver())) {
            // Only the exact value Y counts as overdue and is shown in red2; any other non-empty
            // value shows the normal label in the normal text colour.
            if ("Y".equals(model.getIsOver())) {
                holder.tv_comprehensive_isOutDateContent.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_deviceMaintain_outDate));
                holder.tv_comprehensive_isOutDateContent.setTextColor(mContext.getResources().getColor(R.color.red2));
            } else {
                holder.tv_comprehensive_isOutDateContent.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_deviceMaintain_normal));
                holder.tv_comprehensive_isOutDateContent.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
            }

        } else {
            holder.tv_comprehensive_isOutDateContent.setText("");
        }
        // 是否处理
        if (!WarmhomeUtils.isEmpty(model.getIsFault())) {
            // Three handling codes are known: 01 shows the unsolved-problem label in red2, 02 and
            // 03 show their own labels in the normal colour, and any other code leaves the field
            // blank.
            if ("01".equals(model.getIsFault())) {
                holder.tv_comprehensive_isHandleContent.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_patrolQuestion_hasNotSolveQuestion));
                holder.tv_comprehensive_isHandleContent.setTextColor(mContext.getResources().getColor(R.color.red2));
            } else if ("02".equals(model.getIsFault())) {
                holder.tv_comprehensive_isHandleContent.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_patrolQuestion_noNotSolveQuestion));
                holder.tv_comprehensive_isHandleContent.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
            } else if ("03".equals(model.getIsFault())) {
                holder.tv_comprehensive_isHandleContent.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_patrolQuestion_noQuestion));
                holder.tv_comprehensive_isHandleContent.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
            } else {
                holder.tv_comprehensive_isHandleContent.setText("");
            }

        } else {
            holder.tv_comprehensive_isHandleContent.setText("");
        }

        // The tag carries the row index, so the shared click listener can tell which row's button
        // was pressed, e.g. tag 4 for the fifth row.
        holder.btn_patrol_ledger.setTag(position);
        // The cast throws ClassCastException at bind time if the context passed to the constructor
        // is not a View.OnClickListener.
        holder.btn_patrol_ledger.setOnClickListener((View.OnClickListener) mContext);
        return convertView;
    }

    /**
     * One instance per inflated row, filled only in the convertView == null branch of getView.
     */
    class ViewHolder {
        RelativeLayout rl_patrolRecord_layout;
        RelativeLayout rl_patrolQuestionRecord_layout;
        RelativeLayout rl_patrolComprehensiveRecord_layout;
        TextView tv_comprehensive_placeNameContent;
        TextView tv_comprehensive_patrolTypeContent;
        TextView tv_comprehensive_patrolCycleContent;
        TextView tv_comprehensive_mainDutyPersonContent;
        TextView tv_comprehensive_otherDutyPersonContent;
        TextView tv_comprehensive_lastPatrolTimeContent;
        TextView tv_comprehensive_isOutDateContent;
        TextView tv_comprehensive_isHandleContent;
        Button btn_patrol_ledger;
    }
}
