/*
 * Binds the view fields of PatrolProblemCreateActivity to its layout and routes clicks to its
 * methods. bind looks up each required view by id in the source, casts it into the matching target
 * field and, for the add-picture button and the three thumbnail images, attaches a listener that
 * calls uploadPic. The submit button's listener calls submitDialog instead. unbind clears the same
 * nine fields, so the activity stops referring to the views once it is unbound.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.manager.R;

public class PatrolProblemCreateActivity$$ViewBinder<T extends PatrolProblemCreateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field and method involved and is used in ButterKnife's error
   * when a required view is missing or has the wrong type, so bind fails at once rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_new_addPicture, "field 'btn_new_addPicture' and method 'uploadPic'");
    target.btn_new_addPicture = finder.castView(view, R.id.btn_new_addPicture, "field 'btn_new_addPicture'");
    // The debouncing listener drops rapid repeat clicks, so one tap opens one picker or preview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new_desc, "field 'tv_new_desc'");
    target.tv_new_desc = finder.castView(view, R.id.tv_new_desc, "field 'tv_new_desc'");
    view = finder.findRequiredView(source, R.id.iv_new_pic2, "field 'iv_new_pic2' and method 'uploadPic'");
    target.iv_new_pic2 = finder.castView(view, R.id.iv_new_pic2, "field 'iv_new_pic2'");
    // The add button and all three thumbnails share uploadPic, which tells them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_new_desc, "field 'et_new_desc'");
    target.et_new_desc = finder.castView(view, R.id.et_new_desc, "field 'et_new_desc'");
    view = finder.findRequiredView(source, R.id.rl_problemNew_type, "field 'rl_problemNew_type'");
    target.rl_problemNew_type = finder.castView(view, R.id.rl_problemNew_type, "field 'rl_problemNew_type'");
    view = finder.findRequiredView(source, R.id.tv_problemNew_type, "field 'tv_problemNew_type'");
    target.tv_problemNew_type = finder.castView(view, R.id.tv_problemNew_type, "field 'tv_problemNew_type'");
    view = finder.findRequiredView(source, R.id.iv_new_pic3, "field 'iv_new_pic3' and method 'uploadPic'");
    target.iv_new_pic3 = finder.castView(view, R.id.iv_new_pic3, "field 'iv_new_pic3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_new_pic1, "field 'iv_new_pic1' and method 'uploadPic'");
    target.iv_new_pic1 = finder.castView(view, R.id.iv_new_pic1, "field 'iv_new_pic1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'submitDialog'");
    target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
    // submitDialog takes no view, so the clicked view p0 is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitDialog();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.btn_new_addPicture = null;
    target.tv_new_desc = null;
    target.iv_new_pic2 = null;
    target.et_new_desc = null;
    target.rl_problemNew_type = null;
    target.tv_problemNew_type = null;
    target.iv_new_pic3 = null;
    target.iv_new_pic1 = null;
    target.bt_submit = null;
  }
}
