/*
 * Opens coinmarketcap.com through a view intent when the attribution text is tapped.
 */
package co.velvevo.ztrader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.IntentFactory;

class CoinMarketCapClickListener implements View.OnClickListener {
	final MarketFragment fragment;

	CoinMarketCapClickListener(MarketFragment owner) {
		fragment = owner;
	}

	public void onClick(View v) {
		Intent in = IntentFactory
				.createViewIntent("http://coinmarketcap.com/");
		// Any exception from startActivity, such as no app being able to handle the URL, becomes a
		// short toast instead of a crash.
		try {
			fragment.getActivity().startActivity(in);
		} catch (Exception e) {
			Toast.makeText(fragment.getActivity(), R.string.unable_to_open_url,
					Toast.LENGTH_SHORT).show();
		}
	}
}
