/*
 * Drives the trigger feature end to end against the StandInServer's Bitfinex account. setUp stores
 * one LTC/USD up-alert before any app launch. start launches MainActivity, waits for the billing
 * query to record the pro flag, adds the exchange key through CreateKeyActivity, and resumes until
 * MainActivity.hasKey is set, so each test calls start before it touches triggers. The pro test
 * creates triggers through the dialog helper, deletes one, fires the alarm, and checks the order,
 * the notification and the log file. The unpaid test checks the upgrade prompt and that a stored
 * trigger places no order. tearDown clears the billing test store so one test's purchase does not
 * reach the next.
 */
package co.velvevo.ztrader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.knowm.xchange.currency.CurrencyPair;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.Purchase;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.activity.TriggersActivity;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.util.AppData;
import standin.Bitfinex;
import standin.StandInServer;

/** Trigger orders (pro): the Triggers screen, and the order a fired alert places at the stand-in exchange. */
@RunWith(RobolectricTestRunner.class)
public class AlertTriggerTest {

    /**
     * Started before the app in each test, since launching waits for a refresh cycle that reaches
     * it; its bitfinex account is where the placed orders are read back.
     */
    private StandInServer server;
    /**
     * Stays null until start runs, which is why tearDown checks it before destroying.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The application context through which stored alerts, triggers and preferences are read and
     * written outside any activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // an LTC/USD alert over 70 (the last trade is 79.907): the next check fires it
        AppData.saveAlerts(app, new ArrayList<>(Arrays.asList(new Alert(4, new CurrencyPair("LTC", "USD"), Alert.UP, new BigDecimal("70")))));
    }

    @After
    public void tearDown() {
        // The guard covers a test that failed before start assigned the controller.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        // Without this, a pro purchase added by one test would still be in the store when the next
        // test launches, and that test would start as pro.
        IabHelper.clearTestStore();
    }

    /**
     * The tests' counts assume the account already holds one ltcusd order. A placed trigger order
     * is therefore at index 1, and a run that places nothing leaves a size of 1.
     */
    private List<Bitfinex.Order> ltcOrders() {
        List<Bitfinex.Order> ltc = new ArrayList<>();
        for (Bitfinex.Order o : server.bitfinex.openOrders()) if (o.symbol.equals("ltcusd")) ltc.add(o);
        return ltc;
    }

    /** Fills and confirms the new-trigger dialog. */
    private void newTrigger(TriggersActivity screen, int side, String amount, String price, boolean once) throws Exception {
        // The dialog is opened through the options menu as a user would, so the latest dialog
        // afterwards is the new one.
        shadowOf(screen).clickMenuItem(R.id.action_new);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the new-trigger dialog is shown", dialog.isShowing() && dialog.findViewById(R.id.sideSpinner) != null);
        ((Spinner) dialog.findViewById(R.id.sideSpinner)).setSelection(side);
        ((RadioGroup) dialog.findViewById(R.id.radioGroup1)).check(price == null ? R.id.radio1 : R.id.radio0);
        ((EditText) dialog.findViewById(R.id.valueEditText)).setText(amount);
        // A null price means a market order, which checks radio1 and leaves the price field
        // untouched; otherwise radio0 is checked and the price is typed in.
        if (price != null) ((EditText) dialog.findViewById(R.id.priceEditText)).setText(price);
        ((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(once);
        // Runs the spinner's posted selection callback before Confirm, so the chosen side is in
        // place when the trigger is built.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the posted work lets the list hold the new row before the caller counts it.
        shadowOf(getMainLooper()).idle();
    }

    /** Launches (pro on once the app's inventory query has seen the purchase), adds the stand-in Bitfinex key from the
     *  key screen, and returns to the app, which then uses the key. */
    private void start(boolean pro) throws Exception {
        // The purchase must be in the test store before launch, because the startup inventory
        // query is what writes the pro preference.
        if (pro) IabHelper.addTestPurchase(new Purchase("pro.monthly.v2", "YOUR_DEVELOPER_PAYLOAD", 0));
        controller = AppHarness.launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The pref exists only once the query has answered, whether the result is pro or not, so
        // its presence is awaited rather than its value.
        AppHarness.waitFor("the inventory query to store the pro status", () -> prefs.contains("pro"));
        assertEquals(pro, prefs.getBoolean("pro", false));
        // Stopping the main screen and later restarting it mimics leaving for the key screen and
        // coming back, which makes the app pick up the stored key.
        controller.pause().stop();
        AppHarness.addBitfinexKey(null);
        // Index 4 is the exchange the key screen was opened for.
        UserData key = AppData.loadExchangeData(app).get(4);
        assertTrue("the key is stored under the app's own encryption key", key.hasKey() && key.usesDefaultKey(app));
        controller.restart().resume();
        AppHarness.waitFor("the app to use the key", () -> MainActivity.hasKey);
        assertTrue(MainActivity.hasKey);
    }

    @Test
    public void proTriggersAreListedCreatedDeletedAndPlaced() throws Exception {
        start(true);
        // Clicking the menu item only records an intent under Robolectric, so the test builds
        // TriggersActivity from that intent itself.
        shadowOf(controller.get()).clickMenuItem(R.id.action_triggers);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<TriggersActivity> triggers = Robolectric.buildActivity(TriggersActivity.class, opened).setup();
        TriggersActivity screen = triggers.get();

        // This is a once-only limit buy of 0.5 at 75 and a repeating market sell of 1, both tied
        // to the stored alert.
        newTrigger(screen, Trigger.BUY, "0.5", "75", true);
        newTrigger(screen, Trigger.SELL, "1", null, false);
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());

        // delete the market sell
        int sell = ((Trigger) list.getAdapter().getItem(0)).getSide() == Trigger.SELL ? 0 : 1;
        // The position is found first because the list order is not assumed; the click opens a
        // delete confirmation whose positive button removes the row.
        list.performItemClick(null, sell, sell);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Trigger.BUY, ((Trigger) list.getAdapter().getItem(0)).getSide());
        assertEquals(1, list.getAdapter().getCount());
        // The Triggers screen is closed so the next clicks reach the main screen's alert list.
        triggers.pause().stop().destroy();

        // the Alerts page warns that the alert carries a trigger
        ListView alerts = (ListView) MainActivity.getAlertListFragment().getView().findViewById(R.id.listView1);
        // Clicking the alert shows a warning with its trigger count; Negative dismisses it, and
        // the later firing shows the alert was kept.
        alerts.performItemClick(null, 0, 0);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("This alert has 1 trigger associated with it."));
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // The hour is read before and after the check, since the log file name carries the hour
        // and the check may run across an hour boundary.
        String hour = String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        // The alarm runs the alert check; the last trade of 79.907 is above 70, so the alert fires
        // and its trigger places the buy.
        AlertCheckTest.fireFastAlarm(app);
        AppHarness.waitFor("the trigger's order to be placed", () -> AlertCheckTest.notification(app, "Placed bid: 0.5 LTC") != null);
        String hourAfter = String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        // Index 1, because the account's existing ltcusd order stays first.
        Bitfinex.Order placed = ltcOrders().get(1);
        assertEquals("buy 0.5 @ 75", placed.side + " " + placed.amount.stripTrailingZeros() + " @ " + placed.price.stripTrailingZeros());

