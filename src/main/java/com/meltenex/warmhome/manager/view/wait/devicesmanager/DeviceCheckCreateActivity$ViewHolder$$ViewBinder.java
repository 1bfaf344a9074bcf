/*
 * Binds the six views of one inflated parameter row onto a DeviceCheckCreateActivity.ViewHolder
 * through ButterKnife. Each id is looked up as required, so a missing id in the row layout fails
 * during binding rather than leaving a null field. The found views are cast to the holder's field
 * types, and unbind nulls those same fields to release the row's views.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class DeviceCheckCreateActivity$ViewHolder$$ViewBinder<T extends DeviceCheckCreateActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_paramName, "field 'tv_paramName'");
    target.tv_paramName = (TextView) finder.castView(view, R.id.tv_paramName, "field 'tv_paramName'");
    view = finder.findRequiredView(source, R.id.rl_deviceCheck_rightLayout, "field 'rl_deviceCheck_rightLayout'");
    target.rl_deviceCheck_rightLayout = (RelativeLayout) finder.castView(view, R.id.rl_deviceCheck_rightLayout, "field 'rl_deviceCheck_rightLayout'");
    view = finder.findRequiredView(source, R.id.et_paramValue, "field 'et_paramValue'");
    target.et_paramValue = (EditText) finder.castView(view, R.id.et_paramValue, "field 'et_paramValue'");
    // line_divide1 is declared as a plain View, so the found view is assigned directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.line_divide1, "field 'line_divide1'");
    target.line_divide1 = view;
    view = finder.findRequiredView(source, R.id.iv_enterIcon, "field 'iv_enterIcon'");
    target.iv_enterIcon = (ImageView) finder.castView(view, R.id.iv_enterIcon, "field 'iv_enterIcon'");
    view = finder.findRequiredView(source, R.id.tv_paramValue, "field 'tv_paramValue'");
    target.tv_paramValue = (TextView) finder.castView(view, R.id.tv_paramValue, "field 'tv_paramValue'");
  }

  /**
   * Nulls all six fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.tv_paramName = null;
    target.rl_deviceCheck_rightLayout = null;
    target.et_paramValue = null;
    target.line_divide1 = null;
    target.iv_enterIcon = null;
    target.tv_paramValue = null;
  }
}
