/*
 * Maps the integer exchange indices used across the app to display names, default currency pairs,
 * request delays, credential needs and XChange Exchange instances. The supported exchanges,
 * default pair and default exchange come from app resources and are cached in static fields on the
 * first getSupportedExchanges call. getDefaultPair and getDefaultExchange therefore reflect the
 * config only after that call. createExchange builds instances through LocalMetaDataFactory with
 * remote metadata loading switched off, and createConfiguredExchange adds decrypted stored
 * credentials to such an instance. Indices without their own branch fall back to the configured
 * default pair or exchange.
 */
package co.velvevo.ztrader.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.CurrencyPairCompat;
import co.velvevo.ztrader.keep.UserData;

import com.github.galraria.libproject.util.AESUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.ExchangeFactory;
import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.bitfinex.v1.BitfinexExchange;
import org.knowm.xchange.bitstamp.BitstampExchange;
import org.knowm.xchange.bittrex.v1.BittrexExchange;
import org.knowm.xchange.bleutrade.BleutradeExchange;
import org.knowm.xchange.btcchina.BTCChinaExchange;
import org.knowm.xchange.btce.v3.BTCEExchange;
import org.knowm.xchange.bter.BTERExchange;
import org.knowm.xchange.cexio.CexIOExchange;
import org.knowm.xchange.coinbaseex.CoinbaseExExchange;
import org.knowm.xchange.cryptsy.CryptsyExchange;
import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.empoex.EmpoExExchange;
import org.knowm.xchange.gatecoin.GatecoinExchange;
import org.knowm.xchange.hitbtc.HitbtcExchange;
import org.knowm.xchange.huobi.HuobiExchange;
import org.knowm.xchange.itbit.v1.ItBitExchange;
import org.knowm.xchange.kraken.KrakenExchange;
import org.knowm.xchange.lakebtc.LakeBTCExchange;
import org.knowm.xchange.okcoin.OkCoinExchange;
import org.knowm.xchange.poloniex.PoloniexExchange;
import org.knowm.xchange.taurus.TaurusExchange;
import org.knowm.xchange.vaultoro.VaultoroExchange;

@SuppressLint ("UseSparseArrays")
public class ExchangeConfig {

	// Each index is the position of its name in exchangeNames and the value matched by every
	// switch here. The credential lists below repeat these numbers as literals, so renumbering one
	// constant means updating all of them.
	public static final int	exchIndexBtce			= 0;
	public static final int	exchIndexBitstamp		= 1;
	public static final int	exchIndexBter			= 2;
	public static final int	exchIndexVault			= 3;
	public static final int	exchIndexBitfinex		= 4;
	public static final int	exchIndexBTCChina		= 5;
	public static final int	exchIndexANX			= 6;
	public static final int	exchIndexCampBx			= 7;
	public static final int	exchIndexCEXIO			= 8;
	public static final int	exchIndexCryptoTrade	= 9;
	public static final int	exchIndexJustCoin		= 10;
	public static final int	exchIndexKraken			= 11;
	public static final int	exchIndexCryptsy		= 12;
	public static final int	exchIndexBittrex		= 13;
	public static final int	exchIndexPoloniex		= 14;
	public static final int	exchIndexItBit			= 15;
	public static final int	exchIndexMintPal		= 16;
	public static final int	exchIndexHuobi			= 17;
	public static final int	exchIndexBitVc			= 18;
	public static final int	exchIndexHitBtc			= 19;
	public static final int	exchIndexOkCoinCom		= 20;
	public static final int	exchIndexOkCoinCn		= 21;
	public static final int	exchIndexBitcurex		= 22;
	public static final int	exchIndexBtc38			= 23;
	public static final int	exchIndexBleutrade		= 24;
	public static final int	exchIndexEmpoEx			= 25;
	public static final int	exchIndexLakeBtc		= 26;
	public static final int	exchIndexTaurus			= 27;
	public static final int	exchIndexVaultoro		= 28;
	public static final int	exchIndexGdax			= 29;
	public static final int	exchIndexBitkonan		= 30;
	public static final int	exchIndexIndepReserve	= 31;
	public static final int	exchIndexGatecoin		= 32;


