/*
 * Gson target for a JSON object's rates member, mapping string keys to BigDecimal values.
 */
package co.velvevo.ztrader.keep;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.HashMap;

public class OERReturn {

	@SerializedName("rates")
	HashMap<String, BigDecimal> rates;

	public HashMap<String, BigDecimal> getRates() {
		return rates;
	}

}
