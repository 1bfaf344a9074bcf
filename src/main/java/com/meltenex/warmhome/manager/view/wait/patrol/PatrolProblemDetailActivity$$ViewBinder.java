/*
 * Binds the problem-detail screen's four view fields to their layout views and releases them
 * again. bind looks up each id in the source, casts the view to the field's type and stores it on
 * the target. unbind clears the same four fields.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;

public class PatrolProblemDetailActivity$$ViewBinder<T extends PatrolProblemDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source, so all four views must exist in
   * the layout before the activity's fields can be used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
    view = finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = finder.castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
    view = finder.findRequiredView(source, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
    target.ll_common_titleBar = finder.castView(view, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
    view = finder.findRequiredView(source, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
    target.prv_common_refreshView = finder.castView(view, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
  }

  /**
   * Nulling each field means the target no longer references the views once unbinding has run.
   */
  @Override public void unbind(T target) {
    target.rl_notData = null;
    target.lv_common_listView = null;
    target.ll_common_titleBar = null;
    target.prv_common_refreshView = null;
  }
}
