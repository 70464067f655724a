/*
 * Loads the Portfolio page against a local server and checks what it shows: balances and the USD
 * or BTC estimate, the pie chart, the deposit-address dialog and the positions dialog. Before each
 * test, setUp copies the stubs/data tree into a temporary folder and edits the account file there.
 * It adds a balance with no price and a EUR limit order, starts the server on that copy, launches
 * the activity and adds the exchange key. It then waits until the fragment has items and a
 * non-zero open-order estimate. The fields it fills are shared by the three tests, and tearDown
 * drains the controller and then stops the server.
 */
package co.velvevo.ztrader.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieData;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.activity.TradeOrderTest;
import co.velvevo.ztrader.items.AccountInfoItem;
import standin.StandInNetwork;
import standin.StandInServer;

/** The Portfolio page with the stand-in Bitfinex key (its account plus an unpriced coin and a EUR order): balances and estimates, pie chart, deposit address, positions. */
@RunWith(RobolectricTestRunner.class)
public class TradePortfolioTest {

    /**
     * Serves the copied and edited data folder; it is started in setUp and stopped after each test
     * in tearDown.
     */
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PortfolioFragment portfolio;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // the stand-in account plus a first balance with no price and an order priced in EUR
        Path data = temp.getRoot().toPath(), source = Paths.get("stubs/data");
        // Files.walk lists a directory before its entries, so each folder exists before any file
        // is copied into it. The first path is the source itself, which resolves to the temporary
        // root; createDirectories accepts a folder that already exists.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(source.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
            }
        }
        // The edits replace exact text, so the file must spell the keys with one space after the
        // colon or nothing is added. Each new element ends in a comma, so both arrays must already
        // hold at least one entry for the JSON to stay valid.
        Path account = data.resolve("bitfinex/account.json");
        Files.writeString(account, Files.readString(account)
                .replace("\"balances\": [", "\"balances\": [{\"type\": \"exchange\", \"currency\": \"iot\", \"amount\": \"7.0\"},")
                .replace("\"orders\": [", "\"orders\": [{\"symbol\": \"btceur\", \"side\": \"buy\", \"type\": \"exchange limit\", \"price\": \"60000.0\", \"amount\": \"0.01\", \"seconds_ago\": 60},"));
        StandInNetwork.install();
        server = StandInServer.start(data.toFile());
        controller = AppHarness.launch();
        activity = controller.get();
        // The key is added while the activity is stopped, so the restart and resume that follow
        // are the first to run with it present.
        controller.pause().stop();
        AppHarness.addBitfinexKey(null);
        controller.restart().resume();
        portfolio = MainActivity.getPortfolioFragment();
        // A set but zero estimate is not enough: the three open orders come to about 4250.66 USD,
        // so the wait holds until a real value is in place.
        AppHarness.waitFor("the balances and the open-order estimate",
                () -> !portfolio.items.isEmpty() && portfolio.estimate != null && portfolio.estimate.signum() != 0);
    }

    @After
    public void tearDown() throws Exception {
        TradeOrderTest.drain(controller);
        server.stop();
    }

    /**
     * The first item that is a balance in the exchange wallet with this title, ignoring case. It
     * gives null when none matches, so a missing row fails the caller with a NullPointerException.
     */
    private AccountInfoItem balance(String currency) {
        for (AccountInfoItem item : portfolio.items) if (item.isBalance() && "exchange".equals(item.getCurrency()) && currency.equalsIgnoreCase(item.getTitle())) return item;
        return null;
    }

    @Test
    public void balancesEstimatesPieAndOpenOrders() throws Exception {
        // compareTo ignores scale, so a balance of 0.750 still equals 0.75.
        assertEquals(0, new BigDecimal("0.75").compareTo(balance("BTC").getBalance()));
        assertTrue(balance("LTC").getUsdValue().signum() > 0);
        // Read before the box is ticked, so this is the total without open orders, as a number
        // followed by " USD".
        String usd = portfolio.estimateText.getText().toString();
        assertTrue(usd.endsWith(" USD"));
        portfolio.includeOpenOrdersBox.setChecked(true);
        // Runs the work posted to the main looper, so the estimate text shows the ticked box.
        shadowOf(getMainLooper()).idle();
        // Both texts are parsed as whole numbers, so a decimal point in the shown estimate would
        // make parseLong throw.
        long without = Long.parseLong(usd.split(" ")[0]), with = Long.parseLong(portfolio.estimateText.getText().toString().split(" ")[0]);
        // open orders in USD: 0.05 BTC at 64000 USD, 5 LTC at 79.91, 0.01 BTC at 60000 EUR (0.9215 per USD)
        assertEquals(3200 + 5 * 79.91 + 600 / 0.9215, portfolio.estimate.doubleValue(), 0.01);
        // Each shown total is already a whole number, so their difference can be off by one from
        // the estimate's truncated value of 4250.
        assertEquals(portfolio.estimate.longValue(), with - without, 1);
        activity.findViewById(R.id.currencyButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(portfolio.estimateText.getText().toString().endsWith(" BTC"));
        // The ticked box is kept in the activity preferences under this key; with the default
        // false, a missing key fails the check.
        assertTrue(activity.getPreferences().getBoolean("includeOpenOrders-4", false));

        // each slice's x-index names its own label (slip: it took the row index of all items)
        portfolio.switchButton.performClick();
        // Read without idling the looper, so the click itself must set the chart data.
        PieData pie = portfolio.pieChart.getData();
        assertEquals(pie.getXVals().size(), pie.getDataSet().getYVals().size());
        for (int i = 0; i < pie.getXVals().size(); i++) {
            // Slice i must point at label i, counting only the pie's own labels.
            assertEquals(i, pie.getDataSet().getYVals().get(i).getXIndex());
        }
        assertTrue(pie.getXVals().get(0).startsWith("usd (exchange)"));
    }

    @Test
    public void depositAddressIsShownAndCopied() throws Exception {
        // A new dialog is found by identity against the one that was latest before the click.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.depositButton).performClick();
        AppHarness.waitFor("the currency choice", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] currencies = shadowOf(choose).getItems();
        // Items are matched by their exact text, so the list must hold the plain string LTC.
        shadowOf(choose).clickOnItem(Arrays.asList(currencies).indexOf("LTC"));
        AppHarness.waitFor("the deposit address", () -> ShadowAlertDialog.getLatestAlertDialog() != choose);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("LStandInBitfinexLtcDepositAddr3kP", ((EditText) shown.findViewById(R.id.editText1)).getText().toString());
        // The positive button puts the address on the clipboard; idling runs any work it posts
        // before the clipboard is read.
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LStandInBitfinexLtcDepositAddr3kP", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void positionsDialogListsBitfinexPositions() throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Called directly with a null view instead of through a click.
        activity.showPositions(null);
        AppHarness.waitFor("the positions dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is the list of positions.
        ListView list = (ListView) shadowOf(dialog).getView();
        assertEquals(1, list.getAdapter().getCount());
        // With a null convertView, the adapter builds a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.idTextView)).getText().toString().contains("141"));
    }
}
