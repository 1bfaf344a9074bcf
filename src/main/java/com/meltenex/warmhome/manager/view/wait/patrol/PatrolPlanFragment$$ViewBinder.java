/*
 * Copies ten views, found by id under a source view, into the matching fields of a
 * PatrolPlanFragment, and clears them again on unbind. bind and unbind cover the same ten fields.
 * In PatrolPlanFragment, ButterKnife.bind(this, view) is called with the inflated layout, so that
 * layout is the source searched here.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class PatrolPlanFragment$$ViewBinder<T extends PatrolPlanFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, the view is looked up and then cast to the declared type of its target field,
   * TextView or RelativeLayout. The local view variable is reused for each lookup. The lookups are
   * independent of each other, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is descriptive text for the error that findRequiredView raises when
    // the source has no view with this id. Every field here is required, so a layout missing any
    // one of these ids makes bind fail.
    view = finder.findRequiredView(source, R.id.tv_patrolPlan_cycleContent, "field 'tv_patrolPlan_cycleContent'");
    target.tv_patrolPlan_cycleContent = finder.castView(view, R.id.tv_patrolPlan_cycleContent, "field 'tv_patrolPlan_cycleContent'");
    view = finder.findRequiredView(source, R.id.tv_patrolPlan_cycleTypeContent, "field 'tv_patrolPlan_cycleTypeContent'");
    target.tv_patrolPlan_cycleTypeContent = finder.castView(view, R.id.tv_patrolPlan_cycleTypeContent, "field 'tv_patrolPlan_cycleTypeContent'");
    view = finder.findRequiredView(source, R.id.rl_patrolPlan_mainPoints, "field 'rl_patrolPlan_mainPoints'");
    target.rl_patrolPlan_mainPoints = finder.castView(view, R.id.rl_patrolPlan_mainPoints, "field 'rl_patrolPlan_mainPoints'");
    view = finder.findRequiredView(source, R.id.tv_patrolPlan_patrolTypeContent, "field 'tv_patrolPlan_patrolTypeContent'");
    target.tv_patrolPlan_patrolTypeContent = finder.castView(view, R.id.tv_patrolPlan_patrolTypeContent, "field 'tv_patrolPlan_patrolTypeContent'");
    view = finder.findRequiredView(source, R.id.tv_patrolPlan_otherDutyPersonContent, "field 'tv_patrolPlan_otherDutyPersonContent'");
    target.tv_patrolPlan_otherDutyPersonContent = finder.castView(view, R.id.tv_patrolPlan_otherDutyPersonContent, "field 'tv_patrolPlan_otherDutyPersonContent'");
    view = finder.findRequiredView(source, R.id.tv_patrolPlan_mainPointsContent, "field 'tv_patrolPlan_mainPointsContent'");
    target.tv_patrolPlan_mainPointsContent = finder.castView(view, R.id.tv_patrolPlan_mainPointsContent, "field 'tv_patrolPlan_mainPointsContent'");
    view = finder.findRequiredView(source, R.id.tv_patrolPlan_placeContent, "field 'tv_patrolPlan_placeContent'");
    target.tv_patrolPlan_placeContent = finder.castView(view, R.id.tv_patrolPlan_placeContent, "field 'tv_patrolPlan_placeContent'");
    view = finder.findRequiredView(source, R.id.tv_patrolPlan_mainDutyPersonContent, "field 'tv_patrolPlan_mainDutyPersonContent'");
    target.tv_patrolPlan_mainDutyPersonContent = finder.castView(view, R.id.tv_patrolPlan_mainDutyPersonContent, "field 'tv_patrolPlan_mainDutyPersonContent'");
    view = finder.findRequiredView(source, R.id.tv_patrolPlan_startEndTimeContent, "field 'tv_patrolPlan_startEndTimeContent'");
    target.tv_patrolPlan_startEndTimeContent = finder.castView(view, R.id.tv_patrolPlan_startEndTimeContent, "field 'tv_patrolPlan_startEndTimeContent'");
    view = finder.findRequiredView(source, R.id.rl_patrolPlan_content, "field 'rl_patrolPlan_content'");
    target.rl_patrolPlan_content = finder.castView(view, R.id.rl_patrolPlan_content, "field 'rl_patrolPlan_content'");
  }

  /**
   * Nulls the same ten fields that bind assigns, so the fragment stops referring to the old views.
   * Any later code that touches these fields needs bind to have run again first.
   */
  @Override public void unbind(T target) {
    target.tv_patrolPlan_cycleContent = null;
    target.tv_patrolPlan_cycleTypeContent = null;
    target.rl_patrolPlan_mainPoints = null;
    target.tv_patrolPlan_patrolTypeContent = null;
    target.tv_patrolPlan_otherDutyPersonContent = null;
    target.tv_patrolPlan_mainPointsContent = null;
    target.tv_patrolPlan_placeContent = null;
    target.tv_patrolPlan_mainDutyPersonContent = null;
    target.tv_patrolPlan_startEndTimeContent = null;
    target.rl_patrolPlan_content = null;
  }
}
