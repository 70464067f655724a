/*
 * Caches the pair and exchange text views and the check box of one currency pair row.
 */
package co.velvevo.ztrader.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class CurrencyPairViewHolder {

    final CurrencyPairAdapter owner;

    TextView pairView, exchangeView;
    CheckBox checkBox;

    CurrencyPairViewHolder(CurrencyPairAdapter owner) {
        this.owner = owner;
    }
}