	// Loaded lazily from R.array.cfg_supported_exchanges; an empty array counts as not loaded and
	// causes a reload on the next call.
	private static int[] supportedExchanges;

	// Sorted display names of the supported exchanges, built once by getSortedExchangeNames and
	// returned as the same list object on every call.
	private static List<String> cachedNames;
	// Null until getSupportedExchanges runs; getDefaultPair returns BTC_USD in the meantime.
	private static CurrencyPair defaultPair;
	// Stays 0, which is exchIndexBtce, until getSupportedExchanges reads the configured value.
	private static int defaultExchange;

	// Indexed by the exchIndex constants, so the array holds 33 entries for indices 0 to 32.
	// PairFileCleaner also uses its length to decide which cached pair files it deletes.
	public static final String[] exchangeNames = {"BTC-e", // 0
	                                               "Bitstamp", // 1
	                                               "Bter", // 2
	                                               "VaultOS", // 3
	                                               "Bitfinex", // 4
	                                               "BTCC", // 5
	                                               "ANX", // 6
	                                               "Camp BX", // 7
	                                               "CEX.IO", // 8
	                                               "Crypto-Trade", // 9
	                                               "Justcoin", // 10
	                                               "Kraken", // 11
	                                               "Cryptsy", // 12
	                                               "Bittrex", // 13
	                                               "Poloniex", // 14
	                                               "itBit", // 15
	                                               "MintPal", // 16
	                                               "Huobi", // 17
	                                               "BitVC", // 18
	                                               "HitBTC", // 19
	                                               "OKCoin.com", // 20
	                                               "OKCoin.cn", // 21
	                                               "Bitcurex", // 22
	                                               "BTC38", // 23
	                                               "Bleutrade", // 24
	                                               "EmpoEX", // 25
	                                               "LakeBTC", // 26
	                                               "Taurus", // 27
	                                               "Vaultoro", // 28
	                                               "GDAX", // 29
	                                               "BitKonan", // 30
	                                               "IndepReserve", // 31
	                                               "Gatecoin", // 32

	};

	// Membership lists for the credential checks below, each holding raw index values; for example
	// 29 is exchIndexGdax, the only entry needing a passphrase. Each check is a linear scan over
	// one of these short arrays.
	private static final int[] keyOnlyExchanges = {4, 11, 18, 5, 19, 20, 21, 17, 28, 30};
	private static final int[] noSecretExchanges = {25, 10};
	private static final int[] usernameExchanges = {1, 8, 27, 26};
	private static final int[] passphraseExchanges = {29};

	/**
	 * Returns true if there is only one supported exchange in the config
	 *
	 * @param c the context used to read the config
	 */
	public static boolean isSingleExchange (Context c){

		// Counts the configured entries, so calling this also triggers the one-time resource load.
		return getSupportedExchanges (c).length == 1;
	}

	public static int[] getSupportedExchanges (Context c){

		// Besides the supported list, this block loads the default pair and exchange. Callers of
		// the two getters below must let this method run first, or they see the fallback values.
		if (supportedExchanges == null || supportedExchanges.length == 0) {
			Resources res = c.getResources ();
			supportedExchanges = res.getIntArray (R.array.cfg_supported_exchanges);
			defaultPair = new CurrencyPair (
					res.getString (R.string.cfg_default_base_symbol),
					res.getString (R.string.cfg_default_counter_symbol)
			);
			defaultExchange = res.getInteger (R.integer.cfg_default_exchange);
		}
		return supportedExchanges;
	}

	public static CurrencyPair getDefaultPair (){

		return defaultPair != null ? defaultPair : CurrencyPair.BTC_USD;
	}

	public static int getDefaultExchange (){

		return defaultExchange;
	}

	public static List<String> getSortedExchangeNames (Context c){

		// Only supported exchanges are included. The returned list is the cached field itself, so
		// a caller that edits it changes what later callers get.
		if (cachedNames == null || cachedNames.size () == 0) {
			cachedNames = new ArrayList<> ();
			int[] supportedExchanges = getSupportedExchanges (c);
			for (int i : supportedExchanges) {
				cachedNames.add (getExchangeName (i));
			}

			// NameComparator uses case-sensitive String.compareTo, so 'BTCC' sorts before
			// 'Bitfinex' because 'T' (84) comes before 'i' (105). 'itBit' lands after every name
			// that starts with a capital.
			Collections.sort (cachedNames, new NameComparator ());
		}
		return cachedNames;
	}

