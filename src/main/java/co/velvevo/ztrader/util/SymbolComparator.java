/*
 * Orders coins alphabetically by symbol, ignoring case; used by the SYMBOL sort in
 * AppData.sortCoins.
 */
package co.velvevo.ztrader.util;

import co.velvevo.ztrader.market.Coin;

import java.util.Comparator;

final class SymbolComparator implements Comparator<Coin> {
	@Override
	public int compare(Coin lhsCoin, Coin rhsCoin) {
		return lhsCoin.getSymbol().compareToIgnoreCase(rhsCoin.getSymbol());
	}
}
