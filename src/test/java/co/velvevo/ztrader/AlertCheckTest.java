/*
 * Robolectric tests of the alert check that FastAlarm runs. Each test saves alerts and runs the
 * check, either by firing the alarm the app armed or by calling onReceive directly. It then waits
 * for the background work and inspects the stored alerts, the notifications and the alert list
 * page. AlertNotificationTest also uses the static helpers fireFastAlarm, send and notification.
 * setUp starts a fresh server, and tearDown stops it, destroys any launched activity and clears
 * the billing test store.
 */
package co.velvevo.ztrader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.knowm.xchange.currency.CurrencyPair;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.inappbilling.util.IabHelper;
import standin.StandInServer;

/** The background alert check: FastAlarm's AlertChecker against the stand-in exchange's tickers. */
@RunWith(RobolectricTestRunner.class)
public class AlertCheckTest {

    private StandInServer server;
    /**
     * Stays null in tests that never launch MainActivity, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> controller;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        IabHelper.clearTestStore();
    }

    /** Fires the FastAlarm the app armed, as the alarm manager does. */
    static void fireFastAlarm(Context context) throws Exception {
        // Finds the scheduled alarm whose PendingIntent targets FastAlarm and skips the others.
        // Only the first match is sent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(FastAlarm.class.getName())) {
                send(context, alarm.operation);
                return;
            }
        }
        // Reached when no scheduled alarm targets FastAlarm, so callers must let the app arm it
        // first.
        throw new AssertionError("FastAlarm not armed");
    }

    /** Delivers a broadcast PendingIntent to the receiver it names, as Android does. */
    static void send(Context context, PendingIntent pending) throws Exception {
        Intent intent = shadowOf(pending).getSavedIntent();
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(context, intent);
    }

    static Notification notification(Context context, String title) {
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Matches on the content title and returns null when nothing matches, so callers can
            // test for absence.
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) return n;
        }
        return null;
    }

    @Test
    public void checkNotifiesRecordsAndOpensThePair() throws Exception {
        // Saves two alerts: a percent alert on BTC/USD, and a price alert for LTC/USD rising above
        // 70. The served LTC/USD price, 79.907, is already past that target.
        AppData.saveAlerts(app, new ArrayList<>(Arrays.asList(
                new Alert(4, CurrencyPair.BTC_USD, Alert.EITHER, 2, new BigDecimal("0.05")),
                new Alert(4, new CurrencyPair("LTC", "USD"), Alert.UP, new BigDecimal("70")))));
        controller = AppHarness.launch();
        MainActivity activity = controller.get();
        View page = MainActivity.getAlertListFragment().getView();
        page.findViewById(R.id.refreshButton).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar1).getVisibility());

        fireFastAlarm(activity);
        AppHarness.waitFor("the alert check to show the list again",
                () -> page.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE);

        List<Alert> alerts = AppData.loadAlerts(app);
        // Only the percent alert is left. The LTC/USD alert fired and, since this test leaves the
        // delete preference unset, it was removed.
        assertEquals(1, alerts.size());
        Alert percent = alerts.get(0);
        // The first check records the current price, 66779.7, as the percent alert's only history
        // entry.
        assertEquals(1, percent.getHistory().size());
        assertEquals(new BigDecimal("66779.7"), percent.getHistory().get(0).getPrice());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.listView1).getVisibility());

        Notification fired = notification(app, "LTC/USD alert!");
        assertEquals("Last price 79.907 USD", String.valueOf(shadowOf(fired).getContentText()));
        // Delivers the notification's content intent as a new intent to the running activity. It
        // opens page 3 and switches MainActivity.currencyPair to LTC/USD.
        controller.newIntent(shadowOf(fired.contentIntent).getSavedIntent());
        shadowOf(getMainLooper()).idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(new CurrencyPair("LTC", "USD"), MainActivity.currencyPair);
    }

    @Test
    public void percentMoveFiresQuietAlertsStayAndDeletePreferenceKeeps() throws Exception {
        // With deletion turned off, fired alerts stay stored, so all four alerts remain after the
        // check.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_delete_price_alerts", false).commit();
        Alert up = new Alert(4, CurrencyPair.BTC_USD, Alert.UP, 2, new BigDecimal("0.10"));
        // Seeds a base price. 66779.7 against 60000 is a rise of 6779.7 / 60000 = 11.30%, which
        // passes the 10% threshold and gives the title checked below.
        up.update(new BigDecimal("60000"));
        Alert down = new Alert(4, new CurrencyPair("ETH", "USD"), Alert.DOWN, 2, new BigDecimal("0.01"));
        down.update(new BigDecimal("3000"));
        AppData.saveAlerts(app, new ArrayList<>(Arrays.asList(up, down,
                new Alert(4, new CurrencyPair("LTC", "USD"), Alert.UP, new BigDecimal("70")),
                new Alert(4, new CurrencyPair("ETH", "BTC"), Alert.DOWN, new BigDecimal("0.01")))));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs the check without going through the alarm manager, so no armed alarm is needed.
        new FastAlarm().onReceive(app, new Intent(app, FastAlarm.class));
        AppHarness.awaitTasks("the alert check");
        assertEquals("Last price 66779.7", String.valueOf(shadowOf(notification(app, "BTC/USD up 11.30%!")).getContentText()));
        assertTrue(notification(app, "LTC/USD alert!") != null);
        // Exactly two notifications are posted, the BTC/USD rise and the LTC/USD target. The ETH
        // alerts post none.
        assertEquals(2, shadowOf(manager).size());
        assertEquals(4, AppData.loadAlerts(app).size());

        // the price stays above the target: no second alert
        manager.cancelAll();
        new FastAlarm().onReceive(app, new Intent(app, FastAlarm.class));
        AppHarness.awaitTasks("the second alert check");
        assertEquals(0, shadowOf(manager).size());
        // Index 2 is the LTC/USD alert. It gains one history entry per check, so two checks give
        // two entries.
        assertEquals(2, AppData.loadAlerts(app).get(2).getHistory().size());
    }
}
