/*
 * Fluent builder that gathers the six settings ChartExporter needs and passes them to its
 * constructor in build. Each setter returns the builder, so calls can be chained in any order.
 * Fields never set keep Java defaults, so format and timestampMode default to 0, which means CSV
 * with epoch-millisecond timestamps.
 */
package co.velvevo.ztrader.task;

import android.content.Context;

import org.knowm.xchange.currency.CurrencyPair;

public class ChartExporterBuilder {

    private Context context;
    private int exchange;
    private CurrencyPair currencyPair;
    private String interval;
    private int format;
    private int timestampMode;

    public ChartExporterBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    public ChartExporterBuilder withExchange(int exchange) {
        this.exchange = exchange;
        return this;
    }

    public ChartExporterBuilder withCurrencyPair(CurrencyPair currencyPair) {
        this.currencyPair = currencyPair;
        return this;
    }

    public ChartExporterBuilder withInterval(String interval) {
        this.interval = interval;
        return this;
    }

    public ChartExporterBuilder withFormat(int format) {
        this.format = format;
        return this;
    }

    public ChartExporterBuilder withTimestampMode(int timestampMode) {
        this.timestampMode = timestampMode;
        return this;
    }

    /**
     * Each call makes a new exporter from the current values, so one builder can produce several
     * exporters.
     */
    public ChartExporter build() {
        return new ChartExporter(context, exchange, currencyPair, interval, format, timestampMode);
    }
}
