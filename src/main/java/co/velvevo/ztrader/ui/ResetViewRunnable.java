/*
 * Returns the portfolio view to its unloaded state. It hides both layouts and clears the loaded
 * flag, estimate and items. It resets the switch icon and fades the chart out fully, then
 * refreshes the adapter so the cleared list shows.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.R;

class ResetViewRunnable implements Runnable {
	final PortfolioFragment fragment;
	ResetViewRunnable(PortfolioFragment fragment) {
		this.fragment = fragment;
	}
	public void run() {
		fragment.topLayout.setVisibility(View.INVISIBLE);
		fragment.bottomLayout.setVisibility(View.INVISIBLE);
		fragment.loaded = false;
		fragment.switchButton.setImageResource(R.drawable.ic_action_pie_chart);
		fragment.estimateText.setText("");
		fragment.items.clear();
		fragment.pieChart.setAlpha(0f);
		fragment.adapter.notifyDataSetChanged();
	}
}