	public static CurrencyPairCompat getCompatPair (int exchange){

		return CurrencyPairStore.toCompat (getCurrencyPair (exchange));
	}

	/**
	 * @param exchange the ID of the exchange
	 * @return the default currency pair for the exchange
	 */
	public static CurrencyPair getCurrencyPair (int exchange){

		// Exchanges without an explicit pair get getDefaultPair, which is BTC_USD until the config
		// has loaded. That includes exchIndexBitcurex, exchIndexBtc38 and any out-of-range value.
		switch (exchange) {
			case exchIndexBtce:
				return CurrencyPair.BTC_USD;
			case exchIndexBitstamp:
				return CurrencyPair.BTC_USD;
			case exchIndexBitfinex:
				return CurrencyPair.BTC_USD;
			case exchIndexBter:
				return new CurrencyPair ("NXT", "BTC");
			case exchIndexVault:
				return CurrencyPair.BTC_CAD;
			case exchIndexBTCChina:
				return CurrencyPair.BTC_CNY;
			case exchIndexANX:
				return CurrencyPair.BTC_USD;
			case exchIndexCampBx:
				return CurrencyPair.BTC_USD;
			case exchIndexCEXIO:
				return CurrencyPair.GHs_BTC;
			case exchIndexCryptoTrade:
				return new CurrencyPair ("UTC", "BTC");
			case exchIndexJustCoin:
				return new CurrencyPair ("STR", "BTC");
			case exchIndexKraken:
				return CurrencyPair.BTC_EUR;
			case exchIndexCryptsy:
				return new CurrencyPair ("DOGE", "BTC");
			case exchIndexBittrex:
				return new CurrencyPair ("CRYPT", "BTC");
			case exchIndexPoloniex:
				return new CurrencyPair ("XMR", "BTC");
			case exchIndexItBit:
				return CurrencyPair.BTC_USD;
			case exchIndexMintPal:
				return new CurrencyPair ("DRK", "BTC");
			case exchIndexHuobi:
				return CurrencyPair.BTC_CNY;
			case exchIndexBitVc:
				return CurrencyPair.BTC_CNY;
			case exchIndexHitBtc:
				return CurrencyPair.BTC_EUR;
			case exchIndexOkCoinCom:
				return CurrencyPair.BTC_USD;
			case exchIndexOkCoinCn:
				return CurrencyPair.BTC_CNY;
			case exchIndexBleutrade:
				return CurrencyPair.LTC_BTC;
			case exchIndexEmpoEx:
				return CurrencyPair.LTC_BTC;
			case exchIndexLakeBtc:
				return CurrencyPair.BTC_USD;
			case exchIndexTaurus:
				return CurrencyPair.BTC_CAD;
			case exchIndexIndepReserve:
				return new CurrencyPair ("XBT", "AUD");
			case exchIndexVaultoro:
				return new CurrencyPair ("BTC", "GLD");
			case exchIndexGdax:
				return CurrencyPair.BTC_USD;
			case exchIndexBitkonan:
				return CurrencyPair.BTC_USD;
			case exchIndexGatecoin:
				return new CurrencyPair ("ETH", "BTC");
			case exchIndexBitcurex:
			case exchIndexBtc38:
			default:
				return getDefaultPair ();
		}
	}

