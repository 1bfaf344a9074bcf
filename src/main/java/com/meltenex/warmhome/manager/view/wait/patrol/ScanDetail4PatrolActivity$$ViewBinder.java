/*
 * Binds ScanDetail4PatrolActivity's five views and wires its click handlers. The back image calls
 * save2Local, and both buttons call button(View) with the clicked view. Each listener is a
 * DebouncingOnClickListener, which drops a click that arrives while a previous one is still being
 * handled. unbind nulls the five fields.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.manager.R;

// Generated code from Butter Knife. Do not modify!
public class ScanDetail4PatrolActivity$$ViewBinder<T extends ScanDetail4PatrolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_descript, "field 'tv_descript'");
    target.tv_descript = finder.<TextView>castView(view, R.id.tv_descript, "field 'tv_descript'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    // The back icon does not close the screen directly. Its click runs save2Local, which may
    // upload or ignore the click.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'save2Local'");
    target.back = finder.<ImageView>castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.save2Local();
        }
      });
    // bt_finish and bt_problem share one handler. button tells them apart by the view's id, so the
    // clicked view is passed through.
    view = finder.findRequiredView(source, R.id.bt_finish, "field 'bt_finish' and method 'button'");
    target.bt_finish = finder.<Button>castView(view, R.id.bt_finish, "field 'bt_finish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.button(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_problem, "field 'bt_problem' and method 'button'");
    target.bt_problem = finder.<Button>castView(view, R.id.bt_problem, "field 'bt_problem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.button(p0);
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tv_descript = null;
    target.title = null;
    target.back = null;
    target.bt_finish = null;
    target.bt_problem = null;
  }
}
