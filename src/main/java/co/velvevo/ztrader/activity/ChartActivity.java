/*
 * Shows a candlestick chart for one currency pair on one exchange, with an optional overlay
 * indicator on the price pane and an optional indicator in a smaller pane below it. onCreate reads
 * the pair and exchange from the intent, restores the interval, spinner and checkbox choices from
 * shared preferences, starts a timer and calls loadChartData. The loader reports back through
 * onResult or onError. onResult converts the candles to points and calls redrawChart, which
 * rebuilds every series, area and indicator from those points and the current preferences. The
 * parameters dialog writes indicator periods to the same preference keys redrawChart reads, so key
 * names and defaults must stay in step across both.
 */
package co.velvevo.ztrader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.callback.ChartCallback;
import co.velvevo.ztrader.chart.ChartData;
import co.velvevo.ztrader.chart.ChartException;
import co.velvevo.ztrader.chart.ShiftedStockSeries;
import co.velvevo.ztrader.pair.TextDrawable;
import co.velvevo.ztrader.task.ChartLoaderBuilder;
import co.velvevo.ztrader.util.ChartUtils;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.HttpStatusException;
import org.knowm.xchange.currency.CurrencyPair;
import org.stockchart.core.Appearance;
import org.stockchart.core.Area;
import org.stockchart.core.Axis;
import org.stockchart.core.AxisRange;
import org.stockchart.core.PaintInfo;
import org.stockchart.pro.StockChartViewPro;
import org.stockchart.pro.indicators.AverageTrueRangeIndicator;
import org.stockchart.pro.indicators.BollingerBandsIndicator;
import org.stockchart.pro.indicators.EmaIndicator;
import org.stockchart.pro.indicators.EnvelopesIndicator;
import org.stockchart.pro.indicators.MacdIndicator;
import org.stockchart.pro.indicators.RsiIndicator;
import org.stockchart.pro.indicators.SmaIndicator;
import org.stockchart.pro.indicators.StochasticIndicator;
import org.stockchart.series.BarSeries;
import org.stockchart.series.FastLinearSeries;
import org.stockchart.series.LinearSeries;
import org.stockchart.series.RangeSeries;
import org.stockchart.utils.StockDataGenerator;

/**
 * The activity is the ChartCallback for the loader it starts in loadChartData: onResult receives
 * the candles and onError the failure. The lint suppression covers the SimpleDateFormat built in
 * redrawChart.
 */
@SuppressLint("SimpleDateFormat")
public class ChartActivity extends Activity implements ChartCallback
{
	private ImageButton timePeriodButton;
	/**
	 * Picks the sub-pane indicator. Position 0 adds no sub pane, 1 ATR, 2 MACD, 3 RSI and 4
	 * stochastic, matching the inner switch in redrawChart. It is restored from spinner2_position
	 * in onCreate.
	 */
	private Spinner subIndicatorSpinner;
	/**
	 * Picks the price-pane overlay. Position 0 draws none, 1 EMA, 2 SMA, 3 Bollinger bands and 4
	 * envelopes, matching the first switch in redrawChart. It is restored from spinner3_position.
	 */
	private Spinner mainIndicatorSpinner;

    /**
     * Grid toggles read by redrawChart. When unchecked, the first hides the price pane's grid and
     * the second hides the sub pane's grid.
     */
    CheckBox mainGridCheckBox;
    CheckBox subGridCheckBox;
    /**
     * Restored from checkbox3_position in onCreate and saved by its listener; redrawChart does not
     * read it.
     */
    CheckBox extraCheckBox;

    /**
     * loadChartData shows the progress bar and hides the other two views. redrawChart or onError
     * then reveals either the chart or the error text.
     */
    private ProgressBar progressBar;
    private TextView errorTextView;
	/**
	 * Holds the chart view added in onCreate. The timer task turns this layout's background black
	 * while the chart is hidden and transparent once the chart shows.
	 */
	private RelativeLayout chartLayout;

    /**
     * The price area of the current chart. redrawChart replaces it after chartView.reset() on
     * every call, so a reference to an earlier area no longer belongs to the drawn chart.
     */
    Area area;
    TextView titleView, priceView;
    int defaultPosition = 4;
    int exchangeId;
    /**
     * The pair requested through the intent, or BTC/USD when neither symbol extra is given.
     * onResult compares the pair the data came back for against it.
     */
    CurrencyPair currencyPair;
    /**
     * Default shared preferences. They hold the interval, the spinner and checkbox state and every
     * indicator period. redrawChart and params read the same keys with the same defaults; for
     * example, ema1 defaults to 7 in both.
     */
    SharedPreferences preferences;
    /**
     * Interval label, restored from the chartLabel preference with H1 as the default. It is sent
     * to the loader, drawn on the interval button, and converted to minutes to pick the axis date
     * format.
     */
    String chartLabel;

    /**
     * Both flags are set true in onCreate before the spinner listeners are attached; the note
     * there explains their use.
     */
    boolean skipSubIndicatorSelection;
    boolean skipMainIndicatorSelection;

    /**
     * Candles converted by ChartUtils.toStockPoints in onResult. The list is empty until the first
     * result arrives, and redrawChart treats null or empty as nothing to show.
     */
    List<StockDataGenerator.Point> points;
    /**
     * Candle series rebuilt by each redrawChart call. Every indicator built there takes it as its
     * source.
     */
    ShiftedStockSeries series;
    StockChartViewPro chartView;

    /**
     * Runs both repeating tasks started in onCreate. onDestroy cancels it so neither task keeps
     * firing once the activity is gone.
     */
    Timer timer;

    /**
     * Palette read from resources once in onCreate and reused on every redraw.
     */
    int greenColor;
    int blueColor;
    int orangeColor;
    int redFillColor;
    int redOutlineColor;
    int darkBackgroundColor;
    int lightBackgroundColor;
    int purpleColor;

    /**
     * Only acts while a chart is showing. It rebuilds the chart through redrawChart, which starts
     * with chartView.reset(), and that rebuild is how placed stickers are cleared.
     */
    public void clearStickers(View view) {
        if (chartView.getVisibility() == View.VISIBLE) redrawChart();
    }

