/*
 * Binds the four views that PatrolRecordListFragment declares with @Bind, and releases them again.
 * bind finds each view by id in the source and casts it to the field's type. unbind sets the same
 * four fields back to null.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;

// Generated code from Butter Knife. Do not modify!
public class PatrolRecordListFragment$$ViewBinder<T extends PatrolRecordListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so Butter Knife fails here if the inflated layout lacks the id. The
    // cast on the next line checks the type. The four look-up-and-cast pairs match the four @Bind
    // fields one for one.
    view = finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = finder.<ListView>castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
    view = finder.findRequiredView(source, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
    target.ll_common_titleBar = finder.<LinearLayout>castView(view, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.<RelativeLayout>castView(view, R.id.rl_notData, "field 'rl_notData'");
    view = finder.findRequiredView(source, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
    target.prv_common_refreshView = finder.<PullToRefreshView>castView(view, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the views. Code that touches them
    // after unbind sees null.
    target.lv_common_listView = null;
    target.ll_common_titleBar = null;
    target.rl_notData = null;
    target.prv_common_refreshView = null;
  }
}
