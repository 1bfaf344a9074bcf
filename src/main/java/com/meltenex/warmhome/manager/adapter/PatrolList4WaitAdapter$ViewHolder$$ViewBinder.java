/*
 * Fills a PatrolList4WaitAdapter.ViewHolder by looking up six views by id in a row view and
 * casting each to its holder field's type. unbind later drops those references. ButterKnife.bind
 * on the holder reaches this class, so the ids here must match the row layout.
 */
package com.meltenex.warmhome.manager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class PatrolList4WaitAdapter$ViewHolder$$ViewBinder<T extends PatrolList4WaitAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws an exception naming the field if the id is absent from
   * source, and castView checks the view's type before the field is set.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_lastTime, "field 'tv_lastTime'");
    target.tv_lastTime = (TextView) finder.castView(view, R.id.tv_lastTime, "field 'tv_lastTime'");
    view = finder.findRequiredView(source, R.id.iv_isOver, "field 'iv_isOver'");
    target.iv_isOver = (ImageView) finder.castView(view, R.id.iv_isOver, "field 'iv_isOver'");
    view = finder.findRequiredView(source, R.id.tv_durationType, "field 'tv_durationType'");
    target.tv_durationType = (TextView) finder.castView(view, R.id.tv_durationType, "field 'tv_durationType'");
    view = finder.findRequiredView(source, R.id.tv_nextTime, "field 'tv_nextTime'");
    target.tv_nextTime = (TextView) finder.castView(view, R.id.tv_nextTime, "field 'tv_nextTime'");
    view = finder.findRequiredView(source, R.id.tv_patrolType, "field 'tv_patrolType'");
    target.tv_patrolType = (TextView) finder.castView(view, R.id.tv_patrolType, "field 'tv_patrolType'");
    view = finder.findRequiredView(source, R.id.tv_patrolName, "field 'tv_patrolName'");
    target.tv_patrolName = (TextView) finder.castView(view, R.id.tv_patrolName, "field 'tv_patrolName'");
  }

  /**
   * Nulls all six fields so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_lastTime = null;
    target.iv_isOver = null;
    target.tv_durationType = null;
    target.tv_nextTime = null;
    target.tv_patrolType = null;
    target.tv_patrolName = null;
  }
}
