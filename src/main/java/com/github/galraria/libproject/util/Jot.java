/*
 * Static logging wrapper writing to the Android Log under one tag built from the app name plus
 * "-DEBUG". The tag is set only by init, so every call made before init is silently dropped.
 */
package com.github.galraria.libproject.util;

import android.content.Context;
import android.util.Log;

import co.velvevo.ztrader.R;

public class Jot {
  private static String TAG;

  @Deprecated
  public static void init(Context context) {
    TAG = context.getString(R.string.app_name) + "-DEBUG";
    // Logged after TAG is assigned, so this message passes the null check.
    i("Jot initialized. TAG=" + TAG);
  }

  public static void d(String message) {
    if (TAG != null) {
      Log.d(TAG, message);
    }
  }

  public static void e(final String message) {
    if (TAG != null) {
      Log.e(TAG, message);
    }
  }

  public static void i(String message) {
    if (TAG != null) {
      Log.i(TAG, message);
    }
  }

  public static void v(String message) {
    if (TAG != null) {
      Log.v(TAG, message);
    }
  }

  public static void w(String message) {
    if (TAG != null) {
      Log.w(TAG, message);
    }
  }

  public static void wtf(String message) {
    if (TAG != null) {
      Log.wtf(TAG, message);
    }
  }

}
