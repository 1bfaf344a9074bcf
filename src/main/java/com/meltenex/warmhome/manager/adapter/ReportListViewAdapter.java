/*
 * Renders report rows from ReportListModel objects: the description, the creation time converted
 * by WarmhomeUtils.long2date, the status text and the flow instance id. The status text is colored
 * commcaidan when the status code is "05" and juhuangse otherwise. listType picks the row form:
 * type 1 shows the assignee, sponsor type, matter type and a focus count, while any other value
 * leaves their visibility alone and aligns the status view from the description's top to the
 * time's bottom. setDatas replaces the list and loadMoreDatas appends pages to it.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ReportListModel;

import java.util.ArrayList;

public class ReportListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The default of 0 selects the non-1 row form until setListType is called.
     */
    private int listType;
    private ArrayList<ReportListModel> reportList;


    public ReportListViewAdapter(Context context) {
        mContext = context;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setDatas(ArrayList<ReportListModel> reportList) {
        this.reportList = reportList;
    }

    /**
     * Appends into the list stored by setDatas, so setDatas must first have received a non-null
     * list; a null or empty page is ignored, and the caller's original list object grows too.
     */
    public void loadMoreDatas(ArrayList<ReportListModel> moreList) {
        if (moreList != null && moreList.size() > 0) {
            reportList.addAll(moreList);
        }
    }

    @Override
    public int getCount() {
        return reportList == null ? 0 : reportList.size();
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
    public View getView(int position, View conView, ViewGroup viewGroup) {

        ViewHolder vh;
        if (conView == null) {
            vh = new ViewHolder();
            conView = LayoutInflater.from(mContext).inflate(
                    R.layout.report_listview, null);
            vh.report_main_brief = (TextView) conView.findViewById(R.id.report_main_brief);//描述
            vh.report_main_time = (TextView) conView.findViewById(R.id.report_main_time);//时间
            vh.report_main_status = (TextView) conView.findViewById(R.id.report_main_status);//状态
            vh.flowInstanceId = (TextView) conView.findViewById(R.id.flowInstanceId);
            vh.report_main_specifiedUserName = (TextView) conView.findViewById(R.id.report_main_specifiedUserName);
            vh.report_main_sponsorType = (TextView) conView.findViewById(R.id.report_main_sponsorType);
            vh.tv_focusCount = (TextView) conView.findViewById(R.id.tv_focusCount);
            vh.report_main_type = (TextView) conView.findViewById(R.id.report_main_type);
            conView.setTag(vh);
        } else {
            vh = (ViewHolder) conView.getTag();
        }
        ReportListModel reportlistmodel = reportList.get(position);

        vh.report_main_brief.setText(reportlistmodel.getEventDetail());
        vh.report_main_time.setText(WarmhomeUtils.long2date(reportlistmodel.getCreateTime()));
        vh.report_main_status.setText(reportlistmodel.getStatusDesc());
        // String.valueOf gives the id as text whatever its type, e.g. 123 becomes "123"; passing a
        // bare int to setText would instead be read as a resource id.
        vh.flowInstanceId.setText(String.valueOf(reportlistmodel.getFlowInstanceId()));
        // Color is set in both branches so recycled rows do not keep the previous row's status
        // color.
        if ("05".equals(reportlistmodel.getStatusCode())) {
            vh.report_main_status.setTextColor(conView.getResources().getColor(R.color.commcaidan));
        } else {
            vh.report_main_status.setTextColor(conView.getResources().getColor(R.color.juhuangse));
        }

        if (listType == 1) {
            vh.report_main_specifiedUserName.setVisibility(View.VISIBLE);
            vh.report_main_sponsorType.setVisibility(View.VISIBLE);
            vh.report_main_type.setVisibility(View.VISIBLE);
            // Only the exact string "0" hides the badge; any other value, including null, shows
            // it.
            if(!"0".equals(reportlistmodel.getFocusCount())) {
                vh.tv_focusCount.setVisibility(View.VISIBLE);
                vh.tv_focusCount.setText(reportlistmodel.getFocusCount());
            }else{
                vh.tv_focusCount.setVisibility(View.GONE);
            }
            vh.report_main_sponsorType.setText(reportlistmodel.getSponsorType());
            vh.report_main_specifiedUserName.setText(reportlistmodel.getSpecifiedUserName());
            vh.report_main_type.setText(reportlistmodel.getMatterTypeDesc());
        } else {
            // The cast needs report_main_status to sit in a RelativeLayout. addRule with the same
            // verb replaces the earlier anchor, so binding the row again leaves the same two
            // rules, which stretch the status view from the top of the description to the bottom
            // of the time.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.report_main_status.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.report_main_brief);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.report_main_time);
            vh.report_main_status.setLayoutParams(lp);
        }
        return conView;
    }

    /**
     * Holds the eight text views found once per inflated row and stored as its tag for reuse.
     */
    class ViewHolder {
        TextView report_main_brief;
        TextView report_main_time;
        TextView report_main_status;
        TextView flowInstanceId;
        TextView report_main_specifiedUserName;
        TextView report_main_sponsorType;
        TextView tv_focusCount;
        TextView report_main_type;
    }

}
