/*
 * Captures the generic type Map<String, Coin> so Gson can turn the stored coin map back into typed
 * values.
 */
package co.velvevo.ztrader.task;

import co.velvevo.ztrader.market.Coin;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class CoinMapTypeToken extends TypeToken<Map<String, Coin>> {
}
