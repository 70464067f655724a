/*
 * Shows toasts, keeping the last one from showShort or showLong in a shared static field, so each
 * new one cancels the previous one instead of queueing behind it. The network-unavailable toast
 * bypasses the field, so cancel cannot dismiss it and it does not replace the others.
 */
package com.github.galraria.libproject.util;

import android.content.Context;
import android.widget.Toast;

import co.velvevo.ztrader.R;

public class ToastUtils {
  private static Toast toast;

  public static void cancel() {
    if (toast != null) {
      toast.cancel();
    }
  }

  public static void showNetworkUnavailable(Context context) {
    Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
  }

  public static void showLong(Context context, String message) {
    cancel();
    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
    toast.show();
  }

  public static void showLong(Context context, int stringResId) {
    // Resolves the resource string, then delegates, so resource and text calls share the same
    // cancel-and-replace path.
    showLong(context, context.getString(stringResId));
  }

  public static void showShort(Context context, String message) {
    cancel();
    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    toast.show();
  }

  public static void showShort(Context context, int stringResId) {
    showShort(context, context.getString(stringResId));
  }
}
