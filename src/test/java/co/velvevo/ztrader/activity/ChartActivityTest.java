/*
 * Tests ChartActivity against the StandInServer's chart data. open builds the screen from an
 * intent and waits until the progress bar is no longer visible, so every test reads the chart only
 * after its candles have loaded; the overload builds that intent from an exchange id and a pair.
 * The tests cover opening from the chart page, the period picker, the indicator spinners and grid
 * checkboxes, the parameters dialog, drawn stickers, and the toast shown when data from another
 * source is substituted. Each test gets a new server from setUp.
 */
package co.velvevo.ztrader.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.stockchart.core.Area;
import org.stockchart.pro.stickers.FibonacciRetracementSticker;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    private StandInServer server;
    /**
     * Set by open, so tearDown destroys the last screen opened; a test that opens two screens
     * destroys the first one itself.
     */
    private ActivityController<ChartActivity> chart;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() throws Exception {
        if (chart != null) chart.pause().stop().destroy();
        server.stop();
    }

    private ChartActivity open(Intent intent) throws InterruptedException {
        chart = Robolectric.buildActivity(ChartActivity.class, intent).setup();
        View progress = chart.get().findViewById(R.id.chartProgressBar);
        // The hidden progress bar is the only readiness signal used, both here and after a period
        // change.
        AppHarness.waitFor("the chart data to load", () -> progress.getVisibility() != View.VISIBLE);
        return chart.get();
    }

    private ChartActivity open(int exchange, String base, String counter) throws InterruptedException {
        return open(new Intent().putExtra("exchange", exchange).putExtra("baseSymbol", base).putExtra("counterSymbol", counter));
    }

    @Test
    public void opensFromChartPageWithCandlesPeriodsAndLivePrice() throws Exception {
        ActivityController<MainActivity> main = AppHarness.launch();
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(4, false);
        // Running the looper lets the pager show page 4, the chart page, before its fragment's
        // view is read.
        shadowOf(getMainLooper()).idle();
        MainActivity.getChartFragment().getView().findViewById(R.id.fullScreenButton).performClick();
        // The button only records an intent, from which the test builds the screen itself.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), started.getComponent().getClassName());
        ChartActivity screen = open(started);
        // The live price arrives separately from the candles, so it is awaited on its own.
        AppHarness.waitFor("the live price", () -> screen.priceView.getText().length() > 0);

        // Bitfinex BTC/USD hourly candles (up to 500), labelled by the candles' own dates; the live price.
        int hourly = screen.series.getPoints().size();
        assertTrue(hourly > 27 && hourly <= 500);
        // The last hourly candle's close equals the live price checked on the next line.
        assertEquals(66779.7, screen.series.getPoints().get(hourly - 1).getClose(), 1e-9);
        assertEquals("BTC: 66779.7 USD", screen.priceView.getText().toString());

        // The period picker lists Bitfinex's intervals; M5 is saved and loads more, finer candles.
        screen.findViewById(R.id.timePeriodButton).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("M5", picker.getListView().getAdapter().getItem(1));
        // Picking M5 saves its label and reloads the chart, which is why the progress bar is
        // awaited again.
        shadowOf(picker).clickOnItem(1);
        View progress = screen.findViewById(R.id.chartProgressBar);
        AppHarness.waitFor("the M5 candles to load", () -> progress.getVisibility() != View.VISIBLE);
        assertEquals("M5", PreferenceManager.getDefaultSharedPreferences(screen).getString("chartLabel", null));
        assertTrue(screen.series.getPoints().size() > hourly);
        Area area = screen.chartView.getAreas().get(0);
        Date fifth = (Date) screen.series.getPoints().get(5).getID();
        String label = area.getBottomAxis().getLabelFormatProvider().getAxisLabel(area.getBottomAxis(), 5);
        // Either the 24-hour form (kk, hours 1 to 24) or the 12-hour form (hh) of the fifth
        // candle's time is accepted.
        assertTrue(label, label.equals(new SimpleDateFormat("kk:mm").format(fifth)) || label.equals(new SimpleDateFormat("hh:mm").format(fifth)));

        // The Trade page's chart button opens the same screen for the same exchange and pair.
        main.get().startChartActivity(null);
        Intent again = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(4, again.getIntExtra("exchange", -1));
        assertEquals("BTC", again.getStringExtra("baseSymbol"));
        assertEquals("USD", again.getStringExtra("counterSymbol"));
        main.pause().stop().destroy();
    }

    @Test
    public void indicatorsGridsAndParametersAreSavedAndRedrawn() throws Exception {
        ChartActivity screen = open(4, "BTC", "USD");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // Both skip flags must clear first, so the setSelection calls below are handled as the
        // user's choices.
        AppHarness.waitFor("the spinners' first (layout) callbacks", () -> !screen.skipMainIndicatorSelection && !screen.skipSubIndicatorSelection);
        // Defaults EMA and stochastic; the spinners' first (layout) callbacks save nothing.
        assertEquals("EMA (7, 30)", screen.chartView.getAreas().get(0).getTitle());
        assertEquals("STOCH (20, 3, 3)", screen.chartView.getAreas().get(1).getTitle());
        assertFalse(prefs.contains("spinner2_position") || prefs.contains("spinner3_position"));

        ((android.widget.Spinner) screen.findViewById(R.id.spinner3)).setSelection(2);
        ((android.widget.Spinner) screen.findViewById(R.id.spinner2)).setSelection(3);
        screen.mainGridCheckBox.setChecked(false);
        screen.extraCheckBox.setChecked(true);
        // Selection callbacks are posted, so the saved positions have to be awaited rather than
        // read at once.
        AppHarness.waitFor("the spinners' choices to be saved",
                () -> prefs.contains("spinner3_position") && prefs.contains("spinner2_position"));
        assertEquals(2, prefs.getInt("spinner3_position", -1));
        assertEquals(3, prefs.getInt("spinner2_position", -1));
        assertFalse(prefs.getBoolean("checkbox1_position", true));
        assertTrue(prefs.getBoolean("checkbox3_position", false));
        Area main = screen.chartView.getAreas().get(0), sub = screen.chartView.getAreas().get(1);
        assertEquals("SMA (7, 30)", main.getTitle());
        assertFalse(main.isHorizontalGridVisible());
        assertEquals("RSI (14)", sub.getTitle());
        // The RSI area is identified by its right axis, whose first of three scale values is 30.
        assertEquals(30.0, sub.getRightAxis().getScaleValuesProvider().getScaleValues(null, 3)[0], 0);

        // Parameters: a row's Set saves that row, a bad number saves nothing, a row's name fills its
        // defaults, and the dialog's Set saves every row and redraws.
        screen.params(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText4)).setText("5");
        ((EditText) dialog.findViewById(R.id.editText5)).setText("10");
        // This row's Set stores only sma1 and sma2, shown by ema1 still being absent afterwards.
        dialog.findViewById(R.id.button2).performClick();
        assertEquals(5, prefs.getInt("sma1", -1));
        assertEquals(10, prefs.getInt("sma2", -1));
        ((EditText) dialog.findViewById(R.id.editText1)).setText("x");
        // With "x" in editText1, this row's Set toasts the input error and stores no ema1.
        dialog.findViewById(R.id.facebookButton).performClick();
        assertEquals(screen.getString(R.string.error_processing_your_input), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("ema1"));
        // The dialog climbs from the field to its ScrollView and takes the TableLayout inside; the
        // first row's first child is the row name.
        TableLayout rows = (TableLayout) ((ScrollView) dialog.findViewById(R.id.editText1).getParent().getParent().getParent()).getChildAt(0);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the name refills that row's defaults, for example 7 in editText1.
        assertEquals("7", ((EditText) dialog.findViewById(R.id.editText1)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editText19)).setText("9");
        // The dialog's Set saves every row, so ema1 7, SMA 5 and 10, and RSI 9 all apply and both
        // areas redraw.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(screen.getString(R.string.request_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(7, prefs.getInt("ema1", -1));
        assertEquals("SMA (5, 10)", screen.chartView.getAreas().get(0).getTitle());
        assertEquals("RSI (9)", screen.chartView.getAreas().get(1).getTitle());
    }

    @Test
    public void drawingIsPlacedAndCleared() throws Exception {
        ChartActivity screen = open(4, "BTC", "USD");
        screen.drawTrend(null);
        // Item 1 of the drawing picker places a Fibonacci retracement sticker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(screen.area.getStickers().get(0) instanceof FibonacciRetracementSticker);
        screen.clearStickers(null);
        assertTrue(screen.chartView.getAreas().get(0).getStickers().isEmpty());
    }

    @Test
    public void substitutedChartDataIsNamed() throws Exception {
        // itBit has no chart source of its own: Bitfinex BTC/USD is shown and named, for a pair or
        // only an exchange that differs from the screen's own.
        ChartActivity first = open(15, "BTC", "EUR");
        assertEquals("Unable to find data for BTC/EUR. Using BTC/USD data from Bitfinex instead.", ShadowToast.getTextOfLatestToast());
        chart.pause().stop().destroy();
        // The closed screen's price timer has ended with it.
        assertThrows(IllegalStateException.class, () -> first.timer.schedule(new TimerTask() {
            @Override public void run() {
            }
        }, 0));
        // The pair now matches and only the exchange differs, so the toast names the exchange
        // instead.
        open(15, "BTC", "USD");
        assertEquals("No data for itBit. Using BTC/USD data from Bitfinex instead.", ShadowToast.getTextOfLatestToast());
    }
}
