/*
 * Renders the communication entries of a report detail as list rows, each entry being a HashMap
 * with userName, createdTime and content strings and an optional communicatePicList of picture
 * maps. getView reuses rows through a ViewHolder and fills the three text fields. It then hides
 * the picture strip and all three image slots before showing up to three thumbnails loaded by
 * PicLoadTool.loadSmallPic. setDatas replaces the whole list, and a null list gives a count of
 * zero.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.file.PicLoadTool;
import com.meltenex.warmhome.manager.common.module.myview.MyImageView;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 报事详情，沟通列表Adapter
 */
public class ReportDetailCommunicateListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount is zero before setDatas; setDatas may later store null, which
     * getCount also handles.
     */
    private ArrayList<HashMap<String, Object>> communicateList = new ArrayList<HashMap<String, Object>>();

    public ReportDetailCommunicateListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(ArrayList<HashMap<String, Object>> communicateList) {
        this.communicateList = communicateList;
    }

    @Override
    public int getCount() {
        return communicateList == null ? 0 : communicateList.size();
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
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_report_detail_communicatelist, null);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.tv_createdTime = (TextView) convertView.findViewById(R.id.tv_createdTime);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            // 显示图片的配置
            holder.view_fusion_images = (LinearLayout) convertView.findViewById(R.id.view_fusion_images);
            holder.view_fusion_image1 = (MyImageView) convertView.findViewById(R.id.view_fusion_image1);
            holder.view_fusion_image2 = (MyImageView) convertView.findViewById(R.id.view_fusion_image2);
            holder.view_fusion_image3 = (MyImageView) convertView.findViewById(R.id.view_fusion_image3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each text value is cast to String, so an entry holding another type under userName,
        // createdTime or content throws ClassCastException here.
        HashMap<String, Object> communicate = communicateList.get(position);
        holder.tv_userName.setText((String)communicate.get("userName"));
        holder.tv_createdTime.setText((String)communicate.get("createdTime"));
        holder.tv_content.setText((String)communicate.get("content"));

        // 显示图片的配置
        holder.view_fusion_images.setVisibility(View.GONE);
        holder.view_fusion_image1.setVisibility(View.GONE);
        holder.view_fusion_image2.setVisibility(View.GONE);
        holder.view_fusion_image3.setVisibility(View.GONE);

        // WarmhomeUtils.isEmpty receives the raw Object; the cast list is then checked again for
        // null and size before use.
        if(!WarmhomeUtils.isEmpty(communicate.get("communicatePicList"))) {
            ArrayList<HashMap<String, Object>> communicatePicList = (ArrayList<HashMap<String, Object>>)communicate.get("communicatePicList");
            if (communicatePicList != null && communicatePicList.size() > 0) {
                // Only indices 0 to 2 have slots, so later pictures fall to the default branch and
                // are not shown, e.g. five pictures fill slots 1 to 3 and the last two are
                // skipped.
                for (int i = 0; i < communicatePicList.size(); i++) {
                    HashMap<String, Object> communicatePic = communicatePicList.get(i);
                    switch (i) {
                        case 0:
                            holder.view_fusion_image1.setVisibility(View.VISIBLE);
                            // The smallPicUrl value fills both string arguments of the loader; the
                            // image view is the slot made visible just above.
                            PicLoadTool.loadSmallPic(mContext, (String) communicatePic.get("smallPicUrl"), (String) communicatePic.get("smallPicUrl"), "Download", holder.view_fusion_image1, true);
                            break;
                        case 1:
                            holder.view_fusion_image2.setVisibility(View.VISIBLE);
                            PicLoadTool.loadSmallPic(mContext, (String) communicatePic.get("smallPicUrl"), (String) communicatePic.get("smallPicUrl"), "Download", holder.view_fusion_image2, true);
                            break;
                        case 2:
                            holder.view_fusion_image3.setVisibility(View.VISIBLE);
                            PicLoadTool.loadSmallPic(mContext, (String) communicatePic.get("smallPicUrl"), (String) communicatePic.get("smallPicUrl"), "Download", holder.view_fusion_image3, true);
                            break;
                        default:
                            break;
                    }
                }
                // Reached only when the list has at least one element, so an empty picture list
                // leaves the strip hidden.
                holder.view_fusion_images.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * View references are looked up once per inflated row and stored as the row's tag, so recycled
     * rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_userName;
        TextView tv_createdTime;
        TextView tv_content;
        // 显示图片的配置
        LinearLayout view_fusion_images;
        MyImageView view_fusion_image1;
        MyImageView view_fusion_image2;
        MyImageView view_fusion_image3;
    }
}
