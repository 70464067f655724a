/*
 * Puts plain text on the system clipboard through the ClipboardManager service, and shows a short
 * confirmation toast. copy does not show the toast, so callers call toast separately when they
 * want it.
 */
package com.github.galraria.libproject.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import co.velvevo.ztrader.R;

public class ClipboardUtils {
  public static void copy(Context context, String title, String text) {
    ClipData clip = ClipData.newPlainText(title, text);
    getClipboardManager(context).setPrimaryClip(clip);
  }

  public static ClipboardManager getClipboardManager(Context context) {
    return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  public static void toast(Context context) {
    ToastUtils.showShort(context, R.string.copied_to_clipboard);
  }
}
