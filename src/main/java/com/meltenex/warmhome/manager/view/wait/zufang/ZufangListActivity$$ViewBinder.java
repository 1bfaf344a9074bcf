/*
 * Binds six views of the rental list screen into the activity's fields and clears them again. bind
 * looks up each view by id in source, casts it to the field's declared type and assigns it; unbind
 * sets the same six fields to null. ButterKnife.bind on the activity runs bind, so the fields are
 * set before the activity uses them.
 */
package com.meltenex.warmhome.manager.view.wait.zufang;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;

public class ZufangListActivity$$ViewBinder<T extends ZufangListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
    target.ll_common_titleBar = (LinearLayout) finder.castView(view, R.id.ll_common_titleBar, "field 'll_common_titleBar'");
    view = (View) finder.findRequiredView(source, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
    target.prv_common_refreshView = (PullToRefreshView) finder.castView(view, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
    view = (View) finder.findRequiredView(source, R.id.ll_common_layout, "field 'll_common_layout'");
    target.ll_common_layout = (LinearLayout) finder.castView(view, R.id.ll_common_layout, "field 'll_common_layout'");
    view = (View) finder.findRequiredView(source, R.id.rl_common_selectedCondition, "field 'rl_common_selectedCondition'");
    target.rl_common_selectedCondition = (RelativeLayout) finder.castView(view, R.id.rl_common_selectedCondition, "field 'rl_common_selectedCondition'");
    view = (View) finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = (ListView) finder.castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
    view = (View) finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = (RelativeLayout) finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  @Override
  public void unbind(T target) {
    target.ll_common_titleBar = null;
    target.prv_common_refreshView = null;
    target.ll_common_layout = null;
    target.rl_common_selectedCondition = null;
    target.lv_common_listView = null;
    target.rl_notData = null;
  }
}
