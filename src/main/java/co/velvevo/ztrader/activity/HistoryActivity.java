/*
 * Shows one exchange's trade history: onCreate attaches an adapter over rows to the list and
 * starts a LoadHistoryTask that works through the shared fields. The options menu opens a pair
 * filter dialog built from pairs and an export dialog listing HistoryExportTask's formats. The
 * exchange index comes from the intent and also names the subtitle.
 */
package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.TradeHistoryAdapter;
import co.velvevo.ztrader.items.TradeRow;
import co.velvevo.ztrader.task.HistoryExportTask;
import co.velvevo.ztrader.util.ActionBarStyler;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.marketdata.Trade;

/**
 * Shows the trade history TradeHistoryTask stored as JSON in the "tradesList" pref, filters it by
 * pair and exports it. Started with the int extra "exchange".
 */
public class HistoryActivity extends Activity {

    SharedPreferences prefs;
    List<Trade> trades = new ArrayList<>();
    // decimal places shown; they only grow to the most seen in the trades
    MathContext amountMath = new MathContext(0, RoundingMode.FLOOR);
    MathContext priceMath = new MathContext(0, RoundingMode.FLOOR);
    // the distinct pairs of the trades, newest first
    List<CurrencyPair> pairs = new ArrayList<>();
    /**
     * The adapter is given this list object itself, so rows must stay the same list and be changed
     * in place for the list view to follow.
     */
    ArrayList<TradeRow> rows = new ArrayList<>();
    TradeHistoryAdapter adapter;
    View progressView;
    ListView listView;
    int exchangeIndex;
    File exportFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarStyler.applyActionBarStyle(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_history);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing extra falls back to index 0.
        exchangeIndex = getIntent().getIntExtra("exchange", 0);
        setTitle(R.string.action_history);
        getActionBar().setSubtitle(ExchangeConfig.getExchangeName(exchangeIndex));

        progressView = findViewById(R.id.progressBar1);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new TradeHistoryAdapter(this, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TradeValueClickListener(this));

        // Started after the adapter is attached, so rows the task fills can be shown through it.
        new LoadHistoryTask(this).execute(new String[0]);
    }

    /**
     * Delegates to MainActivity's static helper, so the count matches the main screen's.
     */
    int decimalPlaces(BigDecimal bd) {
        return MainActivity.decimalPlaces(bd);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_filter) {
            // the pairs, then the entry for all of them
            String[] names = new String[pairs.size() + 1];
            // Before loading ends, pairs is empty, so the dialog shows only the all-pairs entry.
            for (int i = 0; i < pairs.size(); i++) {
                names[i] = pairs.get(i).toString();
            }
            // For two pairs, names has three entries and the all-pairs label sits at index 2;
            // PairSelectClickListener gets the same array the dialog shows.
            names[pairs.size()] = getString(R.string.all_pairs);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.filter_by_pair)
                    .setItems(names, new PairSelectClickListener(this, names))
                    .show();
            return true;
        } else if (itemId == R.id.action_export) {
            // Lists HistoryExportTask.EXPORT_FORMATS; ExportDialogClickListener receives the
            // tapped format's index.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.save_as)
                    .setItems(HistoryExportTask.EXPORT_FORMATS, new ExportDialogClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        // Unhandled items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
