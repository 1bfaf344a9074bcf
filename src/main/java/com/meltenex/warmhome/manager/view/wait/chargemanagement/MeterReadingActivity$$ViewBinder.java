/*
 * Connects a MeterReadingActivity to its layout. bind looks up ten views by resource id in source,
 * stores each one in the matching field of the target, and gives five of them a click listener
 * that forwards to the target's single onClick method. unbind sets the same ten fields back to
 * null, so the fields are only usable between a bind and an unbind.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.manager.R;

public class MeterReadingActivity$$ViewBinder<T extends MeterReadingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView looks each id up in source, and the description string naming the field and
   * method is what ButterKnife puts in its error when the view is absent, so a missing id fails
   * here rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_readingMeter_roomNoLeftIcon, "field 'iv_readingMeter_roomNoLeftIcon' and method 'onClick'");
    target.iv_readingMeter_roomNoLeftIcon = finder.castView(view, R.id.iv_readingMeter_roomNoLeftIcon, "field 'iv_readingMeter_roomNoLeftIcon'");
    // DebouncingOnClickListener ignores clicks that arrive again before the previous one has been
    // handled, so a fast double tap on a view reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_readingMeter_submit, "field 'bt_readingMeter_submit' and method 'onClick'");
    target.bt_readingMeter_submit = finder.castView(view, R.id.bt_readingMeter_submit, "field 'bt_readingMeter_submit'");
    // Every listener calls the same target.onClick, which tells the views apart by their id, so
    // adding a clickable view also needs a case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_readingMeter_roomNoContent, "field 'tv_readingMeter_roomNoContent' and method 'onClick'");
    target.tv_readingMeter_roomNoContent = finder.castView(view, R.id.tv_readingMeter_roomNoContent, "field 'tv_readingMeter_roomNoContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_readingMeter_roomNoRightIcon, "field 'iv_readingMeter_roomNoRightIcon' and method 'onClick'");
    target.iv_readingMeter_roomNoRightIcon = finder.castView(view, R.id.iv_readingMeter_roomNoRightIcon, "field 'iv_readingMeter_roomNoRightIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_readingMeter_next, "field 'bt_readingMeter_next' and method 'onClick'");
    target.bt_readingMeter_next = finder.castView(view, R.id.bt_readingMeter_next, "field 'bt_readingMeter_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining five views are only stored in fields and get no listener; the activity changes
    // their text or visibility itself.
    view = finder.findRequiredView(source, R.id.tv_readingMeter_meterTypeContent, "field 'tv_readingMeter_meterTypeContent'");
    target.tv_readingMeter_meterTypeContent = finder.castView(view, R.id.tv_readingMeter_meterTypeContent, "field 'tv_readingMeter_meterTypeContent'");
    view = finder.findRequiredView(source, R.id.ll_readingMeter_layoutBotton, "field 'll_readingMeter_layoutBotton'");
    target.ll_readingMeter_layoutBotton = finder.castView(view, R.id.ll_readingMeter_layoutBotton, "field 'll_readingMeter_layoutBotton'");
    view = finder.findRequiredView(source, R.id.lv_readingMeter, "field 'lv_readingMeter'");
    target.lv_readingMeter = finder.castView(view, R.id.lv_readingMeter, "field 'lv_readingMeter'");
    view = finder.findRequiredView(source, R.id.sl_readingMeter_layoutMiddle, "field 'sl_readingMeter_layoutMiddle'");
    target.sl_readingMeter_layoutMiddle = finder.castView(view, R.id.sl_readingMeter_layoutMiddle, "field 'sl_readingMeter_layoutMiddle'");
    view = finder.findRequiredView(source, R.id.rl_readingMeter_notData, "field 'rl_readingMeter_notData'");
    target.rl_readingMeter_notData = finder.castView(view, R.id.rl_readingMeter_notData, "field 'rl_readingMeter_notData'");
  }

  /**
   * Clears exactly the ten fields that bind set, so the target stops holding view references; the
   * listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.iv_readingMeter_roomNoLeftIcon = null;
    target.bt_readingMeter_submit = null;
    target.tv_readingMeter_roomNoContent = null;
    target.iv_readingMeter_roomNoRightIcon = null;
    target.bt_readingMeter_next = null;
    target.tv_readingMeter_meterTypeContent = null;
    target.ll_readingMeter_layoutBotton = null;
    target.lv_readingMeter = null;
    target.sl_readingMeter_layoutMiddle = null;
    target.rl_readingMeter_notData = null;
  }
}
