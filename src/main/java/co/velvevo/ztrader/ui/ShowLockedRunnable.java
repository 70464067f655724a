/*
 * Replaces the loading state with a lock icon and a tap-to-decrypt caption. Taps on either view go
 * to one shared UnlockClickListener.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.R;

class ShowLockedRunnable implements Runnable {
    final PortfolioFragment fragment;

    ShowLockedRunnable(PortfolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideLoading();
        fragment.imageView.setVisibility(View.VISIBLE);
        fragment.titleText.setVisibility(View.VISIBLE);
        fragment.imageView.setImageResource(R.drawable.ic_locked);
        fragment.titleText.setText(R.string.tap_to_decrypt);
        // Bringing both views to the front makes them draw above any sibling views that overlap
        // them.
        fragment.imageView.bringToFront();
        fragment.titleText.bringToFront();
        UnlockClickListener unlockListener = new UnlockClickListener(this);
        fragment.imageView.setOnClickListener(unlockListener);
        fragment.titleText.setOnClickListener(unlockListener);
    }
}
