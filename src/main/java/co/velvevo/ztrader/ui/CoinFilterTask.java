/*
 * Timer job that rebuilds the market coin list: it copies every coin in Market.coinMap, keeps only
 * coins traded on the current exchange when the fragment's exchangeOnly is set, sorts by the
 * fragment's sortMethod, then posts an UpdateCoinListRunnable through the activity handler one
 * second later to swap the result into the fragment.
 */
package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.market.Coin;
import co.velvevo.ztrader.market.Market;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.knowm.xchange.currency.CurrencyPair;

class CoinFilterTask extends TimerTask {

    final MarketFragment fragment;

    CoinFilterTask(MarketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<Coin> list = new ArrayList<>(Market.coinMap.values());
        if(fragment.exchangeOnly){
            // Collects the distinct base currency codes of the exchange's pairs; for pairs BTC/USD
            // and LTC/BTC on most exchanges this gives [BTC, LTC], with USD left out.
            List<CurrencyPair> currencyPairs = CurrencyPairStore.getCurrencyPairs(MainActivity.currentExchange);
            List<String> symbols = new ArrayList<>();
            for(CurrencyPair pair : currencyPairs) {
                if(!symbols.contains(pair.base.getCurrencyCode())) {
                    symbols.add(pair.base.getCurrencyCode());
                }
                // exchanges 10 and 11 also list their counter currencies
                if(MainActivity.currentExchange == ExchangeConfig.exchIndexJustCoin || MainActivity.currentExchange == ExchangeConfig.exchIndexKraken) {
                    if(!symbols.contains(pair.counter.getCurrencyCode())){
                        symbols.add(pair.counter.getCurrencyCode());
                    }
                }
            }

            // A DRK entry also admits coins listed under the symbol DASH.
            if(symbols.contains("DRK")) {
                symbols.add("DASH");
            }

            // Walks backwards so each removal leaves the indices still to be checked unchanged.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!symbols.contains(list.get(i).getSymbol())) {
                    list.remove(i);
                }
            }
        }
        AppData.sortCoins(list, fragment.sortMethod);
        fragment.activity.getHandler().postDelayed(new UpdateCoinListRunnable(this, list), 1000);
    }
}
