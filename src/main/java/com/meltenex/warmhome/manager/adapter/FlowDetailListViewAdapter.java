/*
 * Fills each list row with one step of a record's flow history, read from a list of string-keyed
 * maps: a step description, a person, two tappable phone numbers, an update time, an optional stay
 * time and up to three thumbnails. Callers hand over rows with setDatas or update and may set a
 * type flag with setType, and getView reads both on every bind. Row 0 gets a taller marker, a
 * colored text style and a top margin on its connector line, while every other row gets the gray
 * style. Because row views are recycled, getView resets every visibility, color, size and layout
 * it touches before applying the row's values.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.file.PicLoadTool;
import com.meltenex.warmhome.manager.common.module.myview.MyImageView;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FlowDetailListViewAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read resources and start the dialer; a non-Activity context also works
     * here because the dial intents add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    /**
     * Starts empty so getCount works before any data arrives; setDatas replaces the reference, so
     * the adapter reads the caller's own list.
     */
    private ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();


    /**
     * Read in getView on every bind: a value of 1 hides the short phone line in every row, and any
     * other value leaves that line to the row data.
     */
    private int FLOWDETAILTYPE;

    public FlowDetailListViewAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public void setType(int type) {
        FLOWDETAILTYPE = type;
    }

    /**
     * Only swaps the reference and does not refresh the list; use update when rows are already on
     * screen.
     */
    public void setDatas(ArrayList<HashMap<String, Object>> reportList) {
        areaList = reportList;
    }

    @Override
    public int getCount() {
        // A null list, for example after setDatas(null), shows as zero rows instead of failing.
        return areaList == null ? 0 : areaList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_flowdetail, null);
            vh.nodeCodeDesc = (TextView) convertView.findViewById(R.id.nodeCodeDesc);
            vh.complainPerson = (TextView) convertView.findViewById(R.id.complainPerson);
            vh.contactPhone = (TextView) convertView.findViewById(R.id.contactPhone);
            vh.shortPhone = (TextView) convertView.findViewById(R.id.shortPhone);
            vh.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
            vh.stoptime = (TextView) convertView.findViewById(R.id.stoptime);
            // Keeps the stay-time view's layout parameters from the inflated layout, so each bind
            // can restore them before the posted runnable below may swap in new ones.
            vh.stoptimeParams = vh.stoptime.getLayoutParams();
            vh.icon_dian02 = (ImageView) convertView.findViewById(R.id.icon_dian02);
            vh.line2 = (ImageView) convertView.findViewById(R.id.line2);
            vh.view_fusion_images = (LinearLayout) convertView.findViewById(R.id.view_fusion_images);
            vh.view_fusion_image1 = (MyImageView) convertView.findViewById(R.id.view_fusion_image1);
            vh.view_fusion_image2 = (MyImageView) convertView.findViewById(R.id.view_fusion_image2);
            vh.view_fusion_image3 = (MyImageView) convertView.findViewById(R.id.view_fusion_image3);


            // The holder rides on the view tag, so a recycled view skips the findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Each row map must hold contactPhone, complainPerson, shortPhone, nodeCodeDesc,
        // updateTime and stayTime with non-null values, because toString is called on each of
        // them.
        final HashMap<String, Object> tempMap = areaList.get(position);
        // An empty string hides the line with GONE so it takes no space; any other value shows it
        // again, which a recycled view hidden for an earlier row needs.
        if ("".equals(tempMap.get("contactPhone").toString())) {
            vh.contactPhone.setVisibility(View.GONE);
        } else {
            vh.contactPhone.setVisibility(View.VISIBLE);
        }
        if ("".equals(tempMap.get("complainPerson").toString())) {
            vh.complainPerson.setVisibility(View.GONE);
        } else {
            vh.complainPerson.setVisibility(View.VISIBLE);
        }
        if ("".equals(tempMap.get("shortPhone").toString())) {
            vh.shortPhone.setVisibility(View.GONE);
        } else {
            vh.shortPhone.setVisibility(View.VISIBLE);
        }

        // Hide the image strip and all three thumbnails first; the picture loop below reveals only
        // as many as this row has, so a recycled view never keeps an earlier row's images.
        vh.view_fusion_images.setVisibility(View.GONE);
        vh.view_fusion_image1.setVisibility(View.GONE);
        vh.view_fusion_image2.setVisibility(View.GONE);
        vh.view_fusion_image3.setVisibility(View.GONE);
        // Both branches set the same properties with different values, so a recycled first-row
        // view loses its highlight when reused further down: icon background, six text colors,
        // line2 top margin (25 versus 0) and icon height (30 versus 15).
        if (position == 0) {
            vh.icon_dian02.setBackgroundResource(R.drawable.icon_dian01);
            vh.nodeCodeDesc.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            vh.complainPerson.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            vh.contactPhone.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            vh.shortPhone.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            vh.updateTime.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            vh.stoptime.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.line2.getLayoutParams();
            // These numbers go straight into the layout parameters, so they are raw pixels, not
            // dp.
            params.topMargin = 25;
            vh.line2.setLayoutParams(params); //使设置好的布局参数应用到控件
            //设置标志图片的高度
            ViewGroup.LayoutParams mParams2 = vh.icon_dian02.getLayoutParams();
            mParams2.height = 30;
            vh.icon_dian02.setLayoutParams(mParams2); //使设置好的布局参数应用到控件
        } else {

            vh.icon_dian02.setBackgroundResource(R.drawable.icon_dian02);
            vh.nodeCodeDesc.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            vh.complainPerson.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            vh.contactPhone.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            vh.shortPhone.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            vh.updateTime.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            vh.stoptime.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.line2.getLayoutParams();
            params.topMargin = 0;
            vh.line2.setLayoutParams(params); //使设置好的布局参数应用到控件
            //设置标志图片的高度
            ViewGroup.LayoutParams mParams2 = vh.icon_dian02.getLayoutParams();
            mParams2.height = 15;
            vh.icon_dian02.setLayoutParams(mParams2); //使设置好的布局参数应用到控件

        }

        vh.nodeCodeDesc.setText(tempMap.get("nodeCodeDesc").toString());
        vh.complainPerson.setText(tempMap.get("complainPerson").toString());
        // Wrapping the number in u tags and passing it through Html.fromHtml draws it underlined;
        // the click handler below dials the raw map value, not the styled text.
        vh.contactPhone.setText(Html.fromHtml("<u>" + tempMap.get("contactPhone").toString() + "</u>"));
        vh.contactPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // presses call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tempMap.get("contactPhone").toString()));
                // Needed when mContext is not an Activity, because starting an activity from
                // another kind of context without this flag throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // The label from resources comes before the underlined number, so only the number is
        // underlined, and the dialer below receives the number without the label.
        vh.shortPhone.setText(Html.fromHtml(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_shortPhone) + "<u>" + tempMap.get("shortPhone").toString() + "</u>"));
        vh.shortPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tempMap.get("shortPhone").toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        vh.updateTime.setText(tempMap.get("updateTime").toString());
        // Final copy so the posted runnable can reach this row's view.
        final TextView temp = vh.stoptime;
        // Restore the saved parameters first; otherwise a recycled view that was moved under
        // updateTime for an earlier long stay time would stay there.
        temp.setLayoutParams(vh.stoptimeParams);
        // When WarmhomeUtils.isStringRule accepts the stayTime value, the label and value are
        // shown; otherwise the line is cleared.
        if (WarmhomeUtils.isStringRule(tempMap.get("stayTime").toString())) {
            vh.stoptime.setVisibility(View.VISIBLE);
            vh.stoptime.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_report_stayTime) + tempMap.get("stayTime").toString());
            // Posted so it runs after layout, since getLineCount does not reflect wrapping before
            // the view has been measured.
            vh.stoptime.post(new Runnable() {

                @Override
                public void run() {
                    // 停留时间换行时移到更新时间下方
                    if (temp.getLineCount() > 1) {
                        // When the text wraps to two or more lines, fresh parameters replace the
                        // layout's rules and place the view below updateTime, left-aligned with
                        // it.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.BELOW, R.id.updateTime);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.updateTime);
                        temp.setLayoutParams(params);
                    }
                }
            });
        } else {
            vh.stoptime.setText("");
            // INVISIBLE rather than GONE, so the empty view keeps its space in the layout.
            vh.stoptime.setVisibility(View.INVISIBLE);
        }
        // Runs after shortPhone's visibility was set from the data, so type 1 hides it even when a
        // number is present.
        if (FLOWDETAILTYPE == 1) {
            vh.shortPhone.setVisibility(View.GONE);
        }

        if (!WarmhomeUtils.isEmpty(tempMap.get("handlePicList"))) {
            // Unchecked cast: handlePicList must be a list of maps, and each map is read for
            // smallPicUrl.
            ArrayList<HashMap<String, Object>> picLists = (ArrayList<HashMap<String, Object>>) tempMap.get("handlePicList");
            if (picLists != null && picLists.size() > 0) {
                // Only indexes 0 to 2 have a view; with five pictures the first three fill image1
                // to image3, and the other two fall to the default branch and are skipped.
                for (int i = 0; i < picLists.size(); i++) {
                    HashMap<String, Object> picList = picLists.get(i);
                    switch (i) {
                        case 0:
                            vh.view_fusion_image1.setVisibility(View.VISIBLE);
                            PicLoadTool.loadSmallPic(mContext, (String) picList.get("smallPicUrl"), (String) picList.get("smallPicUrl"), "Download", vh.view_fusion_image1, true);
                            break;
                        case 1:
                            vh.view_fusion_image2.setVisibility(View.VISIBLE);
                            PicLoadTool.loadSmallPic(mContext, (String) picList.get("smallPicUrl"), (String) picList.get("smallPicUrl"), "Download", vh.view_fusion_image2, true);
                            break;
                        case 2:
                            vh.view_fusion_image3.setVisibility(View.VISIBLE);
                            PicLoadTool.loadSmallPic(mContext, (String) picList.get("smallPicUrl"), (String) picList.get("smallPicUrl"), "Download", vh.view_fusion_image3, true);
                            break;
                        default:
                            break;
                    }
                }
                // The strip becomes visible only for a non-empty list; otherwise it stays hidden
                // from the reset above.
                vh.view_fusion_images.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter; one is created per inflated row view
     * and stored as its tag.
     */
    static class ViewHolder {
        TextView nodeCodeDesc, complainPerson, contactPhone, shortPhone, updateTime, stoptime;
        ImageView icon_dian02, line2;
        LinearLayout view_fusion_images;
        MyImageView view_fusion_image1, view_fusion_image2, view_fusion_image3;
        /**
         * The stoptime layout parameters as inflated, restored at every bind.
         */
        ViewGroup.LayoutParams stoptimeParams;
    }

    /**
     * Replaces the rows and asks the list to rebind its visible rows, which runs getView again
     * with the new data.
     */
    public void update(ArrayList<HashMap<String, Object>> reportList) {
        setDatas(reportList);
        notifyDataSetChanged();
    }
}
