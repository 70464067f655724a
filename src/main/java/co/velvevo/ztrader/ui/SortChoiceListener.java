/*
 * Handles a pick in the sort dialog. It saves the index at once with commit and re-sorts the
 * shared coins list in place.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.AppData;

class SortChoiceListener implements DialogInterface.OnClickListener {

	final MarketFragment fragment;
	
	SortChoiceListener(MarketFragment owner) {
		fragment = owner;
		
	}
	
	public void onClick(DialogInterface dialog, int which) {
		fragment.sortMethod = which;
		fragment.prefs
				.edit()
				.putInt("marketSortMethod", fragment.sortMethod)
				.commit();

		// If sorting fails, a long toast shows the exception message; the adapter is still
		// refreshed and the dialog still closes.
		try {
			AppData.sortCoins(fragment.coins, fragment.sortMethod);
		} catch (Exception e) {
			Toast.makeText(fragment.activity,
					fragment.activity.getString(R.string.unable_to_sort_coins) + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		fragment.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
