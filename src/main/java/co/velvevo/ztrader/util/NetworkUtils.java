package co.velvevo.ztrader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks for the refreshers, alarms, chat and help screens; the connection check
 * itself is the library's. The Wi-Fi check lets data throttling slow requests down on mobile
 * networks.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return com.github.galraria.libproject.util.NetworkUtils.isConnected(context);
    }

    /**
     * True only when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = com.github.galraria.libproject.util.NetworkUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
