package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.CurrencyPairAdapter;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.pair.CheckablePair;
import co.velvevo.ztrader.util.ActionBarStyler;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Edits the pairs of the navigation spinner: tap rows to select them for deletion, add pairs
 * through an exchange's pair list.
 */
public class ManagePairsActivity extends Activity {

    ArrayList<Instrument> instruments;
    // one list under two names: PairToggleClickListener reads pairs, PairClickListener adds to
    // checkablePairs
    List<CheckablePair> pairs;
    List<CheckablePair> checkablePairs;
    CurrencyPairAdapter adapter;
    // shown while any pair is selected
    MenuItem deleteItem;
    // PairsLoadTask shows its dialog only while this is true
    boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarStyler.applyActionBarStyle(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_manage_pairs);
        setTitle(R.string.pref_manage_pairs);

        instruments = AppData.loadPairs(this);
        pairs = new ArrayList<>();
        checkablePairs = pairs;
        for (Instrument instrument : instruments) {
            pairs.add(new CheckablePair(instrument));
        }
        refreshPairs();

        adapter = new CurrencyPairAdapter(this, pairs);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PairToggleClickListener(this));

        findViewById(R.id.updatePairsButton).setOnClickListener(new OpenUpdatePairsListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_manage_pairs, menu);
        deleteItem = menu.findItem(R.id.action_delete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_new) {
            // choose an exchange, then PairsLoadTask offers its pairs
            List<String> names = new ArrayList<>(ExchangeConfig.getSortedExchangeNames(this));
            Collections.sort(names, new ExchangeNameComparator(this));
            CharSequence[] sequences = names.toArray(new CharSequence[names.size()]);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.exchange)
                    .setItems(sequences, new PairChoiceListener(this, sequences))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        } else if (itemId == R.id.action_delete) {
            deleteSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the selected pairs and saves the rest.
     */
    void deleteSelected() {
        for (int i = pairs.size() - 1; i >= 0; i--) {
            if (pairs.get(i).isSelected()) {
                instruments.remove(pairs.get(i).getInstrument());
                pairs.remove(i);
            }
        }
        AppData.savePairs(this, instruments);
        deleteItem.setVisible(false);
        refreshSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the number of selected pairs under the title.
     */
    void refreshSelection() {
        int count = 0;
        for (CheckablePair pair : pairs) {
            if (pair.isSelected()) {
                count++;
            }
        }
        getActionBar().setSubtitle(count > 0 ? count + " " + getString(R.string.selected) : null);
    }

    /**
     * Keeps the list in pair name order, also after a pair is added.
     */
    void refreshPairs() {
        Collections.sort(pairs, new PairNameComparator(this));
    }
}
