/*
 * Opens SettingsActivity the way the app does, from MainActivity's settings menu item. It then
 * clicks each preference and checks what its handler stores in settings.prefs, shows or starts.
 * The helpers share state: openSettings sets main and settings, and click and startedClass act on
 * settings. press clicks a dialog's positive button and drains the main looper so that posted
 * handlers run before the assertions. One test runs without a purchase and expects the pro
 * category to be disabled. The other adds a test purchase to IabHelper before launch, so
 * ConfigFlags reports pro as enabled.
 */
package co.velvevo.ztrader.activity;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.Purchase;
import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ConfigFlags;
import standin.StandInServer;

/** Settings opened from the main menu: each preference does what its listener says; pro settings only with pro. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private StandInServer server;
    private ActivityController<MainActivity> main;
    /**
     * Set only by openSettings. click, startedClass and the assertions need openSettings to have
     * run first.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared before the inventory query below, so that query finds no purchases.
        IabHelper.clearTestStore();
        // main stays null if a test fails before openSettings launches the app.
        if (main != null) {
            main.get().queryInventory();
            // Lets the queued inventory result be handled before the activity is destroyed.
            shadowOf(getMainLooper()).idle();
            main.pause().stop().destroy();
        }
        server.stop();
    }

    /** Launches the app, opens Settings from its menu item as the app starts it. */
    private void openSettings() throws Exception {
        main = AppHarness.launch();
        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the full lifecycle, so the preferences and their listeners exist before the
        // first click.
        settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
    }

    private Preference click(String key) {
        Preference pref = settings.findPreference(key);
        // performClick with the preference screen runs the same listener path as a tap, including
        // toggling a CheckBoxPreference.
        pref.performClick(settings.getPreferenceScreen());
        return pref;
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String startedClass() {
        // Consumes the next started intent, so successive calls see the activity starts in the
        // order they happened.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void preferencesDoWhatTheirListenersSay() throws Exception {
        openSettings();
        // sliders: plus / minus move the value by one, Set stores it and the summary follows
        click("pref_order_book_length_int");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.plusButton).performClick();
        press(dialog);
        assertEquals(81, settings.prefs.getInt("pref_order_book_length_int", 0));
        assertEquals("81 " + settings.getString(R.string.orders), settings.findPreference("pref_order_book_length_int").getSummary());
        click("pref_trades_length_int");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing minus once from the same starting value of 80 gives 79.
        dialog.findViewById(R.id.minusButton).performClick();
        press(dialog);
        assertEquals(79, settings.prefs.getInt("pref_trades_length_int", 0));

        // alarm interval: the first choice is 2 minutes
        click("pref_fast_alarm_interval");
        // Item 0 is stored as 120000 ms, which is the 2 minutes the summary starts with.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(120000L, settings.prefs.getLong("fastAlarmInterval", 0));
        assertTrue(settings.findPreference("pref_fast_alarm_interval").getSummary().toString().startsWith("2 "));

        // notification toggle: on posts the price notification, off removes it
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // The click toggles the box and returns the preference. It must be checked after a single
        // click, so it starts unchecked.
        assertTrue(((CheckBoxPreference) click("pref_notification")).isChecked());
        // The notification is posted asynchronously, so the test polls until one exists and then
        // requires exactly one.
        AppHarness.waitFor("the price notification", () -> shadowOf(notifications).size() > 0);
        assertEquals(1, shadowOf(notifications).size());
        click("pref_notification_icon");
        assertTrue(settings.prefs.getBoolean("pref_notification_icon", false));
        // The second click turns the notification off, and the count drops to 0 without any wait.
        click("pref_notification");
        assertEquals(0, shadowOf(notifications).size());

        // ringtone picker: request 5, the pick is stored
        click("pref_ringtone");
        // The picker is started for a result. receiveResult then feeds back a chosen URI as the
        // system picker would.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The picked URI is stored in its string form.
        assertEquals(tone.toString(), settings.prefs.getString("pref_ringtone", null));

        // AMOLED black and switched order books are stored; the latter asks for a restart
        click("pref_amoled_black");
        assertTrue(settings.prefs.getBoolean("pref_amoled_black", false));
        click("pref_switch_order_books");
        assertTrue(settings.prefs.getBoolean("pref_switch_order_books", false));
        // The latest toast must be the restart notice, which follows the order-books switch.
        assertEquals(settings.getString(R.string.change_requires_restart_to_take_effect), ShadowToast.getTextOfLatestToast());

        // exchange websites: a chooser of exchanges, the pick opens its site
        click("pref_links");
        // Item 0 is the first exchange. Only the http scheme of the opened address is checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent site = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.getDataString().startsWith("http"));
        // social links
        click("pref_social_media");
        // The button inside the social dialog starts a view intent directly.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.twitterButton).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());

        click("pref_about");
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The version text is the version label, a space and the app's version name, which is 1.0
        // here.
        assertEquals(aboutScreen.getString(R.string.version) + " 1.0", ((TextView) aboutScreen.findViewById(R.id.versionTextView)).getText().toString());
        click("pref_manage_keys");
        // Each of these three clicks is checked by the class of the activity it starts, read in
        // order through startedClass.
        assertEquals(ManageKeysActivity.class.getName(), startedClass());
        click("pref_manage_pairs");
        assertEquals(ManagePairsActivity.class.getName(), startedClass());
        click("pref_update_pairs");
        assertEquals(UpdatePairsActivity.class.getName(), startedClass());

        // unpaid: the pro category is disabled, its click opens nothing
        assertFalse(ConfigFlags.isEnabled());
        assertFalse(settings.findPreference("pref_category_pro").isEnabled());
        // Without a purchase the pro category is disabled, so clicking confirm orders leaves its
        // stored value at the default true.
        click("pref_confirm_orders");
        assertTrue(settings.prefs.getBoolean("pref_confirm_orders", true));
    }

    @Test
    public void proSettingsWorkWithAnOwnedSubscription() throws Exception {
        // Added before openSettings so the inventory query during launch already finds the
        // purchase.
        IabHelper.addTestPurchase(new Purchase("pro.yearly.v2", "YOUR_DEVELOPER_PAYLOAD", 0));
        openSettings();
        assertTrue(ConfigFlags.isEnabled());
        assertTrue(settings.findPreference("pref_confirm_orders").isEnabled());

        // confirmations off only through the dialog, once its box is ticked
        click("pref_confirm_orders");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts disabled and ticking the checkbox enables it, so turning
        // confirmations off needs both steps.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(true);
        press(dialog);
        assertFalse(settings.prefs.getBoolean("pref_confirm_orders", true));
        assertEquals(settings.getString(R.string.order_confirmations_off), settings.findPreference("pref_confirm_orders").getSummary());
        // Turning confirmations back on needs no dialog: one click stores true.
        click("pref_confirm_orders");
        assertTrue(settings.prefs.getBoolean("pref_confirm_orders", false));

        // pro colours and the news notifications toggle are stored
        assertFalse(((CheckBoxPreference) click("pref_pro_colors")).isChecked());
        assertFalse(settings.prefs.getBoolean("pref_pro_colors", true));
        click("pref_rss");
        assertTrue(settings.prefs.getBoolean("pref_rss", false));
    }
}
