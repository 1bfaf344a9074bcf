/*
 * Connects each view in the meter-change layout to the matching field of a MeterChangeActivity.
 * Each view is looked up by resource id through ButterKnife's Finder and cast to the field's type.
 * Five of the views are the two room arrows, the room text, the meter-code row and the confirm
 * button. These also get a debouncing listener that forwards to the activity's single onClick,
 * which tells them apart by view id. unbind clears every field that bind set, so bind must run
 * before the activity reads any of them.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.manager.R;

/**
 * 换表界面视图绑定类
 */
public class MeterChangeActivity$$ViewBinder<T extends MeterChangeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Fills all nineteen fields from source. A missing id makes findRequiredView fail, and its
     * error uses the description string, which names the field and, for clickable views, the
     * onClick method.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup, so each listener is attached to the view found just before it.
        View view;
        view = finder.findRequiredView(source, R.id.iv_changeMeter_roomNoRightIcon, "field 'iv_changeMeter_roomNoRightIcon' and method 'onClick'");
        target.iv_changeMeter_roomNoRightIcon = finder.castView(view, R.id.iv_changeMeter_roomNoRightIcon, "field 'iv_changeMeter_roomNoRightIcon'");
        // DebouncingOnClickListener drops taps that come before the previous click has been
        // released. A quick double tap on the right arrow therefore moves one room, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same onClick, which dispatches on getId; a new
                // clickable view needs a case there as well as a listener here.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_changeMeter_meterReadNumNewContent, "field 'et_changeMeter_meterReadNumNewContent'");
        target.et_changeMeter_meterReadNumNewContent = finder.castView(view, R.id.et_changeMeter_meterReadNumNewContent, "field 'et_changeMeter_meterReadNumNewContent'");
        view = finder.findRequiredView(source, R.id.rl_changeMeter_meterReadNumNew, "field 'rl_changeMeter_meterReadNumNew'");
        target.rl_changeMeter_meterReadNumNew = finder.castView(view, R.id.rl_changeMeter_meterReadNumNew, "field 'rl_changeMeter_meterReadNumNew'");
        view = finder.findRequiredView(source, R.id.rl_changeMeter_meterCode, "field 'rl_changeMeter_meterCode' and method 'onClick'");
        target.rl_changeMeter_meterCode = finder.castView(view, R.id.rl_changeMeter_meterCode, "field 'rl_changeMeter_meterCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Divider lines are kept as plain View, so no cast is needed; the activity only changes
        // their visibility.
        view = finder.findRequiredView(source, R.id.line_transversal_divider5, "field 'line_transversal_divider5'");
        target.line_transversal_divider5 = view;
        view = finder.findRequiredView(source, R.id.ll_changeMeter_layoutMiddle, "field 'll_changeMeter_layoutMiddle'");
        target.ll_changeMeter_layoutMiddle = finder.castView(view, R.id.ll_changeMeter_layoutMiddle, "field 'll_changeMeter_layoutMiddle'");
        view = finder.findRequiredView(source, R.id.tv_changeMeter_roomNoContent, "field 'tv_changeMeter_roomNoContent' and method 'onClick'");
        target.tv_changeMeter_roomNoContent = finder.castView(view, R.id.tv_changeMeter_roomNoContent, "field 'tv_changeMeter_roomNoContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_changeMeter_layoutBotton, "field 'll_changeMeter_layoutBotton'");
        target.ll_changeMeter_layoutBotton = finder.castView(view, R.id.ll_changeMeter_layoutBotton, "field 'll_changeMeter_layoutBotton'");
        view = finder.findRequiredView(source, R.id.tv_changeMeter_meterCodeContent, "field 'tv_changeMeter_meterCodeContent'");
        target.tv_changeMeter_meterCodeContent = finder.castView(view, R.id.tv_changeMeter_meterCodeContent, "field 'tv_changeMeter_meterCodeContent'");
        view = finder.findRequiredView(source, R.id.et_changeMeter_meterCodeNewContent, "field 'et_changeMeter_meterCodeNewContent'");
        target.et_changeMeter_meterCodeNewContent = finder.castView(view, R.id.et_changeMeter_meterCodeNewContent, "field 'et_changeMeter_meterCodeNewContent'");
        view = finder.findRequiredView(source, R.id.iv_changeMeter_meterCodeEnterIcon, "field 'iv_changeMeter_meterCodeEnterIcon'");
        target.iv_changeMeter_meterCodeEnterIcon = finder.castView(view, R.id.iv_changeMeter_meterCodeEnterIcon, "field 'iv_changeMeter_meterCodeEnterIcon'");
        view = finder.findRequiredView(source, R.id.ll_changeMeter_layoutParams, "field 'll_changeMeter_layoutParams'");
        target.ll_changeMeter_layoutParams = finder.castView(view, R.id.ll_changeMeter_layoutParams, "field 'll_changeMeter_layoutParams'");
        view = finder.findRequiredView(source, R.id.line_changeMeter_interval1, "field 'line_changeMeter_interval1'");
        target.line_changeMeter_interval1 = view;
        view = finder.findRequiredView(source, R.id.et_changeMeter_meterReadNumOldContent, "field 'et_changeMeter_meterReadNumOldContent'");
        target.et_changeMeter_meterReadNumOldContent = finder.castView(view, R.id.et_changeMeter_meterReadNumOldContent, "field 'et_changeMeter_meterReadNumOldContent'");
        view = finder.findRequiredView(source, R.id.tv_changeMeter_meterTypeContent, "field 'tv_changeMeter_meterTypeContent'");
        target.tv_changeMeter_meterTypeContent = finder.castView(view, R.id.tv_changeMeter_meterTypeContent, "field 'tv_changeMeter_meterTypeContent'");
        // The empty-state layout shared by the room and meter results; the activity toggles it
        // against the room layout.
        view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
        target.rl_notData = finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
        // The confirm button's click starts validation and submission in the activity.
        view = finder.findRequiredView(source, R.id.bt_changeMeter_sure, "field 'bt_changeMeter_sure' and method 'onClick'");
        target.bt_changeMeter_sure = finder.castView(view, R.id.bt_changeMeter_sure, "field 'bt_changeMeter_sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_changeMeter_roomNoLeftIcon, "field 'iv_changeMeter_roomNoLeftIcon' and method 'onClick'");
        target.iv_changeMeter_roomNoLeftIcon = finder.castView(view, R.id.iv_changeMeter_roomNoLeftIcon, "field 'iv_changeMeter_roomNoLeftIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_changeMeter_meterReadNumOld, "field 'rl_changeMeter_meterReadNumOld'");
        target.rl_changeMeter_meterReadNumOld = finder.castView(view, R.id.rl_changeMeter_meterReadNumOld, "field 'rl_changeMeter_meterReadNumOld'");
    }

    /**
     * Nulls each view field so the activity no longer refers to the views. The listeners stay on
     * the views themselves, and no field may be used after this until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.iv_changeMeter_roomNoRightIcon = null;
        target.et_changeMeter_meterReadNumNewContent = null;
        target.rl_changeMeter_meterReadNumNew = null;
        target.rl_changeMeter_meterCode = null;
        target.line_transversal_divider5 = null;
        target.ll_changeMeter_layoutMiddle = null;
        target.tv_changeMeter_roomNoContent = null;
        target.ll_changeMeter_layoutBotton = null;
        target.tv_changeMeter_meterCodeContent = null;
        target.et_changeMeter_meterCodeNewContent = null;
        target.iv_changeMeter_meterCodeEnterIcon = null;
        target.ll_changeMeter_layoutParams = null;
        target.line_changeMeter_interval1 = null;
        target.et_changeMeter_meterReadNumOldContent = null;
        target.tv_changeMeter_meterTypeContent = null;
        target.rl_notData = null;
        target.bt_changeMeter_sure = null;
        target.iv_changeMeter_roomNoLeftIcon = null;
        target.rl_changeMeter_meterReadNumOld = null;
    }

}
