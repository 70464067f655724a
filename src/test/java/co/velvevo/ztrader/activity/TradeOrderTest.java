package co.velvevo.ztrader.activity;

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
import java.util.function.BooleanSupplier;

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

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) drain(controller);
        server.stop();
        IabHelper.clearTestStore();
    }

    /** Stops the activity and lets the refresh cycles in flight end before it goes. */
    static void drain(ActivityController<MainActivity> controller) throws InterruptedException {
        controller.pause().stop();
        AppHarness.settle(2000);
        controller.destroy();
    }

    /** Runs the main looper until the condition holds, at most 30 s (a slow, busy machine needs more than a quiet one). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            AppHarness.settle(100);
        }
        return condition.getAsBoolean();
    }

    /** Adds the key, makes the store own a pro subscription if asked, launches and waits for pro, balances and book. */
    private void start(boolean pro) throws Exception {
        if (pro) IabHelper.addTestPurchase(new Purchase("pro.monthly.v2", "YOUR_DEVELOPER_PAYLOAD", 0));
        controller = AppHarness.launch();
        activity = controller.get();
        controller.pause().stop();
        AppHarness.addBitfinexKey(null);
        controller.start().resume();
        assertTrue("key, balances, book and pro state", await(() -> MainActivity.hasKey && MainActivity.accountInfo != null
                && ConfigFlags.isEnabled() == pro && MainActivity.askList.getAdapter().getCount() > 0));
    }

    private Bitfinex.Order order(String price) {
        for (Bitfinex.Order o : server.bitfinex.openOrders()) if (o.price.compareTo(new BigDecimal(price)) == 0) return o;
        return null;
    }

    private static int coloured(ListView rows) {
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
        MainActivity.baseBalanceView.performClick();
        assertEquals("0.75", MainActivity.amountInput.getText().toString());

        MainActivity.askList.performItemClick(null, 0, 0);
        assertEquals("66753", MainActivity.priceInput.getText().toString());
        assertEquals("0.4898", MainActivity.amountInput.getText().toString());
        BigDecimal total = new BigDecimal(MainActivity.totalInput.getText().toString());
        assertEquals(0.4898 * 66753, total.doubleValue(), 0.4898 * 66753 * 0.001);

        activity.onContextItemSelected(new RoboMenuItem(R.id.action_clear));
        assertEquals("", MainActivity.amountInput.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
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
        AppHarness.settle(100);
        BigDecimal half = MainActivity.counterBalance.divide(new BigDecimal("124000"), 8, BigDecimal.ROUND_DOWN);
        BigDecimal amount = new BigDecimal(MainActivity.amountInput.getText().toString());
        assertTrue(amount.signum() > 0 && amount.compareTo(half) < 0);
    }

    @Test
    public void placesLimitAndMarketOrdersAtTheExchange() throws Exception {
        start(true);
        enter("0.02", "60000");
        activity.findViewById(R.id.buyButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("60000 USD", ((TextView) confirm.findViewById(R.id.confirmLimit)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> order("60000") != null);
        Bitfinex.Order placed = order("60000");
        assertNotNull(placed);
        assertEquals("buy", placed.side);
        assertEquals(0, new BigDecimal("0.02").compareTo(placed.amount));

        // an empty price is a market order, the Bitfinex type chosen in the spinner
        MainActivity.orderTypeSpinner.setSelection(0);
        enter("0.1", "");
        ((ViewGroup) activity.findViewById(R.id.buyButton).getParent()).getChildAt(1).performClick();
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.market).toUpperCase(), ((TextView) confirm.findViewById(R.id.confirmLimit)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> MainActivity.baseBalance.compareTo(new BigDecimal("0.65")) == 0);
        assertEquals(0, new BigDecimal("0.65").compareTo(MainActivity.baseBalance));
        assertEquals(2, server.bitfinex.openOrders().size() - 1);
    }

    @Test
    public void emptyAmountIsRefusedAndUnpaidOrderOverLimitAsksToUpgrade() throws Exception {
        start(false);
        enter("", "60000");
        activity.findViewById(R.id.buyButton).performClick();
        assertEquals(activity.getString(R.string.no) + " BTC " + activity.getString(R.string.amount_specified), ShadowToast.getTextOfLatestToast());

        enter("0.02", "60000");
        activity.findViewById(R.id.buyButton).performClick();
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) upgrade.findViewById(R.id.reasonTextView)).getText().toString().contains("over $100"));
        AppHarness.settle(500);
        assertEquals(2, server.bitfinex.openOrders().size());
    }

    @Test
    public void cancelsFromOrdersPageAndFromColouredBookRow() throws Exception {
        start(true);
        ListView page = (ListView) MainActivity.getBalancesFragment().getView().findViewById(R.id.listView1);
        await(() -> page.getAdapter().getCount() > 0);
        assertEquals(2, page.getAdapter().getCount());
        View row = page.getAdapter().getView(0, null, page);
        row.findViewById(R.id.cancelButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.bitfinex.openOrders().size() != 2);
        assertEquals(1, server.bitfinex.openOrders().size());
        await(() -> page.getAdapter().getCount() == 1);
        assertEquals(1, page.getAdapter().getCount());

        // an own order at a book price colours its row; tapping it cancels the order
        enter("0.01", "66700");
        activity.findViewById(R.id.buyButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView bids = MainActivity.askList;
        await(() -> coloured(bids) >= 0);
        int coloured = coloured(bids);
        assertEquals(0, new BigDecimal("66700").compareTo(((OrderRow) bids.getAdapter().getItem(coloured)).getOrder().getLimitPrice()));
        bids.performItemClick(null, coloured, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> order("66700") == null);
        assertEquals(null, order("66700"));
    }
}
