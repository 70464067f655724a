/*
 * Captures the pair map's full generic type for Gson deserialization.
 */
package co.velvevo.ztrader.util;

import co.velvevo.ztrader.keep.CurrencyPairCompat;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

final class PairMapTypeToken extends TypeToken<Map<Integer, List<CurrencyPairCompat>>> {
}
