/*
 * Returns the app's default SharedPreferences, the store where InstallUtils keeps its first-launch
 * flag.
 */
package com.github.galraria.libproject.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
  public static SharedPreferences get(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
}
