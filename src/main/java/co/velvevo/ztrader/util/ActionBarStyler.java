/*
 * Colors and brands an Activity's action bar from build flags and user preferences.
 * getActionBarColor picks the color, and applyActionBarStyle sets it on both the main and split
 * bars before choosing the icon.
 */
package co.velvevo.ztrader.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import co.velvevo.ztrader.R;

public class ActionBarStyler {

    public static int getActionBarColor(Context context) {
        Resources res = context.getResources();
        // The AMOLED preference applies only when ConfigLoader.isZtrader is set, giving pure
        // black; otherwise the build's configured color is used.
        if (ConfigLoader.isZtrader) {
            boolean useAmoledDarkTheme = PreferenceHelper.getPreferences(context).getBoolean("pref_amoled_black", false);
            return useAmoledDarkTheme ? Color.rgb(0, 0, 0) : res.getColor(R.color.action_bar);
        }
        return res.getColor(R.color.cfg_color_action_bar);
    }

    public static void applyActionBarStyle(Activity activity) {
        ActionBar ab = activity.getActionBar();
        ColorDrawable background = new ColorDrawable(getActionBarColor(activity));
        ab.setBackgroundDrawable(background);
        ab.setSplitBackgroundDrawable(background);

        SharedPreferences preferences = PreferenceHelper.getPreferences(activity);

        if (ConfigLoader.isZtrader) {
            boolean proColors = preferences.getBoolean("pref_pro_colors", true);
            // The flat pro icon needs all three: isZtrader, ConfigFlags.isEnabled() and
            // pref_pro_colors, which defaults to true.
            if (ConfigFlags.isEnabled() && proColors) ab.setIcon(R.drawable.ic_launcher_pro_flat);
            else ab.setIcon(R.mipmap.ic_launcher);
        } else {
            ab.setIcon(R.mipmap.ic_launcher);
        }
    }
}
