/*
 * Renders status tabs from a list of string maps. Each cell shows bizStatusName, a count from
 * bizStatusCount and the bizStatus value. The entry whose "choose" value is "1" gets red2 text and
 * a red2 underline, while every other entry gets textColorNormal and a transparent line. setDatas
 * stores the caller's list, clearDatas empties it in place, and getView reads it by position
 * through a ViewHolder.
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

import java.util.ArrayList;
import java.util.HashMap;

public class ReportListStatusGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HashMap<String, String>> myList;

    public ReportListStatusGridAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param myList 列表数据
     */
    public void setDatas(ArrayList<HashMap<String, String>> myList) {
        this.myList = myList;
    }

    /**
     * 清空列表数据
     */
    public void clearDatas() {
        // clear() acts on the same object passed to setDatas, so the caller's list is emptied too;
        // a null list stays null, and no redraw is requested here.
        if(myList != null) {
            myList.clear();
        }
    }

    @Override
    public int getCount() {
        return myList == null ? 0 : myList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View conView, ViewGroup parent) {

        ViewHolder vh;
        if (conView == null) {
            vh = new ViewHolder();
            conView = LayoutInflater.from(mContext).inflate(
                    R.layout.report_listview_status, null);
            vh.tv_bizStatusName = (TextView) conView.findViewById(R.id.tv_bizStatusName);
            vh.tv_bizStatusCount = (TextView) conView.findViewById(R.id.tv_bizStatusCount);
            vh.line_homeItem_vernier = conView.findViewById(R.id.line_homeItem_vernier);
            vh.tv_bizStatus = (TextView) conView.findViewById(R.id.tv_bizStatus);
            conView.setTag(vh);
        } else {
            vh = (ViewHolder) conView.getTag();
        }
        // The colors are set in both branches, so a recycled cell never keeps the highlight of the
        // position it showed before.
        HashMap<String,String> hm = myList.get(position);
        String choose = hm.get("choose");
        // Only the exact string "1" highlights a cell; null, "0" or any other value gives the
        // normal style.
        if("1".equals(choose)){
            vh.tv_bizStatusName.setTextColor(mContext.getResources().getColor(R.color.red2));
            vh.tv_bizStatusCount.setTextColor(mContext.getResources().getColor(R.color.red2));
            vh.line_homeItem_vernier.setBackgroundResource(R.color.red2);
        }else{
            vh.tv_bizStatusName.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
            vh.tv_bizStatusCount.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
            vh.line_homeItem_vernier.setBackgroundResource(R.color.color_transparent);
        }
        vh.tv_bizStatusName.setText(hm.get("bizStatusName"));
        String count = hm.get("bizStatusCount");
        // When WarmhomeUtils.isEmpty reports the count as empty, e.g. a missing key giving null,
        // the cell shows "0" instead.
        if(WarmhomeUtils.isEmpty(count)){
            count = "0";
        }
        vh.tv_bizStatusCount.setText(count);
        vh.tv_bizStatus.setText(hm.get("bizStatus"));
        return conView;
    }

    /**
     * Holds the four views found once per inflated cell and stored as its tag.
     */
    class ViewHolder {
        TextView tv_bizStatusName;
        TextView tv_bizStatusCount;
        View line_homeItem_vernier;
        TextView tv_bizStatus;
    }

}