    /**
     * Rebuilds the whole chart from points. It creates a fresh candle series and price area, sets
     * the axis formatters, adds the overlay chosen by mainIndicatorSpinner and an optional sub
     * pane chosen by subIndicatorSpinner, then sets the shared bottom-axis view range. Indicator
     * periods are read from preferences on every call, so saved changes take effect at the next
     * redraw.
     */
    void redrawChart() {

        // With no candles there is nothing to scale, and points.get(0) below would throw. The
        // error text is shown in place of the chart instead.
        if (points == null || points.isEmpty()) {
            errorTextView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            chartView.setVisibility(View.INVISIBLE);
            return;
        }

        // A single text size from ChartUtils.screenUnit is used for every plot and axis font in
        // both panes.
        float textSize = ChartUtils.screenUnit(this, false);

        // A new series is created for each redraw and added to the new price area just below.
        series = new ShiftedStockSeries();

        // reset() is called before addArea so this call starts from an empty chart. The price area
        // is added first and the sub pane, if any, later.
        chartView.reset();
        area = chartView.addArea();

        Appearance plotAppearance = area.getPlot().getAppearance();
        area.getSeries().add(series);

        chartView.getCrosshair().setAuto(true);

        // The area, plot and fills all take the dark background so the chart blends with the
        // layout, with white plot text and light gray axis labels.
        area.getAppearance().setOutlineColor(darkBackgroundColor);
		area.getAppearance().setFillColors(darkBackgroundColor);
        plotAppearance.setAllColors(darkBackgroundColor);
        plotAppearance.getFont().setColor(Color.WHITE);
        plotAppearance.getFont().setSizeInDips(textSize);
        plotAppearance.setFillColors(darkBackgroundColor);

        // Rising candles are drawn hollow, with a green outline over the background fill. Falling
        // candles are filled red with a red outline.
        series.getRiseAppearance().setOutlineColor(greenColor);
        series.getRiseAppearance().setFillColors(darkBackgroundColor);
        series.getFallAppearance().setOutlineColor(redOutlineColor);
        series.getFallAppearance().setFillColors(redFillColor);
        series.getNeutralAppearance().setAllColors(greenColor);

        // The bottom axis gets 40 dips for its date labels. The right axis gets 80 dips further
        // down, which leaves room for wide satoshi values such as 50000.
        area.getBottomAxis().setSizeInDips(40);
        area.getBottomAxis().getAppearance().getFont().setSizeInDips(textSize);
        area.getRightAxis().getAppearance().getFont().setSizeInDips(textSize);
        area.getRightAxis().getAppearance().getFont().setColor(Color.LTGRAY);
        area.getBottomAxis().getAppearance().getFont().setColor(Color.LTGRAY);
        area.setAxesVisible(false, false, true, true);
        // Four price gridlines and six time gridlines. The sub pane also uses six bottom lines so
        // its vertical grid lines up with the price pane.
        area.getRightAxis().setLinesCount(4);
        area.getAppearance().getFont().setColor(Color.LTGRAY);
        area.getBottomAxis().setLinesCount(6);

        String format;

        // Intervals under 1440 minutes, that is under a day, show a time of day, and longer ones
        // show a date. "HH" counts hours 0 to 23, while "hh" counts 1 to 12 and prints no AM/PM
        // marker.
        if (DateFormat.is24HourFormat(this)) {

            if (ChartUtils.intervalToMinutes(chartLabel) < 1440) {
                format = "HH:mm";
            } else {
                format = "MMM dd";
            }
        } else {
            if (ChartUtils.intervalToMinutes(chartLabel) < 1440) {
                format = "hh:mm";
            } else {
                format = "MMM dd";
            }
        }

        // Labels follow the device locale, so month names in the MMM dd pattern appear in the
        // user's language.
        Locale current = getResources().getConfiguration().locale;
        final SimpleDateFormat formatter = new SimpleDateFormat(format, current);

        // Bottom-axis values are point indexes: each label is the date kept as that point's ID.
        area.getAxis(Axis.Side.BOTTOM).setLabelFormatProvider(new DateAxisLabelFormatter(this, formatter));

        // Price bounds across all candles, seeded from the first point: the lowest low and the
        // highest high.
        double min = points.get(0).l;
        double max = points.get(0).h;

        for (StockDataGenerator.Point point : points)
        {
            // Each point's date is kept as its ID, so the bottom-axis formatter can label an index
            // by its candle's date. The same pass widens min and max.
            series.addPoint(point.o, point.h, point.l, point.c).setID(point.dt);
            min = point.l < min ? point.l : min;
            max = point.h > max ? point.h : max;
        }

        // Ten percent of the price span is added above max before the satoshi test. For example, a
        // low of 100 and a high of 200 give a span of 100 and a padded top of 210, so smallNumbers
        // is false. If every candle is flat, span is 0 and the padded top equals max.
        final double span = max - min;
        // The padded bottom is ten percent of the span below min, worked the same way as the top.
        double topAxisMin = min - span * 0.1;

        // The double reaches BigDecimal through its String form. Small values print in exponent
        // form, such as 8.4E-4, which the BigDecimal constructor accepts.
        String string = String.valueOf(max + span * 0.1);
        // Prices whose padded top stays below 0.001 are labelled in satoshis (units of 1e-8) on
        // the right axis. For example, min 0.0004 and max 0.0008 give a span of 0.0004 and a top
        // of 0.00084, so 0.0005 shows as 50000. Larger prices show as plain numbers.
        final boolean smallNumbers = new BigDecimal(string).compareTo(new BigDecimal("0.001")) == -1;

        // The flag is computed once for the whole data set, so every right-axis label on the price
        // pane uses the same unit.
        area.getAxis(Axis.Side.RIGHT).setLabelFormatProvider(new SatoshiAxisLabelFormatter(this, smallNumbers));
        
        area.getRightAxis().setSizeInDips(80);
        
        // Position 0, or any position not listed, matches no case. The price pane then keeps
        // candles only, and this switch sets no area title.
        switch (mainIndicatorSpinner.getSelectedItemPosition())
        {
        case 1:
        {
        	// In the EMA case the series named sma2 (orange) is filled by emaIndicator1 with ema1,
        	// whose default period is 7. sma1 (blue) is filled with ema2, default 30. Swapping the
        	// output arguments would swap the colors of the two averages.
        	LinearSeries sma1 = new LinearSeries();
        	sma1.getAppearance().setFillColors(Color.TRANSPARENT);
        	sma1.getAppearance().setOutlineColor(blueColor);

        	LinearSeries sma2 = new LinearSeries();
        	sma2.getAppearance().setFillColors(Color.TRANSPARENT);
        	sma2.getAppearance().setOutlineColor(orangeColor);
        	
        	area.getSeries().add(sma2);
    		area.getSeries().add(sma1);
    		
    		EmaIndicator emaIndicator1 = new EmaIndicator(series, 0, sma2);
    		EmaIndicator emaIndicator2 = new EmaIndicator(series, 0, sma1);
    		
    		// Keys and defaults here must match the title below and the fields in params.
    		// Otherwise the title would disagree with the drawn lines.
    		emaIndicator1.setPeriodsCount(preferences.getInt("ema1", 7));
    		emaIndicator2.setPeriodsCount(preferences.getInt("ema2", 30));
    		
    		area.setTitle("EMA (" + preferences.getInt("ema1", 7) + 
    						  ", " + preferences.getInt("ema2", 30) + ")");
    		
    		chartView.getIndicatorManager().addIndicator(emaIndicator1);
    		chartView.getIndicatorManager().addIndicator(emaIndicator2);
    		break;
        }
        case 2:
        {
        	// Same pairing as the EMA case: orange sma2 takes sma1 (default 7) and blue sma1 takes
        	// sma2 (default 30). This case uses FastLinearSeries where the other line overlays use
        	// LinearSeries.
        	FastLinearSeries sma1 = new FastLinearSeries();
        	sma1.getAppearance().setFillColors(Color.TRANSPARENT);
        	sma1.getAppearance().setOutlineColor(blueColor);

        	FastLinearSeries sma2 = new FastLinearSeries();
        	sma2.getAppearance().setFillColors(Color.TRANSPARENT);
        	sma2.getAppearance().setOutlineColor(orangeColor);
        	
        	area.getSeries().add(sma2);
    		area.getSeries().add(sma1);
    		
    		SmaIndicator smaIndicator1 = new SmaIndicator(series, 0, sma2);
    		SmaIndicator smaIndicator2 = new SmaIndicator(series, 0, sma1);
    		
    		smaIndicator1.setPeriodsCount(preferences.getInt("sma1", 7));
    		smaIndicator2.setPeriodsCount(preferences.getInt("sma2", 30));
    		
    		area.setTitle("SMA (" + preferences.getInt("sma1", 7)
    						  + ", " + preferences.getInt("sma2", 30) + ")");

    		chartView.getIndicatorManager().addIndicator(smaIndicator1);
    		chartView.getIndicatorManager().addIndicator(smaIndicator2);
    		break;
        }
        case 3:
        {
			// Bollinger bands fill two outputs from one period, bbands1 with a default of 20. The
			// middle average is a blue line, and the upper and lower bands form a single purple
			// range series.
			LinearSeries bbSma = new LinearSeries();
			bbSma.getAppearance().setFillColors(Color.TRANSPARENT);
			bbSma.getAppearance().setOutlineColor(blueColor);
			
			RangeSeries bbRange = new RangeSeries();
			bbRange.getAppearance().setFillColors(Color.TRANSPARENT);
			bbRange.getAppearance().setOutlineColor(purpleColor);
			
			BollingerBandsIndicator bbIndicator = new BollingerBandsIndicator(series, 0,
					bbSma, bbRange);

    		bbIndicator.setPeriodsCount(preferences.getInt("bbands1", 20));
    		area.setTitle("BBANDS (" + preferences.getInt("bbands1", 20) + ")");

			area.getSeries().add(bbSma);
    		area.getSeries().add(bbRange);
    		 
    		chartView.getIndicatorManager().addIndicator(bbIndicator);
    		break;
        }
        case 4:
        {    	
			// Envelopes fill only a purple range series, with the period from envelopes1 (default
			// 14).
			RangeSeries range = new RangeSeries();
			range.getAppearance().setFillColors(Color.TRANSPARENT);
			range.getAppearance().setOutlineColor(purpleColor);
			
			EnvelopesIndicator eIndicator = new EnvelopesIndicator(series, 0, range);

			eIndicator.setPeriodsCount(preferences.getInt("envelopes1", 14));
			area.setTitle("ENVELOPES (" + preferences.getInt("envelopes1", 14) + ")");
    		
    		area.getSeries().add(range);
    		chartView.getIndicatorManager().addIndicator(eIndicator);
    		break;
        }
        }

		// A sub pane is added only for a nonzero position. It uses the same candle series as its
		// source and is added after the price area.
		if (subIndicatorSpinner.getSelectedItemPosition() != 0)
		{
			// This local area shadows the field. The settings after this block, the main grid
			// check and the logarithmic axis, therefore still act on the price area.
			Area area = chartView.addArea();

			Appearance appearance = area.getPlot().getAppearance();
			
			// The sub pane gets the same dark fills and font colors as the price pane so the two
			// look like one chart.
			appearance.setAllColors(darkBackgroundColor);
			
	        appearance.getFont().setColor(Color.WHITE);
	        appearance.getFont().setSizeInDips(textSize);
	        area.getAxis(Axis.Side.RIGHT).getAppearance().getFont().setColor(Color.LTGRAY);

			area.getAppearance().setOutlineColor(darkBackgroundColor);
			area.getAppearance().setFillColors(darkBackgroundColor);
			
			area.getPlot().getAppearance().setFillColors(darkBackgroundColor);
	        area.getAxis(Axis.Side.RIGHT).getAppearance().getFont().setSizeInDips(textSize);
	    	area.getAppearance().getFont().setColor(Color.LTGRAY);
			// Each matched case below replaces this pair title with the indicator's name and
			// periods.
			area.setTitle(currencyPair.toString());
			// Only the right axis shows values. The bottom axis is given six lines like the price
			// pane but is itself hidden, so dates appear once under the price pane.
			area.getLeftAxis().setVisible(false);
			area.getTopAxis().setVisible(false);
			
			area.getBottomAxis().setLinesCount(6);
			area.getBottomAxis().setVisible(false);
			
			// Auto height is turned off so the sub pane keeps the fixed height share passed as
			// 0.25f instead of an automatic one.
			area.setAutoHeight(false);
			area.setHeightInPercents(0.25f);
			area.getRightAxis().setLinesCount(2);
			
			// Sub-pane values are labelled to six digits (AppData.formatDecimal), whatever the price scale.
			area.getRightAxis().setDrawMaxMin(false);

			area.getAxis(Axis.Side.RIGHT).setLabelFormatProvider(new PriceAxisLabelFormatter(this));

			// An unchecked subGridCheckBox hides both grid directions, in this pane only.
			if (!subGridCheckBox.isChecked())
			{
				area.setHorizontalGridVisible(false);
				area.setVerticalGridVisible(false);
			}

			switch (subIndicatorSpinner.getSelectedItemPosition())
			{
			case 1:
			{ 	
				// ATR is drawn as one purple line, with the period from atr1 (default 20).
				LinearSeries atrSeries = new LinearSeries();
				atrSeries.getAppearance().setFillColors(Color.TRANSPARENT);
				atrSeries.getAppearance().setOutlineColor(purpleColor);
				
				area.getSeries().add(atrSeries);

				AverageTrueRangeIndicator atrIndicator = new AverageTrueRangeIndicator(series, 0, atrSeries);

				atrIndicator.setPeriodsCount(preferences.getInt("atr1", 20));
				area.setTitle("ATR (" + preferences.getInt("atr1", 20) + ")");
	
				chartView.getIndicatorManager().addIndicator(atrIndicator);
				break;
			}
			case 2:
			{				
				// MACD fills three outputs in constructor order: sma1 (blue), sma2 (orange) and
				// the gray histSeries.
				LinearSeries sma1 = new LinearSeries();
				LinearSeries sma2 = new LinearSeries();
				
				BarSeries histSeries = new BarSeries();
				
				sma1.getAppearance().setFillColors(Color.TRANSPARENT);
				sma1.getAppearance().setOutlineColor(blueColor);
				sma2.getAppearance().setFillColors(Color.TRANSPARENT);
				sma2.getAppearance().setOutlineColor(orangeColor);
				
				histSeries.getAppearance().setAllColors(Color.GRAY);
				
	    		area.getSeries().add(histSeries);

	    		area.getSeries().add(sma1);
	    		area.getSeries().add(sma2);
				
				MacdIndicator macdIndicator = new MacdIndicator(series, 0,
						sma1, sma2, histSeries);

				// The short, long and signal periods come from macd1, macd2 and macd3, with
				// defaults 12, 26 and 9. They must match the title and the fields at slots 20 to
				// 22 in params.
				macdIndicator.setShortMacdPeriod(preferences.getInt("macd1", 12));
				macdIndicator.setLongMacdPeriod(preferences.getInt("macd2", 26));
				macdIndicator.setSignalPeriod(preferences.getInt("macd3", 9));
				
				area.setTitle("MACD (" + preferences.getInt("macd1", 12) +
						", "  + preferences.getInt("macd2", 26) +
						", " + preferences.getInt("macd3", 9) + ")");
				
				chartView.getIndicatorManager().addIndicator(macdIndicator);
				break;
			}
			case 3:
			{
				// RSI is one purple line with its period from rsi1 (default 14).
				LinearSeries rsiSeries = new LinearSeries();
				rsiSeries.getAppearance().setFillColors(Color.TRANSPARENT);
				rsiSeries.getAppearance().setOutlineColor(purpleColor);
				
	    		area.getSeries().add(rsiSeries);
	    		
	    		RsiIndicator rsiIndicator = new RsiIndicator(series, 0, rsiSeries);

	    		rsiIndicator.setPeriodsCount(preferences.getInt("rsi1", 14));
				area.setTitle("RSI (" + preferences.getInt("rsi1", 14) + ")");

				// RSI and stochastic values lie between 0 and 100. The axis is pinned to that
				// range with auto ranging off, and labelled only at 30, 50 and 70, so the scale
				// does not follow the data.
				area.getRightAxis().setScaleValuesProvider(new RsiScaleValuesProvider(this));

				// Three lines, one for each label the provider gives.
				area.getRightAxis().setLinesCount(3);
	    		area.getRightAxis().getAxisRange().setAuto(false);
	    		area.getRightAxis().getAxisRange().setMaxMinValues(100, 0);
				
				chartView.getIndicatorManager().addIndicator(rsiIndicator);
				break;
			}
			case 4:
			{
				// The stochastic indicator fills kSeries (blue) and dSeries (orange). It uses one
				// lookback period from stoch1 (default 20) and the slow K and slow D values from
				// stoch2 and stoch3 (default 3 each).
				LinearSeries kSeries = new LinearSeries();
				kSeries.getAppearance().setFillColors(Color.TRANSPARENT);
				kSeries.getAppearance().setOutlineColor(blueColor);
				
				LinearSeries dSeries = new LinearSeries();
				dSeries.getAppearance().setFillColors(Color.TRANSPARENT);
				dSeries.getAppearance().setOutlineColor(orangeColor);

	    		area.getSeries().add(kSeries);
	    		area.getSeries().add(dSeries);
	    		
	    		StochasticIndicator stoch = new StochasticIndicator(series, 0, kSeries, dSeries);

	    		stoch.setPeriodsCount(preferences.getInt("stoch1", 20));
	    		stoch.setSlowK(preferences.getInt("stoch2", 3));
	    		stoch.setSlowD(preferences.getInt("stoch3", 3));

	    		area.setTitle("STOCH (" + preferences.getInt("stoch1", 20) +
	    						", " + preferences.getInt("stoch2", 3) +
	    						", " + preferences.getInt("stoch3", 3) + ")");
	    		
				// Labelled only at 20, 50 and 80.
				area.getRightAxis().setScaleValuesProvider(new StochScaleValuesProvider(this));

				// The same fixed 0 to 100 scale as RSI, with three lines for its three labels.
				area.getRightAxis().setLinesCount(3);
	    		area.getRightAxis().getAxisRange().setAuto(false);
	    		area.getRightAxis().getAxisRange().setMaxMinValues(100, 0);

				chartView.getIndicatorManager().addIndicator(stoch);
				break;
			}
			}
		}

        // initially show the last 44 candles
        int minval = Math.max(0, series.getPoints().size() - 44);
        // For example, 500 candles give minval 456 and maxval 499. With 30 candles, max(0, -14)
        // keeps minval at 0 and all 30 show. Zero candles cannot reach here because of the early
        // return.
        int maxval = series.getPoints().size() - 1;

        // The range is zoomable and movable, so the user can pan back to candles older than the
        // first 44 shown.
        AxisRange defaultRange = new AxisRange();
        defaultRange.setZoomable(true);
        defaultRange.setMovable(true);

        // Arguments here and below are in (max, min) order, as in setMaxMinValues on the RSI axis.
        defaultRange.setMaxMinViewLength(maxval, Double.NaN);
        defaultRange.expandAutoValues(maxval, minval);
        // The visible window starts at indexes minval to maxval.
        defaultRange.setViewValues(maxval, minval);

		// This acts on the price area field, since the sub pane's local variable is out of scope
		// here.
		if (!mainGridCheckBox.isChecked())
		{
			area.setHorizontalGridVisible(false);
			area.setVerticalGridVisible(false);
		}

		// The price axis uses a logarithmic scale, so equal percentage moves take equal height.
		area.getRightAxis().setLogarithmic(true);

        // A single bottom-axis range is given to the chart for its areas, so the sub pane shares
        // the price pane's index window.
        chartView.enableGlobalAxisRange(Axis.Side.BOTTOM, defaultRange);
        chartView.setBackgroundColor(darkBackgroundColor);
        chartView.setClearColor(darkBackgroundColor);
		// Indicator series are computed from the filled candle series before recalc lays out the
		// areas; invalidate then asks for a draw.
		chartView.recalcIndicators();
        chartView.recalc();
        chartView.invalidate();
        // chartView was added to chartLayout in onCreate, after the layout was inflated. The title
        // is therefore brought back in front of it.
        titleView.bringToFront();
        // The chart becomes visible here; the timer task sees this and clears the black layout
        // background.
        errorTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        chartView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless a chart is showing. The dialog lists the sticker kinds from
     * R.array.draw_types.
     */
    public void drawTrend(View view) {

        if (chartView.getVisibility() == View.VISIBLE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        // The picked sticker is handed to the chart for the user to place on the price area.
	        builder.setItems(R.array.draw_types, new StickerChoiceListener(this));
	        builder.show();
		}
    }

	/**
	 * SYSTEM_UI_FLAG_FULLSCREEN needs Jelly Bean or later; earlier versions fall back to the
	 * window's FLAG_FULLSCREEN.
	 */
	@SuppressLint("InlinedApi")
	public void applyFullScreen() {
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	} else {
    		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    	}
    }
    
