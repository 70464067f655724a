/*
 * Fetches the full candle history for one exchange and currency pair, then writes it to a CSV or
 * JSON file in an app folder on external storage. download starts a ChartLoaderBuilder load with
 * this object as listener, so the real work happens in the callbacks. onResult builds the file
 * name and writes the file, and onError only shows a toast. format indexes FORMAT_NAMES (0 is CSV,
 * 1 is JSON), and timestampMode chooses epoch milliseconds (0) or formatted text for CSV
 * timestamps.
 */
package co.velvevo.ztrader.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.callback.ChartCallback;
import co.velvevo.ztrader.chart.ChartData;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.TimestampFormatter;

import com.github.telvotro.cryptocharts.dto.Candlestick;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

public class ChartExporter implements ChartCallback {

    /**
     * Indexed by format; the chosen entry is also used as the file extension, so format 1 gives a
     * name ending in ".JSON".
     */
    public static final String[] FORMAT_NAMES = {"CSV", "JSON"};

    public static final String[] TIMESTAMP_OPTIONS = {"Timestamp", "Text"};

    /**
     * Written as the first CSV row; its column order matches the order in which onResult adds each
     * candle's values.
     */
    private static final String[] CSV_HEADER = {"Timestamp", "Open", "High", "Low", "Close", "Volume"};

    private Context context;
    private int exchange;
    private CurrencyPair currencyPair;
    private String interval;
    private int format;
    private int timestampMode;

    /**
     * Stays null until onResult runs; it is assigned before writing starts, so it is set even when
     * the write then fails.
     */
    private File file;

    public ChartExporter(Context context, int exchange, CurrencyPair currencyPair, String interval, int format, int timestampMode) {
        this.context = context;
        this.exchange = exchange;
        this.currencyPair = currencyPair;
        this.interval = interval;
        this.format = format;
        this.timestampMode = timestampMode;
    }

    public File getFile() {
        return file;
    }

    public void download() {
        Toast.makeText(context, "Getting full chart history...", Toast.LENGTH_SHORT).show();
        // A max count of Integer.MAX_VALUE asks the loader for as many candles as it can give
        // instead of a capped window.
        new ChartLoaderBuilder().setListener(this)
                .setMaxCount(Integer.MAX_VALUE).setExchangeId(this.exchange)
                .setPeriod(this.interval).setPair(this.currencyPair).execute();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onResult(ChartData data) {
        List<Candlestick> candles = data.getCandles();

        // Spaces and dashes are removed and the text upper-cased, so an exchange name "Foo-Bar X"
        // becomes "FOOBARX"; the pair "BTC/USD" becomes "BTCUSD" on the next line.
        String ex = ExchangeConfig.getExchangeName(exchange).replace(" ", "").replace("-", "").toUpperCase();
        String pair = currencyPair.toString().replace("/", "").toUpperCase();

        // Produces names like FOOBARX_BTCUSD_<interval>_<current timestamp>.CSV, so repeated
        // exports of one pair and interval differ only by the timestamp part.
        String filename = ex + "_" + pair + "_" + interval + "_"
                + TimestampFormatter.currentTimestamp() + "."
                + FORMAT_NAMES[format];

        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/" + context.getText(R.string.app_name) + "/charts");
        // The result of mkdirs is not checked; if the folder is missing, opening the writer below
        // throws and the error toast path is taken.
        dir.mkdirs();
        file = new File(dir, filename);

        if (format == 1) { //exporting to JSON
            try {
                // Makes every Date in the candles come out as epoch milliseconds, so JSON output
                // ignores timestampMode.
                DateSerializer serializer = new DateSerializer();

                //save to public storage
                PrintWriter writer = new PrintWriter(file);
                // The whole candle list becomes one JSON array, printed as a single line.
                String json = new GsonBuilder().registerTypeAdapter(Date.class, serializer).create().toJson(candles);
                writer.println(json);
                writer.close();
            } catch (FileNotFoundException e) {
                // Returning here skips the success toast at the end.
                Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        } else { //exporting to CSV
            List<String[]> rows = new ArrayList<>();
            // SimpleDateFormat uses the device's default time zone, so text timestamps are local
            // time.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            for (Candlestick candle : candles) {
                List<String> values = new ArrayList<>();
                // Mode 0 writes getTime() epoch milliseconds; any other mode writes text in the
                // pattern above.
                if (timestampMode == 0)
                    values.add(String.valueOf(candle.getTimestamp().getTime()));
                else
                    values.add(sf.format(candle.getTimestamp()));

                // stripTrailingZeros plus toPlainString turns 1.50000000 into "1.5" and a value
                // with scale -3 such as 1E+3 into "1000", never scientific notation.
                values.add(candle.getOpen().stripTrailingZeros().toPlainString());
                values.add(candle.getHigh().stripTrailingZeros().toPlainString());
                values.add(candle.getLow().stripTrailingZeros().toPlainString());
                values.add(candle.getClose().stripTrailingZeros().toPlainString());
                values.add(candle.getVolume().stripTrailingZeros().toPlainString());

                rows.add(values.toArray(new String[values.size()]));
            }

            // The header goes first, then every row in candle order, separated by commas.
            if (format == 0) {
                try {
                    CSVWriter csv = new CSVWriter(new FileWriter(file), ',');
                    csv.writeNext(CSV_HEADER);
                    csv.writeAll(rows);
                    csv.close();
                } catch (IOException e) {
                    Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (format == 2) {

            }
        }

        // Both catch blocks return early, so this shows only after the write did not throw.
        Toast.makeText(context, "Chart saved to /ztrader/charts. To share, long-press the save button.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Exception error) {
        // No file is written on this path.
        Toast.makeText(context, "Unable to get chart data: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
