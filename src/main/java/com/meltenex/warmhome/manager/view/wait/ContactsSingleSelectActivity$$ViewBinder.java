/*
 * Binds seven views from the layout onto the activity's fields and releases them again. bind looks
 * up each id in the source, casts the view to the field's type and stores it in the target. unbind
 * sets the same seven fields back to null, so the activity does not hold views after teardown.
 */
package com.meltenex.warmhome.manager.view.wait;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;

public class ContactsSingleSelectActivity$$ViewBinder<T extends com.meltenex.warmhome.manager.view.wait.ContactsSingleSelectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception when an id is missing from the source layout, so
   * every one of the seven views must exist. castView then converts each view to its field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_sure, "field 'bt_sure'");
    target.bt_sure = finder.castView(view, R.id.bt_sure, "field 'bt_sure'");
    view = finder.findRequiredView(source, R.id.lv_contacts, "field 'lv_contacts'");
    target.lv_contacts = finder.castView(view, R.id.lv_contacts, "field 'lv_contacts'");
    view = finder.findRequiredView(source, R.id.lv_department, "field 'lv_department'");
    target.lv_department = finder.castView(view, R.id.lv_department, "field 'lv_department'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.ll_choose, "field 'll_choose'");
    target.ll_choose = finder.castView(view, R.id.ll_choose, "field 'll_choose'");
    view = finder.findRequiredView(source, R.id.gv_choose, "field 'gv_choose'");
    target.gv_choose = finder.castView(view, R.id.gv_choose, "field 'gv_choose'");
    view = finder.findRequiredView(source, R.id.lv_searchContacts, "field 'lv_searchContacts'");
    target.lv_searchContacts = finder.castView(view, R.id.lv_searchContacts, "field 'lv_searchContacts'");
  }

  /**
   * Clears exactly the fields that bind set, in the same set; any field added to bind needs a
   * matching null here.
   */
  @Override public void unbind(T target) {
    target.bt_sure = null;
    target.lv_contacts = null;
    target.lv_department = null;
    target.et_search = null;
    target.ll_choose = null;
    target.gv_choose = null;
    target.lv_searchContacts = null;
  }
}
