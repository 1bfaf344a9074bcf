/*
 * Binds the single content text view of the patrol main-point screen to the activity's field and
 * clears that field on unbind.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class PatrolMainPointActivity$$ViewBinder<T extends PatrolMainPointActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_patrolMainPoint_content, "field 'tv_patrolMainPoint_content'");
    target.tv_patrolMainPoint_content = (TextView) finder.castView(view, R.id.tv_patrolMainPoint_content, "field 'tv_patrolMainPoint_content'");
  }

  @Override
  public void unbind(T target) {
    target.tv_patrolMainPoint_content = null;
  }
}
