package co.velvevo.ztrader.adapter;

import co.velvevo.ztrader.market.Coin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.TimerTask;

/**
 * Runs off the UI thread. It formats one coin's figures into strings, then posts runnables that
 * write them into the row's views. owner.currency selects the currency: 0 BTC, 1 USD, 2 EUR, 3
 * CNY, 4 LTC.
 */
class CoinInfoTask extends TimerTask {
	
	final CoinMarketCapAdapter owner;
	
	CoinViewHolder views;
	Coin coin;
	int rowIndex;
	
	// results
	String price;
	String marketCap;
	String supply;
	String volume;
	
	String priceUnit;
	String marketCapUnit;
	String volumeUnit;
	
	public CoinInfoTask(CoinMarketCapAdapter owner, CoinViewHolder views, Coin coin, int rowIndex) {
		
		this.owner = owner;
		
		this.views = views;
		this.coin = coin;
		this.rowIndex = rowIndex;
	}

	@Override
	public void run() {
		
		// currency is read when the task runs, not when it is scheduled, so the row follows the
		// currently selected currency.
		int actualCur   = owner.currency; // what we really want to use
		
		try {
			
			// The same fallback applies to LTC in mode 4. Price and market cap switch to USD;
			// volume below does not.
			if((coin.getSymbol().equalsIgnoreCase("BTC") && owner.currency == 0)
				|| (coin.getSymbol().equalsIgnoreCase("LTC") && owner.currency == 4)) {
					// can't show BTC value for BTC
					actualCur = 1; // use USD instead
				}
			
			switch(actualCur) {
			case 0:
				priceUnit = "BTC";
				break;
			case 1:
				priceUnit = "USD";
				break;
			case 2:
				priceUnit = "EUR";
				break;
			case 3:
				priceUnit = "CNY";
				break;
			case 4:
				priceUnit = "LTC";
				break;
			}
			
			BigDecimal priceValue = null;
			switch(actualCur) {
			case 0:
				priceValue = new BigDecimal(coin.getPrice().getBTC());
				break;
			case 1:
				priceValue = new BigDecimal(coin.getPrice().getUSD());
				break;
			case 2:
				priceValue = new BigDecimal(coin.getPrice().getEUR());
				break;
			case 3:
				priceValue = new BigDecimal(coin.getPrice().getCNY());
				break;
			case 4:
				 priceValue = new BigDecimal(coin.getPrice().getLTC());
				break;
			}
			// Any failure, including a mode outside 0 to 4 that leaves priceValue null, shows "?".
			// The price is rounded to 8 decimals and trailing zeros are dropped, e.g. 0.123456789
			// becomes "0.12345679".
			price = priceValue.setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		} catch (Exception e) {
			e.printStackTrace();
			price = "?";
		}
		
		try {
			actualCur = owner.currency;
			
			if((coin.getSymbol().equalsIgnoreCase("BTC") && owner.currency == 0)
					|| (coin.getSymbol().equalsIgnoreCase("LTC") && owner.currency == 4)) {
						// can't show BTC value for BTC
						actualCur = 1; // use USD instead
					}
			
			switch(actualCur) {
			case 0:
				marketCapUnit = "BTC";
				break;
			case 1:
				marketCapUnit = "USD";
				break;
			case 2:
				marketCapUnit = "EUR";
				break;
			case 3:
				marketCapUnit = "CNY";
				break;
			case 4:
				marketCapUnit = "LTC";
				break;
			}
			
			BigDecimal marketCapValue = null;
			switch(actualCur) {
			case 0:
				marketCapValue = new BigDecimal(coin.getMarketCap().getBTC());
				break;
			case 1:
				marketCapValue = new BigDecimal(coin.getMarketCap().getUSD());
				break;
			case 2:
				marketCapValue = new BigDecimal(coin.getMarketCap().getEUR());
				break;
			case 3:
				marketCapValue = new BigDecimal(coin.getMarketCap().getCNY());
				break;
			case 4:
				 marketCapValue = new BigDecimal(coin.getMarketCap().getLTC());
				break;
			}
			// The market cap is truncated to a whole number before formatting.
			marketCap = owner.numberFormat.format(marketCapValue.toBigInteger());
		} catch (Exception e) {
			e.printStackTrace();
			marketCap = "?";
		}
		
		try {
			BigInteger supplyValue = null;
			// The supply must be an integer string; "1.5" or an empty value throws and shows "?".
			supplyValue = new BigInteger(coin.getSupply());
			supply = owner.numberFormat.format(supplyValue);
		} catch (Exception e) {
			supply = "?";
		}
		
		// Volume always uses currency as is, so BTC in mode 0 still shows its volume in BTC.
		try {
			// volume
			switch(owner.currency) {
			case 0:
				volumeUnit = "BTC";
				break;
			case 1:
				volumeUnit = "USD";
				break;
			case 2:
				volumeUnit = "EUR";
				break;
			case 3:
				volumeUnit = "CNY";
				break;
			case 4:
				volumeUnit = "LTC";
				break;
			}
			
			BigDecimal volumeValue = null;
			switch(owner.currency) {
			case 0:
				volumeValue = new BigDecimal(coin.getVolume().getBTC());
				break;
			case 1:
				volumeValue = new BigDecimal(coin.getVolume().getUSD());
				break;
			case 2:
				volumeValue = new BigDecimal(coin.getVolume().getEUR());
				break;
			case 3:
				volumeValue = new BigDecimal(coin.getVolume().getCNY());
				break;
			case 4:
				 volumeValue = new BigDecimal(coin.getVolume().getLTC());
				break;
			}
			// Values of 1 or less show "< 1". Larger values are truncated, e.g. 2.7 is formatted
			// as 2.
			if(volumeValue.compareTo(BigDecimal.ONE)>0) { // val greater than 1
				volume = owner.numberFormat.format(volumeValue.toBigInteger());
			} else {
				volume = "< 1";
			}
			
		} catch (Exception e) {
			volume = "?";
		}
		
		
		// check if the views haven't been re-used for something else
		if(rowIndex == views.rowIndex) {
			
			// change 1h percentage would be
			if(coin.getChange1h().charAt(0) == '-') {
				// This is reached only while the holder still belongs to this row, so a recycled
				// holder keeps its newer content. A leading '-' picks the red runnable.
				owner.postToUiThread(new RedChange1hUpdate(this));
			} else {
				owner.postToUiThread(new GreenChange1hUpdate(this));
			}
			
			// change 24h percentage would be
			if(coin.getChange24h().charAt(0) == '-') {
				owner.postToUiThread(new RedChange24hUpdate(this));
			} else {
				owner.postToUiThread(new GreenChange24hUpdate(this));
			}
			
			// change 7d percentage would be
			if(coin.getChange7d().charAt(0) == '-') {
				owner.postToUiThread(new RedChange7dUpdate(this));
			} else {
				owner.postToUiThread(new GreenChange7dUpdate(this));
			}
			
			// This is posted after every result field above has been set, since the runnable reads
			// them.
			owner.postToUiThread(new CoinTextUpdate(this));
		}
	}
}
