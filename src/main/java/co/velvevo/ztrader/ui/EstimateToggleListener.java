/*
 * Flips the fragment's estimate between USD and BTC and saves the choice under the estimateUSD
 * preference. It then redraws by passing a copy of the current items back through updateItems.
 */
package co.velvevo.ztrader.ui;

import android.content.SharedPreferences;
import android.view.View;

import co.velvevo.ztrader.items.AccountInfoItem;

import java.util.ArrayList;
import java.util.List;

class EstimateToggleListener implements View.OnClickListener {
    final PortfolioFragment fragment;

    EstimateToggleListener(PortfolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no items loaded, the tap does nothing and the preference stays unchanged.
        if (!fragment.items.isEmpty()) {
            fragment.estimateUsd = !fragment.estimateUsd;
            SharedPreferences.Editor editor = fragment.activity.getPreferences().edit();
            editor.putBoolean("estimateUSD", fragment.estimateUsd);
            editor.commit();
            // A copy is passed rather than fragment.items itself. BalanceRefresher clears the
            // fragment's list before adding from the given list, which would leave both empty if
            // they were the same list.
            List<AccountInfoItem> newList = new ArrayList<AccountInfoItem>();
            newList.addAll(fragment.items);
            fragment.updateItems(newList);
        }
    }
}
