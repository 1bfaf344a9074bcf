/*
 * ButterKnife binder for MeterRoomSelectActivity. bind fetches six views from the layout: the
 * grid, the no-data panel, the search box, the back icon, the selection panel and the title. It
 * casts each one to its field type and assigns it, and unbind nulls every one of these fields.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class MeterRoomSelectActivity$$ViewBinder<T extends MeterRoomSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all six ids. A missing or mistyped view
    // fails here, and the message names the field.
    view = finder.findRequiredView(source, R.id.gv_buildingAreaSelect, "field 'gv_buildingAreaSelect'");
    target.gv_buildingAreaSelect = (GridView) finder.castView(view, R.id.gv_buildingAreaSelect, "field 'gv_buildingAreaSelect'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = (RelativeLayout) finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
    view = finder.findRequiredView(source, R.id.et_buildingAreaSelect_search, "field 'et_buildingAreaSelect_search'");
    target.et_buildingAreaSelect_search = (EditText) finder.castView(view, R.id.et_buildingAreaSelect_search, "field 'et_buildingAreaSelect_search'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.ll_buildingAreaSelect, "field 'll_buildingAreaSelect'");
    target.ll_buildingAreaSelect = (LinearLayout) finder.castView(view, R.id.ll_buildingAreaSelect, "field 'll_buildingAreaSelect'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * After unbind, the activity's view fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.gv_buildingAreaSelect = null;
    target.rl_notData = null;
    target.et_buildingAreaSelect_search = null;
    target.back = null;
    target.ll_buildingAreaSelect = null;
    target.title = null;
  }
}
