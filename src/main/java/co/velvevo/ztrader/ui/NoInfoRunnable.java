package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.R;

/**
 * Puts PortfolioFragment into its "no info received" state.
 */
class NoInfoRunnable implements Runnable
{
	final PortfolioFragment holder;

	NoInfoRunnable(PortfolioFragment holder)
	{
		this.holder = holder;
	}

	@Override
	public void run()
	{
		holder.switchButton.setImageResource(R.drawable.ic_action_pie_chart);
		holder.imageView.setImageResource(R.drawable.ic_null);
		holder.imageView.setVisibility(View.VISIBLE);
		// Click handlers are cleared so this placeholder cannot be tapped.
		holder.imageView.setOnClickListener(null);
		holder.titleText.setVisibility(View.VISIBLE);
		holder.titleText.setOnClickListener(null);
		holder.titleText.setText(R.string.no_info_received);
		// The placeholder is brought above the other views, then the top and bottom layouts are
		// hidden.
		holder.imageView.bringToFront();
		holder.titleText.bringToFront();
		holder.topLayout.setVisibility(View.INVISIBLE);
		holder.bottomLayout.setVisibility(View.INVISIBLE);
	}
}
