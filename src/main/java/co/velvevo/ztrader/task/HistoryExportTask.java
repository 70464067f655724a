/*
 * Writes a list of trades to a file as JSON or CSV in the background, then offers to share the
 * file or reports failure in a toast. The constructor pulls the Trade out of each TradeRow and
 * builds a localized CSV header. format and timestampMode are indexes into EXPORT_FORMATS and
 * TIMESTAMP_MODES.
 */
package co.velvevo.ztrader.task;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.TradeRow;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.dto.Order;
import org.knowm.xchange.dto.marketdata.Trade;

public class HistoryExportTask extends AsyncTask<String, Integer, Boolean> {
    Context context;
    File file;
    /**
     * Index 0 is CSV and index 1 is JSON, matching the values doInBackground checks for format.
     */
    public static final String[] EXPORT_FORMATS = new String[]{"CSV", "JSON"};
    /**
     * Index 0 writes epoch milliseconds; any other value writes formatted text.
     */
    public static final String[] TIMESTAMP_MODES = new String[]{"Timestamp", "Text"};
    private List<Trade> trades;
    private String[] header;
    private int format;
    private int timestampMode;

    public HistoryExportTask(Context context, int format, int timestampMode, List<TradeRow> trades,
                             File file){
        this.context = context;
        this.format = format;
        this.timestampMode = timestampMode;
        this.file = file;
        this.trades = new ArrayList<>();
        for(TradeRow row : trades){
            this.trades.add(row.getTrade());
        }
        header = new String[]{
                context.getString(R.string.timestamp),
                context.getString(R.string.type),
                context.getString(R.string.pair),
                context.getString(R.string.price),
                context.getString(R.string.amount)
        };
    }

    @Override @SuppressLint("SimpleDateFormat")
    protected Boolean doInBackground(String... params) {
        if(format == 1){
            // Gson serializes the whole trade list as one JSON value, written on a single line.
            String json = new Gson().toJson(trades);
            try {
                // A file that cannot be opened returns false, which shows the error toast.
                PrintWriter writer = new PrintWriter(file);
                writer.println(json);
                writer.close();
            } catch (FileNotFoundException e) {
                return false;
            }

        } else {
            List<String[]> entries = new ArrayList<>();
            // This local shadows the format field, hence this.format below.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (Trade trade : trades) {
                List<String> row = new ArrayList<>();
                // Mode 0 writes milliseconds since the epoch. Other modes write yyyy-MM-dd
                // HH:mm:ss in the device's default time zone.
                if (timestampMode == 0) {
                    row.add(String.valueOf(trade.getTimestamp().getTime()));
                } else {
                    row.add(format.format(trade.getTimestamp()));
                }
                // Any order type other than BID is written as SELL.
                row.add(trade.getType() == Order.OrderType.BID ? "BUY" : "SELL");
                row.add(trade.getCurrencyPair().toString());
                // stripTrailingZeros with toPlainString writes 0.50000000 as 0.5 and never uses
                // exponent notation.
                row.add(trade.getPrice().stripTrailingZeros().toPlainString());
                row.add(trade.getTradableAmount().stripTrailingZeros().toPlainString());
                entries.add(row.toArray(new String[row.size()]));
            }
            if (this.format == 0) {
                try {
                    CSVWriter writer = new CSVWriter(new FileWriter(file), ',');
                    // The header row goes first, then one row per trade in list order.
                    writer.writeNext(header);
                    writer.writeAll(entries);
                    writer.close();
                } catch (IOException e) {
                    return false;
                }
            } else if(this.format == 2){

            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if(success){
            // The share button hands this task to ShareFileListener, which reads its file and
            // context.
            DialogInterface.OnClickListener shareFileListener = new ShareFileListener(this);
            new AlertDialog.Builder(context).setTitle(R.string.success)
                    .setMessage(R.string.history_exported_successfully)
                    .setPositiveButton(R.string.share, shareFileListener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            Toast.makeText(context, R.string.error_saving_history, Toast.LENGTH_SHORT).show();
        }
    }
}
