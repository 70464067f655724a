/*
 * Tests the chart page. setUp starts the server, launches the activity, moves the pager to page 4
 * and waits through awaitChart until the progress bar is gone. The first test checks the hourly
 * candles, the axis labels and the two series, then switches the interval to M15 and refreshes.
 * The second selects a favourite that has no chart data and expects the error text in place of the
 * chart. chartOf finds the chart view, which the page adds in code, by its type among the chart
 * layout's children.
 */
package co.velvevo.ztrader.ui;

import static co.velvevo.ztrader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.stockchart.core.Area;
import org.stockchart.points.StockPoint;
import org.stockchart.pro.StockChartViewPro;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChartPageTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ChartFragment page;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        controller = AppHarness.launch();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4, false);
        waitFor("the chart page", () -> MainActivity.isFragmentReady(MainActivity.getChartFragment()));
        page = MainActivity.getChartFragment();
        awaitChart();
    }

    /** Waits until the chart's load has ended (its progress bar hidden by the result or the error). */
    private void awaitChart() throws InterruptedException {
        // The bar becomes GONE on success and on error alike, so callers check afterwards which
        // view is showing.
        waitFor("the chart to load", () -> page.getView().findViewById(R.id.chartProgressBar).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
    }

    private String text(int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The chart view the page builds in code, inside its chart layout. */
    static StockChartViewPro chartOf(View root) {
        // Returns the first child of that type; it throws instead of returning null, so a missing
        // chart fails the test at once.
        ViewGroup layout = (ViewGroup) root.findViewById(R.id.chartLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof StockChartViewPro) return (StockChartViewPro) layout.getChildAt(i);
        }
        throw new AssertionError("no chart view");
    }

    @Test
    public void pageLoadsCandlesAndSwitchesInterval() throws Exception {
        // Bitfinex BTC/USD, H1: the 27 newest hourly candles the stand-in computes from its trades.
        assertEquals(4, MainActivity.currentExchange);
        assertEquals("H1", page.chartLabel);
        List<StockPoint> candles = page.candleSeries.getPoints();
        assertEquals(27, candles.size());
        assertEquals(66779.7, candles.get(26).getClose(), 1e-9);  // the newest btcusd trade
        assertEquals("BTC/USD", text(R.id.exchangeNoteTextView));
        Area area = chartOf(page.getView()).getAreas().get(0);
        assertEquals(2, area.getSeries().size());  // volume bars and candles
        Date last = (Date) candles.get(26).getID();
        // 3600000 ms is one hour, so the newest candle's Date id lies exactly on an hour.
        assertEquals(0, last.getTime() % 3600000);
        // Asks the bottom axis for the label at index 26, the newest candle, and accepts either
        // the 24-hour kk:mm or the 12-hour hh:mm form.
        String label = area.getBottomAxis().getLabelFormatProvider().getAxisLabel(area.getBottomAxis(), 26);
        assertTrue(label, label.equals(new SimpleDateFormat("kk:mm").format(last)) || label.equals(new SimpleDateFormat("hh:mm").format(last)));
        // The price axis prints 66779.7 with no extra digits.
        assertEquals("66779.7", area.getRightAxis().getLabelFormatProvider().getAxisLabel(area.getRightAxis(), 66779.7));

        // The interval picker lists Bitfinex's intervals; M15 is saved and loaded.
        page.getView().findViewById(R.id.timePeriodButton).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the picker is M15; clicking it reloads the chart and stores the label under
        // chartLabel.
        assertEquals("M15", picker.getListView().getAdapter().getItem(2));
        shadowOf(picker).clickOnItem(2);
        awaitChart();
        assertEquals("M15", PreferenceManager.getDefaultSharedPreferences(activity).getString("chartLabel", null));
        Date newest = (Date) page.candleSeries.getPoints().get(page.candleSeries.getPoints().size() - 1).getID();
        // 900000 ms is 15 minutes, so the newest M15 candle starts on a quarter hour, and the
        // whole span stays under 27 hours.
        assertEquals(0, newest.getTime() % 900000);
        assertTrue(newest.getTime() - ((Date) page.candleSeries.getPoints().get(0).getID()).getTime() < 27 * 3600000L);

        // Refresh loads again: the chart hides while loading, then shows the same candles.
        page.getView().findViewById(R.id.refreshButton).performClick();
        // Checked right after the tap, before the load ends, so the progress bar is seen shown.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.chartProgressBar).getVisibility());
        awaitChart();
        assertEquals(View.VISIBLE, chartOf(page.getView()).getVisibility());
        // The newest candle's id is the same after the refresh.
        assertEquals(newest, page.candleSeries.getPoints().get(page.candleSeries.getPoints().size() - 1).getID());
    }

    @Test
    public void pairWithoutChartSourceShowsError() throws Exception {
        // Bitstamp BTC/USD from the favourites: the chart service has no candles for it.
        Spinner favourites = (Spinner) activity.findViewById(R.id.navigationSpinner);
        for (int i = 0; i < favourites.getCount(); i++) {
            // Selects each entry whose text is "Bitstamp BTC/USD", so if more than one matched,
            // the last would stay selected.
            if (String.valueOf(favourites.getAdapter().getItem(i)).equals("Bitstamp BTC/USD")) favourites.setSelection(i);
        }
        // Waits for both the switch to exchange 1 and the end of loading, since the earlier
        // chart's load also leaves the bar hidden.
        waitFor("the Bitstamp chart to load", () -> MainActivity.currentExchange == 1
                && page.getView().findViewById(R.id.chartProgressBar).getVisibility() == View.GONE);
        assertEquals(1, MainActivity.currentExchange);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.chartErrorTextView).getVisibility());
        // On error the chart view is GONE and the error view shows the generic message.
        assertEquals(View.GONE, chartOf(page.getView()).getVisibility());
        assertEquals(activity.getString(R.string.something_went_wrong_here_please_try_again_later), text(R.id.chartErrorTextView));
    }
}
