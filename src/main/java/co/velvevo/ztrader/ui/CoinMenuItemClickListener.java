/*
 * Handles the market screen's popup menu by item id: refresh starts a MarketLoadTask when online,
 * sort, favorites and currency open fragment dialogs or views, and filter toggles the
 * exchange-only view. Every branch, including unknown ids, returns true, so the click always
 * counts as handled.
 */
package co.velvevo.ztrader.ui;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.NetworkUtils;

class CoinMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final MarketFragment fragment;

    CoinMenuItemClickListener(MarketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            FragmentActivity activity = fragment.getActivity();
            if (!NetworkUtils.isConnected(activity)) {
                Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
            } else {
                // Only started when a connection exists; offline the user just gets a toast and
                // the list is left as is.
                MarketLoadTask loadTask = new MarketLoadTask(fragment);
                loadTask.execute(new String[0]);
            }

            return true;
        } else if (id == R.id.action_sort) {
            fragment.showSortDialog();
            return true;
        } else if (id == R.id.action_filter) {
            fragment.exchangeOnly = !fragment.exchangeOnly;
            // The flag is flipped, stored synchronously with commit, mirrored in the checkmark,
            // and then refreshCache rebuilds the shown list from it.
            fragment.prefs.edit().putBoolean("exchangeOnly", fragment.exchangeOnly).commit();
            item.setChecked(fragment.exchangeOnly);
            fragment.refreshCache();
            return true;
        } else if (id == R.id.action_favorites) {
            fragment.showFavorites();
            return true;
        } else if (id == R.id.action_currency) {
            fragment.showCurrencyDialog();
            return true;
        }
        return true;
    }
}
