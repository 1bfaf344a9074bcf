/*
 * Binds and releases the seven view fields of ContactsMoreSelectActivity for ButterKnife. bind
 * looks up each view by its id in the source and casts it to the field's widget type, and unbind
 * sets the same fields back to null.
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

/**
 * The type parameter lets one binder serve ContactsMoreSelectActivity and its subclasses, since it
 * only writes the package-visible fields declared there.
 */
public class ContactsMoreSelectActivity$$ViewBinder<T extends ContactsMoreSelectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the field when the id is missing from the
        // layout, and castView fails when the found view is not the field's widget type.
        View view1 = finder.findRequiredView(source, R.id.lv_searchContacts, "field 'lv_searchContacts'");
        target.lv_searchContacts = (ListView) finder.castView(view1, R.id.lv_searchContacts, "field 'lv_searchContacts'");
        view1 = finder.findRequiredView(source, R.id.lv_contacts, "field 'lv_contacts'");
        target.lv_contacts = (ListView) finder.castView(view1, R.id.lv_contacts, "field 'lv_contacts'");
        view1 = finder.findRequiredView(source, R.id.ll_choose, "field 'll_choose'");
        target.ll_choose = (LinearLayout) finder.castView(view1, R.id.ll_choose, "field 'll_choose'");
        view1 = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = (EditText) finder.castView(view1, R.id.et_search, "field 'et_search'");
        view1 = finder.findRequiredView(source, R.id.lv_department, "field 'lv_department'");
        target.lv_department = (ListView) finder.castView(view1, R.id.lv_department, "field 'lv_department'");
        view1 = finder.findRequiredView(source, R.id.bt_sure, "field 'bt_sure'");
        target.bt_sure = (Button) finder.castView(view1, R.id.bt_sure, "field 'bt_sure'");
        view1 = finder.findRequiredView(source, R.id.gv_choose, "field 'gv_choose'");
        target.gv_choose = (GridView) finder.castView(view1, R.id.gv_choose, "field 'gv_choose'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind assigned, in the same set, so the activity holds no view
        // references after unbinding.
        target.lv_searchContacts = null;
        target.lv_contacts = null;
        target.ll_choose = null;
        target.et_search = null;
        target.lv_department = null;
        target.bt_sure = null;
        target.gv_choose = null;
    }
}
