/*
 * Reports whether the app is launching for the first time, using a flag in the default shared
 * preferences.
 */
package com.github.galraria.libproject.util;

import android.content.Context;

public class InstallUtils {

  private static final String FIRST_LAUNCH = "LibProject-FirstLaunch";

  public static boolean firstLaunch(Context context) {
    // A missing key reads as true; the first call stores false, so only that call returns true.
    boolean isFirstLaunch = PreferenceUtils.get(context).getBoolean(FIRST_LAUNCH, true);

    if (isFirstLaunch) {
      PreferenceUtils.get(context).edit().putBoolean(FIRST_LAUNCH, false).apply();
    }
    return isFirstLaunch;
  }
}
