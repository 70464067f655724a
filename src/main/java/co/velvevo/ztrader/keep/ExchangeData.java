/*
 * Per-exchange settings: the selected currency pair plus API credentials, each held in an
 * encrypted and an unencrypted form. The pair starts as the exchange's default from ExchangeConfig
 * and can be replaced with either pair type. Credentials are set field by field and cleared
 * together by removeKey. Whether a key exists is judged by the API field alone.
 */
package co.velvevo.ztrader.keep;

import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import org.knowm.xchange.currency.CurrencyPair;

public class ExchangeData {

	/**
	 * Index passed to ExchangeConfig to look up the default pair.
	 */
	int exchange;
	CurrencyPairCompat currencyPair;

	String encryptedApi, encryptedSecret, encryptedUserId;
	String unencryptedApi, unencryptedSecret, unencryptedUserId;

	public ExchangeData(int exchange) {
		this.exchange = exchange;
		currencyPair = CurrencyPairStore.toCompat(ExchangeConfig.getCurrencyPair(exchange));
	}

	public CurrencyPair getCurrencyPair() {
		// A null pair falls back to the exchange's default instead of being converted.
		return currencyPair == null ? ExchangeConfig.getCurrencyPair(exchange) : CurrencyPairStore.toCurrencyPair(currencyPair);
	}

	public String getEncryptedApi() {
		return encryptedApi;
	}

	public String getEncryptedSecret() {
		return encryptedSecret;
	}

	public String getEncryptedUserId() {
		return encryptedUserId;
	}

	public String getUnencryptedApi() {
		return unencryptedApi;
	}

	public String getUnencryptedSecret() {
		return unencryptedSecret;
	}

	public String getUnencryptedUserId() {
		return unencryptedUserId;
	}

	public boolean hasEncryptedKey() {
		// Only the API field is checked; an empty string counts as no key, and the secret and user
		// id are not looked at.
		return encryptedApi != null && encryptedApi.length() > 0;
	}

	public boolean hasUnencryptedKey() {
		return unencryptedApi != null && unencryptedApi.length() > 0;
	}

	/**
	 * True when either form of the API field is non-empty.
	 */
	public boolean hasKey() {
		return hasEncryptedKey() || hasUnencryptedKey();
	}

	public void removeKey() {
		// Clears both forms of all three credentials; the selected currency pair is kept.
		encryptedApi = null;
		encryptedSecret = null;
		encryptedUserId = null;

		unencryptedApi = null;
		unencryptedSecret = null;
		unencryptedUserId = null;
	}

	public void setCurrencyPair(CurrencyPair currencyPair) {
		this.currencyPair = CurrencyPairStore.toCompat(currencyPair);
	}

	public void setCurrencyPair(CurrencyPairCompat currencyPair) {
		this.currencyPair = currencyPair;
	}

	public void setEncryptedApi(String encryptedApi) {
		this.encryptedApi = encryptedApi;
	}

	public void setEncryptedSecret(String encryptedSecret) {
		this.encryptedSecret = encryptedSecret;
	}

	public void setEncryptedUserId(String encryptedUserId) {
		this.encryptedUserId = encryptedUserId;
	}

	public void setUnencryptedApi(String unencryptedApi) {
		this.unencryptedApi = unencryptedApi;
	}

	public void setUnencryptedSecret(String unencryptedSecret) {
		this.unencryptedSecret = unencryptedSecret;
	}

	public void setUnencryptedUserId(String unencryptedUserId) {
		this.unencryptedUserId = unencryptedUserId;
	}

	@Override
	public String toString() {
		return "ExchangeData [exchange=" + exchange + ", currencyPair=" + currencyPair + ", encryptedApi=" + encryptedApi + ", unencryptedApi=" + unencryptedApi + ", encryptedSecret=" + encryptedSecret + ", unencryptedSecret="
				+ unencryptedSecret + ", encryptedUserId=" + encryptedUserId + ", unencryptedUserId=" + unencryptedUserId + "]";
	}

}
