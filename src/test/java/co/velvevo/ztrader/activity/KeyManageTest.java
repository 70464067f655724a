/*
 * Checks key management and the integrity check reached from Settings. Before each test a
 * StandInServer is started, a key for exchange 4 is added and SettingsActivity is set up, so both
 * tests begin with one stored key. clickPreference opens a Settings entry by its key, while row
 * and rowButton find an exchange's row in ManageKeysActivity's list by its displayed name.
 */
package co.velvevo.ztrader.activity;

import static android.os.Looper.getMainLooper;
import static co.velvevo.ztrader.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.util.AppData;
import standin.StandInServer;

/** Jobs: manage keys (ManageKeysActivity from Settings) and Settings "check integrity". */
@RunWith(RobolectricTestRunner.class)
public class KeyManageTest {

    private StandInServer server;
    private SettingsActivity settings;

    @Before
    public void start() throws Exception {
        server = startServer();
        // The key is added before Settings is built, so every screen opened from it sees a stored
        // key.
        addBitfinexKey(null);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Clicks a preference's row in the settings list. */
    private void clickPreference(String key) {
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by identity against the Preference object; a key that has no row
            // clicks nothing and fails later, not here.
            if (rows.getItem(i) == settings.findPreference(key)) settings.getListView().performItemClick(null, i, i);
        }
    }

    /** The position of an exchange's row in ManageKeysActivity's list. */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh by getView with no recycled view, and matched on the
            // text of textView1.
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1)).getText().equals(name)) return i;
        }
        // Failing with the missing name makes a wrong exchange name show up in the test report.
        throw new AssertionError(name);
    }

    private static Button rowButton(ListView list, String name) {
        // The button comes from a freshly built row, so it shows current data; after a change,
        // call again rather than reuse an older button.
        return (Button) list.getAdapter().getView(row(list, name), null, list).findViewById(R.id.button);
    }

    @Test
    public void deletesAndAddsKeys() throws Exception {
        clickPreference("pref_manage_keys");
        ManageKeysActivity keys = Robolectric.buildActivity(ManageKeysActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = (ListView) keys.findViewById(R.id.listView);
        assertTrue(((UserData) list.getAdapter().getItem(row(list, "Bitfinex"))).hasKey());

        Button delete = rowButton(list, "Bitfinex");
        assertEquals(keys.getString(R.string.del), delete.getText().toString());
        delete.performClick();
        // Delete asks for confirmation; the key is removed only after the positive button and the
        // looper idle below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(AppData.loadExchangeData(keys).get(4).hasKey());
        // Once exchange 4 has no key, its row's button must read add instead of del.
        assertEquals(keys.getString(R.string.add), rowButton(list, "Bitfinex").getText().toString());

        rowButton(list, "Poloniex").performClick();
        CreateKeyActivity screen = Robolectric.buildActivity(CreateKeyActivity.class,
                shadowOf(keys).getNextStartedActivity()).setup().get();
        // Pressing add on a row must open CreateKeyActivity with that row's exchange preselected.
        assertEquals("Poloniex", ((Spinner) screen.findViewById(R.id.exchangeSpinner)).getSelectedItem());
    }

    @Test
    public void checkIntegrityWritesEncryptedKeys() throws Exception {
        clickPreference("pref_check_integrity");
        // The integrity check writes the file only after this confirmation is accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        File file = new File(Environment.getExternalStorageDirectory(), "zTrader/api_keys.txt");
        assertEquals(settings.getString(R.string.wrote_to) + " " + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        String json = new String(Files.readAllBytes(file.toPath())).trim();
        // After trimming, the file holds exactly the stored exchangeData text, so its keys are in
        // the same encrypted form.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(settings).getString("exchangeData", ""), json);
        assertTrue(json.contains(AppData.loadExchangeData(settings).get(4).get("API_KEY")));
        // Neither the raw key nor the raw secret may appear in the written file.
        assertFalse(json.contains(BITFINEX_KEY) || json.contains(BITFINEX_SECRET));
    }
}
