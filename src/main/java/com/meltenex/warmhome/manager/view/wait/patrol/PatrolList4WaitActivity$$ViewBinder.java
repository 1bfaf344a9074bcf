/*
 * Finds the scan icon, the pull-to-refresh container, the empty-data view and the list in the
 * given source, stores them in the activity's fields, and clears them on unbind.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;

public class PatrolList4WaitActivity$$ViewBinder<T extends PatrolList4WaitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_titleBar_right1, "field 'iv_titleBar_right1' and method 'scanQRCode'");
    target.iv_titleBar_right1 = (ImageView) finder.castView(view, R.id.iv_titleBar_right1, "field 'iv_titleBar_right1'");
    // The scan icon gets a debouncing click listener that calls scanQRCode, so taps in quick
    // succession do not start the scanner several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanQRCode();
      }
    });
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = (PullToRefreshView) finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    // No cast is needed because the field is declared as a plain View.
    target.rl_notData = view;
    view = finder.findRequiredView(source, R.id.lv_mylist, "field 'lv_mylist'");
    target.lv_mylist = (ListView) finder.castView(view, R.id.lv_mylist, "field 'lv_mylist'");
  }

  @Override
  public void unbind(T target) {
    target.iv_titleBar_right1 = null;
    target.refreshView = null;
    target.rl_notData = null;
    target.lv_mylist = null;
  }
}
