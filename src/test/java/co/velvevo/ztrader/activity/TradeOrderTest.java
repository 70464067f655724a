/*
 * Drives order entry on the main activity under Robolectric against a local exchange server: setUp
 * starts the server, start launches the activity and waits for it to settle, and each test then
 * acts on the static views and fields that MainActivity exposes. Checks are made on text fields,
 * dialogs, toasts or the server's open-order list. Exchange work runs on background threads, so a
 * check that depends on it first waits with AppHarness.waitFor on the same condition. Teardown
 * drains the activity so no refresh cycle outlives its test, then stops the server and clears the
 * purchase store that start may have filled.
 */
package co.velvevo.ztrader.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.Purchase;
import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.OrderRow;
import co.velvevo.ztrader.util.ConfigFlags;
import standin.Bitfinex;
import standin.StandInServer;

/** Order entry, placing and cancelling orders with the stand-in Bitfinex key. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest {

    /**
     * Started fresh for each test in setUp and stopped in tearDown; its bitfinex field lists the
     * open orders the tests compare against.
     */
    private StandInServer server;
    /**
     * Stays null until start runs, and tearDown drains the activity only when it is set.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Drains first, so no refresh cycle is still running when the server stops and the next
        // test begins.
        if (controller != null) drain(controller);
        server.stop();
        // Clears purchases added by start(true) so they do not carry into later tests.
        IabHelper.clearTestStore();
    }

    /** Stops the activity and lets the refresh cycles in flight end before it goes. */
    public static void drain(ActivityController<MainActivity> controller) throws InterruptedException {
        // Stops first so no new cycles are scheduled (TradePageTest shows that no data arrives
        // after a stop), then waits out the cycles already running before destroy.
        controller.pause().stop();
        AppHarness.waitFor("the refresh cycles in flight to end", () -> !refreshing());
        controller.destroy();
    }

    /**
     * Whether a refresh cycle (market data, balances or open orders) is running on one of the app's threads, or one of
     * its plain threads has started but not yet entered its task (as a cycle does between the previous one starting it
     * and its first step).
     */
    static boolean refreshing() {
        // Takes a snapshot of every live thread's stack, so a thread may start just after this
        // returns false.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            // Java gives unnamed threads the default name "Thread-N", so the check for a thread
            // that has not yet entered its task looks only at threads with that prefix.
            if (thread.getKey().getName().startsWith("Thread-")
                    && (stack.length == 0 || stack.length == 1 && stack[0].getClassName().equals(Thread.class.getName()))) return true;
            for (StackTraceElement frame : stack) {
                String name = frame.getClassName();
                // Matches by exact class name, so a frame from a nested or anonymous class of a
                // refresher (a name containing $) does not count.
                if (name.equals(MarketDataRefresher.class.getName()) || name.equals(BalanceRefresher.class.getName())
                        || name.equals(OpenOrdersRefresher.class.getName())) return true;
            }
        }
        return false;
    }

    /** Adds the key, makes the store own a pro subscription if asked, launches and waits for pro, balances and book. */
    private void start(boolean pro) throws Exception {
        // Added before launch, so the purchase is already in the store when the activity starts.
        if (pro) IabHelper.addTestPurchase(new Purchase("pro.monthly.v2", "YOUR_DEVELOPER_PAYLOAD", 0));
        controller = AppHarness.launch();
        activity = controller.get();
        // The key is added while the activity is stopped; the restart and resume that follow come
        // before the wait that expects hasKey to be set.
        controller.pause().stop();
        AppHarness.addBitfinexKey(null);
        controller.restart().resume();
        // Comparing isEnabled() with pro, rather than requiring true, also lets the free case wait
        // until its state has settled at false.
        AppHarness.waitFor("key, balances, book and pro state", () -> MainActivity.hasKey && MainActivity.accountInfo != null
                && ConfigFlags.isEnabled() == pro && MainActivity.askList.getAdapter().getCount() > 0);
    }

    private Bitfinex.Order order(String price) {
        // Prices are compared with compareTo, so 60000 matches 60000.0; returns the first match,
        // or null when no open order has that price.
        for (Bitfinex.Order o : server.bitfinex.openOrders()) if (o.price.compareTo(new BigDecimal(price)) == 0) return o;
        return null;
    }

    private static int coloured(ListView rows) {
        // Returns the index of the first row whose isColored is true, or -1 when no row is
        // coloured.
        for (int r = 0; r < rows.getAdapter().getCount(); r++) if (((OrderRow) rows.getAdapter().getItem(r)).isColored()) return r;
        return -1;
    }

    private static void enter(String amount, String price) {
        MainActivity.amountInput.setText(amount);
        MainActivity.priceInput.setText(price);
    }

    @Test
    public void entryHelpersFillAndKeepFieldsInStep() throws Exception {
        start(false);
        // Tapping the base balance copies that balance, 0.75, into the amount.
        MainActivity.baseBalanceView.performClick();
        assertEquals("0.75", MainActivity.amountInput.getText().toString());

        // Picking row 0 copies its price and amount into the fields, and the total follows: 0.4898
        // x 66753 = 32695.6194.
        MainActivity.askList.performItemClick(null, 0, 0);
        assertEquals("66753", MainActivity.priceInput.getText().toString());
        assertEquals("0.4898", MainActivity.amountInput.getText().toString());
        assertEquals("32695.6194", MainActivity.totalInput.getText().toString());
        // the total keeps the book's 4 amount decimals: 0.4898 x 42054.4 = 20598.24512
        enter("0.4898", "42054.4");
        assertEquals("20598.2451", MainActivity.totalInput.getText().toString());

        activity.onContextItemSelected(new RoboMenuItem(R.id.action_clear));
        assertEquals("", MainActivity.amountInput.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A negative number on the clipboard pastes as its absolute value, so -1.5 becomes 1.5;
        // text that is no number shows a toast instead.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "-1.5"));
        activity.onContextItemSelected(new RoboMenuItem(R.id.action_paste_amount));
        assertEquals("1.5", MainActivity.amountInput.getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "one"));
        activity.onContextItemSelected(new RoboMenuItem(R.id.action_paste_amount));
        assertEquals(activity.getString(R.string.unable_to_parse_clipboard_as_a_number), ShadowToast.getTextOfLatestToast());

        // "half in" preloads the fee remembered for "in" (slip: it read the "-out" one)
        MainActivity.prefs.edit().putInt("4-BTC/USD-in", 30).putInt("4-BTC/USD-out", 10).commit();
        enter("", "62000");
        activity.onContextItemSelected(new RoboMenuItem(R.id.action_half_in));
        AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(30, ((SeekBar) fee.findViewById(R.id.feeSeekBar)).getProgress());
        fee.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the dialog button has run before the amount
        // is read.
        shadowOf(getMainLooper()).idle();
        // Half the counter balance at 62000 is counterBalance / 124000; with 1240 USD, for
        // example, the bound is 0.01, and the fee taken at 30 keeps the amount strictly below it.
        BigDecimal half = MainActivity.counterBalance.divide(new BigDecimal("124000"), 8, BigDecimal.ROUND_DOWN);
        BigDecimal amount = new BigDecimal(MainActivity.amountInput.getText().toString());
        assertTrue(amount.signum() > 0 && amount.compareTo(half) < 0);

        // "all in" with a price that is no number reports it and leaves the amount (slip: it threw)
        enter("0.5", ".");
        // Resets the toasts so the count below sees only those from this all-in attempt, and
        // exactly one is expected.
        ShadowToast.reset();
        activity.onContextItemSelected(new RoboMenuItem(R.id.action_all_in));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("0.5", MainActivity.amountInput.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void placesLimitAndMarketOrdersAtTheExchange() throws Exception {
        // Pro is needed here: the free test shows that 0.02 at 60000 is met with the upgrade
        // dialog.
        start(true);
        enter("0.02", "60000");
        activity.findViewById(R.id.buyButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("60000 USD", ((TextView) confirm.findViewById(R.id.confirmLimit)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The order reaches the server asynchronously, so the test waits until an order at 60000
        // is listed before reading it.
        AppHarness.waitFor("the limit order at the exchange", () -> order("60000") != null);
        Bitfinex.Order placed = order("60000");
        assertNotNull(placed);
        assertEquals("buy", placed.side);
        // compareTo ignores scale, so a stored amount with trailing zeros still matches.
        assertEquals(0, new BigDecimal("0.02").compareTo(placed.amount));

        // an empty price is a market order, the Bitfinex type chosen in the spinner
        MainActivity.orderTypeSpinner.setSelection(0);
        enter("0.1", "");
        ((ViewGroup) activity.findViewById(R.id.buyButton).getParent()).getChildAt(1).performClick();
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.market).toUpperCase(), ((TextView) confirm.findViewById(R.id.confirmLimit)).getText().toString());
        // a market sell is estimated at 0.9 of the last price 66779.7: 0.1 x 60101.73
        assertEquals("~6010.173 USD", ((TextView) confirm.findViewById(R.id.confirmTotal)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The starting base balance of 0.75 minus the 0.1 sold leaves 0.65.
        AppHarness.waitFor("the balance after the market order", () -> MainActivity.baseBalance.compareTo(new BigDecimal("0.65")) == 0);
        assertEquals(0, new BigDecimal("0.65").compareTo(MainActivity.baseBalance));
        assertEquals(2, server.bitfinex.openOrders().size() - 1);
    }

    @Test
    public void emptyAmountIsRefusedAndUnpaidOrderOverLimitAsksToUpgrade() throws Exception {
        start(false);
        enter("", "60000");
        activity.findViewById(R.id.buyButton).performClick();
        // The toast puts the base currency between two resource strings.
        assertEquals(activity.getString(R.string.no) + " BTC " + activity.getString(R.string.amount_specified), ShadowToast.getTextOfLatestToast());

        enter("0.02", "60000");
        activity.findViewById(R.id.buyButton).performClick();
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        // 0.02 x 60000 = 1200 USD, which is over the free limit, so the upgrade dialog gives that
        // reason.
        assertTrue(((TextView) upgrade.findViewById(R.id.reasonTextView)).getText().toString().contains("over $100"));
        // Settling gives any order sent by mistake time to reach the server; the count must still
        // be the two orders the server starts with.
        AppHarness.settle(500);
        assertEquals(2, server.bitfinex.openOrders().size());
    }

    @Test
    public void cancelsFromOrdersPageAndFromColouredBookRow() throws Exception {
        start(true);
        // The orders page lists the account's open orders, and the server starts with two.
        ListView page = (ListView) MainActivity.getOrdersFragment().getView().findViewById(R.id.listView1);
        AppHarness.waitFor("the open orders page to list the orders", () -> page.getAdapter().getCount() > 0);
        assertEquals(2, page.getAdapter().getCount());
        // Builds the row straight from the adapter, so its cancel button can be tapped without a
        // layout pass.
        View row = page.getAdapter().getView(0, null, page);
        row.findViewById(R.id.cancelButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for any change, then asserts exactly one order, so a drop of more than one fails
        // clearly.
        AppHarness.waitFor("the cancel to reach the exchange", () -> server.bitfinex.openOrders().size() != 2);
        assertEquals(1, server.bitfinex.openOrders().size());
        AppHarness.waitFor("the orders page to drop the cancelled order", () -> page.getAdapter().getCount() == 1);
        assertEquals(1, page.getAdapter().getCount());

        // an own order at a book price colours its row; tapping it cancels the order
        enter("0.01", "66700");
        activity.findViewById(R.id.buyButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView bids = MainActivity.askList;
        // The row's index is found by scanning, because where the own order's price lands depends
        // on the book.
        AppHarness.waitFor("the own order to colour its book row", () -> coloured(bids) >= 0);
        int coloured = coloured(bids);
        assertEquals(0, new BigDecimal("66700").compareTo(((OrderRow) bids.getAdapter().getItem(coloured)).getOrder().getLimitPrice()));
        // Tapping a coloured row asks to cancel its order, and confirming removes that order from
        // the server.
        bids.performItemClick(null, coloured, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor("the cancel of the coloured row's order at the exchange", () -> order("66700") == null);
        assertEquals(null, order("66700"));
    }
}
