package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.ManageKeysAdapter;
import co.velvevo.ztrader.util.ActionBarStyler;
import co.velvevo.ztrader.util.AppData;

/**
 * Lists the supported exchanges, each with a button to add or delete its stored API key.
 */
public class ManageKeysActivity extends Activity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarStyler.applyActionBarStyle(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_manage_keys);
        setTitle(R.string.pref_manage_keys);

        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reloaded each time, so a key added in CreateKeyActivity shows on return
        listView.setAdapter(new ManageKeysAdapter(this, AppData.loadExchangeData(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
