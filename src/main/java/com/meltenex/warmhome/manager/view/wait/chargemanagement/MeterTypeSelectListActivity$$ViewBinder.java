/*
 * Binds the four views that MeterTypeSelectListActivity marks with @Bind into its fields, looking
 * each up by id in the given source, and clears the same four fields again on unbind.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class MeterTypeSelectListActivity$$ViewBinder<T extends com.meltenex.warmhome.manager.view.wait.chargemanagement.MeterTypeSelectListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView and then type-checked with castView, so a missing id
   * or a view of the wrong class stops binding with a message that names the field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_common_layout, "field 'll_common_layout'");
    target.ll_common_layout = (LinearLayout) finder.castView(view, R.id.ll_common_layout, "field 'll_common_layout'");
    view = (View) finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = (ListView) finder.castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
    view = (View) finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = (RelativeLayout) finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
    view = (View) finder.findRequiredView(source, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
    target.ll_common_titleBar = (LinearLayout) finder.castView(view, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
  }

  /**
   * Setting the fields to null releases the view references once the activity no longer needs
   * them.
   */
  @Override public void unbind(T target) {
    target.ll_common_layout = null;
    target.lv_common_listView = null;
    target.rl_notData = null;
    target.ll_common_titleBar = null;
  }
}
