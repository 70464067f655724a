/*
 * Window helpers for an activity: fullscreen without a title bar, keeping the screen on, and a
 * press-twice-to-exit check that keeps the last press time in a static field shared by all
 * activities.
 */
package com.github.galraria.libproject.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import co.velvevo.ztrader.R;

public class WindowUtils {
  private static long exitTimer;

  public static void goFullscreen(Activity activity) {
    // requestFeature must run before the activity's content view is set, so goFullscreen belongs
    // before setContentView.
    activity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  public static void handleDoubleClickToExit(Activity activity) {
    // exitTimer starts at 0, so the first press always gives a large gap and only records the
    // time. Presses at 10,000 and 11,500 ms finish the activity (1,500 < 2,000); presses at 10,000
    // and 12,500 only reset the timer and show the toast again.
    long elapsedMillis = System.currentTimeMillis() - exitTimer;
    if (elapsedMillis < 2000) {
      activity.finish();
    } else {
      exitTimer = System.currentTimeMillis();
      ToastUtils.showShort(activity, R.string.press_again_to_exit);
    }
  }

  public static void keepScreenOn(Activity activity) {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public static void stopKeepingScreenOn(Activity activity) {
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
}
