/*
 * Click handler for a portfolio view that, on each tap, sends a broadcast built by IntentFactory
 * from code 10008 through the fragment's activity.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.util.IntentFactory;

class BroadcastClickListener implements View.OnClickListener {

    final PortfolioFragment fragment;

    BroadcastClickListener(PortfolioFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().sendBroadcast(IntentFactory.createIntent(10008));
    }
}
