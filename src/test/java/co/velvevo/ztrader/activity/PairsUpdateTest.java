/*
 * Tests the screen that refreshes each exchange's currency pair list over the network, and the
 * daily alarm that does the same in the background. setUp loads CurrencyPairStore from preferences
 * and then overwrites exchange 4's list with BTC/EUR, a pair the local server does not serve. A
 * successful refresh therefore shows up as that pair vanishing. The tests change the static
 * CurrencyPairStore.pairMap directly and drive the screen's per-row buttons and menu, then wait on
 * progress-bar visibility because refreshes finish asynchronously. Persistence is checked through
 * the default SharedPreferences or by calling loadPairs again.
 */
package co.velvevo.ztrader.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.knowm.xchange.currency.CurrencyPair;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.DailyAlarm;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.CurrencyPairCompat;
import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;
import standin.StandInServer;

/** UpdatePairsActivity refreshes pairs from the exchanges (Bitfinex: the stand-in server), adds one by hand; DailyAlarm. */
@RunWith(RobolectricTestRunner.class)
public class PairsUpdateTest {

    /** The symbols of stubs/data/bitfinex/book.csv. */
    private static final List<CurrencyPair> SERVED = Arrays.asList(CurrencyPair.BTC_USD, CurrencyPair.ETH_BTC,
            new CurrencyPair("ETH", "USD"), CurrencyPair.LTC_BTC, CurrencyPair.LTC_USD);

    private StandInServer server;
    /**
     * The Robolectric application context, reused for preferences, alarms and loading the store.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        app = RuntimeEnvironment.getApplication();
        // Loading first means the put below replaces whatever list was restored for exchange 4,
        // instead of being overwritten by a later load.
        CurrencyPairStore.loadPairs(app);
        // Bitfinex starts with a list the exchange does not serve
        CurrencyPairStore.pairMap.put(4, new ArrayList<>(Arrays.asList(new CurrencyPairCompat("BTC", "EUR"))));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a fresh activity through the full create-start-resume setup. Each call returns a new
     * instance.
     */
    private UpdatePairsActivity open() {
        return Robolectric.buildActivity(UpdatePairsActivity.class, new Intent(app, UpdatePairsActivity.class)).setup().get();
    }

    /**
     * Rows are laid out in the order of getSortedExchangeNames, so an exchange id is mapped to its
     * row through its display name. Returns -1 if the name is not in the sorted list.
     */
    private static int row(UpdatePairsActivity screen, int exchange) {
        return ExchangeConfig.getSortedExchangeNames(screen).indexOf(ExchangeConfig.getExchangeName(exchange));
    }

    @Test
    public void refreshesOneExchangeThenAll() throws Exception {
        UpdatePairsActivity screen = open();
        int bitfinex = row(screen, 4);
        // Starting one row's update must show that row's progress bar at once, before any network
        // reply arrives.
        screen.updateButtons.get(bitfinex).performClick();
        assertEquals(View.VISIBLE, screen.progressBars.get(bitfinex).getVisibility());
        // Completion is detected by the bar leaving VISIBLE. The row's image view then marks it
        // done.
        AppHarness.waitFor("Bitfinex's pairs to be refreshed", () -> screen.progressBars.get(bitfinex).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, screen.imageViews.get(bitfinex).getVisibility());
        assertEquals(screen.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        List<CurrencyPair> pairs = CurrencyPairStore.getCurrencyPairs(4);
        assertTrue(pairs.toString(), pairs.containsAll(SERVED));
        // BTC/EUR from setUp must be gone, which shows the refresh replaces the list rather than
        // merging into it.
        assertFalse(pairs.contains(CurrencyPair.BTC_EUR));
        // stored for the next start
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("pairMap", "").contains("LTC"));

        // a stand-in exchange has no symbols to give: its list is emptied
        CurrencyPairStore.pairMap.put(11, new ArrayList<>(Arrays.asList(new CurrencyPairCompat("XBT", "EUR"))));
        // Removing exchange 4's entry makes the bulk update rebuild it from nothing, which the
        // containsAll check below then proves.
        CurrencyPairStore.pairMap.remove(4);
        // Update all asks for confirmation first. The dialog's positive button starts the refresh
        // of every row.
        shadowOf(screen).clickMenuItem(R.id.action_update_all);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click posted to the main looper, so the refreshes have started before
        // the wait below looks for idle bars.
        shadowOf(getMainLooper()).idle();
        AppHarness.waitFor("every exchange's refresh to end", () -> !anyBusy(screen));
        assertFalse(anyBusy(screen));
        assertTrue(CurrencyPairStore.getCurrencyPairs(4).toString(), CurrencyPairStore.getCurrencyPairs(4).containsAll(SERVED));
        // Exchange 11 had XBT/EUR. An empty result from its refresh still replaces that list,
        // leaving it empty rather than keeping the old pair.
        assertTrue(CurrencyPairStore.getCurrencyPairs(11).isEmpty());
        // Its row still shows the done image even though it received no pairs.
        assertEquals(View.VISIBLE, screen.imageViews.get(row(screen, 11)).getVisibility());
    }

