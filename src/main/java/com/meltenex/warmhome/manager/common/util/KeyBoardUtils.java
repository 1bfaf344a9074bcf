/*
 * Shows the soft keyboard for an edit field, or hides it for the window a view belongs to, through
 * the input method service.
 */
package com.meltenex.warmhome.manager.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyBoardUtils {

	public static void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void closeKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes by the view's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
