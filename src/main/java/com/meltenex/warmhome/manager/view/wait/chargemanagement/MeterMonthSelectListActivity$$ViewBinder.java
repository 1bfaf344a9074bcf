/*
 * ButterKnife binder for MeterMonthSelectListActivity. It copies the no-data panel and the
 * single-select list from the layout into the activity's fields, and unbind clears them.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class MeterMonthSelectListActivity$$ViewBinder<T extends MeterMonthSelectListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails immediately, naming the field, if the id is missing from the layout or the
   * view is not the expected widget type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = (RelativeLayout) finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
    view = finder.findRequiredView(source, R.id.lv_selectSingle, "field 'lv_selectSingle'");
    target.lv_selectSingle = (ListView) finder.castView(view, R.id.lv_selectSingle, "field 'lv_selectSingle'");
  }

  @Override public void unbind(T target) {
    target.rl_notData = null;
    target.lv_selectSingle = null;
  }
}
