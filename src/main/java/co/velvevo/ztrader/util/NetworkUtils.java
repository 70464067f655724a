package co.velvevo.ztrader.util;

import android.content.Context;

/**
 * Network checks under the names the chat and help screens call; the check itself is the
 * library's.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return com.github.galraria.libproject.util.NetworkUtils.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
