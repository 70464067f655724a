/*
 * Checks the Help screen and the periodic app-info check by driving MainActivity under Robolectric
 * against a StandInServer. The FAQ test uses the default server; the app-info test copies
 * stubs/data into a temporary folder, serves that copy and rewrites its app_info.json between
 * checks through appInfo. check then runs one check on demand, and shown and latest inspect every
 * AlertDialog shown so far. Each test must assign server and main, because tearDown stops both and
 * resets the static unsupported flag so later tests start from it again.
 */
package co.velvevo.ztrader.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import standin.StandInNetwork;
import standin.StandInServer;

/** Help (FAQ, support mail) and the periodic app-info check (announcement, update, unsupported version). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StandInServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() throws Exception {
        // Both fields are set by each test before anything can fail; a null main or server here
        // would throw before the flag reset below runs.
        main.pause().stop().destroy();
        server.stop();
        // the unsupported flag is process-wide: a new process starts supported
        java.lang.reflect.Field flag = MainActivity.class.getDeclaredField("unsupportedFlag");
        // getDeclaredField finds the field whatever its access modifier, and setAccessible lets
        // the write through; the null receiver works because the field is static.
        flag.setAccessible(true);
        flag.setBoolean(null, true);
    }

    /** Writes these values into the served copy of stubs/data's app info. */
    private void appInfo(String ann, int currentVersion, int minimumVersion) throws Exception {
        // The target lies under the temporary folder, so its files directory must already exist,
        // which the copy walk in the app-info test provides; otherwise writeString throws.
        Path info = temp.getRoot().toPath().resolve("files/app_info.json");
        // The source is always the repository's stub, not the served copy, so each call starts
        // from the same base and only the four properties below differ between calls.
        JsonObject root = JsonParser.parseString(Files.readString(Paths.get("stubs/data/files/app_info.json"))).getAsJsonObject();
        JsonObject app = root.getAsJsonObject("co.velvevo.ztrader");
        app.addProperty("ann", ann);
        app.addProperty("annVersion", -1);
        app.addProperty("currentVersion", currentVersion);
        app.addProperty("minimumVersion", minimumVersion);
        // The server keeps serving the same file, so the next check reads these values without a
        // restart.
        Files.writeString(info, root.toString());
    }

    /** Runs the periodic check as its timer does, until its AppInfoTask has acted on the app info. */
    private void check() throws Exception {
        // The task is run directly on the test thread instead of waiting for its timer, so a test
        // decides exactly when each check happens.
        new UiTimerTask(main.get()).run();
        AppHarness.awaitTasks("the app-info check");
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs whatever the click posted, such as a started activity or a
        // new dialog, before the caller asserts on it.
        shadowOf(getMainLooper()).idle();
    }

    private static int shown(String title) {
        int count = 0;
        // getShownDialogs keeps every dialog shown during the test, dismissed ones included, so
        // the count is how many times a title appeared, not how many are open now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null title into the text "null", so an untitled dialog never
            // matches a real title.
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) count++;
        }
        return count;
    }

    private static AlertDialog latest(String title) {
        AlertDialog found = null;
        // The loop keeps the last match, which is the most recently shown dialog with that title,
        // or null if none matched.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) found = (AlertDialog) d;
        }
        return found;
    }

    @Test
    public void helpShowsTheFaqAndMailsSupport() throws Exception {
        server = AppHarness.startServer();
        main = AppHarness.launch();
        shadowOf(main.get()).clickMenuItem(R.id.action_help);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        // FAQ loading is asynchronous; once the loading view is hidden, the list below must be
        // visible and filled.
        AppHarness.waitFor("the FAQ to load", () -> help.loadingView.getVisibility() != View.VISIBLE);
        ListView faq = (ListView) help.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, faq.getVisibility());
        assertEquals(3, faq.getCount());
        assertEquals("Why does an exchange show no chart?", faq.getItemAtPosition(1));
        // Position 1 is the second of the three entries, the one checked by text above; clicking
        // it must open its answer as an alert message.
        faq.performItemClick(null, 1, 1);
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Charts come from"));

        String support = "mailto:" + help.getString(R.string.support_email_address);
        help.findViewById(R.id.emailButton).performClick();
        // The mail intent comes wrapped in a chooser, so the real mailto intent is read from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(support, mail.getDataString());

        // bug / idea / question: "checked the help?" yes mails support with the item as subject, no opens Help
        int[] items = {R.id.action_bug, R.id.action_idea, R.id.action_question};
        for (int item : items) {
            shadowOf(main.get()).clickMenuItem(item);
            // Positive means the user has checked the help, which must lead straight to a mail
            // whose subject begins with the app name and a space.
            press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            mail = shadowOf(main.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(support, mail.getDataString());
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(main.get().getString(R.string.app_name) + " "));
        }
        shadowOf(main.get()).clickMenuItem(R.id.action_question);
        // Negative on the same question instead sends the user to HelpActivity.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HelpActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appInfoAnnouncesOnceOffersUpdatesAndEndsSupport() throws Exception {
        Path data = temp.getRoot().toPath(), source = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk yields a directory before its contents, so each createDirectories runs
            // before any copy into it; the source root itself relativizes to an empty path and
            // resolves to the existing temporary root.
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(source.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
            }
        }
        appInfo("Exchange maintenance tonight", 1, 1);
        StandInNetwork.install();
        server = StandInServer.start(new File(data.toString()));
        main = AppHarness.launch();
        String ann = main.get().getString(R.string.announcement), update = main.get().getString(R.string.update_available);
        // Launching starts the first check by itself, so the announcement comes without calling
        // check.
        AppHarness.waitFor("the first app-info check's announcement", () -> shown(ann) > 0);
        assertEquals(1, shown(ann));
        assertEquals("Exchange maintenance tonight", String.valueOf(shadowOf(latest(ann)).getMessage()));
        check();
        // A second check with the same announcement must not show it again: it is still counted
        // once.
        assertEquals(1, shown(ann));
        assertEquals(0, shown(update));

        // a newer version: offered once, its Yes opens the store; six hours pass before the next offer
        appInfo("Exchange maintenance tonight", 2, 1);
        check();
        press(latest(update), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(main.get()).getNextStartedActivity().getDataString().contains("co.velvevo.ztrader"));
        // This check comes right after the offer was accepted, inside the six-hour gap, so the
        // update count stays at one.
        check();
        assertEquals(1, shown(update));

        // a minimum version above the app's: unsupported, before any announcement; Buy is refused
        appInfo("Not shown: unsupported comes first", 2, 2);
        check();
        assertNotNull(latest(main.get().getString(R.string.unsupported)));
        // The announcement text was changed above, yet no further announcement is counted, because
        // the unsupported state takes precedence.
        assertEquals(1, shown(ann));
        // viewHistory is called with the Buy button as its view and must answer with the
        // update-now dialog instead of proceeding.
        main.get().viewHistory(main.get().findViewById(R.id.buyButton));
        shadowOf(getMainLooper()).idle();
        assertNotNull(latest(main.get().getString(R.string.update_now)));
    }
}
