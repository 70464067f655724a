/*
 * Handles a long press in the favorites dialog built by MarketFragment.showFavorites. It removes
 * the pressed coin from the dialog's list and from the saved favorite names, then persists the
 * names. It closes the dialog once none are left.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.CoinMarketCapAdapter;
import co.velvevo.ztrader.market.Coin;
import co.velvevo.ztrader.util.AppData;

import java.util.List;

class FavoriteRemoveListener implements AdapterView.OnItemLongClickListener {
	final MarketFragment fragment;
	final List<Coin> coins;
	final CoinMarketCapAdapter adapter;
	final List<String> names;
	final AlertDialog dialog;

	FavoriteRemoveListener(MarketFragment owner, List<Coin> coins,
			CoinMarketCapAdapter adapter, List<String> names, AlertDialog dialog) {
		this.fragment = owner;
		this.coins = coins;
		this.adapter = adapter;
		this.names = names;
		this.dialog = dialog;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes coins, which is the adapter's own backing list, so removing from it
		// and notifying keeps the rows in step.
		Coin coin = coins.get(position);
		String name = coin.getSymbol();
		coins.remove(position);
		adapter.notifyDataSetChanged();

		Toast.makeText(
				fragment.activity,
				fragment.getText(R.string.removed)
						+ " " + name + " " + fragment
								.getText(R.string.from_favorites),
				Toast.LENGTH_SHORT).show();

		// Removes the entry equal to the coin's symbol; if no entry equals it, the list is
		// unchanged.
		names.remove(name);

		// Saves after every removal, so closing the dialog early loses nothing.
		AppData.saveFavorites(fragment.activity.getPreferences(),
 fragment.activity.getGson(), names);

		if (names.isEmpty()) {
			if (dialog.isShowing())
				dialog.dismiss();
		}

		// Returning true consumes the long press so no ordinary item click follows it.
		return true;
	}
}
