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

    /** Adds the key, makes the store own a pro subscription if asked, launches and waits for balances. */
    private void start(boolean pro) throws Exception {
        if (pro) IabHelper.addTestPurchase(new Purchase("pro.monthly.v2", "YOUR_DEVELOPER_PAYLOAD", 0));
        controller = AppHarness.launch();
        activity = controller.get();
        controller.pause().stop();
        AppHarness.addBitfinexKey(null);
        controller.start().resume();
        for (int i = 0; i < 100 && (MainActivity.accountInfo == null || ConfigFlags.isEnabled() != pro); i++) {
            AppHarness.settle(100);
        }
    }

    private Bitfinex.Order order(String price) {
        for (Bitfinex.Order o : server.bitfinex.openOrders()) if (o.price.compareTo(new BigDecimal(price)) == 0) return o;
        return null;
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
        for (int i = 0; i < 200 && page.getAdapter().getCount() == 0; i++) AppHarness.settle(100);
        assertEquals(2, page.getAdapter().getCount());
        View row = page.getAdapter().getView(0, null, page);
        row.findViewById(R.id.cancelButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && server.bitfinex.openOrders().size() == 2; i++) AppHarness.settle(100);
        assertEquals(1, server.bitfinex.openOrders().size());
        AppHarness.settle(300);
        assertEquals(1, page.getAdapter().getCount());

        // an own order at a book price colours its row; tapping it cancels the order
        enter("0.01", "66700");
        activity.findViewById(R.id.buyButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView bids = MainActivity.askList;
        int coloured = -1;
        for (int i = 0; i < 100 && coloured < 0; i++) {
            AppHarness.settle(100);
            for (int r = 0; r < bids.getAdapter().getCount(); r++) if (((OrderRow) bids.getAdapter().getItem(r)).isColored()) coloured = r;
        }
        assertEquals(0, new BigDecimal("66700").compareTo(((OrderRow) bids.getAdapter().getItem(coloured)).getOrder().getLimitPrice()));
        bids.performItemClick(null, coloured, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && order("66700") != null; i++) AppHarness.settle(100);
        assertEquals(null, order("66700"));
    }
}
