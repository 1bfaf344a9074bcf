/*
 * Looks up the patrol ledger screen's title text, tab grid and back icon in the given source,
 * stores them in the activity's fields, and clears those fields again on unbind.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class PatrolLedgerActivity$$ViewBinder<T extends PatrolLedgerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched with findRequiredView, so a layout missing any of these ids fails when
    // binding instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.gd_ledger_status, "field 'gd_ledger_status'");
    target.gd_ledger_status = (GridView) finder.castView(view, R.id.gd_ledger_status, "field 'gd_ledger_status'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.gd_ledger_status = null;
    target.back = null;
  }
}
