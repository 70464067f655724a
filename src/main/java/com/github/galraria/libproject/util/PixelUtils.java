package com.github.galraria.libproject.util;

import android.content.Context;

public class PixelUtils {

  /**
   * Converts a value in dp to pixels
   */
  public static int getDpAsPixels(Context context, int dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 rounds to the nearest pixel, so 3 dp at density 1.5 gives 5.
    return (int) (dp * density + 0.5f);
  }
}