    /**
     * The setup order matters. Views and preferences are bound and saved choices restored, then
     * the skip flags are set and listeners attached. The intent is read after that, then the
     * timers start and the first load begins.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

		Resources resources = getResources();
		blueColor = resources.getColor(R.color.bw_blue);
		greenColor = resources.getColor(R.color.bw_green);
		orangeColor = resources.getColor(R.color.bw_orange);
		purpleColor = resources.getColor(R.color.bw_purple);
		redOutlineColor = resources.getColor(R.color.bw_red_outline);
		redFillColor = resources.getColor(R.color.bw_red_fill);

		darkBackgroundColor = resources.getColor(R.color.background_dark);
		lightBackgroundColor = resources.getColor(R.color.background_light);

		defaultPosition = 4;

    	timePeriodButton = (ImageButton) findViewById(R.id.timePeriodButton);
		subIndicatorSpinner = (Spinner) findViewById(R.id.spinner2);
		mainIndicatorSpinner = (Spinner) findViewById(R.id.spinner3);
		mainGridCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		subGridCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		extraCheckBox = (CheckBox) findViewById(R.id.checkBox3);

        chartLayout = (RelativeLayout) findViewById(R.id.chartLayout);
        // The chart view is created in code and added to chartLayout to fill it, rather than
        // inflated from the layout.
        chartView = new StockChartViewPro(this);
        progressBar = (ProgressBar) findViewById(R.id.chartProgressBar);
		errorTextView = (TextView) findViewById(R.id.chartErrorTextView);

        chartView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

        chartLayout.addView(chartView);

        // A first area exists before any data arrives; redrawChart replaces it.
        area = chartView.addArea();
        
        // Starts empty, so a redraw before the first result takes the error branch.
        points = new ArrayList<>();
    	preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// One editor is shared by the five listeners below for saving spinner and checkbox state.
		final SharedPreferences.Editor prefEditor = preferences.edit();

    	chartLabel = preferences.getString("chartLabel", "H1");
    	
    	// Needs chartLabel and timePeriodButton, both set above.
    	updateTimePeriodIcon();

		// Defaults are the stochastic sub pane (4), the EMA overlay (1), both grids on and the
		// extra box off.
		subIndicatorSpinner.setSelection(preferences.getInt("spinner2_position", 4));
		mainIndicatorSpinner.setSelection(preferences.getInt("spinner3_position", 1));
		mainGridCheckBox.setChecked(preferences.getBoolean("checkbox1_position", true));
		subGridCheckBox.setChecked(preferences.getBoolean("checkbox2_position", true));
		extraCheckBox.setChecked(preferences.getBoolean("checkbox3_position", false));

    	// Each spinner's first callback is the one the first layout fires for the restored
    	// position: its listener clears its skip flag (sub-pane or overlay spinner) instead of
    	// saving and redrawing before any candles are loaded.
    	skipSubIndicatorSelection = true;
        
        skipMainIndicatorSelection = true;
        
		// The picker lists the intervals this exchange's chart source offers.
		timePeriodButton.setOnClickListener(new IntervalPickerClickListener(this));

		subIndicatorSpinner.setOnItemSelectedListener(new SpinnerPositionListener(this, prefEditor));
		
		mainIndicatorSpinner.setOnItemSelectedListener(new ChartSpinnerListener(this, prefEditor));
		
		mainGridCheckBox.setOnCheckedChangeListener(new CheckedChangeSaver(this, prefEditor));
		
		subGridCheckBox.setOnCheckedChangeListener(new SubGridCheckedChangeSaver(this, prefEditor));
		
		extraCheckBox.setOnCheckedChangeListener(new CheckboxPersistListener(this, prefEditor));
		
    	// Exchange index from the intent, 0 when the extra is absent. It selects the request delay
    	// and is compared with the exchange reported in onResult.
    	exchangeId = getIntent().getIntExtra("exchange", 0);
    	
    	String baseCurrency = getIntent().getStringExtra("baseSymbol");
    	String counterCurrency = getIntent().getStringExtra("counterSymbol");
    	
    	// The pair defaults to BTC/USD only when both extras are missing. Otherwise both strings
    	// are passed to CurrencyPair as given.
    	if (baseCurrency == null && counterCurrency == null) {
    		currencyPair = CurrencyPair.BTC_USD;
    	} else {
    		currencyPair = new CurrencyPair(baseCurrency, counterCurrency);
    	}
    	
    	// priceView is updated by the ticker task scheduled below; titleView is brought in front
    	// of the chart on each redraw.
    	titleView = (TextView) findViewById(R.id.textView3);
    	priceView = (TextView) findViewById(R.id.priceView);
    	
    	// With pref_throttle_data on, both tasks repeat every 5000 ms; otherwise they repeat at
    	// the exchange's own request delay. Timer rejects a period of zero or less, so that delay
    	// must be positive.
    	boolean throttle = preferences.getBoolean("pref_throttle_data", false);
    	long delay;
    	
    	if (throttle) {
    		delay = 5000;
    	} else {
    		delay = ExchangeConfig.getRequestDelay(exchangeId);
    	}
    	
    	// A Timer runs its tasks on a background thread. The first task therefore posts its view
    	// changes to the UI thread with runOnUiThread.
    	timer = new Timer();
    	timer.scheduleAtFixedRate(new TimerTask() {
    		
    		@Override
    		public void run() {
    			runOnUiThread(new Runnable() {

					@Override
					public void run() {
		    			if (chartView.getVisibility() == View.VISIBLE) {
			    			// While the chart shows, a fully opaque layout background is cleared
			    			// to transparent. After that, the transparent color reads as alpha 0,
			    			// so later ticks leave it alone.
			    			if (chartLayout.getBackground().getAlpha() == 255) {
		    					chartLayout.setBackgroundColor(Color.TRANSPARENT);
		    				}
		    			
		    			} else {
		    				// Black whenever the chart is not visible, that is while loading or
		    				// after an error.
		    				chartLayout.setBackgroundColor(Color.BLACK);
		    			}
					}
    				
    			});
        	}
        
    	}, 0, delay);
    	// The live price in priceView is fetched on the same timer and period.
    	timer.scheduleAtFixedRate(new TickerPollTask(this), 0, delay);
    	
        // The first load starts only after the pair, exchange and interval are set, since the
        // loader is built from all three.
        loadChartData();
    }  

    @Override
    protected void onDestroy() {
        // Stops the repeating tasks before teardown, so they do not keep posting view changes for
        // a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		applyFullScreen();
	} 

	/**
	 * Opens a scrollable dialog for editing every indicator period. Each row's own button saves
	 * only that row, without a redraw. The dialog's Set button saves all fourteen values together
	 * and redraws.
	 */
	public void params(View view) {
		
		final ScrollView sv = new ScrollView(this);
		
		// Inflated with no parent and placed in a ScrollView so the long table can scroll inside
		// the dialog.
		final TableLayout layout = (TableLayout) this.getLayoutInflater().inflate(R.layout.dialog_params, null);
		sv.addView(layout);
		
		// each indicator group holds its input fields followed by its apply button
		final ArrayList<View> inputs = new ArrayList<>();
		// Each indicator row r takes four slots: fields at 4r to 4r+2 and the button at 4r+3. Rows
		// run EMA, SMA, BBANDS, envelopes, ATR, MACD, RSI, stochastic; for example, MACD (row 5)
		// uses fields 20 to 22 and button 23. Rows with fewer periods leave their later fields
		// unread.
		inputs.add(layout.findViewById(R.id.editText1));
		inputs.add(layout.findViewById(R.id.editText2));
		inputs.add(layout.findViewById(R.id.editText3));
		inputs.add(layout.findViewById(R.id.facebookButton));
		inputs.add(layout.findViewById(R.id.editText4));
		inputs.add(layout.findViewById(R.id.editText5));
		inputs.add(layout.findViewById(R.id.editText6));
		inputs.add(layout.findViewById(R.id.button2));
		inputs.add(layout.findViewById(R.id.editText7));
		inputs.add(layout.findViewById(R.id.editText8));
		inputs.add(layout.findViewById(R.id.editText9));
		inputs.add(layout.findViewById(R.id.button3));
		inputs.add(layout.findViewById(R.id.editText10));
		inputs.add(layout.findViewById(R.id.editText11));
		inputs.add(layout.findViewById(R.id.editText12));
		inputs.add(layout.findViewById(R.id.button4));
		inputs.add(layout.findViewById(R.id.editText13));
		inputs.add(layout.findViewById(R.id.editText14));
		inputs.add(layout.findViewById(R.id.editText15));
		inputs.add(layout.findViewById(R.id.button5));
		inputs.add(layout.findViewById(R.id.editText16));
		inputs.add(layout.findViewById(R.id.editText17));
		inputs.add(layout.findViewById(R.id.editText18));
		inputs.add(layout.findViewById(R.id.button6));
		inputs.add(layout.findViewById(R.id.editText19));
		inputs.add(layout.findViewById(R.id.editText20));
		inputs.add(layout.findViewById(R.id.editText21));
		inputs.add(layout.findViewById(R.id.button7));
		inputs.add(layout.findViewById(R.id.editText22));
		inputs.add(layout.findViewById(R.id.editText23));
		inputs.add(layout.findViewById(R.id.editText24));
		inputs.add(layout.findViewById(R.id.button8));

		// A tap on a row's name fills that row's inputs with its default periods.
		View.OnClickListener[] presets = {new ChartPresetClickListener(this, inputs), new SmaPresetListener(this, inputs),
				new BbandsPresetListener(this, inputs), new EnvelopesPresetListener(this, inputs), new AtrPresetListener(this, inputs),
				new MacdPresetListener(this, inputs), new RsiPresetListener(this, inputs), new StochPresetListener(this, inputs)};
		// Assumes the table's first eight children are the rows in the same order as presets, each
		// with its name view as child 0.
		for (int row = 0; row < presets.length; row++) {
			((ViewGroup) layout.getChildAt(row)).getChildAt(0).setOnClickListener(presets[row]);
		}
		
		// Fields are prefilled with the stored period, or with the same default that redrawChart
		// uses.
		EditText editText;
		editText = (EditText) inputs.get(0);
		editText.setText(preferences.getInt("ema1", 7) + "");
		editText = (EditText) inputs.get(1);
		editText.setText(preferences.getInt("ema2", 30) + "");
		editText = (EditText) inputs.get(4);
		editText.setText(preferences.getInt("sma1", 7) + "");
		editText = (EditText) inputs.get(5);
		editText.setText(preferences.getInt("sma2", 30) + "");
		editText = (EditText) inputs.get(8);
		editText.setText(preferences.getInt("bbands1", 20) + "");
		editText = (EditText) inputs.get(12);
		editText.setText(preferences.getInt("envelopes1", 14) + "");
		editText = (EditText) inputs.get(16);
		editText.setText(preferences.getInt("atr1", 20) + "");
		editText = (EditText) inputs.get(20);
		editText.setText(preferences.getInt("macd1", 12) + "");
		editText = (EditText) inputs.get(21);
		editText.setText(preferences.getInt("macd2", 26) + "");
		editText = (EditText) inputs.get(22);
		editText.setText(preferences.getInt("macd3", 9) + "");
		editText = (EditText) inputs.get(24);
		editText.setText(preferences.getInt("rsi1", 14) + "");
		editText = (EditText) inputs.get(28);
		editText.setText(preferences.getInt("stoch1", 20) + "");
		editText = (EditText) inputs.get(29);
		editText.setText(preferences.getInt("stoch2", 3) + "");
		editText = (EditText) inputs.get(30);
		editText.setText(preferences.getInt("stoch3", 3) + "");

		// EMA row button. Both fields must parse before either is saved. On success the values are
		// stored, reported in a toast and written back in normalized form, so 007 becomes 7. The
		// chart changes only at the next redrawChart.
		inputs.get(3).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
	            EditText editText = (EditText) inputs.get(0);

				try
				{
	                // Integer.parseInt throws NumberFormatException on empty or non-integer text,
	                // such as an empty field or 7.5. The catch below then shows the input error
	                // toast.
	                int i = Integer.parseInt(editText.getText().toString());

	                editText = (EditText) inputs.get(1);

					try
					{
		            	int j = Integer.parseInt(editText.getText().toString());

		            	preferences.edit()
						.putInt("ema1", i)
                        .putInt("ema2", j).apply();						
						
						String message = getString(R.string.set) + " " + getString(R.string.ema) + " " + getString(R.string.parameters) + 
											" >> " + getString(R.string.short_term) + ": " + i + ", " + getString(R.string.long_term) + ": " + j;
						
                        Toast.makeText(ChartActivity.this, message, Toast.LENGTH_LONG).show();
                        (editText = (EditText) inputs.get(0)).setText(i + "");
                        (editText = (EditText) inputs.get(1)).setText(j + "");
					}
					catch (Exception e)
					{
                        Toast.makeText(ChartActivity.this,
                        		getString(R.string.error_processing_your_input),
								Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
                    Toast.makeText(ChartActivity.this,
                    		getString(R.string.error_processing_your_input),
							Toast.LENGTH_SHORT).show();
				}
    		}
		});

