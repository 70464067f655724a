/*
 * Holds one exchange's user settings as a free-form string map, using the API_KEY, SECRET_KEY and
 * CLIENT_ID constants as keys. It also keeps the selected currency pair, which starts from the
 * exchange's default in ExchangeConfig and can be replaced with either pair type. usesDefaultKey
 * tests the stored API key against a secret read from shared preferences.
 */
package co.velvevo.ztrader.keep;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.galraria.libproject.util.AESUtils;

import java.util.HashMap;
import java.util.Map;

import org.knowm.xchange.currency.CurrencyPair;

public class UserData {

	public static final String API_KEY = "API_KEY";
	public static final String SECRET_KEY = "SECRET_KEY";
	public static final String CLIENT_ID = "CLIENT_ID";

	/**
	 * Keys are arbitrary strings; only API_KEY is interpreted, by hasKey and usesDefaultKey.
	 */
	Map<String, String> data = new HashMap<String, String>();
	CurrencyPairCompat currencyPair;

	public UserData(int exchange)
	{
		currencyPair = ExchangeConfig.getCompatPair(exchange);
	}

	public void put(String key, String value) {
		data.put(key, value);
	}

	public String get(String key) {
		return data.get(key);
	}

	public void clear() {
		data.clear();
	}

	public boolean containsKey(String key) {
		return data.containsKey(key);
	}

	public boolean hasKey() {
		// True whenever an API_KEY entry exists, even if its value is null or empty.
		return data.containsKey(API_KEY);
	}

	public CurrencyPair getCurrencyPair() {
		return CurrencyPairStore.toCurrencyPair(currencyPair);
	}

	public CurrencyPairCompat getCurrencyPairCompat() {
		return currencyPair;
	}

	public void setCurrencyPair(CurrencyPair currencyPair) {
		this.currencyPair = CurrencyPairStore.toCompat(currencyPair);
	}

	public void setCurrencyPair(CurrencyPairCompat currencyPair) {
		this.currencyPair = currencyPair;
	}

	/**
	 * Returns true if the stored API key can be decrypted with the order id generator secret.
	 */
    @SuppressWarnings("deprecation")
	public boolean usesDefaultKey(Context context) {
    	// PreferenceManager from android.preference is deprecated, hence the suppression on this
    	// method.
    	SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String orderIdSecret = mPrefs.getString("orderIdGenerator", "DEFAULT_ORDER_ID_KEY_PLACEHOLDER"); //Default key for order id generator secret
		
		boolean usingDefault = false;
		
		try {
			// The decrypted text is discarded: returning normally means true, and any exception
			// thrown means false.
			AESUtils.decrypt(orderIdSecret, data.get(API_KEY));
			usingDefault = true;
		} catch (Exception e) {
			usingDefault = false;
		}
		
		return usingDefault;
	}

	@Override
	public String toString() {
		return "UserData [data=" + data + ", currencyPair=" + currencyPair + "]";
	}

}
