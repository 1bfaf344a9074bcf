/*
 * Links seven view fields of PatrolCommonListActivity to the views with matching ids in its
 * layout, and clears them again later. bind looks up each id in source through the ButterKnife
 * finder, casts the found view to the field's type and stores it on the target. unbind sets the
 * same seven fields back to null.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;

/**
 * T is bounded by PatrolCommonListActivity so that bind and unbind can write its package-private
 * fields directly.
 */
public class PatrolCommonListActivity$$ViewBinder<T extends PatrolCommonListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and castView throws when the view
   * has another type. Either way bind stops at the first bad view, and the fields after it stay
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_common_cancleSelected, "field 'bt_common_cancleSelected'");
    target.bt_common_cancleSelected = (Button) finder.castView(view, R.id.bt_common_cancleSelected, "field 'bt_common_cancleSelected'");
    view = finder.findRequiredView(source, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
    target.prv_common_refreshView = (PullToRefreshView) finder.castView(view, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
    view = finder.findRequiredView(source, R.id.gv_common_selectedCondition, "field 'gv_common_selectedCondition'");
    target.gv_common_selectedCondition = (GridView) finder.castView(view, R.id.gv_common_selectedCondition, "field 'gv_common_selectedCondition'");
    view = finder.findRequiredView(source, R.id.rl_common_selectedCondition, "field 'rl_common_selectedCondition'");
    target.rl_common_selectedCondition = (RelativeLayout) finder.castView(view, R.id.rl_common_selectedCondition, "field 'rl_common_selectedCondition'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = (RelativeLayout) finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
    view = finder.findRequiredView(source, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
    target.ll_common_titleBar = (LinearLayout) finder.castView(view, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
    view = finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = (ListView) finder.castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
  }

  /**
   * After this call every bound field is null, so the target must not touch these views again
   * until bind runs.
   */
  @Override public void unbind(T target) {
    target.bt_common_cancleSelected = null;
    target.prv_common_refreshView = null;
    target.gv_common_selectedCondition = null;
    target.rl_common_selectedCondition = null;
    target.rl_notData = null;
    target.ll_common_titleBar = null;
    target.lv_common_listView = null;
  }
}
