/*
 * Read-only Gson model of a product listing: title, price text, type, description, an amount in
 * micro-units with its currency code, and a product id. The two price fields map to snake_case
 * JSON keys, while the rest use their field names.
 */
package co.velvevo.ztrader.keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkuDetail {

	@Expose
	private String title;
	@Expose
	private String price;
	@Expose
	private String type;
	@Expose
	private String description;
	@Expose
	@SerializedName("price_amount_micros")
	private long priceAmountMicros;
	@Expose
	@SerializedName("price_currency_code")
	private String priceCurrencyCode;
	@Expose
	private String productId;

	public String getTitle() {
		return this.title;
	}

	public String getPrice() {
		return this.price;
	}

	public String getType() {
		return this.type;
	}

	public String getDescription() {
		return this.description;
	}

	public long getPriceAmountMicros() {
		return this.priceAmountMicros;
	}

	public String getPriceCurrencyCode() {
		return this.priceCurrencyCode;
	}

	public String getProductId() {
		return this.productId;
	}
	
	public boolean isSubscription()
	{
		// type must not be null, and only the exact string subs counts as a subscription.
		return (this.type.equals("subs"));
	}

	@Override
	public String toString() {
		return "SkuDetail [title=" + this.title + ", price=" + this.price + ", type=" + this.type + ", description=" + this.description + ", priceAmountMicros=" + this.priceAmountMicros
				+ ", priceCurrencyCode=" + this.priceCurrencyCode + ", productId=" + this.productId + "]";
	}
}
