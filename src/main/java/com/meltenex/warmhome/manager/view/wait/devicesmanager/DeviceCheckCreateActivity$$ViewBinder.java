/*
 * Binds the four views of the inspection screen's layout onto the matching fields of a
 * DeviceCheckCreateActivity through ButterKnife. bind looks up each id with findRequiredView,
 * which fails when an id is missing, and casts the view to the field's type. unbind clears the
 * same fields so the activity stops holding the views.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class DeviceCheckCreateActivity$$ViewBinder<T extends DeviceCheckCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_operation, "field 'bt_operation'");
    target.bt_operation = (Button) finder.castView(view, R.id.bt_operation, "field 'bt_operation'");
    view = finder.findRequiredView(source, R.id.sv_paramsInfos, "field 'sv_paramsInfos'");
    target.sv_paramsInfos = (ScrollView) finder.castView(view, R.id.sv_paramsInfos, "field 'sv_paramsInfos'");
    view = finder.findRequiredView(source, R.id.ll_myList, "field 'll_myList'");
    target.ll_myList = (LinearLayout) finder.castView(view, R.id.ll_myList, "field 'll_myList'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = (RelativeLayout) finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  /**
   * Clears exactly the set of fields that bind fills, so any field added to bind needs a matching
   * null here.
   */
  @Override public void unbind(T target) {
    target.bt_operation = null;
    target.sv_paramsInfos = null;
    target.ll_myList = null;
    target.rl_notData = null;
  }
}
