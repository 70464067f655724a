package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.R;

class ResetViewRunnable implements Runnable {
	final PortfolioFragment host;
	ResetViewRunnable(PortfolioFragment host) {
		this.host = host;
	}
	/**
	 * Puts the portfolio back into the not-loaded state. The adapter is notified after items is
	 * cleared.
	 */
	public void run() {
		host.topLayout.setVisibility(View.INVISIBLE);
		host.bottomLayout.setVisibility(View.INVISIBLE);
		host.loaded = false;
		host.switchButton.setImageResource(R.drawable.ic_action_pie_chart);
		host.estimateText.setText("");
		host.items.clear();
		host.pieChart.setAlpha(0f);
		host.adapter.notifyDataSetChanged();
	}
}
