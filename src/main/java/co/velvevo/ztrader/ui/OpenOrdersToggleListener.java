/*
 * Saves the open-orders switch state for the current exchange and then refreshes the portfolio
 * list.
 */
package co.velvevo.ztrader.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import co.velvevo.ztrader.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

class OpenOrdersToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PortfolioFragment fragment;

    OpenOrdersToggleListener(PortfolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        SharedPreferences.Editor editor = this.fragment.activity.getPreferences().edit();
        // The key includes the exchange index, for example includeOpenOrders-2, so each exchange
        // keeps its own setting.
        editor.putBoolean("includeOpenOrders-" + MainActivity.currentExchange, isChecked);
        // commit writes synchronously, so the new value is stored before updateItems runs.
        editor.commit();
        // Hands updateItems a copy rather than fragment.items itself.
        List cachedList = new ArrayList();
        cachedList.addAll(fragment.items);
        fragment.updateItems(cachedList);
    }
}
