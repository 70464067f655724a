/*
 * Covers the prompts the main screen shows at launch and the dialogs an unpaid user sees. The
 * first test launches twice, changing the rate timestamp and the package version code in between,
 * to show terms only on the first start and the changelog and rate dialog after an update. The
 * second copies the server data into a temporary folder with its open orders emptied, then places
 * a small buy and expects an ad. The third calls showRandomAd until all five ad kinds have
 * appeared and presses each. tearDown assumes every test started the server and launched the app.
 */
package co.velvevo.ztrader.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.velvevo.ztrader.AdBuilder;
import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Instrument;
import standin.StandInNetwork;
import standin.StandInServer;

/** Prompts of the start (terms, rate, changelog, double back) and the ads an unpaid user sees after an order. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Holds the edited copy of the server data for the order test; JUnit removes it after each
     * test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StandInServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        server.stop();
    }

    /**
     * Running the looper lets work posted by the click, such as started activities or toasts,
     * happen before the caller checks it.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Every shown dialog is scanned and the last one with that title is kept, so a relaunch's
     * dialog wins over an earlier one; the result is null if none matches.
     */
    private static AlertDialog titled(String title) {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) found = (AlertDialog) d;
        }
        return found;
    }

    @Test
    public void termsOnFirstStartThenRateAndChangelogAfterAnUpdate() throws Exception {
        server = AppHarness.startServer();
        main = AppHarness.launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main.get());
        AlertDialog terms = titled(main.get().getString(R.string.terms_of_service));
        assertTrue(terms.isShowing());
        // The terms button starts a view intent, and the test reads that intent's data instead of
        // opening a browser.
        terms.findViewById(R.id.termsButton).performClick();
        assertEquals(main.get().getString(R.string.url_terms), shadowOf(main.get()).getNextStartedActivity().getDataString());
        terms.findViewById(R.id.continueButton).performClick();
        assertFalse(terms.isShowing());
        assertTrue(prefs.getBoolean("LibProject-AcceptedTerms", false));
        // On a first start, no changelog is shown alongside the terms.
        assertNull(titled(main.get().getString(R.string.what_s_new)));
        main.pause().stop().destroy();

        // four days and one update later
        prefs.edit().putLong("LibProject-RateDialogTimestamp", System.currentTimeMillis() - 4 * 86400000L).commit();
        // Raising the installed version code to 2 is what makes the next launch count as an
        // update.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(main.get().getPackageName());
        info.versionCode = 2;
        // The dialogs are counted before the relaunch, so only the ones the relaunch shows are
        // compared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        main = AppHarness.launch();
        AlertDialog changelog = titled(main.get().getString(R.string.what_s_new));
        assertEquals(4, ((LinearLayout) shadowOf(changelog).getView()).getChildCount());
        assertTrue(prefs.getBoolean("seenChangelog-2", false));
        assertEquals(2, ShadowDialog.getShownDialogs().size() - dialogs); // changelog and rate, no terms
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        RatingBar stars = (RatingBar) rate.findViewById(R.id.ratingBar);
        // Submit stays disabled until a rating has been chosen.
        assertFalse(rate.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        stars.setRating(2);
        // A low rating of 2 leads to a support mail rather than a store link, and sets NeverRate.
        press(rate, DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(main.get()).getNextStartedActivity();
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:" + main.get().getString(R.string.support_email_address)));
        assertTrue(prefs.getBoolean("LibProject-NeverRate", false));

        // back twice to exit
        main.get().onBackPressed();
        // The first back press only shows a toast; the second one finishes the activity.
        assertEquals(main.get().getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void anOrderUnderTheCapEndsWithAnAd() throws Exception {
        // an account with no open orders
        Path data = temp.getRoot().toPath(), source = Paths.get("stubs/data");
        // Files.walk visits each directory before its contents, so every target folder exists
        // before a file is copied into it.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(source.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
            }
        }
        Path account = data.resolve("bitfinex/account.json");
        // (?s) lets .*? span lines, and the lazy match ends at the first "]," after "orders",
        // leaving an empty orders array.
        Files.writeString(account, Files.readString(account).replaceAll("(?s)\"orders\": \\[.*?\\],", "\"orders\": [],"));
        StandInNetwork.install();
        // The server reads the edited copy rather than stubs/data.
        server = StandInServer.start(new File(data.toString()));
        main = AppHarness.launch();
        MainActivity app = main.get();
        main.pause().stop();
        AppHarness.addBitfinexKey(null);
        main.restart().resume();
        // accountInfo being set shows that the balances loaded with the new key.
        AppHarness.waitFor("the balances", () -> MainActivity.accountInfo != null);

        // An amount of 0.002 at 60000 is 120 in value, so the reason dialog refuses it instead of
        // asking for confirmation.
        MainActivity.amountInput.setText("0.002");
        MainActivity.priceInput.setText("60000");
        app.viewHistory(app.findViewById(R.id.buyButton));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reasonTextView));

        // 0.001 at 60000 is 60 in value, which passes, and the confirmation shows the amount.
        MainActivity.amountInput.setText("0.001");
        app.viewHistory(app.findViewById(R.id.buyButton));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0.001 BTC", ((TextView) confirm.findViewById(R.id.confirmAmount)).getText().toString());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // The order is placed in the background, and a new latest dialog marks its end.
        AppHarness.waitFor("the dialog after the order", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        // The account started with no open orders, so exactly one shows this buy was placed.
        assertEquals(1, server.bitfinex.openOrders().size());
        assertNotNull(kind(ShadowAlertDialog.getLatestAlertDialog()));
    }

    /** Which ad a dialog is, by its text; null if it is none. */
    private static String kind(AlertDialog dialog) {
        TextView text = dialog.findViewById(R.id.textView);
        String s = text == null ? "" : text.getText().toString();
        // Keys are tested in the written order, so text containing two of them is classed by the
        // first.
        return s.contains("rate us") ? "rate" : s.contains("bullionhub") ? "bullion" : s.contains("Goldnote") ? "coin"
                : s.contains("Twitter") ? "share" : s.contains("discovered") ? "feedback" : null;
    }

    @Test
    public void eachRandomAdCountsDownAndActs() throws Exception {
        server = AppHarness.startServer();
        main = AppHarness.launch();
        MainActivity app = main.get();
        Map<String, AlertDialog> ads = new HashMap<>();
        // Ads are chosen at random, so up to 200 tries are allowed to see all five kinds, and the
        // loop stops as soon as each has appeared.
        for (int i = 0; i < 200 && ads.size() < 5; i++) {
            app.showRandomAd();
            AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
            // an ad's Close waits for its countdown; the feedback prompt has none
            assertEquals(kind(ad).equals("feedback"), ad.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
            // putIfAbsent keeps the first ad of each kind, whose countdown started earliest.
            ads.putIfAbsent(kind(ad), ad);
        }
        assertEquals(ads.keySet().toString(), 5, ads.size());
        AlertDialog rate = ads.get("rate");
        // Each kept ad's Close becomes enabled once its countdown ends; the feedback prompt's
        // Close is enabled from the start.
        AppHarness.waitFor("the ads' countdowns to end", () -> ads.values().stream()
                .allMatch(ad -> ad.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled()));
        for (String kind : new String[] {"rate", "bullion", "coin", "share"}) {
            assertTrue(kind, ads.get(kind).getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
        }

        press(ads.get("bullion"), DialogInterface.BUTTON_NEUTRAL);
        // The bullion ad's neutral button starts a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        press(ads.get("share"), DialogInterface.BUTTON_POSITIVE);
        // No app for that service is installed under Robolectric, so the share button ends in this
        // toast.
        assertEquals("You don't have the Twitter app!", ShadowToast.getTextOfLatestToast());
        press(ads.get("coin"), DialogInterface.BUTTON_POSITIVE);
        // The coin ad's positive button switches the current exchange, which is checked as 13.
        assertEquals(13, MainActivity.currentExchange);
        // a Trade ad (type 4) switches to its own instrument
        new AdBuilder(app).setType(4).setInstrument(new Instrument(4, "LTC", "USD")).show();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, MainActivity.currentExchange);
        assertEquals("LTC/USD", MainActivity.currencyPair.toString());

        AlertDialog feedback = ads.get("feedback");
        ((EditText) feedback.findViewById(R.id.editText)).setText("A friend");
        press(feedback, DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.thanks_), ShadowToast.getTextOfLatestToast());
        // The rate ad's positive button opens a link naming the app's package and sets neverRate.
        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("co.velvevo.ztrader"));
        assertTrue(app.prefs.getBoolean("neverRate", false));

        // rated: no ads for 24 hours
        int shown = ShadowDialog.getShownDialogs().size();
        app.showRandomAd();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
