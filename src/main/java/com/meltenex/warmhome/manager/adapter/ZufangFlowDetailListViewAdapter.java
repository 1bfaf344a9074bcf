/*
 * Feeds a list view with one row per string map, drawn as a vertical timeline whose first row is
 * highlighted. Data comes in through setDatas or update, which also calls notifyDataSetChanged,
 * and getCount reads the list size. getView inflates or reuses a row, caching its views in a
 * ViewHolder tag, then fills the row from the map keys nodeCodeDesc, descInfo, contactPerson,
 * contactPhone and updateTime. Tapping the phone text opens the dialer with that number.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ZufangFlowDetailListViewAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Rows in display order; setDatas replaces this reference, so it can become null.
     */
    ArrayList<HashMap<String, String>> areaList = new ArrayList<HashMap<String, String>>();

    public ZufangFlowDetailListViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself and does not refresh the view; use update when the list shown
     * must change.
     */
    public void setDatas(ArrayList<HashMap<String, String>> reportList) {
        areaList = reportList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return areaList == null ? 0 : areaList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_zufang_flowdetail, null);
            holder.nodeCodeDesc = (TextView) convertView.findViewById(R.id.nodeCodeDesc);
            holder.contactPerson = (TextView) convertView.findViewById(R.id.contactPerson);
            holder.contactPhone = (TextView) convertView.findViewById(R.id.contactPhone);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
            holder.icon_dian02 = (ImageView) convertView.findViewById(R.id.icon_dian02);
            holder.line2 = (ImageView) convertView.findViewById(R.id.line2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, String> tempMap = areaList.get(position);

        // Only an exact empty string hides the view; a missing key returns null, which leaves it
        // visible.
        if ("".equals(tempMap.get("contactPhone"))) {
            holder.contactPhone.setVisibility(View.GONE);
        } else {
            holder.contactPhone.setVisibility(View.VISIBLE);
        }

        if ("".equals(tempMap.get("contactPerson"))) {
            holder.contactPerson.setVisibility(View.GONE);
        } else {
            holder.contactPerson.setVisibility(View.VISIBLE);
        }

        if ("".equals(tempMap.get("descInfo"))) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
        }

        // Both branches set the dot, colours, margin and dot height, because a recycled view that
        // last showed row 0 would otherwise keep its highlight. For example, row 0 gets a 25 pixel
        // top margin on line2 and a 30 pixel dot, while any other row gets 0 and 15.
        if (position == 0) {
            holder.icon_dian02.setBackgroundResource(R.drawable.icon_dian01);
            holder.nodeCodeDesc.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            holder.contactPerson.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            holder.contactPhone.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            holder.content.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            holder.updateTime.setTextColor(convertView.getResources().getColor(R.color.juhuangse));

            // 调整线距离顶部的距离
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line2.getLayoutParams();
            params.topMargin = 25;
            holder.line2.setLayoutParams(params);

            ViewGroup.LayoutParams mParams2 = holder.icon_dian02.getLayoutParams();
            mParams2.height = 30;
            holder.icon_dian02.setLayoutParams(mParams2);
        } else {
            // 调整线距离顶部的距离
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line2.getLayoutParams();
            params.topMargin = 0;
            holder.line2.setLayoutParams(params);

            ViewGroup.LayoutParams mParams2 = holder.icon_dian02.getLayoutParams();
            mParams2.height = 15;
            holder.icon_dian02.setLayoutParams(mParams2);
            holder.icon_dian02.setBackgroundResource(R.drawable.icon_dian02);
            holder.nodeCodeDesc.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            holder.contactPerson.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            holder.contactPhone.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            holder.content.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            holder.updateTime.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
        }

        holder.nodeCodeDesc.setText(tempMap.get("nodeCodeDesc"));
        holder.content.setText(tempMap.get("descInfo"));
        // The text is the contacts label resource followed directly by the person's name.
        holder.contactPerson.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_contacts) + tempMap.get("contactPerson"));
        // Wrapping the number in an underline tag makes it look tappable.
        holder.contactPhone.setText(Html.fromHtml("<u>" + tempMap.get("contactPhone") + "</u>"));
        // A new listener is set on every bind and captures this position's map, so a recycled view
        // dials the number of the row it now shows.
        holder.contactPhone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tempMap.get("contactPhone")));
                // Starting an activity from a context that is not an Activity requires this flag,
                // and mContext may be any Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.updateTime.setText(tempMap.get("updateTime"));

        return convertView;
    }

    /**
     * Holds the row's child views after the first lookup so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        TextView nodeCodeDesc;
        TextView contactPerson;
        TextView contactPhone;
        TextView content;
        TextView updateTime;
        ImageView icon_dian02;
        ImageView line2;
    }

    /**
     * Swaps in the new list and asks the list view to redraw; as with any adapter change, call it
     * on the main thread.
     */
    public void update(ArrayList<HashMap<String, String>> reportList) {
        setDatas(reportList);
        notifyDataSetChanged();
    }

}
