/*
 * Checks adding an API key for exchange 4 through CreateKeyActivity, against a StandInServer
 * started and stopped around each test. fill types the key, the fixed secret and an optional
 * password and presses Save; the key check then runs asynchronously, so tests either wait for the
 * screen to finish or, through apiError, for the error dialog. A successful save is checked both
 * in the preferences, where the key is stored encrypted, and in MainActivity once it receives the
 * result and shows balances.
 */
package co.velvevo.ztrader.activity;

import static android.os.Looper.getMainLooper;
import static co.velvevo.ztrader.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.galraria.libproject.util.AESUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.AppData;
import standin.StandInServer;

/** Job: add an API key from the Trade page's key prompt; the key is checked against the stand-in exchange. */
@RunWith(RobolectricTestRunner.class)
public class KeyAddTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Fills CreateKeyActivity, optionally under a typed password, and presses Save. */
    private static CreateKeyActivity fill(Intent intent, String key, String password) {
        CreateKeyActivity screen = Robolectric.buildActivity(CreateKeyActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.apiKeyEditText)).setText(key);
        ((EditText) screen.findViewById(R.id.secretKeyEditText)).setText(BITFINEX_SECRET);
        // Clicking toggles the remember checkbox, so this assumes it starts unchecked; only then
        // is the password field filled.
        if (password != null) {
            screen.findViewById(R.id.rememberCheckBox).performClick();
            ((EditText) screen.findViewById(R.id.encryptionKeyEditText)).setText(password);
        }
        // Save only starts the key check; the screen may still be working when this returns.
        screen.findViewById(R.id.saveButton).performClick();
        return screen;
    }

    /** Waits for SaveKeyTask's API error dialog (after its progress dialog). */
    private static AlertDialog apiError() throws InterruptedException {
        // ProgressDialog is itself an AlertDialog, so the latest alert can be the progress dialog;
        // it is skipped to wait for the error dialog that follows it.
        waitFor("the API error dialog", () -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void addsKeyFromTradePage() throws Exception {
        ActivityController<MainActivity> main = launch();
        MainActivity activity = main.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        TextView prompt = (TextView) activity.findViewById(R.id.keyActionView);
        assertEquals(activity.getString(R.string.tap_to_add_a_key), prompt.getText().toString());
        prompt.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // MainActivity is paused and stopped as it would be behind the started key screen, so the
        // result can be delivered and the activity restarted later.
        main.pause().stop();

        CreateKeyActivity screen = fill(started, BITFINEX_KEY, null);
        // The prompt's intent preselects exchange 4 in the spinner.
        assertEquals("Bitfinex", ((Spinner) screen.findViewById(R.id.exchangeSpinner)).getSelectedItem());
        waitFor("the key to be checked and saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString("exchangeData", "");
        // The raw key must not appear in the stored preference text; the next assertion finds it
        // only after decrypting exchange 4's API_KEY entry with the stored orderIdGenerator value.
        assertFalse(stored.contains(BITFINEX_KEY));
        assertEquals(BITFINEX_KEY, AESUtils.decrypt(MainActivity.prefs.getString("orderIdGenerator", null),
                AppData.loadExchangeData(activity).get(4).get("API_KEY")));

        // receiveResult delivers the key screen's result intent to MainActivity, which must load
        // the account on its own.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        main.restart().resume();
        waitFor("the balances", () -> MainActivity.getOrdersFragment().getAdapter().getCount() > 0);
        // Exactly two rows after loading; a base balance starting with 0.75000 BTC shows the new
        // key reached the account.
        assertEquals(2, MainActivity.getOrdersFragment().getAdapter().getCount());
        assertTrue(MainActivity.baseBalanceView.getText().toString().startsWith("0.75000 BTC"));
        assertFalse(prompt.isShown());
        main.pause().stop().destroy();
    }

    @Test
    public void refusesUnknownKeyAndShortPassword() throws Exception {
        CreateKeyActivity screen = fill(new Intent().putExtra("exchange", 4), BITFINEX_KEY, "short");
        // A five-letter password is refused on the field itself, before any request, so no dialog
        // is awaited here.
        assertEquals(screen.getString(R.string.password_too_short),
                ((EditText) screen.findViewById(R.id.encryptionKeyEditText)).getError().toString());

        screen = fill(new Intent().putExtra("exchange", 4), "unknownKey", null);
        AlertDialog dialog = apiError();
        assertTrue(((TextView) dialog.findViewById(R.id.errorTextView)).getText().toString()
                .endsWith("Could not find a key matching the given X-BFX-APIKEY."));
        assertFalse(screen.isFinishing());
        // Default shared preferences are app-wide, so the refused key's screen serves to read
        // them; an empty value shows nothing was saved.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(screen).getString("exchangeData", ""));

        // the exchange out of reach
        server.stop();
        fill(new Intent().putExtra("exchange", 4), BITFINEX_KEY, null);
        assertEquals(screen.getString(R.string.an_error_occurred_while_contacting) + " Bitfinex",
                ((TextView) apiError().findViewById(R.id.textView11)).getText().toString());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(screen).getString("exchangeData", ""));
    }
}
