/*
 * Hides the soft keyboard of the window that holds the given EditText, using the field's own
 * context and window token to find it.
 */
package com.ralnelor.randomvideochat.common.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {
	public static void hideKeyboard(EditText editText) {
		InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