    /**
     * True while any row's progress bar is VISIBLE. False for a screen with no rows.
     */
    private static boolean anyBusy(UpdatePairsActivity screen) {
        for (View bar : screen.progressBars) if (bar.getVisibility() == View.VISIBLE) return true;
        return false;
    }

    @Test
    public void addsAPairByHandToAnExchangeWithNoListYet() throws Exception {
        // Exchange 11 starts with no entry at all, which is the case the manual add must handle by
        // creating the list.
        CurrencyPairStore.pairMap.remove(11);
        UpdatePairsActivity screen = open();
        shadowOf(screen).clickMenuItem(R.id.action_new);
        // The menu first shows an exchange chooser whose items follow the same sorted order as the
        // rows, so row() also gives the item index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row(screen, 11));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button stays disabled until both the base and counter fields have text.
        // Filling in only the base leaves it off.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.baseEditText)).setText("XBT");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.counterEditText)).setText("EUR");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the click posted before the store is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(new CurrencyPair("XBT", "EUR")), CurrencyPairStore.getCurrencyPairs(11));
        // the list is saved: a new start reads it back
        shadowOf(getMainLooper()).idle();
        // Reloading replaces the in-memory map from preferences, so the equality below proves the
        // pair was written out.
        CurrencyPairStore.loadPairs(app);
        assertEquals(Arrays.asList(new CurrencyPair("XBT", "EUR")), CurrencyPairStore.getCurrencyPairs(11));
    }

    @Test
    public void dailyAlarmRefreshesEveryExchange() throws Exception {
        // Registers the alarm. The loop below finds its PendingIntent among all scheduled alarms
        // by the target class name.
        DailyAlarm.scheduleAlarm(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent scheduled = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // scheduled stays null if no alarm targets DailyAlarm, in which case onReceive gets a
            // null intent.
            if (DailyAlarm.class.getName().equals(intent.getComponent().getClassName())) scheduled = intent;
        }
        // Clearing exchange 4 lets the check below see that the alarm refilled it.
        CurrencyPairStore.pairMap.remove(4);
        // Robolectric delivers no broadcast to a manifest receiver without intent filter: fire it as the alarm does
        new DailyAlarm().onReceive(app, scheduled);
        // The receiver's work ends asynchronously. currencyPairsUpdateTime rising above 0 serves
        // as the signal that it has finished.
        AppHarness.waitFor("the pairs update to be stamped",
                () -> PreferenceManager.getDefaultSharedPreferences(app).getLong("currencyPairsUpdateTime", 0) > 0);
        long updated = PreferenceManager.getDefaultSharedPreferences(app).getLong("currencyPairsUpdateTime", 0);
        assertTrue(updated > 0);
        assertTrue(CurrencyPairStore.getCurrencyPairs(4).toString(), CurrencyPairStore.getCurrencyPairs(4).containsAll(SERVED));
        // Every supported exchange must have a map entry afterwards, even one whose list is empty.
        for (int exchange : ExchangeConfig.getSupportedExchanges(app)) {
            assertTrue("no list for " + exchange, CurrencyPairStore.pairMap.containsKey(exchange));
        }
    }
}
