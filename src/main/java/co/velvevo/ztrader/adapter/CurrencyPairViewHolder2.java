package co.velvevo.ztrader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CurrencyPairViewHolder2 {
    final CurrencyPairAdapter2 adapter;

    TextView pairText;
    ImageView actionImage;

    CurrencyPairViewHolder2(CurrencyPairAdapter2 adapter) {
        this.adapter = adapter;
    }
}
