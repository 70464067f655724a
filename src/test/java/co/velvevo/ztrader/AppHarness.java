package co.velvevo.ztrader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import co.velvevo.ztrader.activity.CreateKeyActivity;
import co.velvevo.ztrader.activity.MainActivity;
import standin.StandInNetwork;
import standin.StandInServer;

/**
 * What the tests share: the stand-in server and network, the app launched as the launcher does, and the main looper
 * run while background work completes. A test starts the server before the app and stops it when done.
 */
public final class AppHarness {

    /** The key and secret that stubs/data/bitfinex/account.json configures. */
    public static final String BITFINEX_KEY = "standinBitfinexKey0001";
    public static final String BITFINEX_SECRET = "standinBitfinexSecret0001";

    /** How long a step may take on a slow, busy machine before its test fails. */
    public static final long PATIENCE_MS = 90000;

    private AppHarness() {
    }

    /** Installs the stand-in network and starts a stand-in server over stubs/data. */
    public static StandInServer startServer() throws Exception {
        StandInNetwork.install();
        return StandInServer.start(null);
    }

    /** Launches MainActivity with the launcher intent and waits until its first refresh cycle has stored the pair. */
    public static ActivityController<MainActivity> launch() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        waitFor("the first refresh cycle to store the pair", () -> prefs.contains("currentExchange"));
        return controller;
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds; fails after PATIENCE_MS. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + PATIENCE_MS; !condition.getAsBoolean(); settle(100)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited " + PATIENCE_MS / 1000 + " s for " + what);
        }
    }

    /** Waits until the AsyncTasks started so far with execute(), which run one after another, have finished, and runs
     *  their results on the main thread. */
    public static void awaitTasks(String what) throws InterruptedException {
        AtomicBoolean reached = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> reached.set(true));
        waitFor(what, reached::get);
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going on with real time, while background threads do their work. */
    public static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Adds the stand-in Bitfinex key the way a user does: CreateKeyActivity for exchange 4, remembered, saved. */
    public static void addBitfinexKey(Intent started) throws InterruptedException {
        ActivityController<CreateKeyActivity> keys = Robolectric.buildActivity(CreateKeyActivity.class,
                started != null ? started : new Intent().putExtra("exchange", 4)).setup();
        CreateKeyActivity screen = keys.get();
        ((EditText) screen.findViewById(R.id.apiKeyEditText)).setText(BITFINEX_KEY);
        ((EditText) screen.findViewById(R.id.secretKeyEditText)).setText(BITFINEX_SECRET);
        screen.saveKey(new View(screen));
        waitFor("the key to be checked and saved", screen::isFinishing);
        keys.pause().stop().destroy();
    }
}
