/*
 * Mutable builder that collects order type, pair, amount and price through chainable setters and
 * turns them into XChange market or limit orders. Unset fields stay null and are passed to the
 * XChange builders as they are.
 */
package co.velvevo.ztrader.util;

import java.math.BigDecimal;

import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.Order;
import org.knowm.xchange.dto.trade.LimitOrder;
import org.knowm.xchange.dto.trade.MarketOrder;

public class OrderBuilder {
	private Order.OrderType orderType;
	private CurrencyPair pair;
	private BigDecimal price;
	private BigDecimal amount;

	public OrderBuilder (){

	}

	public Order.OrderType getOrderType (){

		return orderType;
	}

	public BigDecimal getAmount (){

		return amount;
	}

	public BigDecimal getPrice (){

		return price;
	}

	public OrderBuilder setPair (final CurrencyPair pair){
		this.pair = pair;
		return this;
	}

	public OrderBuilder setOrderType (final Order.OrderType orderType){
		this.orderType = orderType;
		return this;
	}

	public OrderBuilder setAmount (final BigDecimal amount){
		this.amount = amount;
		return this;
	}

	public OrderBuilder setPrice (final BigDecimal price){
		this.price = price;
		return this;
	}

	/**
	 * Uses type, pair and amount only; any price that was set is ignored.
	 */
	public MarketOrder buildMarketOrder (){

		return new MarketOrder.Builder (orderType, pair)
				.tradableAmount (amount)
				.build ();
	}

	/**
	 * Also passes the limit price, so set it before calling this.
	 */
	public LimitOrder buildLimitOrder (){
		return new LimitOrder.Builder (orderType, pair)
				.tradableAmount (amount)
				.limitPrice (price)
				.build ();
	}
}
