/*
 * Fetches a market ticker for one currency pair from an exchange chosen by index and shows it in a
 * dialog, with the network call kept off the UI thread. onPreExecute shows a short "retrieving"
 * toast. doInBackground stores the fetched ticker in a field and returns whether it got one.
 * onPostExecute, back on the UI thread, cancels that toast and shows a row for each value the
 * ticker carries, or an error toast if the fetch failed. The strings passed to execute are never
 * read.
 */
package co.velvevo.ztrader.task;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.marketdata.Ticker;
import org.knowm.xchange.service.polling.marketdata.PollingMarketDataService;

/**
 * The Boolean result is true only when getTicker returned a non-null ticker without throwing.
 */
public class TickerTask extends AsyncTask<String, Void, Boolean> {

    private Context context;
    private CurrencyPair currencyPair;
    private int exchangeIndex;

    /**
     * Written in doInBackground and read in onPostExecute, which runs after it, so it is the only
     * channel for the fetched data.
     */
    private Ticker ticker;
    /**
     * Kept as a field so onPostExecute can cancel the progress toast once the result arrives.
     */
    private Toast toast;

    public TickerTask(Context context, CurrencyPair currencyPair, int exchangeIndex) {
        super();
        this.context = context;
        this.currencyPair = currencyPair;
        this.exchangeIndex = exchangeIndex;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        toast = Toast.makeText(context, R.string.retrieving_ticker, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Each run asks ExchangeConfig for the exchange at exchangeIndex and takes its polling
        // market data service; the blocking request below runs on the background thread.
        PollingMarketDataService marketDataService = ExchangeConfig.createExchange(exchangeIndex)
                .getPollingMarketDataService();

        try {
            ticker = marketDataService.getTicker(currencyPair);
        } catch (Exception ex) {
            return false;
        }

        if (ticker != null) {
            return true;
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (toast != null) {
            toast.cancel();
        }

        // Also checks the field, so a null ticker can never reach the dialog code.
        if (success && ticker != null) {

            // Inflated with a null parent because the AlertDialog supplies the container through
            // setView.
            LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_ticker, null);

            // Labels
            List<TextView> labels = new ArrayList<>();
            // The labels are used only to change their font below.
            labels.add((TextView) dialogView.findViewById(R.id.textView0));
            labels.add((TextView) dialogView.findViewById(R.id.textView1));
            labels.add((TextView) dialogView.findViewById(R.id.textView2));
            labels.add((TextView) dialogView.findViewById(R.id.textView3));
            labels.add((TextView) dialogView.findViewById(R.id.textView4));
            labels.add((TextView) dialogView.findViewById(R.id.textView5));

            // Values
            List<TextView> values = new ArrayList<>();
            // Seven values but only six rows: indexes 0 to 5 pair with rows 0 to 5, and index 6 is
            // a second volume line inside row 0 for the counter-currency amount.
            values.add((TextView) dialogView.findViewById(R.id.volumeTextView));
            values.add((TextView) dialogView.findViewById(R.id.lastTextView));
            values.add((TextView) dialogView.findViewById(R.id.highTextView));
            values.add((TextView) dialogView.findViewById(R.id.lowTextView));
            values.add((TextView) dialogView.findViewById(R.id.askTextView));
            values.add((TextView) dialogView.findViewById(R.id.bidTextView));
            values.add((TextView) dialogView.findViewById(R.id.volumeTextView2));

            // Rows
            List<LinearLayout> rows = new ArrayList<>();
            rows.add((LinearLayout) dialogView.findViewById(R.id.row0));
            rows.add((LinearLayout) dialogView.findViewById(R.id.row1));
            rows.add((LinearLayout) dialogView.findViewById(R.id.row2));
            rows.add((LinearLayout) dialogView.findViewById(R.id.row3));
            rows.add((LinearLayout) dialogView.findViewById(R.id.row4));
            rows.add((LinearLayout) dialogView.findViewById(R.id.row5));

            // The "sans-serif-light" family exists from API 16, so older devices keep the layout's
            // default font.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                for (TextView label : labels) {
                    label.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                }
            }

            // Cleared if any of the six ticker fields is null, which turns on the footnote below
            // the rows.
            boolean allValuesReported = true;

            // Check volume
            if (ticker.getVolume() != null) { // In base currency
                NumberFormat format = NumberFormat.getInstance();
                rows.get(0).setVisibility(View.VISIBLE);
                // toBigInteger drops the fraction, so a volume of 1234.9 shows as "1,234" with the
                // default locale's grouping.
                values.get(0).setText(format.format(ticker.getVolume().toBigInteger()) + " " + currencyPair.base.getCurrencyCode());
                values.get(0).setVisibility(View.VISIBLE);
                if (ticker.getLast() != null) { // Convert to counter currency
                    try {
                        // Turnover is last price times volume, rounded to 8 significant digits, so
                        // large amounts lose their cents: 123456789.12 becomes 123456790, then
                        // gets scale 2 and has its zeros stripped.
                        BigDecimal amount = ticker.getLast().multiply(ticker.getVolume(), new MathContext(8, RoundingMode.HALF_UP));
                        amount = amount.setScale(2, RoundingMode.HALF_UP);
                        // Stripping zeros makes 5.00 print as "5"; NumberFormat still adds
                        // grouping, as in "123,456,790".
                        amount = amount.stripTrailingZeros();
                        values.get(6).setText(format.format(amount) + " " + currencyPair.counter.getCurrencyCode());
                        values.get(6).setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        // A failure here is only logged, so row 0 still shows the base-currency
                        // volume without its converted line.
                        ex.printStackTrace();
                    }
                }
            } else {
                allValuesReported = false;
            }

            // Check last price
            if (ticker.getLast() != null) {
                rows.get(1).setVisibility(View.VISIBLE);
                // toPlainString keeps exact exchange precision and never uses exponent notation.
                values.get(1).setText(ticker.getLast().toPlainString() + " " + currencyPair.counter.getCurrencyCode());
            } else {
                allValuesReported = false;
            }

            // Check high
            if (ticker.getHigh() != null) {
                rows.get(2).setVisibility(View.VISIBLE);
                values.get(2).setText(ticker.getHigh().toPlainString() + " " + currencyPair.counter.getCurrencyCode());
            } else {
                allValuesReported = false;
            }

            // Check low
            if (ticker.getLow() != null) {
                rows.get(3).setVisibility(View.VISIBLE);
                values.get(3).setText(ticker.getLow().toPlainString() + " " + currencyPair.counter.getCurrencyCode());
            } else {
                allValuesReported = false;
            }

            // Check ask
            if (ticker.getAsk() != null) {
                rows.get(4).setVisibility(View.VISIBLE);
                values.get(4).setText(ticker.getAsk().toPlainString() + " " + currencyPair.counter.getCurrencyCode());
            } else {
                allValuesReported = false;
            }

            // Check bid
            if (ticker.getBid() != null) {
                rows.get(5).setVisibility(View.VISIBLE);
                values.get(5).setText(ticker.getBid().toPlainString() + " " + currencyPair.counter.getCurrencyCode());
            } else {
                allValuesReported = false;
            }

            if (!allValuesReported) {
                // The footnote names the exchange so the user knows the gaps come from its data.
                TextView warning = (TextView) dialogView.findViewById(R.id.textView6);
                warning.setVisibility(View.VISIBLE);
                warning.setText("* " + context.getText(R.string.some_values_not_reported_by) + " " +
                        ExchangeConfig.getExchangeName(exchangeIndex) + ".");
            }

            // Present dialog with information
            if (!MainActivity.isPaused()) {
                // The dialog is built only when MainActivity.isPaused() returns false; otherwise
                // the fetched ticker is dropped with no message.
                new AlertDialog.Builder(context)
                    .setTitle(ExchangeConfig.getExchangeName(exchangeIndex) + " " + currencyPair.toString())
                    .setView(dialogView)
                    .setNegativeButton(R.string.close, null)
                    .show();
            }

        } else {
            // Reached both when doInBackground returned false and when the ticker field is null.
            Toast.makeText(context, R.string.unable_to_retrieve_ticker, Toast.LENGTH_SHORT).show();
        }
    }
}
