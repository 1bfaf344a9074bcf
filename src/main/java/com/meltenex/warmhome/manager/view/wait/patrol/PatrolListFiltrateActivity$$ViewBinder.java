/*
 * Connects the filter screen's widgets to its fields: bind looks up each of 28 views by resource
 * id in the given source and assigns it, cast to the field's declared type, to the matching field
 * of the target activity, and unbind sets each of those same fields back to null. ButterKnife.bind
 * on the activity is what reaches bind, so the fields are only usable after that call and before
 * unbind. The activity declares these fields package-visible so that this class, in the same
 * package, can write them.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

/**
 * Typed on the activity class or a subclass, so target exposes every field assigned below; the
 * binder itself keeps no state, so one instance can serve any number of targets.
 */
public class PatrolListFiltrateActivity$$ViewBinder<T extends com.meltenex.warmhome.manager.view.wait.patrol.PatrolListFiltrateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an error built from the quoted description
   * when the id is absent from source, so a layout lacking any of these ids stops binding at that
   * view, with the fields bound before it left set. castView then converts the found View to the
   * field's type, such as Button or RelativeLayout, and fails the same way if the widget in the
   * layout is of another type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is assigned to its field before the
    // next lookup overwrites the local.
    View view;
    // Source is the object ButterKnife was bound from; when binding the activity it is the
    // activity itself, whose content view must already be set for any lookup to succeed.
    view = finder.findRequiredView(source, R.id.tv_filtrate_personContent, "field 'tv_filtrate_personContent'");
    target.tv_filtrate_personContent = finder.castView(view, R.id.tv_filtrate_personContent, "field 'tv_filtrate_personContent'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_normal, "field 'bt_filtrate_normal'");
    target.bt_filtrate_normal = finder.castView(view, R.id.bt_filtrate_normal, "field 'bt_filtrate_normal'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_questionSituation22, "field 'bt_filtrate_questionSituation22'");
    target.bt_filtrate_questionSituation22 = finder.castView(view, R.id.bt_filtrate_questionSituation22, "field 'bt_filtrate_questionSituation22'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_sure, "field 'bt_filtrate_sure'");
    target.bt_filtrate_sure = finder.castView(view, R.id.bt_filtrate_sure, "field 'bt_filtrate_sure'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_thisMonth, "field 'bt_filtrate_thisMonth'");
    target.bt_filtrate_thisMonth = finder.castView(view, R.id.bt_filtrate_thisMonth, "field 'bt_filtrate_thisMonth'");
    // The only EditText bound here; the activity later reads its text as the patrol place filter.
    view = finder.findRequiredView(source, R.id.et_filtrate_patrolPlaceContent, "field 'et_filtrate_patrolPlaceContent'");
    target.et_filtrate_patrolPlaceContent = finder.castView(view, R.id.et_filtrate_patrolPlaceContent, "field 'et_filtrate_patrolPlaceContent'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_lastMonth, "field 'bt_filtrate_lastMonth'");
    target.bt_filtrate_lastMonth = finder.castView(view, R.id.bt_filtrate_lastMonth, "field 'bt_filtrate_lastMonth'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_thisWeek, "field 'bt_filtrate_thisWeek'");
    target.bt_filtrate_thisWeek = finder.castView(view, R.id.bt_filtrate_thisWeek, "field 'bt_filtrate_thisWeek'");
    // The RelativeLayout fields are the section containers whose visibility the activity switches
    // per list kind; the Button and TextView fields are the controls inside those sections.
    view = finder.findRequiredView(source, R.id.rl_filtrate_patrolSituation, "field 'rl_filtrate_patrolSituation'");
    target.rl_filtrate_patrolSituation = finder.castView(view, R.id.rl_filtrate_patrolSituation, "field 'rl_filtrate_patrolSituation'");
    view = finder.findRequiredView(source, R.id.rl_filtrate_questionSituation2, "field 'rl_filtrate_questionSituation2'");
    target.rl_filtrate_questionSituation2 = finder.castView(view, R.id.rl_filtrate_questionSituation2, "field 'rl_filtrate_questionSituation2'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_lastWeek, "field 'bt_filtrate_lastWeek'");
    target.bt_filtrate_lastWeek = finder.castView(view, R.id.bt_filtrate_lastWeek, "field 'bt_filtrate_lastWeek'");
    view = finder.findRequiredView(source, R.id.rl_filtrate_questionSituation, "field 'rl_filtrate_questionSituation'");
    target.rl_filtrate_questionSituation = finder.castView(view, R.id.rl_filtrate_questionSituation, "field 'rl_filtrate_questionSituation'");
    view = finder.findRequiredView(source, R.id.rl_filtrate_person, "field 'rl_filtrate_person'");
    target.rl_filtrate_person = finder.castView(view, R.id.rl_filtrate_person, "field 'rl_filtrate_person'");
    view = finder.findRequiredView(source, R.id.rl_filtrate_patrolType, "field 'rl_filtrate_patrolType'");
    target.rl_filtrate_patrolType = finder.castView(view, R.id.rl_filtrate_patrolType, "field 'rl_filtrate_patrolType'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_questionSituation1, "field 'bt_filtrate_questionSituation1'");
    target.bt_filtrate_questionSituation1 = finder.castView(view, R.id.bt_filtrate_questionSituation1, "field 'bt_filtrate_questionSituation1'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_questionSituation3, "field 'bt_filtrate_questionSituation3'");
    target.bt_filtrate_questionSituation3 = finder.castView(view, R.id.bt_filtrate_questionSituation3, "field 'bt_filtrate_questionSituation3'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_handle2, "field 'bt_filtrate_handle2'");
    target.bt_filtrate_handle2 = finder.castView(view, R.id.bt_filtrate_handle2, "field 'bt_filtrate_handle2'");
    view = finder.findRequiredView(source, R.id.rl_filtrate_patrolPlace, "field 'rl_filtrate_patrolPlace'");
    target.rl_filtrate_patrolPlace = finder.castView(view, R.id.rl_filtrate_patrolPlace, "field 'rl_filtrate_patrolPlace'");
    view = finder.findRequiredView(source, R.id.rl_filtrate_isHandleQuestion, "field 'rl_filtrate_isHandleQuestion'");
    target.rl_filtrate_isHandleQuestion = finder.castView(view, R.id.rl_filtrate_isHandleQuestion, "field 'rl_filtrate_isHandleQuestion'");
    // The outDate and normal buttons are bound independently even though the activity treats them
    // as one single-choice pair; that pairing lives in the activity, not here.
    view = finder.findRequiredView(source, R.id.bt_filtrate_outDate, "field 'bt_filtrate_outDate'");
    target.bt_filtrate_outDate = finder.castView(view, R.id.bt_filtrate_outDate, "field 'bt_filtrate_outDate'");
    view = finder.findRequiredView(source, R.id.tv_filtrate_patrolType, "field 'tv_filtrate_patrolType'");
    target.tv_filtrate_patrolType = finder.castView(view, R.id.tv_filtrate_patrolType, "field 'tv_filtrate_patrolType'");
    view = finder.findRequiredView(source, R.id.tv_filtrate_person, "field 'tv_filtrate_person'");
    target.tv_filtrate_person = finder.castView(view, R.id.tv_filtrate_person, "field 'tv_filtrate_person'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_questionSituation21, "field 'bt_filtrate_questionSituation21'");
    target.bt_filtrate_questionSituation21 = finder.castView(view, R.id.bt_filtrate_questionSituation21, "field 'bt_filtrate_questionSituation21'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_handle1, "field 'bt_filtrate_handle1'");
    target.bt_filtrate_handle1 = finder.castView(view, R.id.bt_filtrate_handle1, "field 'bt_filtrate_handle1'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_questionSituation2, "field 'bt_filtrate_questionSituation2'");
    target.bt_filtrate_questionSituation2 = finder.castView(view, R.id.bt_filtrate_questionSituation2, "field 'bt_filtrate_questionSituation2'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_startTime, "field 'bt_filtrate_startTime'");
    target.bt_filtrate_startTime = finder.castView(view, R.id.bt_filtrate_startTime, "field 'bt_filtrate_startTime'");
    view = finder.findRequiredView(source, R.id.rl_filtrate_timeFiltrate, "field 'rl_filtrate_timeFiltrate'");
    target.rl_filtrate_timeFiltrate = finder.castView(view, R.id.rl_filtrate_timeFiltrate, "field 'rl_filtrate_timeFiltrate'");
    view = finder.findRequiredView(source, R.id.bt_filtrate_stopTime, "field 'bt_filtrate_stopTime'");
    // Last lookup; once it returns, every field that unbind clears refers to a view from source.
    target.bt_filtrate_stopTime = finder.castView(view, R.id.bt_filtrate_stopTime, "field 'bt_filtrate_stopTime'");
  }

  /**
   * Clears exactly the 28 fields bind assigned, in the same order, so the target no longer holds
   * the views; the views themselves are not touched, and reading any of these fields afterwards
   * gives null.
   */
  @Override
  public void unbind(T target) {
    target.tv_filtrate_personContent = null;
    target.bt_filtrate_normal = null;
    target.bt_filtrate_questionSituation22 = null;
    target.bt_filtrate_sure = null;
    target.bt_filtrate_thisMonth = null;
    target.et_filtrate_patrolPlaceContent = null;
    target.bt_filtrate_lastMonth = null;
    target.bt_filtrate_thisWeek = null;
    target.rl_filtrate_patrolSituation = null;
    target.rl_filtrate_questionSituation2 = null;
    target.bt_filtrate_lastWeek = null;
    target.rl_filtrate_questionSituation = null;
    target.rl_filtrate_person = null;
    target.rl_filtrate_patrolType = null;
    target.bt_filtrate_questionSituation1 = null;
    target.bt_filtrate_questionSituation3 = null;
    target.bt_filtrate_handle2 = null;
    target.rl_filtrate_patrolPlace = null;
    target.rl_filtrate_isHandleQuestion = null;
    target.bt_filtrate_outDate = null;
    target.tv_filtrate_patrolType = null;
    target.tv_filtrate_person = null;
    target.bt_filtrate_questionSituation21 = null;
    target.bt_filtrate_handle1 = null;
    target.bt_filtrate_questionSituation2 = null;
    target.bt_filtrate_startTime = null;
    target.rl_filtrate_timeFiltrate = null;
    target.bt_filtrate_stopTime = null;
  }
}