		// SMA row button: the same two-field pattern as EMA, on fields 4 and 5, saved to sma1 and
		// sma2.
		inputs.get(7).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
	            EditText editText = (EditText) inputs.get(4);

				try
				{
	                int i = Integer.parseInt(editText.getText().toString());

	                editText = (EditText) inputs.get(5);

					try
					{
		            	int j = Integer.parseInt(editText.getText().toString());

		            	preferences.edit()
						.putInt("sma1", i)
                        .putInt("sma2", j).apply();						
						
						String message = getString(R.string.set) + " " + getString(R.string.sma) + " " + getString(R.string.parameters) + 
											" >> " + getString(R.string.short_term) + ": " + i + ", " + getString(R.string.long_term) + ": " + j;
						
                        Toast.makeText(ChartActivity.this, message, Toast.LENGTH_LONG).show();
                        (editText = (EditText) inputs.get(4)).setText(i + "");
                        (editText = (EditText) inputs.get(5)).setText(j + "");
					}
					catch (Exception e)
					{
                        Toast.makeText(ChartActivity.this,
                        		getString(R.string.error_processing_your_input),
								Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
                    Toast.makeText(ChartActivity.this,
                    		getString(R.string.error_processing_your_input),
							Toast.LENGTH_SHORT).show();
				}
    		}
		});

		// Bollinger row button: field 8, saved to bbands1.
		inputs.get(11).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
	            EditText editText = (EditText) inputs.get(8);

				try
				{
	                int i = Integer.parseInt(editText.getText().toString());
	                
	                preferences.edit().putInt("bbands1", i).apply();
	                
					String message = getString(R.string.set) + " " + getString(R.string.bolling_bands) + " " + getString(R.string.parameters) + 
										" to: >> " + i;
					
                    Toast.makeText(ChartActivity.this, message, Toast.LENGTH_LONG).show();
                    (editText = (EditText) inputs.get(8)).setText(i + "");	
				}
				catch (Exception e)
				{
                    Toast.makeText(ChartActivity.this,
                    		getString(R.string.error_processing_your_input),
							Toast.LENGTH_SHORT).show();
				}
    		}
		});

		// Envelopes row button: field 12, saved to envelopes1.
		inputs.get(15).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
	            EditText editText = (EditText) inputs.get(12);

				try
				{
	                int i = Integer.parseInt(editText.getText().toString());
	                
	                preferences.edit().putInt("envelopes1", i).apply();
	                
					String message = getString(R.string.set) + " " + getString(R.string.envelopes) + " " + getString(R.string.parameters) + 
										" to: >> " + i;
					
                    Toast.makeText(ChartActivity.this, message, Toast.LENGTH_LONG).show();
                    (editText = (EditText) inputs.get(12)).setText(i + "");	
				}
				catch (Exception e)
				{
                    Toast.makeText(ChartActivity.this,
                    		getString(R.string.error_processing_your_input),
							Toast.LENGTH_SHORT).show();
				}
    		}
		});

		// ATR row button: field 16, saved to atr1.
		inputs.get(19).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
	            EditText editText = (EditText) inputs.get(16);

				try
				{
	                int i = Integer.parseInt(editText.getText().toString());
	                
	                preferences.edit().putInt("atr1", i).apply();
	                
					String message = getString(R.string.set) + " " + getString(R.string.atr) + " " + getString(R.string.parameters) + 
										" to: >> " + i;
					
                    Toast.makeText(ChartActivity.this, message, Toast.LENGTH_LONG).show();
                    (editText = (EditText) inputs.get(16)).setText(i + "");	
				}
				catch (Exception e)
				{
                    Toast.makeText(ChartActivity.this,
                    		getString(R.string.error_processing_your_input),
							Toast.LENGTH_SHORT).show();
				}
    		}
		});

		// MACD row button. It runs three nested parses of fields 20, 21 and 22, and the first
		// failure stops the chain, so nothing is saved unless all three are integers.
		inputs.get(23).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
	            EditText editText = (EditText) inputs.get(20);

				try
				{
	                int i = Integer.parseInt(editText.getText().toString());

	                editText = (EditText) inputs.get(21);

					try
					{
		                int j = Integer.parseInt(editText.getText().toString());

		                editText = (EditText) inputs.get(22);

						try
						{
			                int k = Integer.parseInt(editText.getText().toString());

			                preferences.edit()
							.putInt("macd1", i)
							.putInt("macd2", j)
                            .putInt("macd3", k).apply();						
							
							String message = getString(R.string.set) + " " + getString(R.string.macd) + " " + getString(R.string.parameters) + 
												" >> " + i + ", " + j + ", " + k;
							
                            Toast.makeText(ChartActivity.this, message, Toast.LENGTH_LONG).show();
                            (editText = (EditText) inputs.get(20)).setText(i + "");
                            (editText = (EditText) inputs.get(21)).setText(j + "");
                            (editText = (EditText) inputs.get(22)).setText(k + "");
						}
						catch (Exception e)
						{
                            Toast.makeText(ChartActivity.this,
                            		getString(R.string.error_processing_your_input),
									Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception e)
					{
                        Toast.makeText(ChartActivity.this,
                        		getString(R.string.error_processing_your_input),
								Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
                    Toast.makeText(ChartActivity.this,
                    		getString(R.string.error_processing_your_input),
							Toast.LENGTH_SHORT).show();
				}
    		}
		});

		// RSI row button: field 24, saved to rsi1.
		inputs.get(27).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
	            EditText editText = (EditText) inputs.get(24);

				try
				{
	                int i = Integer.parseInt(editText.getText().toString());
	                
	                preferences.edit().putInt("rsi1", i).apply();

					String message = getString(R.string.set) + " " + getString(R.string.rsi) + " " + getString(R.string.parameters) + 
										" to: >> " + i;
					
                    Toast.makeText(ChartActivity.this, message, Toast.LENGTH_LONG).show();
                    (editText = (EditText) inputs.get(24)).setText(i + "");
				}
				catch (Exception e)
				{
                    Toast.makeText(ChartActivity.this,
                    		getString(R.string.error_processing_your_input),
							Toast.LENGTH_SHORT).show();
				}
    		}
		});

		// Stochastic row button. Fields 28 to 30 are saved together as stoch1 to stoch3, and only
		// when all three parse.
		inputs.get(31).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
	            EditText editText = (EditText) inputs.get(28);

				try
				{
	                int i = Integer.parseInt(editText.getText().toString());

	                editText = (EditText) inputs.get(29);

					try
					{
		                int j = Integer.parseInt(editText.getText().toString());

		                editText = (EditText) inputs.get(30);

						try
						{
			                int k = Integer.parseInt(editText.getText().toString());

			                preferences.edit()
							.putInt("stoch1", i)
							.putInt("stoch2", j)
                            .putInt("stoch3", k).apply();						
							
							String message = getString(R.string.set) + " " + getString(R.string.stochastic) + " " + getString(R.string.parameters) + 
												" >> " + i + ", " + j + ", " + k;
							
                            Toast.makeText(ChartActivity.this, message, Toast.LENGTH_LONG).show();
                            (editText = (EditText) inputs.get(28)).setText(i + "");
                            (editText = (EditText) inputs.get(29)).setText(j + "");
                            (editText = (EditText) inputs.get(30)).setText(k + "");
						}
						catch (Exception e)
						{
                            Toast.makeText(ChartActivity.this,
                            		getString(R.string.error_processing_your_input),
									Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception e)
					{
                        Toast.makeText(ChartActivity.this,
                        		getString(R.string.error_processing_your_input),
								Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
                    Toast.makeText(ChartActivity.this,
                    		getString(R.string.error_processing_your_input),
							Toast.LENGTH_SHORT).show();
				}
    		}
		});

		// The Set button closes the dialog whether or not the input parses. Cancel discards any
		// edit not already saved by a row button.
		new AlertDialog.Builder(this)
		    .setView(sv)
		    .setPositiveButton(R.string.set, new DialogInterface.OnClickListener()
		{
			// Parses the fourteen fields in the order 0, 1, 4, 5, 8, 12, 16, 20, 21, 22, 24, 28,
			// 29, 30. The first bad one shows a single error toast and leaves every preference
			// unchanged. The values are written in one apply() and the chart redrawn only when all
			// of them parse.
			@Override public void onClick(DialogInterface dialog, int which)
			{
				EditText editText = (EditText) inputs.get(0);

				try
				{
	                int i = Integer.parseInt(editText.getText().toString());

	                editText = (EditText) inputs.get(1);

					try
					{
		                int j = Integer.parseInt(editText.getText().toString());

		                editText = (EditText) inputs.get(4);

						try
						{
			                int k = Integer.parseInt(editText.getText().toString());

			                editText = (EditText) inputs.get(5);

							try
							{
				                int l = Integer.parseInt(editText.getText().toString());
				                
				                editText = (EditText) inputs.get(8);
				                
				                try
				                {
				                    int m = Integer.parseInt(editText.getText().toString());

				                    editText = (EditText) inputs.get(12);

				                    try
				                    {
				                    	int o = Integer.parseInt(editText.getText().toString());

				                    	editText = (EditText) inputs.get(16);

				                    	try
				                    	{
				                    		int p = Integer.parseInt(editText.getText().toString());

				                    		editText = (EditText) inputs.get(20);

				                    		try
				                    		{
				                    			int q = Integer.parseInt(editText.getText().toString());

				                    			editText = (EditText) inputs.get(21);

				                    			try
				                    			{
				                    				int r = Integer.parseInt(editText.getText().toString());

				                    				editText = (EditText) inputs.get(22);

				                    				try
				                    				{
				                    					int s = Integer.parseInt(editText.getText().toString());

				                    					editText = (EditText) inputs.get(24);

				                    					try
				                    					{
				                    						int t = Integer.parseInt(editText.getText().toString());

				                    						editText = (EditText) inputs.get(28);

				                    						try
				                    						{
				                    							int u = Integer.parseInt(editText.getText().toString());

				                    							editText = (EditText) inputs.get(29);

				                    							try
				                    							{
				                    								int v = Integer.parseInt(editText.getText().toString());

				                    								editText = (EditText) inputs.get(30);

				                    								try
				                    								{
				                    									int w = Integer.parseInt(editText.getText().toString());

				                    									// The field-to-key order must match the slot layout
				                    									// of inputs; for example, q from field 20 goes to
				                    									// macd1.
				                    									preferences.edit()
				                    									.putInt("ema1", i)
				                    									.putInt("ema2", j)
				                    									.putInt("sma1", k)
				                    									.putInt("sma2", l)
				                    									.putInt("bbands1", m)
				                    									.putInt("envelopes1", o)
				                    									.putInt("atr1", p)
				                    									.putInt("macd1", q)
				                    									.putInt("macd2", r)
				                    									.putInt("macd3", s)
				                    									.putInt("rsi1", t)
				                    									.putInt("stoch1", u)
				                    									.putInt("stoch2", v)
				                    									.putInt("stoch3", w).apply();

				                    									// Redraws from the points already loaded, using the
				                    									// new periods; no new data is fetched.
				                    									redrawChart();

				                    									Toast.makeText(ChartActivity.this, R.string.request_successful, Toast.LENGTH_SHORT).show();
				                    								}
				                    								catch (Exception e)
				                    								{
				                    									Toast.makeText(ChartActivity.this,
				                    											getString(R.string.error_processing_your_input),
				                    											Toast.LENGTH_SHORT).show();
				                    								}
				                    							}
				                    							catch (Exception e)
				                    							{
				                    								Toast.makeText(ChartActivity.this,
				                    										getString(R.string.error_processing_your_input),
				                    										Toast.LENGTH_SHORT).show();
				                    							}
				                    						}
				                    						catch (Exception e)
				                    						{
				                    							Toast.makeText(ChartActivity.this,
				                    									getString(R.string.error_processing_your_input),
				                    									Toast.LENGTH_SHORT).show();
				                    						}
				                    					}
				                    					catch (Exception e)
				                    					{
				                    						Toast.makeText(ChartActivity.this,
				                    								getString(R.string.error_processing_your_input),
				                    								Toast.LENGTH_SHORT).show();
				                    					}
				                    				}
				                    				catch (Exception e)
				                    				{
				                    					Toast.makeText(ChartActivity.this,
				                    							getString(R.string.error_processing_your_input),
				                    							Toast.LENGTH_SHORT).show();
				                    				}
				                    			}
				                    			catch (Exception e)
				                    			{
				                    				Toast.makeText(ChartActivity.this,
				                    						getString(R.string.error_processing_your_input),
				                    						Toast.LENGTH_SHORT).show();
				                    			}
				                    		}
				                    		catch (Exception e)
				                    		{
				                    			Toast.makeText(ChartActivity.this,
				                    					getString(R.string.error_processing_your_input),
				                    					Toast.LENGTH_SHORT).show();
				                    		}
				                    	}
				                    	catch (Exception e)
				                    	{
				                    		Toast.makeText(ChartActivity.this,
				                    				getString(R.string.error_processing_your_input),
				                    				Toast.LENGTH_SHORT).show();
				                    	}
				                    }
				                    catch (Exception e)
				                    {
				                    	Toast.makeText(ChartActivity.this,
				                    			getString(R.string.error_processing_your_input),
				                    			Toast.LENGTH_SHORT).show();
				                    }
				                }
				                catch (Exception e)
				                {
				                	Toast.makeText(ChartActivity.this,
				                			getString(R.string.error_processing_your_input),
				                			Toast.LENGTH_SHORT).show();
				                }
							}
							catch (Exception e)
							{
								Toast.makeText(ChartActivity.this,
										getString(R.string.error_processing_your_input),
										Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							Toast.makeText(ChartActivity.this,
									getString(R.string.error_processing_your_input),
									Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception e)
					{
						Toast.makeText(ChartActivity.this,
								getString(R.string.error_processing_your_input),
								Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					Toast.makeText(ChartActivity.this,
							getString(R.string.error_processing_your_input),
							Toast.LENGTH_SHORT).show();
				}
			}
		}).setNegativeButton(android.R.string.cancel, null).show();
	}

    /**
     * Puts the screen into its loading state, then asks ChartLoaderBuilder for up to 500 candles
     * of chartLabel's interval for the current pair and exchange. The outcome arrives at onResult
     * or onError.
     */
    final void loadChartData() {
        chartView.setVisibility(View.INVISIBLE);
		errorTextView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        new ChartLoaderBuilder()
				.setListener(this)
				.setMaxCount(500)
				.setExchangeId(exchangeId)
				.setPeriod(chartLabel)
				.setPair(currencyPair)
				.execute();
    }
    
    /**
     * Called by both callbacks before they show the chart or the error text.
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Draws the interval label, such as H1, as the timePeriodButton image, in the platform's
     * dark-theme primary text color.
     */
    final void updateTimePeriodIcon() {
        TextDrawable txtDrawable = new TextDrawable(this);

        txtDrawable.setText(chartLabel);
        txtDrawable.setTextColor(getResources().getColor(android.R.color.primary_text_dark));
        timePeriodButton.setImageDrawable(txtDrawable);
    }

	/**
	 * Stores the converted candles and redraws. It then shows a toast when the data came back for
	 * a different pair or exchange than requested.
	 */
	@Override
	public void onResult(ChartData data) {
		hideProgressBar();

		// redrawChart shows the chart, or the error text if the converted list is empty.
		points = ChartUtils.toStockPoints(data.getCandles());
		redrawChart();

        String dataExchangeName;

        // The two exchange indexes tested here are reported under one shared name rather than
        // their own names.
        if (data.getExchange() != ExchangeConfig.exchIndexOkCoinCn && data.getExchange() != ExchangeConfig.exchIndexOkCoinCom) {
            dataExchangeName = ExchangeConfig.getExchangeName(data.getExchange());
        } else {
            dataExchangeName = "OkCoin";
        }

        String chartLoadedExchangeName;

        // The same naming rule, applied to the exchange that was requested.
        if (exchangeId != ExchangeConfig.exchIndexOkCoinCn && exchangeId != ExchangeConfig.exchIndexOkCoinCom) {
            chartLoadedExchangeName = ExchangeConfig.getExchangeName(exchangeId);
        } else {
            chartLoadedExchangeName = "OkCoin";
        }

        // The pair and exchange checks compare against the pair and id from this activity's
        // intent. A pair mismatch takes priority, so only one toast is shown.
        if (!data.getPair().equals(currencyPair)) {
            String toastMessage = getString(R.string.unable_to_find_data_for) + " " + currencyPair + ". "
                    + getString(R.string.using) + " " + data.getPair() + " "
                    + getString(R.string.data_from) + " " + dataExchangeName + " "
                    + getString(R.string.instead);
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
        } else if (data.getExchange() != exchangeId) {
            String toastMessage = getText(R.string.no) + " data for " + chartLoadedExchangeName + ". "
                    + getString(R.string.using) + " " + data.getPair() + " "
                    + getString(R.string.data_from) + " " + dataExchangeName + " "
                    + getString(R.string.instead);
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
        }
	}

	/**
	 * Shows a message chosen by exception type in place of the chart.
	 */
	@Override
	public void onError(Exception e) {
		hideProgressBar();

		if (e instanceof HttpStatusException) {
			HttpStatusException httpException = (HttpStatusException) e;
			// Only a 404 status sets a message here; other HTTP statuses leave the error text as
			// it was before.
			if (httpException.getStatusCode() == 404) {
				errorTextView.setText(R.string.the_data_service_does_not_have_chart_data_for_this_pair);
			}
		} else if (e instanceof UnknownHostException) {
			errorTextView.setText(R.string.unable_to_connect_to_the_data_service);
		} else if (e instanceof IllegalArgumentException) {
			// Shown as the exchange's name followed by the exception's own message.
			errorTextView.setText(ExchangeConfig.getExchangeName(exchangeId) + " "
					+ getString(R.string.returned_an_error_colon)
					+ e.getMessage());
		} else if (e instanceof ChartException) {
			// ChartException supplies its own text through getErrorMessage.
			errorTextView.setText(((ChartException) e).getErrorMessage());
		} else {
			errorTextView.setText(getString(R.string.error_colon) + e.getMessage());
		}

		// After this, the timer task sees the chart hidden and turns the layout background black.
		chartView.setVisibility(View.GONE);
		errorTextView.setVisibility(View.VISIBLE);
	}

}
