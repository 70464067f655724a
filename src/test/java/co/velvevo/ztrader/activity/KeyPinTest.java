/*
 * Checks the PIN lock: start sets PIN 1234 in Settings for an app with a stored key, and each test
 * then begins with MainActivity resumed and its lock dialog shown. The tests read MainActivity's
 * static pinDialog, pinLockEnabled and prefs, so they rely on the order launch, leave, change
 * settings, return. One test checks wrong and right PINs and the time-out that re-arms the lock;
 * the other checks that Forgot clears the keys and the PIN.
 */
package co.velvevo.ztrader.activity;

import static android.os.Looper.getMainLooper;
import static co.velvevo.ztrader.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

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

/** Job: PIN lock set in Settings, asked on resume, "Forgot" wipes keys and PIN, re-armed after the time-out. */
@RunWith(RobolectricTestRunner.class)
public class KeyPinTest {

    private StandInServer server;
    private ActivityController<MainActivity> main;

    /** Starts the app, adds a key, sets the PIN 1234 in Settings and returns to the app. */
    @Before
    public void start() throws Exception {
        server = startServer();
        // pinLockEnabled is static and can be left false by an earlier test; resetting it gives
        // each test a fresh starting state.
        MainActivity.pinLockEnabled = true; // as in a new process
        main = launch();
        // MainActivity is left in the background while the key and PIN are set, and resumed only
        // at the end of start.
        main.pause().stop();
        addBitfinexKey(null);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        shadowOf(getMainLooper()).idle();
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // The PIN row is found by identity with pinLockPref, and clicking it opens the PIN
            // entry dialog.
            if (rows.getItem(i) == settings.pinLockPref) settings.getListView().performItemClick(null, i, i);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("12");
        // A two-digit PIN keeps OK disabled; four digits enable it.
        assertFalse(ok.isEnabled());
        ((EditText) dialog.findViewById(R.id.editText1)).setText("1234");
        ok.performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.confirm_pin), ((TextView) confirm.findViewById(R.id.textView1)).getText().toString());
        ((EditText) confirm.findViewById(R.id.editText1)).setText("4321");
        // A PIN that differs from the first entry leaves the confirm dialog open.
        assertTrue(confirm.isShowing());
        ((EditText) confirm.findViewById(R.id.editText1)).setText("1234");
        // Typing the matching PIN closes the confirm dialog with no button pressed.
        assertFalse(confirm.isShowing());
        controller.pause().stop().destroy();
        assertTrue(settings.prefs.getBoolean("pref_pin_lock", false));
        assertEquals("1234", settings.prefs.getString("pin", ""));
        // Coming back to MainActivity must raise the lock dialog the tests start from.
        main.restart().resume();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pinLocksAppUntilTypedAndReArmsAfterTimeOut() throws Exception {
        AlertDialog lock = MainActivity.pinDialog;
        assertTrue(lock.isShowing());
        ((EditText) lock.findViewById(R.id.editText1)).setText("0000");
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A wrong PIN replaces the dialog with a new one titled try_again, so the test reads the
        // static field again instead of keeping the old one.
        assertNotSame(lock, MainActivity.pinDialog);
        lock = MainActivity.pinDialog;
        assertTrue(lock.isShowing());
        assertEquals(main.get().getString(R.string.try_again), ((TextView) lock.findViewById(R.id.textView1)).getText().toString());
        ((EditText) lock.findViewById(R.id.editText1)).setText("1234");
        // The right PIN closes the dialog as soon as it is typed, without OK.
        assertFalse(lock.isShowing());

        // back within the time-out (30 minutes by default): no PIN asked
        main.pause().stop().restart().resume();
        shadowOf(getMainLooper()).idle();
        // Within the time-out no new dialog is made: the field still holds the closed dialog.
        assertSame(lock, MainActivity.pinDialog);
        assertFalse(lock.isShowing());

        // the time-out preference set to "Immediately": the lock re-arms once the app is left
        MainActivity.prefs.edit().putString("pref_time_out", "0").commit();
        main.pause().stop();
        // The re-arm happens on a timer off the test thread, so the flag is polled rather than
        // read once.
        waitFor("the idle timer to re-arm the PIN lock", () -> MainActivity.pinLockEnabled);
        main.restart().resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(MainActivity.pinDialog.isShowing());
        main.pause().stop().destroy();
    }

    @Test
    public void forgotWipesKeysAndPin() throws Exception {
        // The neutral button is Forgot, which first asks for confirmation.
        MainActivity.pinDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(MainActivity.pinDialog.isShowing());
        assertFalse(AppData.loadExchangeData(main.get()).get(4).hasKey());
        // The defaults "x" and true differ from the expected values, so these checks fail if the
        // entries were left unset rather than written.
        assertEquals("", MainActivity.prefs.getString("pin", "x"));
        assertFalse(MainActivity.prefs.getBoolean("pref_pin_lock", true));
        // With the key gone the Trade prompt goes back to offering a key.
        assertEquals(main.get().getString(R.string.tap_to_add_a_key), ((TextView) main.get().findViewById(R.id.keyActionView)).getText().toString());
        main.pause().stop().destroy();
    }
}
