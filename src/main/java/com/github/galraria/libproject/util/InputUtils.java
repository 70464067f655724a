/*
 * Shows or hides the soft keyboard through the InputMethodManager system service.
 */
package com.github.galraria.libproject.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtils {

  public static void showSoftInput(Context context, View view) {
    // The keyboard is requested only if the view actually took focus; otherwise the call does
    // nothing.
    if (view.requestFocus()) {
      InputMethodManager imm = (InputMethodManager)
          context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public static void hideSoftInput(Activity activity) {
    // Any failure, such as getCurrentFocus returning null when no view has focus, is swallowed, so
    // the call is then a no-op.
    try {
      InputMethodManager imm = getInputMethodManager(activity);
      imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    } catch (Exception e) {}
  }

  public static InputMethodManager getInputMethodManager(Context context) {
    return (InputMethodManager)
        context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
