/*
 * Checks the trade page of the main activity with no exchange key, against a local server launched
 * fresh for each test. It covers the order book, trades and last price shown, that refresh cycles
 * stop on stop and start again on resume, and that a pause and resume replaces the activity's
 * timers. It also covers the path an exchange without trade data takes to finish loading, the
 * ticker dialog and the instrument spinner. Teardown reuses TradeOrderTest.drain so no cycle from
 * one test runs into the next.
 */
package co.velvevo.ztrader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.knowm.xchange.currency.CurrencyPair;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.OrderRow;
import co.velvevo.ztrader.keep.Instrument;
import standin.StandInServer;

/** The Trade page without a key: market data from the stand-in exchange, the ticker dialog, the instrument spinner. */
@RunWith(RobolectricTestRunner.class)
public class TradePageTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Launched in setUp; the first test reads the book at once, without waiting.
        controller = AppHarness.launch();
    }

    @After
    public void tearDown() throws Exception {
        TradeOrderTest.drain(controller);
        server.stop();
    }

    private static BigDecimal price(ListView list, int i) {
        // Reads the limit price of row i; callers compare it with compareTo, so 66753 and 66753.0
        // match.
        return ((OrderRow) list.getAdapter().getItem(i)).getOrder().getLimitPrice();
    }

    @Test
    public void showsOrderBookTradesAndPriceAndRefreshesAfterResume() throws Exception {
        // askList is the view headed "Bids" (bidsList), bidList the one headed "Asks"
        assertEquals(12, MainActivity.askList.getAdapter().getCount());
        assertEquals(0, new BigDecimal("66753.0").compareTo(price(MainActivity.askList, 0)));
        assertEquals(0, new BigDecimal("66806.4").compareTo(price(MainActivity.bidList, 0)));
        assertTrue(MainActivity.tradeList.getAdapter().getCount() > 1);
        assertEquals("66779.7", MainActivity.rateButton.getText().toString());

        controller.pause().stop();
        // a cycle already in flight may still finish; after that no data arrives
        AppHarness.waitFor("the refresh cycles in flight to end", () -> !TradeOrderTest.refreshing());
        // lastDataTime is read only after the cycles in flight have ended, so any later change
        // must come from a new cycle.
        long stopped = MainActivity.lastDataTime;
        // An unchanged value after 1500 ms shows that no cycle ran while the activity was stopped.
        AppHarness.settle(1500);
        assertEquals(stopped, MainActivity.lastDataTime);
        controller.restart().resume();
        // Resuming must start the cycles again and move lastDataTime past the saved value.
        AppHarness.waitFor("data after the resume", () -> MainActivity.lastDataTime > stopped);
        assertTrue(MainActivity.lastDataTime > stopped);

        // Paused and resumed without a stop (a dialog-style screen over it): the resume's status and
        // app-info timers replace the earlier ones, which end.
        List<Timer> earlier = new ArrayList<>();
        for (String name : new String[] {"pollTimer", "refreshTimer"}) {
            // The timers are private, so reflection reads the instances held before the pause;
            // after the resume the fields point at new ones.
            Field field = MainActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            earlier.add((Timer) field.get(controller.get()));
        }
        // Pauses and resumes with no stop in between.
        controller.pause().resume();
        for (Timer timer : earlier) {
            // java.util.Timer.schedule throws IllegalStateException once a timer is cancelled, so
            // this proves each earlier timer was cancelled; the empty task never runs.
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override public void run() {
                }
            }, 0));
        }
    }

    @Test
    public void exchangeWithoutTradesEndsLoadingThroughTickerFallback() throws Exception {
        // itBit's market data is not available here: its trades step falls back to the ticker and the
        // cycle goes on to end the loading and save the exchange.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        // Switches to exchange 15 with BTC/USD; loading is already true on return, before the
        // cycle runs.
        MainActivity.selectExchange(15, CurrencyPair.BTC_USD);
        assertTrue(MainActivity.loading);
        // Waits for both together: loading cleared, and the exchange saved in the default
        // preferences.
        AppHarness.waitFor("the itBit cycle to end loading and save the exchange",
                () -> !MainActivity.loading && prefs.getInt("currentExchange", -1) == 15);
    }

    @Test
    public void priceButtonShowsTicker() throws Exception {
        // The wait compares against the dialog shown before the tap, so it ends only when a new
        // one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        MainActivity.rateButton.performClick();
        AppHarness.waitFor("the ticker dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Removes grouping commas and takes the first space-separated token, so "66,779.7 USD"
        // reads as 66779.7.
        assertEquals("66779.7", ((TextView) dialog.findViewById(R.id.lastTextView)).getText().toString().replace(",", "").split(" ")[0]);
    }

    @Test
    public void spinnerSwitchesPairAndExchangeAndOpensPairEditor() throws Exception {
        MainActivity activity = controller.get();
        Spinner spinner = (Spinner) activity.findViewById(R.id.navigationSpinner);
        // Finds the spinner position by Instrument equality: exchange 4 with LTC/USD.
        spinner.setSelection(MainActivity.instrumentAdapter.getPosition(new Instrument(4, CurrencyPair.LTC_USD)));
        // Requires the first row to be LTC/USD, so rows left over from the previous pair cannot
        // end the wait.
        AppHarness.waitFor("the LTC/USD book", () -> MainActivity.askList.getAdapter().getCount() > 0
                && CurrencyPair.LTC_USD.equals(((OrderRow) MainActivity.askList.getAdapter().getItem(0)).getOrder().getCurrencyPair()));
        assertEquals(CurrencyPair.LTC_USD, MainActivity.currencyPair);
        assertEquals(0, new BigDecimal("79.875").compareTo(price(MainActivity.askList, 0)));

        spinner.setSelection(MainActivity.instrumentAdapter.getPosition(new Instrument(14, CurrencyPair.ETH_BTC)));
        AppHarness.waitFor("the switch to exchange 14", () -> MainActivity.currentExchange == 14);
        assertEquals(14, MainActivity.currentExchange);
        assertEquals(CurrencyPair.ETH_BTC, MainActivity.currencyPair);

        // The last spinner entry opens ManagePairsActivity instead of switching pair.
        spinner.setSelection(spinner.getCount() - 1);
        AppHarness.waitFor("the pair editor to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ManagePairsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