	public static Exchange createExchange (int exchange){

		// Every case builds through this factory, so each instance starts with remote metadata
		// loading disabled.
		LocalMetaDataFactory factory = new LocalMetaDataFactory ();
		switch (exchange) {
			case exchIndexBtce:
				return factory.createExchange (BTCEExchange.class.getName ());
			case exchIndexBitstamp:
				return factory.createExchange (BitstampExchange.class.getName ());
			case exchIndexBter:
				return factory.createExchange (BTERExchange.class.getName ());
			case exchIndexBitfinex:
				return factory.createExchange (BitfinexExchange.class.getName ());
			case exchIndexBTCChina:
				return factory.createExchange (BTCChinaExchange.class.getName ());
			case exchIndexCEXIO:
				return factory.createExchange (CexIOExchange.class.getName ());
			case exchIndexKraken:
				return factory.createExchange (KrakenExchange.class.getName ());
			case exchIndexCryptsy:
				return factory.createExchange (CryptsyExchange.class.getName ());
			case exchIndexBittrex:
				return factory.createExchange (BittrexExchange.class.getName ());



			case exchIndexPoloniex:
				return factory.createExchange (PoloniexExchange.class.getName ());


			case exchIndexItBit:
				return factory.createExchange (ItBitExchange.class.getName ());
			case exchIndexHuobi:

				return factory.createExchange (HuobiExchange.class.getName ());
			case exchIndexBitVc: {
				// BitVC is served by the Huobi implementation with a dedicated flag
				Exchange ex = factory.createExchange (HuobiExchange.class.getName ());
				// setShouldLoadRemoteMetaData(false) is repeated because this is a separate
				// default specification, not the one the factory applied.
				ExchangeSpecification spec = ex.getDefaultExchangeSpecification ();
				spec.setExchangeSpecificParametersItem ("use_bitvc", true);
				spec.setShouldLoadRemoteMetaData (false);
				ex.applySpecification (spec);
				return ex;
			}
			case exchIndexHitBtc:

				return factory.createExchange (HitbtcExchange.class.getName ());

			// exchIndexOkCoinCom and exchIndexOkCoinCn share OkCoinExchange. Only the .com index
			// sets the Use_Intl parameter, so that flag is the only difference between the two.
			case exchIndexOkCoinCom: {
				Exchange ex = factory.createExchange (OkCoinExchange.class.getName ());
				ExchangeSpecification spec = ex.getDefaultExchangeSpecification ();
				spec.setExchangeSpecificParametersItem ("Use_Intl", true);
				spec.setShouldLoadRemoteMetaData (false);
				ex.applySpecification (spec);
				return ex;
			}
			case exchIndexOkCoinCn:
				return factory.createExchange (OkCoinExchange.class.getName ());
			case exchIndexBleutrade:
				return factory.createExchange (BleutradeExchange.class.getName ());
			case exchIndexEmpoEx:
				return factory.createExchange (EmpoExExchange.class.getName ());
			case exchIndexLakeBtc:
				return factory.createExchange (LakeBTCExchange.class.getName ());
			case exchIndexTaurus:
				return factory.createExchange (TaurusExchange.class.getName ());
			case exchIndexVaultoro:
				return factory.createExchange (VaultoroExchange.class.getName ());
			case exchIndexGdax:
				return factory.createExchange (CoinbaseExExchange.class.getName ());
			case exchIndexGatecoin:
				return factory.createExchange (GatecoinExchange.class.getName ());

		}
		// Indices with no case here (3, 6, 7, 9, 10, 16, 22, 23, 30 and 31) are built as the
		// configured default exchange, which is index 0 until the config has loaded.
		return createExchange (getDefaultExchange ());
	}

	public static ExchangeSpecification getExchangeSpecification (int exchange){

		// Builds a full exchange just to read its specification, so each call returns a
		// specification taken from a new instance.
		return createExchange (exchange).getExchangeSpecification ();
	}

	public static long getRequestDelay (int exchange){

		// Per-exchange request delay values. exchIndexKraken and exchIndexTaurus are highest at
		// 5000. Any index not listed, including out-of-range values, gets 1000.
		switch (exchange) {
			case exchIndexBtce:
				return 500L;
			case exchIndexCEXIO:
				return 1500L;
			case exchIndexBittrex:
				return 500L;
			case exchIndexBitfinex:
				return 1500L;

			case exchIndexPoloniex:
				return 400L;
			case exchIndexVault:
				return 2500L;

			case exchIndexKraken:
				return 5000L;
			case exchIndexTaurus:
				return 5000L;

			case exchIndexBitstamp:
				return 1500L;
			case exchIndexBitkonan:
				return 1500L;
			case exchIndexIndepReserve:
				return 1000L;
			default:
				return 1000L;
		}
	}

