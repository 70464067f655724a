/*
 * Logs a website click to analytics, then opens a fixed web page through a view intent built by
 * IntentFactory.
 */
package co.velvevo.ztrader.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.Analytics;
import co.velvevo.ztrader.util.IntentFactory;

import com.github.galraria.libproject.util.ToastUtils;

class VaultoroWebsiteListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    VaultoroWebsiteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Analytics.trackEvent("Ad", "Click", "Vaultoro Website");
        try {
            // If no installed app can handle the intent, startActivity throws
            // ActivityNotFoundException and the user sees a short toast instead of a crash.
            Intent intent = IntentFactory.createViewIntent("http://vaultoro.com");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(activity, R.string.unable_to_open_url);
        }
    }
}
