/*
 * Tests saving and sharing chart data from the chart page. openChartPage starts the server,
 * launches the activity and moves the pager to page 4, so a purchase has to be added before it is
 * called for the pro case. save taps the save button, picks items from the dialogs it opens and
 * waits on the page's exporter for the file it writes. Without a purchase, both save and
 * long-press show the upgrade dialog. With one, CSV and JSON files of hourly candles are written,
 * long-press shares the latest file, and a failed write reports an error.
 */
package co.velvevo.ztrader.ui;

import static android.os.Looper.getMainLooper;
import static co.velvevo.ztrader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.Purchase;
import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.task.ChartExporter;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChartExportTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    /**
     * Set by openChartPage; its exporter field is replaced whenever an export starts.
     */
    private ChartFragment page;

    private void openChartPage() throws Exception {
        server = AppHarness.startServer();
        controller = AppHarness.launch();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(4, false);
        waitFor("the chart page", () -> MainActivity.isFragmentReady(MainActivity.getChartFragment()));
        page = MainActivity.getChartFragment();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
        IabHelper.clearTestStore();
    }

    /** Taps save and picks a format (and a timestamp style, for CSV); returns the file written. */
    private File save(int format, int timestampMode) throws Exception {
        // Keeps the exporter from before the tap to tell whether this tap started a new export. If
        // it did not, as without a purchase, nothing is awaited and the earlier file, or null, is
        // returned.
        ChartExporter before = page.exporter;
        page.getView().findViewById(R.id.saveButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
        // A negative timestampMode skips the second dialog, which only the CSV format opens.
        if (timestampMode >= 0) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(timestampMode);
        shadowOf(getMainLooper()).idle();
        // an export started: wait until it has written its file
        if (page.exporter != before) waitFor("the chart file to be written", () -> page.exporter.getFile() != null);
        return page.exporter == null ? null : page.exporter.getFile();
    }

    @Test
    public void unpaidSavingOpensUpgradeDialog() throws Exception {
        openChartPage();
        String reason = "Please subscribe to zTrader Pro in order to save chart data! :)";
        assertNull(save(0, -1));
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reason, ((TextView) upgrade.findViewById(R.id.reasonTextView)).getText().toString());
        upgrade.dismiss();
        page.getView().findViewById(R.id.saveButton).performLongClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != upgrade);
        assertEquals(reason, ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reasonTextView)).getText().toString());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void proSavesCsvAndJsonAndSharesLastFile() throws Exception {
        IabHelper.addTestPurchase(new Purchase("pro.monthly.v2", "YOUR_DEVELOPER_PAYLOAD", 0));
        openChartPage();
        // Takes the hour both before and after the save, so a save that crosses an hour boundary
        // still matches the file name.
        String hour = new SimpleDateFormat("yyyyMMdd.HH").format(new Date());

        // CSV with text timestamps: a header, then every hourly candle of the stand-in's trades.
        File csv = save(0, 1);
        String later = new SimpleDateFormat("yyyyMMdd.HH").format(new Date());
        // The name is exchange, pair and interval, then the hour plus two more digits, with an
        // uppercase CSV extension.
        assertTrue(csv.getName(), csv.getName().matches("BITFINEX_BTCUSD_H1_(" + hour + "|" + later + ")\\d\\d\\.CSV"));
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals("\"Timestamp\",\"Open\",\"High\",\"Low\",\"Close\",\"Volume\"", lines.get(0));
        // Requires the header plus more than 27 candles.
        assertTrue(lines.size() > 28);
        // The last candle closes at the newest trade price, 66779.7, and its timestamp falls on
        // the hour.
        assertTrue(lines.get(lines.size() - 1), lines.get(lines.size() - 1).matches("\"\\d{4}-\\d\\d-\\d\\d \\d\\d:00:00\",.*,\"66779.7\",\"[0-9.]+\""));
        // the hour after 23:00 is the next day's 00:00:00, not 24:00:00
        int eleven = 1;
        while (!lines.get(eleven).contains(" 23:00:00")) eleven++;
        assertTrue(lines.get(eleven + 1), lines.get(eleven + 1).matches("\"\\d{4}-\\d\\d-\\d\\d 00:00:00\",.*"));

        // JSON: the same candles.
        File json = save(1, -1);
        assertTrue(json.getName().endsWith(".JSON"));
        // The JSON array has one element per CSV data line, the header excluded.
        assertEquals(lines.size() - 1, JsonParser.parseString(new String(Files.readAllBytes(json.toPath()))).getAsJsonArray().size());

        // Long-press shares the last file written.
        page.getView().findViewById(R.id.saveButton).performLongClick();
        // Long-press starts a chooser whose EXTRA_INTENT holds the send intent carrying the file
        // URI.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(json), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Storage that can't take the file: the export says so and claims no save.
        File dir = json.getParentFile();
        // Empties the export directory and replaces it with a plain file of the same name, so the
        // next write into it fails.
        for (File f : dir.listFiles()) f.delete();
        assertTrue(dir.delete() && dir.createNewFile());
        File failed = save(1, -1);
        // save still returns the exporter's file, but that file must not exist.
        assertFalse(failed.exists());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }
}
