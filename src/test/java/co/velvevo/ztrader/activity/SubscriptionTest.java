/*
 * Checks the upgrade dialog and the purchase flow while the billing helper holds no purchase, so
 * pro must stay off throughout. Each purchase attempt is observed through MainActivity.inventory.
 * The test saves the current reference, clicks, and waits until a new object replaces it, which
 * shows the inventory was queried again. The same reference check covers a direct run of
 * refreshTask.
 */
package co.velvevo.ztrader.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ConfigFlags;
import standin.StandInServer;

/** The upgrade dialog and the billing stand-in's unpaid answers: pro stays off. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private StandInServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        // Clears any test purchases so later tests start without one.
        IabHelper.clearTestStore();
        main.pause().stop().destroy();
        server.stop();
    }

    /**
     * Each call opens a new dialog from the menu and returns the latest one, so every loop pass
     * gets its own dialog.
     */
    private AlertDialog openUpgrade() {
        shadowOf(main.get()).clickMenuItem(R.id.action_upgrade);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void offersShowAndAPurchaseEndsWithoutPro() throws Exception {
        main = AppHarness.launch();
        MainActivity app = main.get();
        assertFalse(ConfigFlags.isEnabled());
        assertTrue(shadowOf(app).getOptionsMenu().findItem(R.id.action_upgrade).isVisible());

        AlertDialog offer = openUpgrade();
        assertEquals(app.getString(R.string.to_unlock_all_features_and_remove_advertisements_subscribe_to_ztrader_pro),
                ((TextView) offer.findViewById(R.id.reasonTextView)).getText().toString());
        // Each button label is the price, a space and the per-month or per-year string.
        assertEquals("$4.99 " + app.getString(R.string.per_month), ((Button) offer.findViewById(R.id.monthlyButton)).getText().toString());
        assertEquals("$39.99 " + app.getString(R.string.per_year), ((Button) offer.findViewById(R.id.yearlyButton)).getText().toString());

        // trial, monthly and yearly each start a purchase the store turns down; the inventory is asked again
        int[] offers = {R.id.trialButton, R.id.monthlyButton, R.id.yearlyButton};
        for (int button : offers) {
            AlertDialog dialog = openUpgrade();
            // The current inventory reference. A different object after the click shows a fresh
            // query ran.
            Object asked = app.inventory;
            dialog.findViewById(button).performClick();
            // Each offer button dismisses the dialog before the purchase result arrives.
            assertFalse(dialog.isShowing());
            AppHarness.waitFor("the inventory to be asked again", () -> app.inventory != asked);
            assertFalse(ConfigFlags.isEnabled());
            // The default of true makes this fail if the key is missing, so pro must be stored as
            // false.
            assertFalse(app.prefs.getBoolean("pro", true));
        }

        // a pro feature asks to upgrade too
        shadowOf(app).clickMenuItem(R.id.action_triggers);
        // Triggers is gated like the upgrade item: the same dialog opens with a reason that names
        // the feature.
        assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reasonTextView)).getText().toString().contains("trigger orders"));

        // the 30-minute re-check keeps pro off and the upgrade item shown
        Object asked = app.inventory;
        // Runs the periodic task directly on the test thread instead of waiting for its schedule.
        app.refreshTask.run();
        AppHarness.waitFor("the inventory to be asked again", () -> app.inventory != asked);
        assertFalse(ConfigFlags.isEnabled());
        assertTrue(shadowOf(app).getOptionsMenu().findItem(R.id.action_upgrade).isVisible());
        // The default of false means confirm orders must actually be stored as true while pro is
        // off.
        assertTrue(app.prefs.getBoolean("pref_confirm_orders", false));
    }
}
