/*
 * Connects the fault-report screen's views to the activity's fields and routes clicks on five of
 * them to the activity's single onClick handler. bind looks up each view by resource id, casts it
 * into the matching field and, for the clickable ones, installs a debouncing listener. unbind
 * later clears all seven fields. The lookups assume the activity's layout is already in place when
 * bind runs.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.manager.R;

public class DeviceCheckFindFaultActivity$$ViewBinder<T extends DeviceCheckFindFaultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Resolves views from source through the finder. The quoted text names the field or method in
   * the error that findRequiredView raises when a required view is absent, so a missing view fails
   * here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_new_pic3, "field 'iv_new_pic3' and method 'onClick'");
    target.iv_new_pic3 = finder.castView(view, R.id.iv_new_pic3, "field 'iv_new_pic3'");
    // Every click listener forwards to the same onClick, which tells the views apart by id. The
    // debouncing wrapper suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
    target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two text views are bound without listeners.
    view = finder.findRequiredView(source, R.id.tv_new_desc, "field 'tv_new_desc'");
    target.tv_new_desc = finder.castView(view, R.id.tv_new_desc, "field 'tv_new_desc'");
    view = finder.findRequiredView(source, R.id.btn_new_addPicture, "field 'btn_new_addPicture' and method 'onClick'");
    target.btn_new_addPicture = finder.castView(view, R.id.btn_new_addPicture, "field 'btn_new_addPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_new_desc, "field 'et_new_desc'");
    target.et_new_desc = finder.castView(view, R.id.et_new_desc, "field 'et_new_desc'");
    view = finder.findRequiredView(source, R.id.iv_new_pic2, "field 'iv_new_pic2' and method 'onClick'");
    target.iv_new_pic2 = finder.castView(view, R.id.iv_new_pic2, "field 'iv_new_pic2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_new_pic1, "field 'iv_new_pic1' and method 'onClick'");
    target.iv_new_pic1 = finder.castView(view, R.id.iv_new_pic1, "field 'iv_new_pic1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, so the activity holds no view references after unbinding.
   * This list must stay in step with bind.
   */
  @Override public void unbind(T target) {
    target.iv_new_pic3 = null;
    target.bt_submit = null;
    target.tv_new_desc = null;
    target.btn_new_addPicture = null;
    target.et_new_desc = null;
    target.iv_new_pic2 = null;
    target.iv_new_pic1 = null;
  }
}
