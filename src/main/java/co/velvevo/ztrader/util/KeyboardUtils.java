/*
 * Hides or shows the soft keyboard through InputMethodManager.
 */
package co.velvevo.ztrader.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	public static void hideKeyboard (Activity activity){

		InputMethodManager imm = (InputMethodManager) activity.getSystemService (Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// getCurrentFocus returns null when no view has focus. The resulting exception, like
			// any other here, is swallowed, so hiding is best effort.
			try {
				imm.hideSoftInputFromWindow (activity.getCurrentFocus ()
				                              .getWindowToken (), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}
	}

	public static void showKeyboard (Context context, View view){

		// The keyboard is requested only if the view actually takes focus.
		if (view.requestFocus ()) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService (Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput (view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
