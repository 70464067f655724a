/*
 * Checks a key saved under a typed password: CreateKeyActivity saves it, then MainActivity, having
 * no usable key, offers a decrypt prompt. The decrypt dialog must refuse a wrong password by
 * replacing itself and showing a toast, and accept the right one as soon as it is typed, after
 * which MainActivity's static exchange holds the key and secret and the balance loads from the
 * StandInServer.
 */
package co.velvevo.ztrader.activity;

import static android.os.Looper.getMainLooper;
import static co.velvevo.ztrader.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import co.velvevo.ztrader.R;
import standin.StandInServer;

/** Job: unlock a key saved under a typed password; AESUtils refuses a wrong password and returns the key for the right one. */
@RunWith(RobolectricTestRunner.class)
public class KeyUnlockTest {

    /**
     * Thirteen characters; KeyAddTest sees the five-letter password "short" refused.
     */
    private static final String PASSWORD = "correct horse";
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void unlocksKeyWithTypedPassword() throws Exception {
        CreateKeyActivity screen = Robolectric.buildActivity(CreateKeyActivity.class, new Intent().putExtra("exchange", 4)).setup().get();
        ((EditText) screen.findViewById(R.id.apiKeyEditText)).setText(BITFINEX_KEY);
        ((EditText) screen.findViewById(R.id.secretKeyEditText)).setText(BITFINEX_SECRET);
        screen.findViewById(R.id.rememberCheckBox).performClick();
        ((EditText) screen.findViewById(R.id.encryptionKeyEditText)).setText(PASSWORD);
        screen.findViewById(R.id.saveButton).performClick();
        // isFinishing becomes true only after the key is checked and saved, so the launch below
        // sees a stored, encrypted key.
        waitFor("the key to be checked and saved", screen::isFinishing);
        assertTrue(screen.isFinishing());

        ActivityController<MainActivity> main = launch();
        MainActivity activity = main.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        TextView prompt = (TextView) activity.findViewById(R.id.keyActionView);
        assertEquals(activity.getString(R.string.tap_to_decrypt), prompt.getText().toString());
        // A password-protected key is not usable until decrypted, so hasKey stays false and the
        // prompt asks to decrypt.
        assertFalse(MainActivity.hasKey);

        prompt.performClick();
        AlertDialog dialog = MainActivity.decryptDialog;
        assertTrue(dialog.isShowing());
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        EditText password = (EditText) dialog.findViewById(R.id.passwordInputEditText);
        password.setText("wrong");
        // Five letters leave OK disabled, just as "short" was refused when the key was saved.
        assertFalse(ok.isEnabled());
        password.setText("wrong password");
        assertFalse(MainActivity.hasKey);
        // Unlike the right password, a wrong one typed in full neither closes the dialog nor
        // unlocks the key; it is only tried when OK is pressed.
        assertTrue(dialog.isShowing());
        ok.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.decryption_failed), ShadowToast.getTextOfLatestToast());
        // A failed attempt replaces the dialog, so the new one is read from the static field
        // again.
        assertNotSame(dialog, MainActivity.decryptDialog);
        dialog = MainActivity.decryptDialog;
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.passwordInputEditText)).setText(PASSWORD);
        // The right password closes the dialog as soon as it is typed, without OK.
        assertFalse(dialog.isShowing());
        assertTrue(MainActivity.hasKey);
        assertEquals(BITFINEX_KEY, MainActivity.exchange.getExchangeSpecification().getApiKey());
        assertEquals(BITFINEX_SECRET, MainActivity.exchange.getExchangeSpecification().getSecretKey());
        // The balance loads asynchronously after unlocking, so the test waits before checking the
        // full text.
        waitFor("the unlocked account's balance", () -> MainActivity.baseBalanceView.getText().toString().startsWith("0.75"));
        assertTrue(MainActivity.baseBalanceView.getText().toString().startsWith("0.75000 BTC"));
        main.pause().stop().destroy();
    }
}
