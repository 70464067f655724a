/*
 * Toggles news notifications from the news screen: when ConfigFlags is enabled it flips the
 * pref_rss preference, updates the button icon and toasts the new state; otherwise it only
 * broadcasts an intent from IntentFactory code 10004 carrying a reason text.
 */
package co.velvevo.ztrader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.IntentFactory;
import co.velvevo.ztrader.util.NewsNotifier;

class NotificationToggleListener implements View.OnClickListener {

    final NewsFragment fragment;

    NotificationToggleListener(NewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The target state is the inverse of what NewsNotifier reports now.
        boolean enable = !NewsNotifier.isRssEnabled(fragment.activity);

        if (fragment.toast != null) {
            // Cancelling the previous toast stops rapid taps from queuing a stack of messages.
            fragment.toast.cancel();
        }

        if (!ConfigFlags.isEnabled()) {
            Intent intent = IntentFactory.createIntent(10004);
            intent.putExtra("reason", "Please subscribe to zTrader Pro to get news notifications! :)");
            fragment.getActivity().sendBroadcast(intent);
        } else {
            // commit stores the value synchronously before the icon changes.
            fragment.activity.getPreferences().edit().putBoolean("pref_rss", enable).commit();
            if (enable) {
                fragment.notificationButton.setImageResource(R.drawable.ic_action_checked);
                fragment.toast = Toast.makeText(fragment.activity, "Notifications enabled", Toast.LENGTH_SHORT);
                fragment.toast.show();
            } else {
                fragment.notificationButton.setImageResource(R.drawable.ic_action_unchecked);
                fragment.toast = Toast.makeText(fragment.activity, "Notifications disabled", Toast.LENGTH_SHORT);
                fragment.toast.show();
            }
        }
    }
}
