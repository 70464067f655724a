/*
 * Gives every caller the app's default SharedPreferences, so all keys read through it share one
 * store.
 */
package co.velvevo.ztrader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
	public static SharedPreferences getPreferences (Context c){

		return PreferenceManager.getDefaultSharedPreferences (c);
	}
}