        // The notification's content intent opens the order log as plain text, and its data path
        // names the file that is checked below.
        Intent log = shadowOf(AlertCheckTest.notification(app, "Placed bid: 0.5 LTC").contentIntent).getSavedIntent();
        assertEquals("text/plain", log.getType());
        File file = new File(log.getData().getPath());
        // The file name has to carry one of the two hours read around the check.
        assertTrue(file.getName().matches("trigger_\\d{8}\\.(" + hour + "|" + hourAfter + ")\\d{2}-BITFINEXLTCUSD\\.txt"));
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("Order successfully placed."));
        // a once-only trigger is gone after its order
        Map<String, List<Trigger>> stored = AppData.getTriggers(app);
        // Either the alert's key was removed or it was kept with an empty list; both mean no
        // trigger is left.
        assertTrue(stored.isEmpty() || stored.values().iterator().next().isEmpty());
    }

    @Test
    public void unpaidTriggersMenuAsksToUpgradeAndAFiredAlertPlacesNoOrder() throws Exception {
        start(false);
        shadowOf(controller.get()).clickMenuItem(R.id.action_triggers);
        // Without pro, the menu shows the reason dialog with the upgrade text instead of starting
        // TriggersActivity.
        assertEquals("Please subscribe to zTrader pro in order to create trigger orders! :)", ((TextView) ShadowAlertDialog
                .getLatestAlertDialog().findViewById(R.id.reasonTextView)).getText().toString());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

        // a trigger stored earlier, while pro: pref "pro" is now false
        Alert alert = AppData.loadAlerts(app).get(0);
        // The trigger is written straight to storage, bypassing the screen that would refuse to
        // create it.
        Map<String, List<Trigger>> map = AppData.getTriggers(app);
        map.put(alert.getTag(), new ArrayList<>(Arrays.asList(new Trigger(Trigger.BUY, Trigger.AMOUNT, new BigDecimal("0.5"), new BigDecimal("75"), true, alert))));
        AppData.saveTriggers(app, map);

        // The alarm receiver is called directly, and its check and any trigger order run as serial
        // AsyncTasks.
        new FastAlarm().onReceive(app, new Intent(app, FastAlarm.class));
        AppHarness.awaitTasks("the alert check");
        // A second wait is needed because the check's task may queue a trigger task behind itself,
        // which the first wait would not cover.
        AppHarness.awaitTasks("any trigger order the fired alert started");
        assertTrue(AlertCheckTest.notification(app, "LTC/USD alert!") != null);
        // Only the account's existing LTC order remains, so the alert fired but placed no order.
        assertEquals(1, ltcOrders().size());
    }
}
