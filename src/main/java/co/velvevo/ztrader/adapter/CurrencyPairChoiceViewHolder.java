/*
 * Caches one pair row's text and icon views as the row's tag, so recycled rows skip findViewById.
 */
package co.velvevo.ztrader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CurrencyPairChoiceViewHolder {
    final CurrencyPairChoiceAdapter adapter;

    TextView pairText;
    ImageView actionImage;

    CurrencyPairChoiceViewHolder(CurrencyPairChoiceAdapter adapter) {
        this.adapter = adapter;
    }
}
