/*
 * Shows the no-key state. It hides the loading indicator and the top and bottom layouts, then
 * shows a new-key icon with a tap-to-add caption. Both views are wired to an AddKeyClickListener
 * that opens key creation.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.R;

class ShowNewKeyRunnable implements Runnable {
    final PortfolioFragment fragment;

    ShowNewKeyRunnable(PortfolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideLoading();
        // INVISIBLE keeps the space these layouts take, and BalanceRefresher makes them visible
        // again once balances load.
        fragment.topLayout.setVisibility(View.INVISIBLE);
        fragment.bottomLayout.setVisibility(View.INVISIBLE);
        fragment.imageView.setVisibility(View.VISIBLE);
        fragment.titleText.setVisibility(View.VISIBLE);
        fragment.imageView.setImageResource(R.drawable.ic_new_key);
        fragment.titleText.setText(R.string.tap_to_add_a_key);
        fragment.imageView.bringToFront();
        fragment.titleText.bringToFront();
        // One listener serves both views, so tapping either the icon or the caption opens the key
        // screen.
        AddKeyClickListener addKeyListener = new AddKeyClickListener(this);
        fragment.imageView.setOnClickListener(addKeyListener);
        fragment.titleText.setOnClickListener(addKeyListener);
    }
}
