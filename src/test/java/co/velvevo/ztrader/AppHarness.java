package co.velvevo.ztrader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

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

    private AppHarness() {
    }

    /** Installs the stand-in network and starts a stand-in server over stubs/data. */
    public static StandInServer startServer() throws Exception {
        StandInNetwork.install();
        return StandInServer.start(null);
    }

    /** Launches MainActivity with the launcher intent and lets its start-up work finish. */
    public static ActivityController<MainActivity> launch() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        settle(3000);
        return controller;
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
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) settle(100);
        keys.pause().stop().destroy();
    }
}
