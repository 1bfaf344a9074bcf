/*
 * Connects the patrol-point screen to its layout. bind looks up each of the eleven views by
 * resource id, casts it to the field's type and stores it on the activity. For the three
 * thumbnails and the add-picture, report and finish buttons, it also installs a click listener
 * that passes the clicked view to the activity's button method, which tells them apart by id.
 * unbind clears the same eleven fields so the activity stops holding the views.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.manager.R;

public class PatrolScanInfosActivity$$ViewBinder<T extends PatrolScanInfosActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the target's layout is set, because every lookup is a required one. The order
   * of lookups does not matter, but each listener is attached to the view found just before it,
   * which is why the one local variable is reused.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field when the id is absent from source, so
    // a layout without the view breaks at bind time instead of leaving a null field. castView then
    // checks the view against the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_patrolScanInfos_wormNum, "field 'tv_patrolScanInfos_wormNum'");
    target.tv_patrolScanInfos_wormNum = finder.castView(view, R.id.tv_patrolScanInfos_wormNum, "field 'tv_patrolScanInfos_wormNum'");
    view = finder.findRequiredView(source, R.id.bt_patrolScanInfos_report, "field 'bt_patrolScanInfos_report' and method 'button'");
    target.bt_patrolScanInfos_report = finder.castView(view, R.id.bt_patrolScanInfos_report, "field 'bt_patrolScanInfos_report'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending on
    // the main thread, so a fast double tap reaches button only once. doClick hands over the
    // clicked view so button can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.button(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_patrolScanInfos_mainPointNameLayout, "field 'rl_patrolScanInfos_mainPointNameLayout'");
    target.rl_patrolScanInfos_mainPointNameLayout = finder.castView(view, R.id.rl_patrolScanInfos_mainPointNameLayout, "field 'rl_patrolScanInfos_mainPointNameLayout'");
    view = finder.findRequiredView(source, R.id.iv_common_image1, "field 'iv_common_image1' and method 'button'");
    target.iv_common_image1 = finder.castView(view, R.id.iv_common_image1, "field 'iv_common_image1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.button(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_common_image2, "field 'iv_common_image2' and method 'button'");
    target.iv_common_image2 = finder.castView(view, R.id.iv_common_image2, "field 'iv_common_image2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.button(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_patrolScanInfos_finish, "field 'bt_patrolScanInfos_finish' and method 'button'");
    target.bt_patrolScanInfos_finish = finder.castView(view, R.id.bt_patrolScanInfos_finish, "field 'bt_patrolScanInfos_finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.button(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_common_addPicture, "field 'bt_common_addPicture' and method 'button'");
    target.bt_common_addPicture = finder.castView(view, R.id.bt_common_addPicture, "field 'bt_common_addPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.button(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_patrolScanInfos_remarkContent, "field 'et_patrolScanInfos_remarkContent'");
    target.et_patrolScanInfos_remarkContent = finder.castView(view, R.id.et_patrolScanInfos_remarkContent, "field 'et_patrolScanInfos_remarkContent'");
    view = finder.findRequiredView(source, R.id.iv_common_image3, "field 'iv_common_image3' and method 'button'");
    target.iv_common_image3 = finder.castView(view, R.id.iv_common_image3, "field 'iv_common_image3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.button(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_patrolScanInfos_mainPointContent, "field 'tv_patrolScanInfos_mainPointContent'");
    target.tv_patrolScanInfos_mainPointContent = finder.castView(view, R.id.tv_patrolScanInfos_mainPointContent, "field 'tv_patrolScanInfos_mainPointContent'");
    // The title gets no click handler; the activity only writes its text when point data is
    // loaded.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Nulls each of the eleven fields set in bind; the listeners installed there stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_patrolScanInfos_wormNum = null;
    target.bt_patrolScanInfos_report = null;
    target.rl_patrolScanInfos_mainPointNameLayout = null;
    target.iv_common_image1 = null;
    target.iv_common_image2 = null;
    target.bt_patrolScanInfos_finish = null;
    target.bt_common_addPicture = null;
    target.et_patrolScanInfos_remarkContent = null;
    target.iv_common_image3 = null;
    target.tv_patrolScanInfos_mainPointContent = null;
    target.title = null;
  }
}
