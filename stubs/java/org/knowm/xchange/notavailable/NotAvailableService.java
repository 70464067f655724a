/*
 * Stand-in helper (not part of XChange): market data, trade and account services of an exchange
 * that is not available here; every call throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.notavailable;

import java.math.BigDecimal;
import java.util.Collection;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.currency.Currency;
import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.Order;
import org.knowm.xchange.dto.account.AccountInfo;
import org.knowm.xchange.dto.marketdata.OrderBook;
import org.knowm.xchange.dto.marketdata.Ticker;
import org.knowm.xchange.dto.marketdata.Trades;
import org.knowm.xchange.dto.trade.LimitOrder;
import org.knowm.xchange.dto.trade.MarketOrder;
import org.knowm.xchange.dto.trade.OpenOrders;
import org.knowm.xchange.dto.trade.UserTrades;
import org.knowm.xchange.exceptions.NotAvailableFromExchangeException;
import org.knowm.xchange.service.polling.BasePollingExchangeService;
import org.knowm.xchange.service.polling.account.PollingAccountService;
import org.knowm.xchange.service.polling.marketdata.PollingMarketDataService;
import org.knowm.xchange.service.polling.trade.PollingTradeService;
import org.knowm.xchange.service.polling.trade.params.TradeHistoryParams;

public class NotAvailableService extends BasePollingExchangeService
        implements PollingMarketDataService, PollingTradeService, PollingAccountService {

    public NotAvailableService(Exchange exchange) {
        super(exchange);
    }

    @Override
    public Ticker getTicker(CurrencyPair pair, Object... args) {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public OrderBook getOrderBook(CurrencyPair pair, Object... args) {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public Trades getTrades(CurrencyPair pair, Object... args) {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public OpenOrders getOpenOrders() {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public String placeMarketOrder(MarketOrder order) {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public String placeLimitOrder(LimitOrder order) {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public boolean cancelOrder(String orderId) {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public UserTrades getTradeHistory(TradeHistoryParams params) {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public TradeHistoryParams createTradeHistoryParams() {
        // Even this local factory throws, although XChange's trade services normally just build a
        // params object here, so callers fail before any history request.
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public Collection<Order> getOrder(String... orderIds) {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public AccountInfo getAccountInfo() {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public String withdrawFunds(Currency currency, BigDecimal amount, String address) {
        throw new NotAvailableFromExchangeException();
    }

    @Override
    public String requestDepositAddress(Currency currency, String... args) {
        throw new NotAvailableFromExchangeException();
    }
}
