/*
 * Opens trade history from MainActivity's menu with an exchange key set, once without a purchase
 * and once with a test purchase. openHistory launches the app, adds the key while main is stopped,
 * restarts main and waits for MainActivity.hasKey. It then clicks history and waits until either
 * an activity start or the upgrade dialog appears. In the paid case the server's Bitfinex trade
 * list gets one extra trade. The HistoryActivity built from the started intent is then checked for
 * its row count, its pair filter and the CSV and JSON files it writes to exportFile.
 */
package co.velvevo.ztrader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.Purchase;
import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import standin.StandInServer;

/** Trade history from the menu: the upgrade dialog unpaid; with a purchase HistoryActivity, its filter and export. */
@RunWith(RobolectricTestRunner.class)
public class TradeHistoryTest {

    private StandInServer server;
    /**
     * Set by openHistory and handed to TradeOrderTest.drain in tearDown.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TradeOrderTest.drain(controller);
        server.stop();
        IabHelper.clearTestStore();
    }

    private MainActivity openHistory() throws Exception {
        controller = AppHarness.launch();
        MainActivity activity = controller.get();
        // The key is added while main is stopped, and restart().resume() brings main back. hasKey
        // turning true confirms the key was loaded.
        controller.pause().stop();
        AppHarness.addBitfinexKey(null);
        controller.restart().resume();
        AppHarness.waitFor("the key to be loaded", () -> MainActivity.hasKey);
        shadowOf(activity).clickMenuItem(R.id.action_history);
        // peekNextStartedActivity leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity.
        AppHarness.waitFor("the history or the upgrade dialog",
                () -> shadowOf(activity).peekNextStartedActivity() != null || upgradeReason() != null);
        return activity;
    }

    private static TextView upgradeReason() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has been shown yet, which the wait above treats as not
        // ready.
        return dialog == null ? null : (TextView) dialog.findViewById(R.id.reasonTextView);
    }

    @Test
    public void unpaidHistoryAsksToUpgrade() throws Exception {
        MainActivity activity = openHistory();
        // Without a purchase no activity is started, and the reason text names the gated feature.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(upgradeReason().getText().toString().contains("trade history"));
    }

    @Test
    public void proHistoryListsFiltersAndExports() throws Exception {
        // Added before launch so the inventory query at start sees pro.
        IabHelper.addTestPurchase(new Purchase("pro.yearly.v2", "YOUR_DEVELOPER_PAYLOAD", 0));
        // a buy made in the hour after yesterday's midnight, local time
        LocalDate day = LocalDate.now().minusDays(1);
        // Gson's JsonParser accepts the unquoted keys and values in this literal.
        JsonObject night = JsonParser.parseString("{symbol: btcusd, tid: 90031, order_id: 880051, type: Buy, price: '41111.0',"
                + " amount: '0.02', fee_amount: '-0.82', fee_currency: USD}").getAsJsonObject();
        // The timestamp is in epoch seconds for 00:13:16 local time yesterday, so the exported
        // local date-time for this trade is predictable.
        night.addProperty("timestamp", day.atTime(0, 13, 16).atZone(ZoneId.systemDefault()).toEpochSecond());
        // Adds the trade while holding the handler's monitor, since the server runs on another
        // thread.
        synchronized (server.bitfinex) {
            server.bitfinex.myTrades.add(night);
        }
        Intent started = shadowOf(openHistory()).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class, started).setup();
        HistoryActivity history = screen.get();
        AppHarness.waitFor("the history to be listed", () -> history.listView.getAdapter().getCount() > 0);
        // Three rows: the trade added above plus two that the server already held.
        assertEquals(3, history.listView.getAdapter().getCount());

        // pairs read back from JSON are listed once each and the filter matches them
        shadowOf(history).clickMenuItem(R.id.action_filter);
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] pairs = shadowOf(filter).getItems();
        // Every trade is BTC/USD, so the filter lists that pair once, followed by the all-pairs
        // entry.
        assertEquals(Arrays.asList("BTC/USD", history.getString(R.string.all_pairs)), Arrays.asList(pairs));
        shadowOf(filter).clickOnItem(0);
        AppHarness.waitFor("the filtered list to be shown", () -> history.listView.getVisibility() == View.VISIBLE);
        // Filtering by BTC/USD keeps all three rows.
        assertEquals(3, history.listView.getAdapter().getCount());

        shadowOf(history).clickMenuItem(R.id.action_export);
        // The first choice in the format dialog is CSV. Item 1 of the date-format dialog then
        // picks the layout the last assertion expects.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog dateFormat = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dateFormat).clickOnItem(1);
        // The export is treated as finished once the date-format dialog is no longer the latest
        // dialog.
        AppHarness.waitFor("the CSV export to end", () -> ShadowAlertDialog.getLatestAlertDialog() != dateFormat);
        String csv = new String(Files.readAllBytes(history.exportFile.toPath()));
        assertTrue(history.exportFile.getName().endsWith(".csv"));
        // Either quoting style is accepted for this trade, but the added trade below must appear
        // fully quoted with its date-time first.
        assertTrue(csv.contains("BUY,BTC/USD,62480,0.25") || csv.contains("\"BUY\",\"BTC/USD\",\"62480\",\"0.25\""));
        assertTrue(csv.contains("65900"));
        // Price 41111.0 is written without its trailing .0, and the date uses the local yesterday
        // computed above.
        assertTrue(csv, csv.contains("\"" + day + " 00:13:16\",\"BUY\",\"BTC/USD\",\"41111\",\"0.02\""));

        shadowOf(history).clickMenuItem(R.id.action_export);
        AlertDialog format = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the format dialog is JSON, and the wait is on this dialog being replaced.
        shadowOf(format).clickOnItem(1);
        AppHarness.waitFor("the JSON export to end", () -> ShadowAlertDialog.getLatestAlertDialog() != format);
        String json = new String(Files.readAllBytes(history.exportFile.toPath()));
        assertTrue(history.exportFile.getName().endsWith(".json"));
        // The JSON export must be a top-level array that includes the 65900 value.
        assertTrue(json.startsWith("[") && json.contains("65900"));
        // Only the history screen is closed here. main is left for tearDown.
        screen.pause().stop().destroy();
    }
}
