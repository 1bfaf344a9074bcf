/*
 * Shows waiting patrol tasks in a list, one row per model, with name, type, cycle, last and next
 * times and an overdue corner mark. setDatas supplies the list and getCount sizes the widget from
 * it. getView inflates or reuses a row whose holder fields are filled by ButterKnife, then copies
 * the model in.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.PatrolList4WaitModel;

import java.util.List;

public class PatrolList4WaitAdapter extends BaseAdapter {
    Context mContext;
    List<PatrolList4WaitModel> list;
    /**
     * Overdue corner-mark image, loaded once in the constructor and set on every row's image view.
     */
    Drawable d;
    public void setDatas(List<PatrolList4WaitModel> list) {
        this.list = list;
    }

    public PatrolList4WaitAdapter(Context context) {
        mContext = context;
        d = mContext.getResources().getDrawable(R.drawable.icon_cornermark_pastdue);
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_patrol_list_wait, null);
            holder = new ViewHolder(convertView);
            // The image is set only when the row is first inflated; a recycled row keeps it, so
            // each bind only has to toggle visibility.
            holder.iv_isOver.setImageDrawable(d);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatrolList4WaitModel pm = list.get(position);
        holder.tv_patrolName.setText(pm.getPatrolName());
        holder.tv_patrolType.setText(pm.getPatrolType());
        holder.tv_durationType.setText(pm.getDurationType());
        holder.tv_lastTime.setText(pm.getLastTime());
        holder.tv_nextTime.setText(pm.getNextTime());

        String isover = pm.getIsOver();
        // Only Y shows the mark; any other value, including null, hides it, and setting visibility
        // both ways keeps recycled rows correct.
        if("Y".equals(isover)){
            holder.iv_isOver.setVisibility(View.VISIBLE);
        }else{
            holder.iv_isOver.setVisibility(View.GONE);
        }
        return convertView;
    }
    static class ViewHolder {
        @Bind(R.id.tv_patrolName)
        TextView tv_patrolName;
        @Bind(R.id.tv_patrolType)
        TextView tv_patrolType;
        @Bind(R.id.tv_durationType)
        TextView tv_durationType;
        @Bind(R.id.tv_nextTime)
        TextView tv_nextTime;
        @Bind(R.id.tv_lastTime)
        TextView tv_lastTime;
        @Bind(R.id.iv_isOver)
        ImageView iv_isOver;
        /**
         * Binding runs through the view binder for this holder, which throws if any annotated id
         * is missing from the row.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
