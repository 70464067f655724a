/*
 * Robolectric tests of the ongoing price notification (id 0) and the news notification (id 11).
 * Each is switched on by tapping its row in Settings, and the test then waits for the
 * notifications to be posted. It delivers their action intents with AlertCheckTest.send and fires
 * the alarm with AlertCheckTest.fireFastAlarm to see what is posted again. setUp starts a fresh
 * server and keeps a shadow of the notification manager. tearDown stops the server, destroys any
 * launched activity and clears the billing test store.
 */
package co.velvevo.ztrader;

import static android.os.Looper.getMainLooper;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.Purchase;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.activity.SettingsActivity;
import standin.StandInServer;

/** The ongoing price notification and the news notification, posted from the alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlertNotificationTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the live manager, so each getNotification call sees the notifications currently
     * posted.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        IabHelper.clearTestStore();
    }

    /** Opens Settings from the menu and taps the row of the preference; what the tap starts is the caller's to wait for. */
    private void tapSetting(String key) throws Exception {
        shadowOf(controller.get()).clickMenuItem(R.id.action_settings);
        // Robolectric records the activity the menu asked for but does not start it. The recorded
        // intent is therefore used to build and set up SettingsActivity by hand.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        ListView rows = settings.get().getListView();
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Clicks every row whose key matches. When no key matches, nothing is clicked.
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                rows.performItemClick(adapter.getView(i, null, rows), i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
        // Settings is torn down after each tap, so every call builds a new Settings activity.
        settings.pause().stop().destroy();
    }

    private static String text(Notification n) {
        return shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText();
    }

    @Test
    public void priceNotificationShowsRefreshesAndTurnsOff() throws Exception {
        controller = AppHarness.launch();
        tapSetting("pref_notification");
        AppHarness.waitFor("the price notification", () -> notifications.getNotification(0) != null);
        Notification price = notifications.getNotification(0);
        assertEquals("66779.7 USD / [BTC/USD] Bitfinex", text(price));
        // Two actions: index 0 is Refresh and index 1 is Disable, as used below.
        assertEquals(2, price.actions.length);

        // switch the app to LTC/USD, then Refresh from the notification
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("code", 10013).putExtra("exchange", 4).putExtra("currencyPair", "LTC/USD"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        AppHarness.waitFor("the app to store LTC/USD", () -> "LTC".equals(prefs.getString("baseSymbol", null)));
        AlertCheckTest.send(app, price.actions[0].actionIntent);
        AppHarness.awaitTasks("the Refresh action's ticker fetch");
        // The refreshed text shows LTC/USD, so Refresh fetches the pair the app has stored, not
        // the pair first posted.
        assertEquals("79.907 USD / [LTC/USD] Bitfinex", text(notifications.getNotification(0)));

        // Disable: gone, and the next alarm does not bring it back
        AlertCheckTest.send(app, notifications.getNotification(0).actions[1].actionIntent);
        assertNull(notifications.getNotification(0));
        // Disable also turns the preference off, which is why the next alarm posts nothing at id
        // 0.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_notification", true));
        AlertCheckTest.fireFastAlarm(app);
        AppHarness.awaitTasks("what the alarm started");
        assertNull(notifications.getNotification(0));
    }

    @Test
    public void newsNotifiesTheNewestItemOnceBesideThePriceNotification() throws Exception {
        // a copy of the stand-in data, so that an item can be published while the app runs
        server.stop();
        // Files.walk yields each directory before its contents, so each subdirectory exists in the
        // temp copy before its files are copied into it.
        Path data = Files.createTempDirectory("standin"), stubs = Paths.get("stubs/data");
        for (Path f : (Iterable<Path>) Files.walk(stubs)::iterator) Files.copy(f, data.resolve(stubs.relativize(f).toString()), REPLACE_EXISTING);
        server = StandInServer.start(data.toFile());
        // Registers a purchase in the billing test store before launch; tearDown clears it.
        IabHelper.addTestPurchase(new Purchase("pro.yearly.v2", "YOUR_DEVELOPER_PAYLOAD", 0));
        controller = AppHarness.launch();
        tapSetting("pref_notification");
        AppHarness.waitFor("the price notification", () -> notifications.getNotification(0) != null);
        tapSetting("pref_rss");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The stored newsTimestamps key shows that the feed has been displayed, so the item added
        // next counts as new.
        AppHarness.waitFor("the News page to show the feed", () -> prefs.contains("newsTimestamps"));

        // the News page has shown the feed; a newer item comes out
        Path news = data.resolve("news.json");
        // replaceFirst puts the new item, one minute old, at the head of the first JSON array, so
        // it is the newest item the server returns.
        Files.write(news, new String(Files.readAllBytes(news)).replaceFirst("\\[", "[\n  {\"feed\": \"www.coindesk.com\", "
                + "\"title\": \"Bitfinex lists a new pair\", \"link\": \"https://www.coindesk.com/new-pair\", "
                + "\"description\": \"A new pair.\", \"minutes_ago\": 1},").getBytes());
        AlertCheckTest.fireFastAlarm(app);
        // The alarm's news fetch posts the newest item at id 11, and the price notification stays
        // at id 0 beside it.
        AppHarness.waitFor("the news notification", () -> notifications.getNotification(11) != null);
        assertEquals("CoinDesk / Bitfinex lists a new pair", text(notifications.getNotification(11)));
        assertEquals("66779.7 USD / [BTC/USD] Bitfinex", text(notifications.getNotification(0)));

        // notified once
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(11);
        // After the news notification is cancelled, another alarm leaves id 11 empty, because the
        // item has already been notified.
        AlertCheckTest.fireFastAlarm(app);
        AppHarness.awaitTasks("the alarm's ticker and news fetches");
        assertNull(notifications.getNotification(11));
    }
}
