/*
 * Finds every trading pair whose base currency matches a given code, either on all supported
 * exchanges or on one, and broadcasts the chosen pair. onPreExecute shows a waiting toast, and
 * doInBackground fills the instruments list. onPostExecute cancels the toast and then reports no
 * match, sends a single match at once, or opens a picker. The picker's listener reads back the
 * same list by index. The two-argument constructor sets exchange to -1, meaning search every
 * exchange.
 */
package co.velvevo.ztrader.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.IntentFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

public class InstrumentSearchTask extends AsyncTask {

    private Context context;

    private int exchange;
    private String baseCode;
    /**
     * Kept so the waiting message can be cancelled as soon as results arrive.
     */
    private Toast toast;

    /**
     * Package-private so InstrumentPickListener can fetch the entry for a dialog position; it is
     * filled in the background and read on the UI thread only after the search ends.
     */
    List<Instrument> instruments;

    public InstrumentSearchTask(Context context, String baseCode) {
        this.context = context;
        this.baseCode = baseCode;
        // -1 is the all-exchanges marker, checked in searchInstruments, showPicker and the dialog
        // title.
        exchange = -1;
        instruments = new ArrayList<>();
    }

    public InstrumentSearchTask(Context context, String baseCode, int exchange) {
        this.context = context;
        this.baseCode = baseCode;
        this.exchange = exchange;
        instruments = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        toast = Toast.makeText(context, context.getString(R.string.looking_for_pairs), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return searchInstruments((String[]) objects);
    }

    protected Boolean searchInstruments(String... strings) {
        //if we're searching all exchanges
        //otherwise, just search the specified one
        if (exchange == -1) {
            // The loop variable shadows the field, so each instrument records the exchange it was
            // found on, not -1.
            for (int exchange : ExchangeConfig.getSupportedExchanges(context)) {
                for (CurrencyPair pair : CurrencyPairStore.getCurrencyPairs(exchange)) {
                    // The comparison ignores case, so a code "btc" matches both BTC/USD and
                    // BTC/EUR.
                    if (pair.base.getCurrencyCode().equalsIgnoreCase(this.baseCode)) {
                        instruments.add(new Instrument(exchange, pair));
                    }
                }
            }
        } else {
            for (CurrencyPair pair : CurrencyPairStore.getCurrencyPairs(exchange)) {
                if (pair.base.getCurrencyCode().equalsIgnoreCase(this.baseCode)) {
                    instruments.add(new Instrument(exchange, pair));
                }
            }
        }

        //leave out instruments of exchange 24
        for (int i = instruments.size() - 1; i >= 0; i--)
            if (instruments.get(i).getExchange() == ExchangeConfig.exchIndexBleutrade) {
                // Walking from the end keeps the indexes of entries not yet visited valid after
                // each removal.
                instruments.remove(i);
            }

        // The outcome is carried by the instruments list, not by this return value.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showResults((Boolean) result);
    }

    protected void showResults(Boolean result) {
        super.onPostExecute(result);

        toast.cancel();

        if (this.instruments == null || this.instruments.size() < 1) {
            Toast.makeText(context, this.context.getString(R.string.couldnt_find) + " " + this.baseCode + " " + this.context.getString(R.string.trading_pair), Toast.LENGTH_SHORT).show();
        } else if (this.instruments.size() == 1) {
            // With exactly one match no dialog is shown; it is broadcast straight away.
            this.sendInstrument(this.instruments.get(0));
        } else {
            showPicker();
        }
    }

    /**
     * The broadcast carries the exchange index and the pair as text, such as "BTC/USD", so
     * receivers must parse the pair back from the string.
     */
    void sendInstrument(Instrument instrument) {
        int exchange = instrument.getExchange();
        String currencyPair = instrument.getCurrencyPair().toString();

        Intent broadcast = IntentFactory.createIntent(10013);
        broadcast.putExtra("exchange", exchange);
        broadcast.putExtra("currencyPair", currencyPair);
        context.sendBroadcast(broadcast);
    }

    private void showPicker() {
        // Sorting before the labels are built keeps each dialog position equal to the list index
        // used by InstrumentPickListener.
        Collections.sort(instruments, AppData.INSTRUMENT_ORDER);
        List<String> names = new ArrayList<>();
        for (Instrument instrument : instruments) {
            // When all exchanges were searched, the exchange name is prefixed, because the same
            // pair can appear on several exchanges.
            if (exchange == -1) {
                names.add(ExchangeConfig.getExchangeName(instrument.getExchange()) + " " + instrument.getCurrencyPair().toString());
            } else {
                names.add(instrument.getCurrencyPair().toString());
            }
        }
        String[] items = new String[names.size()];
        names.toArray(items);

        InstrumentPickListener listener = new InstrumentPickListener(this);

        // The cancel button has no listener, so tapping it only closes the dialog and sends
        // nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, listener)
                .setNegativeButton(android.R.string.cancel, null);

        if (exchange == -1) { //All
            builder.setTitle(context.getString(R.string.trade) + " " + baseCode);
        } else {
            builder.setTitle(ExchangeConfig.getExchangeName(exchange) + " " + baseCode);
        }

        builder.show();
    }
}
