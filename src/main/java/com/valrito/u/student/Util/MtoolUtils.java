/*
 * Small helpers for form screens: a password format check, and showing or hiding the soft keyboard
 * through InputMethodManager.
 */
package com.valrito.u.student.Util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MtoolUtils {

	/** A password is 6-16 digits, letters or symbols; returns it, or "-1" when it is not one. */
	public static String checkUserName(String s) {
		// The character range covers printable ASCII without the space. So "abc123" passes, while
		// "abc 12" or "abc" gives "-1".
		return s != null && s.matches("[\\x21-\\x7e]{6,16}") ? s : "-1";
	}

	public static void hideInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void toggleInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
