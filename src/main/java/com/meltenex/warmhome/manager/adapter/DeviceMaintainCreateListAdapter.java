/*
 * Binds a list of maintenance parameters, where each model can show a parent header line, a child
 * item line, or both, with checkmark icons driven by "Y" flags. getView resets the reused row's
 * views and then shows or hides each line from the model's names and flags. It also makes the
 * checkable lines send clicks to the Context, which must implement View.OnClickListener. Each
 * clickable line carries its position in its tag. The two set methods flip a model's parent or
 * child flag in place. The adapter does not redraw itself after a flip, so notifyDataSetChanged
 * has to be called for the new state to show.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DeviceMaintainParamModel;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class DeviceMaintainCreateListAdapter extends BaseAdapter {
  private Context mContext;
  /**
   * Starts empty so getCount returns 0 before setDatas; the models in it are changed in place by
   * the two set methods.
   */
  private ArrayList<DeviceMaintainParamModel> list = new ArrayList<DeviceMaintainParamModel>();

  public DeviceMaintainCreateListAdapter(Context context) {
    this.mContext = context;
  }

  /**
   * Stores the given list itself, so later flag flips act on the caller's models; passing null
   * makes getCount return 0.
   */
  public void setDatas(ArrayList<DeviceMaintainParamModel> list) {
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
    ViewHolder holder = null;
    // Views are found once per inflated row and kept in the holder tag, so reused rows bind
    // without findViewById.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(mContext).inflate(
              R.layout.layout_device_maintainparam_item, null);
      holder.line_maintainDetails_divide1 =
          convertView.findViewById(R.id.line_maintainDetails_divide1);
      holder.rl_maintainDetails_project =
          (RelativeLayout) convertView.findViewById(R.id.rl_maintainDetails_project);
      holder.tv_maintainDetails_projectParamName =
          (TextView) convertView.findViewById(R.id.tv_maintainDetails_projectParamName);
      holder.iv_maintainDetails_projectParamStatus =
          (ImageView) convertView.findViewById(R.id.iv_maintainDetails_projectParamStatus);
      convertView.setTag(holder);
      holder.tv_maintainDetails_projectParamValue =
          (TextView) convertView.findViewById(R.id.tv_maintainDetails_projectParamValue);
      holder.rl_maintainDetails_item =
          (RelativeLayout) convertView.findViewById(R.id.rl_maintainDetails_item);
      holder.tv_maintainDetails_itemParamName =
          (TextView) convertView.findViewById(R.id.tv_maintainDetails_itemParamName);
      convertView.setTag(holder);
      holder.iv_maintainDetails_itemParamStatus =
          (ImageView) convertView.findViewById(R.id.iv_maintainDetails_itemParamStatus);
      convertView.setTag(holder);
      holder.tv_maintainDetails_itemParamValue =
          (TextView) convertView.findViewById(R.id.tv_maintainDetails_itemParamValue);
      convertView.setTag(holder);
      holder.line_maintainDetails_divide2 =
          convertView.findViewById(R.id.line_maintainDetails_divide2);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Resets every view a reused row may have changed: icons unchecked, parent line not clickable,
    // value texts hidden, first divider shown, second hidden. The branches below then only
    // override what the model needs.
    holder.iv_maintainDetails_projectParamStatus.setImageResource(R.drawable.fu_zhong02);
    holder.iv_maintainDetails_projectParamStatus.setVisibility(View.GONE);
    holder.rl_maintainDetails_project.setOnClickListener(null);
    holder.rl_maintainDetails_project.setClickable(false);

    holder.tv_maintainDetails_projectParamValue.setVisibility(View.GONE);

    holder.iv_maintainDetails_itemParamStatus.setVisibility(View.VISIBLE);
    holder.iv_maintainDetails_itemParamStatus.setImageResource(R.drawable.fu_zhong02);

    holder.tv_maintainDetails_itemParamValue.setVisibility(View.INVISIBLE);

    holder.line_maintainDetails_divide1.setVisibility(View.VISIBLE);
    holder.line_maintainDetails_divide2.setVisibility(View.GONE);

    DeviceMaintainParamModel model = list.get(position);
    // Three header cases follow: no parent name hides the header; a parent name with a child name
    // gives a grey, unclickable heading with no icon; and a parent name with no child name makes
    // the header a checkable line.
    if (WarmhomeUtils.isEmpty(model.getParentParamName()) == false) {
      holder.rl_maintainDetails_project.setVisibility(View.VISIBLE);

      holder.tv_maintainDetails_projectParamName.setText(model.getParentParamName());

      // With a child present, the header only labels the group and the child line below takes the
      // clicks.
      if (WarmhomeUtils.isEmpty(model.getChildrenParamName()) == false) {
        holder.rl_maintainDetails_project.setBackgroundColor(mContext.getResources().getColor(
            R.color.huise));

        holder.iv_maintainDetails_projectParamStatus.setVisibility(View.GONE);
        holder.tv_maintainDetails_projectParamValue.setVisibility(View.GONE);
      } else {
        holder.rl_maintainDetails_project.setBackgroundColor(mContext.getResources().getColor(
            R.color.white));

        holder.iv_maintainDetails_projectParamStatus.setVisibility(View.VISIBLE);

        // The header becomes clickable only when parentIsChecked is non-empty, and only "Y" shows
        // fu_zhong and the value text in juhuangse. Any other non-empty value shows the unchecked
        // icon, and an empty flag leaves the line unchecked and not clickable.
        if (WarmhomeUtils.isEmpty(model.getParentIsChecked()) == false) {
          holder.rl_maintainDetails_project.setTag(position);
          holder.rl_maintainDetails_project.setOnClickListener((View.OnClickListener) mContext);

          if ("Y".equals(model.getParentIsChecked())) {
            holder.iv_maintainDetails_projectParamStatus.setImageResource(R.drawable.fu_zhong);
            holder.tv_maintainDetails_projectParamValue.setVisibility(View.VISIBLE);
            holder.tv_maintainDetails_projectParamValue.setTextColor(mContext.getResources()
                .getColor(R.color.juhuangse));
          } else {
            holder.iv_maintainDetails_projectParamStatus.setImageResource(R.drawable.fu_zhong02);
            holder.tv_maintainDetails_projectParamValue.setVisibility(View.INVISIBLE);
          }
        } else {
          holder.iv_maintainDetails_projectParamStatus.setImageResource(R.drawable.fu_zhong02);
          holder.tv_maintainDetails_projectParamValue.setVisibility(View.INVISIBLE);
        }
      }
    } else {
      holder.rl_maintainDetails_project.setVisibility(View.GONE);
    }

    // A shown child line is always clickable and tagged with its position, even when
    // childrenIsChecked is empty. For example, a model with childrenIsChecked empty still passes
    // its click on, while it shows the unchecked icon.
    if (WarmhomeUtils.isEmpty(model.getChildrenParamName()) == false) {
      holder.rl_maintainDetails_item.setTag(position);
      holder.rl_maintainDetails_item.setOnClickListener((View.OnClickListener) mContext);

      holder.rl_maintainDetails_item.setVisibility(View.VISIBLE);

      holder.tv_maintainDetails_itemParamName.setText(model.getChildrenParamName());

      // Only "Y" counts as checked. Any other value, or an empty one, shows fu_zhong02 with the
      // value text invisible, so it still takes up its space.
      if (WarmhomeUtils.isEmpty(model.getChildrenIsChecked()) == false) {
        if ("Y".equals(model.getChildrenIsChecked())) {
          holder.iv_maintainDetails_itemParamStatus.setImageResource(R.drawable.fu_zhong);
          holder.tv_maintainDetails_itemParamValue.setVisibility(View.VISIBLE);
          holder.tv_maintainDetails_itemParamValue.setTextColor(mContext.getResources().getColor(
              R.color.juhuangse));
        } else {
          holder.iv_maintainDetails_itemParamStatus.setImageResource(R.drawable.fu_zhong02);
          holder.tv_maintainDetails_itemParamValue.setVisibility(View.INVISIBLE);
        }
      } else {
        holder.iv_maintainDetails_itemParamStatus.setImageResource(R.drawable.fu_zhong02);
        holder.tv_maintainDetails_itemParamValue.setVisibility(View.INVISIBLE);
      }
    } else {
      holder.rl_maintainDetails_item.setVisibility(View.GONE);
    }

    return convertView;
  }

  class ViewHolder {
    View line_maintainDetails_divide1, line_maintainDetails_divide2;
    RelativeLayout rl_maintainDetails_project, rl_maintainDetails_item;
    TextView tv_maintainDetails_projectParamName, tv_maintainDetails_projectParamValue;
    ImageView iv_maintainDetails_projectParamStatus, iv_maintainDetails_itemParamStatus;
    TextView tv_maintainDetails_itemParamName, tv_maintainDetails_itemParamValue;
  }

  /**
   * Flips the parent flag: "N" becomes "Y", and anything else, including "Y", null or empty,
   * becomes "N". For example, null goes to "N" and then to "Y". pos must be a valid index, and the
   * change shows only after the list redraws.
   */
  public void setParentSelectedPosition(int pos) {
    if ("N".equals(list.get(pos).getParentIsChecked())) {
      list.get(pos).setParentIsChecked("Y");
    } else {
      list.get(pos).setParentIsChecked("N");
    }
  }

  /**
   * Same flip for the child flag. A child flag that is null or empty first becomes "N", so the
   * first tap on it does not mark the row as checked.
   */
  public void setChildrenSelectedPosition(int pos) {
    if ("N".equals(list.get(pos).getChildrenIsChecked())) {
      list.get(pos).setChildrenIsChecked("Y");
    } else {
      list.get(pos).setChildrenIsChecked("N");
    }
  }
}
