/*
 * Shows patrol problem records. Each row lists who found the problem and when, its description,
 * handling state, handler, time and remarks, plus two picture grids. getView reuses rows through a
 * holder and copies each text field. For each picture list it converts the entries into picture
 * models, sizes the grid to fit every row of thumbnails, and gives it a fresh thumbnail adapter.
 * It then anchors the following divider below the grid or, when there are no pictures, below the
 * grid's label. The second grid and its divider repeat the first grid's steps on the handling
 * pictures.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PictureCommonModel;
import com.meltenex.warmhome.manager.model.ProblemListModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class PatrolProblemListAdapter extends BaseAdapter {

    /**
     * Row data; setDatas replaces it by reference, and null makes getCount return zero.
     */
    private ArrayList<ProblemListModel> list = new ArrayList<ProblemListModel>();//数据源

    private Context mContext;

    public PatrolProblemListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Does not notify observers, so the caller must call notifyDataSetChanged after setting new
     * data on a shown list.
     */
    public void setDatas(ArrayList<ProblemListModel> list) {
        this.list = list;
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
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_patrol_problem, null);
            holder.tv_patrolProblem_findPersonContent = (TextView) convertView.findViewById(R.id.tv_patrolProblem_findPersonContent);
            holder.tv_patrolProblem_findTimeContent = (TextView) convertView.findViewById(R.id.tv_patrolProblem_findTimeContent);
            holder.tv_patrolProblem_problemDetailContent = (TextView) convertView.findViewById(R.id.tv_patrolProblem_problemDetailContent);
            holder.gv_patrolProblem_imageContent1 = (GridView) convertView.findViewById(R.id.gv_patrolProblem_imageContent1);
            holder.tv_patrolProblem_imageName1 = (TextView) convertView.findViewById(R.id.tv_patrolProblem_imageName1);
            holder.tv_patrolProblem_handleSituationContent = (TextView) convertView.findViewById(R.id.tv_patrolProblem_handleSituationContent);
            holder.tv_patrolProblem_handlePersonContent = (TextView) convertView.findViewById(R.id.tv_patrolProblem_handlePersonContent);
            holder.tv_patrolProblem_handleTimeContent = (TextView) convertView.findViewById(R.id.tv_patrolProblem_handleTimeContent);
            holder.tv_patrolProblem_handleDetailContent = (TextView) convertView.findViewById(R.id.tv_patrolProblem_handleDetailContent);
            holder.gv_patrolProblem_imageContent2 = (GridView) convertView.findViewById(R.id.gv_patrolProblem_imageContent2);
            holder.line_common_divider2 = convertView.findViewById(R.id.line_common_divider2);
            holder.line_common_divider3 = convertView.findViewById(R.id.line_common_divider3);
            holder.tv_patrolProblem_imageName2 = (TextView) convertView.findViewById(R.id.tv_patrolProblem_imageName2);
            // Holder stored as the row's tag, so recycled rows in the else branch skip all
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each text field is written in both branches, blanked when empty, so a recycled row never
        // shows the previous record's text.
        ProblemListModel model = list.get(position);
        // 发现人
        if (!WarmhomeUtils.isEmpty(model.getFoundEmployee())) {
            holder.tv_patrolProblem_findPersonContent.setText(model.getFoundEmployee());
        } else {
            holder.tv_patrolProblem_findPersonContent.setText("");
        }
        // 发现时间
        if (!WarmhomeUtils.isEmpty(model.getFoundTime())) {
            holder.tv_patrolProblem_findTimeContent.setText(model.getFoundTime());
        } else {
            holder.tv_patrolProblem_findTimeContent.setText("");
        }
        // 问题描述
        if (!WarmhomeUtils.isEmpty(model.getProblemRemark())) {
            holder.tv_patrolProblem_problemDetailContent.setText(model.getProblemRemark());
        } else {
            holder.tv_patrolProblem_problemDetailContent.setText("");
        }
        // 处理情况
        if (!WarmhomeUtils.isEmpty(model.getFaultStatus())) {
            // Handling state is shown as the model's raw text, with no code-to-label mapping as in
            // the other adapters.
            holder.tv_patrolProblem_handleSituationContent.setText(model.getFaultStatus());
        } else {
            holder.tv_patrolProblem_handleSituationContent.setText("");
        }
        // 处理人
        if (!WarmhomeUtils.isEmpty(model.getHandlePerson())) {
            holder.tv_patrolProblem_handlePersonContent.setText(model.getHandlePerson());
        } else {
            holder.tv_patrolProblem_handlePersonContent.setText("");
        }
        // 处理时间
        if (!WarmhomeUtils.isEmpty(model.getHandleTime())) {
            holder.tv_patrolProblem_handleTimeContent.setText(model.getHandleTime());
        } else {
            holder.tv_patrolProblem_handleTimeContent.setText("");
        }
        // 处理描述
        if (!WarmhomeUtils.isEmpty(model.getHandleRemark())) {
            holder.tv_patrolProblem_handleDetailContent.setText(model.getHandleRemark());
        } else {
            holder.tv_patrolProblem_handleDetailContent.setText("");
        }

        // 添加问题记录图片
        List<ProblemListModel.PicList> picLists1 = model.getPicList();
        // A null or empty picture list takes the else branch and hides the grid.
        if (picLists1 != null && picLists1.size() > 0) {
            holder.gv_patrolProblem_imageContent1.setVisibility(View.VISIBLE);
            List<PictureCommonModel> models = new ArrayList<PictureCommonModel>();
            // The loop variable named list hides the adapter's list field inside the loop; each
            // entry's small and big picture URLs are copied into a new PictureCommonModel.
            for (ProblemListModel.PicList list : picLists1) {
                PictureCommonModel picModel = new PictureCommonModel();
                picModel.setSmallPicUrl(list.smallPicUrl);
                picModel.setBigPicUrl(list.bigPicUrl);
                models.add(picModel);
            }

            // Rows are the picture count divided by three, rounded up: 7 pictures give 7 / 3 = 2
            // with remainder 1, so 3 rows.
            int line = picLists1.size() / 3;
            if (picLists1.size() % 3 != 0) {
                line++;
            }

            android.widget.RelativeLayout.LayoutParams gvLayoutParams = (android.widget.RelativeLayout.LayoutParams) holder.gv_patrolProblem_imageContent1.getLayoutParams();
            // The grid gets an explicit height of one 70dp cell per row, 3 × dip2px(70) in the
            // 7-picture example, so all thumbnails show at once; the cast requires the grid's
            // parent to be a RelativeLayout.
            gvLayoutParams.height = WarmhomeUtils.dip2px(mContext, 70) * line;
            holder.gv_patrolProblem_imageContent1.setLayoutParams(gvLayoutParams);

            // A new adapter on each bind, with 70dp width and height per thumbnail, so a recycled
            // row never shows pictures from its earlier record.
            PicAdapter3 imageAdapter = new PicAdapter3(mContext, WarmhomeUtils.dip2px(mContext, 70), WarmhomeUtils.dip2px(mContext, 70));
            imageAdapter.setDatas(models);
            holder.gv_patrolProblem_imageContent1.setAdapter(imageAdapter);

            RelativeLayout.LayoutParams lp2 = (android.widget.RelativeLayout.LayoutParams) holder.line_common_divider2.getLayoutParams();
            // addRule with BELOW replaces any earlier BELOW anchor, so a recycled row switches
            // cleanly between placing the divider under the grid and under the label.
            lp2.addRule(RelativeLayout.BELOW, holder.gv_patrolProblem_imageContent1.getId());
            holder.line_common_divider2.setLayoutParams(lp2);
        } else {
            // GONE, unlike INVISIBLE, frees the grid's space in the row.
            holder.gv_patrolProblem_imageContent1.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.line_common_divider2.getLayoutParams();
            // With the grid hidden, the divider is anchored to the picture label instead of the
            // grid.
            lp.addRule(RelativeLayout.BELOW, holder.tv_patrolProblem_imageName1.getId());
            holder.line_common_divider2.setLayoutParams(lp);
        }

        // 添加处理情况图片
        List<ProblemListModel.HandlePicList> picLists2 = model.getHandlePicList();
        // Same steps as the first grid, applied to the handling pictures, with divider3 anchored
        // below the second grid or its label.
        if (picLists2 != null && picLists2.size() > 0) {
            holder.gv_patrolProblem_imageContent2.setVisibility(View.VISIBLE);
            List<PictureCommonModel> models = new ArrayList<PictureCommonModel>();
            for (ProblemListModel.HandlePicList list : picLists2) {
                PictureCommonModel picModel = new PictureCommonModel();
                picModel.setSmallPicUrl(list.smallPicUrl);
                picModel.setBigPicUrl(list.bigPicUrl);
                models.add(picModel);
            }

            // Same rounding up: 3 pictures give exactly 1 row, 4 give 2.
            int line = picLists2.size() / 3;
            if (picLists2.size() % 3 != 0) {
                line++;
            }

            android.widget.RelativeLayout.LayoutParams gvLayoutParams = (android.widget.RelativeLayout.LayoutParams) holder.gv_patrolProblem_imageContent2.getLayoutParams();
            gvLayoutParams.height = WarmhomeUtils.dip2px(mContext, 70) * line;
            holder.gv_patrolProblem_imageContent2.setLayoutParams(gvLayoutParams);

            PicAdapter3 imageAdapter = new PicAdapter3(mContext, WarmhomeUtils.dip2px(mContext, 70), WarmhomeUtils.dip2px(mContext, 70));
            imageAdapter.setDatas(models);
            holder.gv_patrolProblem_imageContent2.setAdapter(imageAdapter);

            RelativeLayout.LayoutParams lp2 = (android.widget.RelativeLayout.LayoutParams) holder.line_common_divider3.getLayoutParams();
            lp2.addRule(RelativeLayout.BELOW, holder.gv_patrolProblem_imageContent2.getId());
            holder.line_common_divider3.setLayoutParams(lp2);
        } else {
            holder.gv_patrolProblem_imageContent2.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.line_common_divider3.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, holder.tv_patrolProblem_imageName2.getId());
            holder.line_common_divider3.setLayoutParams(lp);
        }
        return convertView;
    }

    /**
     * One per inflated row; getView fills it only when convertView is null.
     */
    class ViewHolder {
        TextView tv_patrolProblem_findPersonContent;
        TextView tv_patrolProblem_findTimeContent;
        TextView tv_patrolProblem_problemDetailContent;
        GridView gv_patrolProblem_imageContent1;
        TextView tv_patrolProblem_imageName1;
        TextView tv_patrolProblem_handleSituationContent;
        TextView tv_patrolProblem_handlePersonContent;
        TextView tv_patrolProblem_handleTimeContent;
        TextView tv_patrolProblem_handleDetailContent;
        GridView gv_patrolProblem_imageContent2;
        View line_common_divider2;
        View line_common_divider3;
        TextView tv_patrolProblem_imageName2;
    }
}
