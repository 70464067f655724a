/*
 * Thin helpers over AppData.loadAlerts. getAlertCount loads and parses the full stored alert list
 * just to count it.
 */
package co.velvevo.ztrader.util;

import android.content.Context;

import co.velvevo.ztrader.keep.Alert;

import java.util.List;

public class AlertHelper {

	public static List<Alert> getAlerts(Context context) {
		return AppData.loadAlerts(context);
	}

	public static int getAlertCount(Context context) {
		return getAlerts(context).size();
	}

}
