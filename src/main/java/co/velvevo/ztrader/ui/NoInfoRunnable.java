/*
 * Puts PortfolioFragment into its no-data state. It shows a placeholder image and the no-info text
 * with their click handlers removed, brings both to the front, and hides the top and bottom
 * layouts. The switch button gets the pie chart icon.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.R;

class NoInfoRunnable implements Runnable
{
	final PortfolioFragment fragment;

	NoInfoRunnable(PortfolioFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.switchButton.setImageResource(R.drawable.ic_action_pie_chart);
		fragment.imageView.setImageResource(R.drawable.ic_null);
		fragment.imageView.setVisibility(View.VISIBLE);
		fragment.imageView.setOnClickListener(null);
		fragment.titleText.setVisibility(View.VISIBLE);
		fragment.titleText.setOnClickListener(null);
		fragment.titleText.setText(R.string.no_info_received);
		fragment.imageView.bringToFront();
		fragment.titleText.bringToFront();
		fragment.topLayout.setVisibility(View.INVISIBLE);
		fragment.bottomLayout.setVisibility(View.INVISIBLE);
	}
}
