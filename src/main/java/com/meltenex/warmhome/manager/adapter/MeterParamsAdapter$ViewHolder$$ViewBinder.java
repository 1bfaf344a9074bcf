/*
 * Connects a meter-reading row holder to the views of its inflated layout, and releases them
 * again. bind walks seventeen resource ids. It fetches each view from the source with
 * findRequiredView and, for typed fields, checks it with castView before storing it on the holder.
 * unbind sets the same seventeen fields back to null. The ButterKnife.bind call in the holder's
 * constructor is what reaches bind, so the fields are filled before getView touches them. Any id
 * or field added to the holder needs a matching lookup here and a matching null in unbind.
 */
package com.meltenex.warmhome.manager.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class MeterParamsAdapter$ViewHolder$$ViewBinder<T extends MeterParamsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up every field the holder uses in one pass. findRequiredView fails with an exception
   * naming the quoted field when an id is absent from the layout, so a row layout missing any of
   * these seventeen views cannot be bound at all. Fetching and casting are separate steps so that
   * a view of the wrong class is reported with the same field name. The order of lookups does not
   * matter, since each assignment is independent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_meterMultiplyingPowerContent, "field 'tv_readingMeterItem_meterMultiplyingPowerContent'");
    target.tv_readingMeterItem_meterMultiplyingPowerContent = (TextView) finder.castView(view, R.id.tv_readingMeterItem_meterMultiplyingPowerContent, "field 'tv_readingMeterItem_meterMultiplyingPowerContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_meterCodeContent, "field 'tv_readingMeterItem_meterCodeContent'");
    target.tv_readingMeterItem_meterCodeContent = (TextView) finder.castView(view, R.id.tv_readingMeterItem_meterCodeContent, "field 'tv_readingMeterItem_meterCodeContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_meterReadNumOldContent, "field 'tv_readingMeterItem_meterReadNumOldContent'");
    target.tv_readingMeterItem_meterReadNumOldContent = (TextView) finder.castView(view, R.id.tv_readingMeterItem_meterReadNumOldContent, "field 'tv_readingMeterItem_meterReadNumOldContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_isTurnMeterTime, "field 'tv_readingMeterItem_isTurnMeterTime'");
    target.tv_readingMeterItem_isTurnMeterTime = (TextView) finder.castView(view, R.id.tv_readingMeterItem_isTurnMeterTime, "field 'tv_readingMeterItem_isTurnMeterTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_lastReadNumContent, "field 'tv_readingMeterItem_lastReadNumContent'");
    target.tv_readingMeterItem_lastReadNumContent = (TextView) finder.castView(view, R.id.tv_readingMeterItem_lastReadNumContent, "field 'tv_readingMeterItem_lastReadNumContent'");
    // The three divider fields are declared as plain View, so they are stored as found with no
    // castView step, and any view class satisfies them.
    view = (View) finder.findRequiredView(source, R.id.line_transversal_divider1, "field 'line_transversal_divider1'");
    target.line_transversal_divider1 = view;
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_lastReadNumName, "field 'tv_readingMeterItem_lastReadNumName'");
    target.tv_readingMeterItem_lastReadNumName = (TextView) finder.castView(view, R.id.tv_readingMeterItem_lastReadNumName, "field 'tv_readingMeterItem_lastReadNumName'");
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_thisReadNumName, "field 'tv_readingMeterItem_thisReadNumName'");
    target.tv_readingMeterItem_thisReadNumName = (TextView) finder.castView(view, R.id.tv_readingMeterItem_thisReadNumName, "field 'tv_readingMeterItem_thisReadNumName'");
    // This field and rl_readingMeterItem_meterMultiplyingPower further down are cast to their
    // layout classes. The adapter only switches their visibility, hiding or showing each as a
    // block.
    view = (View) finder.findRequiredView(source, R.id.ll_readingMeterItem_layoutTurn, "field 'll_readingMeterItem_layoutTurn'");
    target.ll_readingMeterItem_layoutTurn = (LinearLayout) finder.castView(view, R.id.ll_readingMeterItem_layoutTurn, "field 'll_readingMeterItem_layoutTurn'");
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_lastReadNumTime, "field 'tv_readingMeterItem_lastReadNumTime'");
    target.tv_readingMeterItem_lastReadNumTime = (TextView) finder.castView(view, R.id.tv_readingMeterItem_lastReadNumTime, "field 'tv_readingMeterItem_lastReadNumTime'");
    view = (View) finder.findRequiredView(source, R.id.line_transversal_divider3, "field 'line_transversal_divider3'");
    target.line_transversal_divider3 = view;
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_isTurnMeterContent, "field 'tv_readingMeterItem_isTurnMeterContent'");
    target.tv_readingMeterItem_isTurnMeterContent = (TextView) finder.castView(view, R.id.tv_readingMeterItem_isTurnMeterContent, "field 'tv_readingMeterItem_isTurnMeterContent'");
    view = (View) finder.findRequiredView(source, R.id.rl_readingMeterItem_meterMultiplyingPower, "field 'rl_readingMeterItem_meterMultiplyingPower'");
    target.rl_readingMeterItem_meterMultiplyingPower = (RelativeLayout) finder.castView(view, R.id.rl_readingMeterItem_meterMultiplyingPower, "field 'rl_readingMeterItem_meterMultiplyingPower'");
    // The one editable field must be an EditText, since the adapter attaches text watchers to it
    // and reads its length to place the cursor.
    view = (View) finder.findRequiredView(source, R.id.et_readingMeterItem_thisReadNumContent, "field 'et_readingMeterItem_thisReadNumContent'");
    target.et_readingMeterItem_thisReadNumContent = (EditText) finder.castView(view, R.id.et_readingMeterItem_thisReadNumContent, "field 'et_readingMeterItem_thisReadNumContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_meterCodeOldContent, "field 'tv_readingMeterItem_meterCodeOldContent'");
    target.tv_readingMeterItem_meterCodeOldContent = (TextView) finder.castView(view, R.id.tv_readingMeterItem_meterCodeOldContent, "field 'tv_readingMeterItem_meterCodeOldContent'");
    view = (View) finder.findRequiredView(source, R.id.line_transversal_divider2, "field 'line_transversal_divider2'");
    target.line_transversal_divider2 = view;
    view = (View) finder.findRequiredView(source, R.id.tv_readingMeterItem_meterReadNumNewContent, "field 'tv_readingMeterItem_meterReadNumNewContent'");
    target.tv_readingMeterItem_meterReadNumNewContent = (TextView) finder.castView(view, R.id.tv_readingMeterItem_meterReadNumNewContent, "field 'tv_readingMeterItem_meterReadNumNewContent'");
  }

  /**
   * Clears exactly the seventeen fields bind assigned, in the same order, so the holder stops
   * referencing the row's views. After this call, any use of a field through the holder throws a
   * NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_readingMeterItem_meterMultiplyingPowerContent = null;
    target.tv_readingMeterItem_meterCodeContent = null;
    target.tv_readingMeterItem_meterReadNumOldContent = null;
    target.tv_readingMeterItem_isTurnMeterTime = null;
    target.tv_readingMeterItem_lastReadNumContent = null;
    target.line_transversal_divider1 = null;
    target.tv_readingMeterItem_lastReadNumName = null;
    target.tv_readingMeterItem_thisReadNumName = null;
    target.ll_readingMeterItem_layoutTurn = null;
    target.tv_readingMeterItem_lastReadNumTime = null;
    target.line_transversal_divider3 = null;
    target.tv_readingMeterItem_isTurnMeterContent = null;
    target.rl_readingMeterItem_meterMultiplyingPower = null;
    target.et_readingMeterItem_thisReadNumContent = null;
    target.tv_readingMeterItem_meterCodeOldContent = null;
    target.line_transversal_divider2 = null;
    target.tv_readingMeterItem_meterReadNumNewContent = null;
  }
}
