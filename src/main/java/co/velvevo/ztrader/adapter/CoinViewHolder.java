package co.velvevo.ztrader.adapter;

import android.widget.TextView;

/**
 * Caches the text views of one coin row; rowIndex is the list position the row currently shows,
 * so a CoinInfoTask can tell whether the row was re-used before it writes.
 */
class CoinViewHolder {

    final CoinMarketCapAdapter owner;

    int rowIndex;

    TextView rankView, nameView, symbolView, tickerView, sortedRankView;
    TextView priceView, priceUnitView, marketCapView, marketCapUnitView, supplyView, volumeView, volumeUnitView;
    TextView change1hView, change24hView, change7dView;

    CoinViewHolder(CoinMarketCapAdapter owner) {
        this.owner = owner;
    }
}