	public static String getExchangeName (int exchange){

		// Only -1 is special-cased, matching findExchangeIndex's not-found result. Any other index
		// outside 0 to 32 throws ArrayIndexOutOfBoundsException.
		if (exchange == -1) {
			return "Unknown exchange";
		} else {
			return exchangeNames[exchange];
		}
	}

	/**
	 * @param exchangeId the ID of the exchange to check
	 * @return True if the exchange uses username in addition to API key
	 */
	public static boolean needsUsername (int exchangeId){

		for (int id : usernameExchanges) {
			if (id == exchangeId) {
				return true;
			}
		}
		return false;
	}

	public static boolean needsPassphrase (int exchangeId){

		for (int id : passphraseExchanges) {
			if (id == exchangeId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param exchangeId the ID of the exchange to check
	 * @return true if the exchange uses no secret key besides the API key
	 */
	public static boolean lacksSecretKey (int exchangeId){

		// exchIndexEmpoEx (25) and exchIndexJustCoin (10) are the only listed ids, so
		// createConfiguredExchange sets no secret key for them.
		for (int id : noSecretExchanges) {
			if (id == exchangeId) {
				return true;
			}
		}
		return false;
	}

	public static boolean isKeyOnly (int exchange){

		for (int id : keyOnlyExchanges) {
			if (id == exchange) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param name name of the exchange
	 * @return the exchange ID if the name is known, -1 otherwise
	 */
	@SuppressLint ("DefaultLocale")
	public static int findExchangeIndex (String name){

		// The table names and the query both have their spaces stripped and are lowercased before
		// comparison, so 'camp bx' finds 'Camp BX' at 7. Hyphens are kept, so 'btce' returns -1
		// while 'btc-e' returns 0. A null name throws NullPointerException.
		List<String> ordered = new ArrayList<> ();
		List<String> list = Arrays.asList (exchangeNames);
		for (String n : list) {
			ordered.add (n.replace (" ", "").toLowerCase ());
		}
		return ordered.indexOf (name.replace (" ", "").toLowerCase ());
	}

	public static String getExchangeCode (int exchange){

		// A few exchanges have fixed codes: exchIndexBitVc shares Huobi's code, and both OKCoin
		// indices share one. All others derive from the display name with spaces and hyphens
		// removed, so 'Crypto-Trade' becomes 'CryptoTrade' and -1 becomes 'Unknownexchange'.
		if (exchange == exchIndexBtce) {
			return "btce";
		} else if (exchange == exchIndexBitVc) {
			return "Huobi";
		} else if (exchange == exchIndexCEXIO) {
			return "CEXIO";
		} else if (exchange == exchIndexOkCoinCn || exchange == exchIndexOkCoinCom) {
			return "OKCoin";
		} else if (exchange == exchIndexTaurus) {
			return "TaurusExchange";
		} else if (exchange == exchIndexVaultoro) {
			return "Vaultoro";
		} else if (exchange == exchIndexIndepReserve) {
			return "indepreserve";
		} else {
			return getExchangeName (exchange).replace (" ", "").replace ("-", "");
		}
	}

	public static Exchange createConfiguredExchange (Context context, int exchangeId) throws Exception {
		// Stored credentials are keyed by exchange id. With no entry for the id, the method throws
		// a bare Exception with no message.
		UserData userData = AppData.loadExchangeData (context).get (exchangeId);
		// Every stored field is decrypted with AESUtils using this preference value as the key.
		// The preference must therefore hold the same value that was used when the fields were
		// encrypted.
		final String orderIdGenerator = PreferenceHelper.getPreferences (context).getString ("orderIdGenerator", "xxx");
		if (userData == null) {
			throw new Exception();
		} else {
			ExchangeSpecification exSpec = ExchangeConfig.getExchangeSpecification (exchangeId);
			// API_KEY is set for every exchange. The other fields are read only when the id lists
			// or the exchIndexItBit branch call for them.
			exSpec.setApiKey (AESUtils.decrypt (orderIdGenerator, userData.get ("API_KEY")));
			if (!ExchangeConfig.lacksSecretKey (exchangeId)) {
				exSpec.setSecretKey (AESUtils.decrypt (orderIdGenerator, userData.get ("SECRET_KEY")));
			}
			if (ExchangeConfig.needsUsername (exchangeId)) {
				exSpec.setUserName (AESUtils.decrypt (orderIdGenerator, userData.get ("CLIENT_ID")));
			}
			if (ExchangeConfig.needsPassphrase (exchangeId)) {
				exSpec.setExchangeSpecificParametersItem ("passphrase",
				                                          AESUtils.decrypt (orderIdGenerator, userData.get ("passphrase")));
			}
			// exchIndexItBit also needs walletId and userId parameters, each decrypted the same
			// way.
			if (exchangeId == exchIndexItBit) {
				exSpec.setExchangeSpecificParametersItem ("walletId",
				                                          AESUtils.decrypt (orderIdGenerator, userData.get ("walletId")));
				exSpec.setExchangeSpecificParametersItem ("userId",
				                                          AESUtils.decrypt (orderIdGenerator, userData.get ("userId")));
			}
			// The filled specification is applied to this fresh instance; the instance created
			// inside getExchangeSpecification is discarded.
			final Exchange exchange = ExchangeConfig.createExchange (exchangeId);
			exSpec.setShouldLoadRemoteMetaData (false);
			exchange.applySpecification (exSpec);

			return exchange;
		}
	}

	public static List<String> getCurrencyCodes (){

		// A new list in a fixed order is built on every call, so callers can modify it without
		// affecting other callers.
		List<String> codes = new ArrayList<> ();
		codes.add ("USD");
		codes.add ("EUR");
		codes.add ("CNY");
		codes.add ("RUR");
		codes.add ("CNH");
		codes.add ("GBP");
		codes.add ("PLN");
		codes.add ("CAD");
		codes.add ("AUD");
		codes.add ("NZD");
		return codes;
	}

	public static String getExchangeUrl (int exchange){

		// Indices without a case, including -1, get the same address as exchIndexBitfinex from the
		// final return.
		switch (exchange) {
			case exchIndexBleutrade:
				return "https://bleutrade.com/";
			case exchIndexBTCChina:
				return "https://btcchina.com/";
			case exchIndexBitfinex:
				return "https://bitfinex.com/";
			case exchIndexPoloniex:
				return "https://poloniex.com/";
			case exchIndexKraken:
				return "https://kraken.com/";
			case exchIndexCEXIO:
				return "https://cex.io/";
			case exchIndexVaultoro:
				return "https://vaultoro.com";
			case exchIndexBitVc:
				return "https://bitvc.com/";
			case exchIndexBitstamp:
				return "https://bitstamp.net/";
			case exchIndexTaurus:
				return "https://taurusexchange.com/";
			case exchIndexBtce:
				return "https://btc-e.com/";
			case exchIndexCryptsy:
				return "https://cryptsy.com/";
			case exchIndexItBit:
				return "https://www.itbit.com/";
			case exchIndexHitBtc:
				return "https://hitbtc.com/";
			case exchIndexGdax:
				return "https://exchange.coinbase.com/";
			case exchIndexBitkonan:
				return "https://bitkonan.com/";
			case exchIndexHuobi:
				return "https://huobi.com/";
			case exchIndexBittrex:
				return "https://alphapoint.com/";
			case exchIndexIndepReserve:
				return "https://www.independentreserve.com/";
			case exchIndexBter:
				return "https://bter.com/";
			case exchIndexOkCoinCn:
				return "https://okcoin.cn/";
			case exchIndexOkCoinCom:
				return "https://okcoin.com/";
			case exchIndexEmpoEx:
				return "https://empoex.com/";
			case exchIndexLakeBtc:
				return "https://lakebtc.com/";
			case exchIndexGatecoin:
				return "https://gatecoin.com/";


		}
		return "https://bitfinex.com/";
	}


	// Creates exchanges from their bundled metadata; remote metadata loads only where remoteInit is called.
	private static class LocalMetaDataFactory {

		/**
		 * Creates the instance without a specification, then applies its default specification
		 * with remote metadata loading turned off.
		 */
		Exchange createExchange (String className){

			Exchange exchange = ExchangeFactory.INSTANCE.createExchangeWithoutSpecification (className);
			ExchangeSpecification spec = exchange.getDefaultExchangeSpecification ();
			spec.setShouldLoadRemoteMetaData (false);
			exchange.applySpecification (spec);
			return exchange;
		}
	}

}
