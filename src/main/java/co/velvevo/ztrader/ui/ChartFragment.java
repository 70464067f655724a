/*
 * Shows a candlestick chart with volume bars for the exchange and pair held in MainActivity's
 * static state, and wires the buttons that refresh, pick the bar interval, save or share exported
 * data, and open ChartActivity. onCreateView builds the views and calls reload, which shows the
 * spinner and starts a ChartLoaderBuilder task with this fragment as listener. onResult converts
 * the candles to points and calls renderChart; onError swaps the chart for a message. The listener
 * classes in this package read and write the package-private fields activity, chartLabel,
 * candleSeries, exporter and preferences, so these fields are shared state between them.
 */
package co.velvevo.ztrader.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.callback.ChartCallback;
import co.velvevo.ztrader.chart.ChartData;
import co.velvevo.ztrader.chart.ChartException;
import co.velvevo.ztrader.chart.ShiftedStockSeries;
import co.velvevo.ztrader.pair.TextDrawable;
import co.velvevo.ztrader.task.ChartExporter;
import co.velvevo.ztrader.task.ChartLoaderBuilder;
import co.velvevo.ztrader.util.ChartUtils;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jsoup.HttpStatusException;
import org.stockchart.core.Appearance;
import org.stockchart.core.Area;
import org.stockchart.core.Axis;
import org.stockchart.core.AxisRange;
import org.stockchart.pro.StockChartViewPro;
import org.stockchart.series.BarSeries;
import org.stockchart.utils.StockDataGenerator;

public class ChartFragment extends Fragment implements ChartCallback {
    MainActivity activity;
    /**
     * Bar interval label. It is stored in preferences under the key chartLabel, changed by
     * IntervalSelectedListener or by reload, and passed to both the loader and the exporter.
     */
    String chartLabel = "H1"; //H1 default value
    /**
     * Set by SaveFormatClickListener or DateFormatClickListener when an export starts;
     * SaveChartLongClickListener shares the file it holds.
     */
    ChartExporter exporter;

    private ProgressBar progressBar;
    private StockChartViewPro chartView;
    private RelativeLayout chartLayout;
    private ImageButton refreshButton;
    private ImageButton fullScreenButton;
    private ImageButton timePeriodButton;
    private ImageButton saveButton;
    private ImageView chartImage;
    private TextView lastUpdateText;
    private TextView exchangeNoteText;
    private TextView errorText;
    private ChartData chartData;
    /**
     * Filled by onResult from the loaded candles; renderChart reads it and needs at least one
     * point.
     */
    private List<StockDataGenerator.Point> points;
    /**
     * AxisDateLabelFormatter reads this each time it draws a label, so it must be the series of
     * the chart being shown; renderChart replaces it on every render.
     */
    ShiftedStockSeries candleSeries;
    private BarSeries barSeries;
    SharedPreferences preferences;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the first activity is stored; a later attach keeps the one already set.
        if (this.activity == null) {
            this.activity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Falls back to getActivity when onAttach has not stored an activity.
        if (this.activity == null) {
            this.activity = (MainActivity) this.getActivity();
        }
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        if (this.activity != null) {
            // Restores the last chosen interval, with H1 when none is saved.
            this.chartLabel = this.preferences.getString("chartLabel", "H1");
        }

        View rootView = inflater.inflate(R.layout.fragment_chart, container, false);
        this.chartLayout = (RelativeLayout) rootView.findViewById(R.id.chartLayout);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.chartProgressBar);
        this.errorText = (TextView) rootView.findViewById(R.id.chartErrorTextView);
        this.exchangeNoteText = (TextView) rootView.findViewById(R.id.exchangeNoteTextView);
        this.refreshButton = (ImageButton) rootView.findViewById(R.id.refreshButton);
        this.lastUpdateText = (TextView) rootView.findViewById(R.id.lastUpdateTextView);
        this.fullScreenButton = (ImageButton) rootView.findViewById(R.id.fullScreenButton);
        this.timePeriodButton = (ImageButton) rootView.findViewById(R.id.timePeriodButton);
        this.saveButton = (ImageButton) rootView.findViewById(R.id.saveButton);
        this.chartImage = (ImageView) rootView.findViewById(R.id.imageView1);

        // The chart view is created in code, not in the layout, and is added to chartLayout above
        // the exchange note, filling the rest of the space.
        this.chartView = new StockChartViewPro(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.exchangeNoteTextView);
        this.chartView.setLayoutParams(layoutParams);
        this.chartView.setPadding(8, 8, 8, 8);
        this.chartLayout.addView(this.chartView);

        // The sans-serif-condensed and sans-serif-light families exist from API 16 (Jelly Bean).
        // Older versions keep the default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.lastUpdateText.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            this.errorText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }

        this.saveButton.setOnLongClickListener(new SaveChartLongClickListener(this));
        this.saveButton.setOnClickListener(new SaveChartClickListener(this));

        // One listener serves both the interval button and a tap on the chart, so either of them
        // opens the interval picker.
        IntervalPickerClickListener listener = new IntervalPickerClickListener(this);
        this.timePeriodButton.setOnClickListener(listener);
        this.chartView.setOnClickListener(listener);

        this.fullScreenButton.setOnClickListener(new ChartActivityClickListener(this));
        this.refreshButton.setOnClickListener(new ChartRefreshClickListener(this));

        // Draws the interval label as the button's icon. refreshIcon draws it the same way
        // whenever chartLabel changes.
        TextDrawable d = new TextDrawable(this.activity);
        d.setText(this.chartLabel);
        d.setTextColor(Color.parseColor("#787878"));
        this.timePeriodButton.setImageDrawable(d);

        // The first load starts as soon as the views exist, so the spinner shows straight away.
        reload();

        return rootView;
    }

    /**
     * Hides the chart, image and error text and shows the spinner. It then checks that chartLabel
     * is valid for the current exchange and starts a load for the current pair and interval, with
     * a maximum count of 27. This fragment is the listener, so the outcome is handled by onResult
     * or onError.
     */
    public void reload() {

        this.chartView.setVisibility(View.INVISIBLE);
        this.chartImage.setVisibility(View.INVISIBLE);
        this.errorText.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.exchangeNoteText.setVisibility(View.GONE);

        List<String> chartValues = Arrays.asList(ChartUtils.intervalsFor(MainActivity.currentExchange));
        // A label saved while another exchange was selected may not exist here. In that case the
        // exchange's fourth interval replaces it, is saved, and the icon is redrawn. This relies
        // on the list having at least four entries.
        if (!chartValues.contains(this.chartLabel)) {
            this.chartLabel = ChartUtils.intervalsFor(MainActivity.currentExchange)[3];
            this.preferences.edit().putString("chartLabel", this.chartLabel).commit();
            refreshIcon();
        }

        new ChartLoaderBuilder().setListener(this)
                .setExchangeId(MainActivity.currentExchange)
                .setPair(MainActivity.currencyPair)
                .setPeriod(this.chartLabel)
                .setMaxCount(27)
                .execute();
    }

    /**
     * Rebuilds the chart from points. It adds one area with volume bars on the left axis and
     * candles on a logarithmic right axis, fixes both axis ranges from the data's extremes, and
     * then makes the chart visible. Called from onResult after points is set.
     */
    public void renderChart() {
        Resources res = this.activity.getResources();
        float screenUnitSize = ChartUtils.screenUnit(this.activity, true);
        this.chartView.reset();
        Area area = this.chartView.addArea();

        this.barSeries = new BarSeries();
        this.barSeries.setYAxisSide(Axis.Side.LEFT);
        area.getSeries().add(this.barSeries);

        this.candleSeries = new ShiftedStockSeries();
        this.candleSeries.setYAxisSide(Axis.Side.RIGHT);
        area.getSeries().add(this.candleSeries);

        area.getAppearance().setOutlineColor(res.getColor(R.color.background_light));
        area.getAppearance().setFillColors(res.getColor(R.color.background_light));
        area.getPlot().getAppearance().setFillColors(res.getColor(R.color.background_light));
        area.getBottomAxis().getAppearance().getFont().setSizeInDips(screenUnitSize);
        area.getRightAxis().getAppearance().getFont().setSizeInDips(screenUnitSize);
        area.getRightAxis().setLogarithmic(true);
        area.getBottomAxis().setSizeInDips(30);
        // This is the same color as the area fill set above, so the volume axis labels blend into
        // the background.
        area.getLeftAxis().getAppearance().getFont().setColor(res.getColor(R.color.background_light));

        this.candleSeries.getRiseAppearance().setGradient(Appearance.Gradient.NONE);
        this.candleSeries.getRiseAppearance().setAllColors(res.getColor(R.color.green_text));

        this.candleSeries.getFallAppearance().setGradient(Appearance.Gradient.NONE);
        this.candleSeries.getFallAppearance().setAllColors(res.getColor(R.color.red_text));

        // The neutral appearance uses the rise color, green_text.
        this.candleSeries.getNeutralAppearance().setAllColors(res.getColor(R.color.green_text));
        this.barSeries.getAppearance().setAllColors(Color.LTGRAY);

        // Intervals under 1440 minutes (one day) label the time of day, longer ones the date. "HH"
        // gives a 24-hour clock (00 to 23) and "hh" a 12-hour clock.
        String xFormat = DateFormat.is24HourFormat(this.activity) ? ChartUtils.intervalToMinutes(this.chartLabel) < 1440 ? "HH:mm" : "MMM dd"
                : ChartUtils.intervalToMinutes(this.chartLabel) < 1440 ? "hh:mm" : "MMM dd";
        // Uses the device locale. This one formatter instance handles every bottom-axis label.
        final SimpleDateFormat xDateFormat = new SimpleDateFormat(xFormat, res.getConfiguration().locale);
        area.getAxis(Axis.Side.BOTTOM).setLabelFormatProvider(new AxisDateLabelFormatter(this, xDateFormat));

        // The extremes start from the first point, so an empty list throws
        // IndexOutOfBoundsException here.
        double low = points.get(0).l;
        double high = points.get(0).h;
        double vol = points.get(0).v;

        for (StockDataGenerator.Point p : this.points) {
            // The candle's date is stored as its ID. AxisDateLabelFormatter casts it back to a
            // Date, so p.dt must be a Date.
            this.candleSeries.addPoint(p.o, p.h, p.l, p.c).setID(p.dt);
            // Each volume bar runs from 0.0 up to the candle's volume.
            this.barSeries.addPoint(0.0D, p.v);
            low = p.l < low ? p.l : low;
            high = p.h > high ? p.h : high;
            vol = p.v > vol ? p.v : vol;
        }

        //margin added above and below the price range, as a fraction of that range
        final double price_shift = 0.1; //chart is 10% bigger on either side

        // Example: low 100 and high 200 give diff 100, so the price axis runs from 90 to 210. A
        // top volume of 50 gives a volume axis from 0 to 55. When every price is equal, diff is 0
        // and max equals min.
        final double diff = high - low;
        final double maxPrice = high + diff * price_shift;
        final double minPrice = low - diff * price_shift;
        final double maxVol = vol * 1.1;

        //determine BTC digits
        BigDecimal current = new BigDecimal(String.valueOf(maxPrice));

        // True when the padded top price is below 0.001. The right-axis labels are then moved
        // eight places right and shown as whole numbers; for example, 0.00012345 is shown as
        // 12345.
        final boolean showSatoshi
                = current.compareTo(new BigDecimal("0.001")) == -1;

        area.getAxis(Axis.Side.RIGHT).setLabelFormatProvider(
                new AxisValueLabelFormatter(this, showSatoshi));

        // setAuto(false) on both axes means the price range from minPrice to maxPrice and the
        // volume range from 0 to maxVol set here are the ones used.
        area.getRightAxis().setSizeInDips(80);
        AxisRange priceRange = area.getRightAxis().getAxisRange();
        area.getRightAxis().setLinesCount(5);
        priceRange.setMaxMinValues(maxPrice, minPrice);
        priceRange.setAuto(false);
        priceRange = area.getLeftAxis().getAxisRange();
        priceRange.setAuto(false);
        priceRange.setMaxMinValues(maxVol, 0.0D);

        // The chart is made visible only now, after reload hid it.
        this.chartView.invalidate();
        this.chartView.setVisibility(View.VISIBLE);
        this.errorText.setVisibility(View.GONE);
        this.chartImage.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner and shows the current time in the device's time format. Both onResult and
     * onError call it.
     */
    private void showLastUpdated() {
        this.progressBar.setVisibility(View.GONE);
        this.lastUpdateText.setText(DateFormat.getTimeFormat(this.activity).format(new Date()));
    }

    /**
     * Redraws the interval button icon from chartLabel. Call it after any change to chartLabel.
     */
    final void refreshIcon() {
        TextDrawable d = new TextDrawable(this.activity);
        d.setText(this.chartLabel);
        d.setTextColor(Color.parseColor("#787878"));
        this.timePeriodButton.setImageDrawable(d);
    }

    /**
     * Receives the loaded data. It keeps the data, converts the candles, renders the chart, then
     * fills the note below it. The returned pair can differ from MainActivity.currencyPair; the
     * note then names the pair and exchange that were used instead.
     */
    @Override
    public void onResult(ChartData chartData) {
        this.chartData = chartData;
        this.points = ChartUtils.toStockPoints(this.chartData.getCandles());
        showLastUpdated();
        renderChart();

        this.exchangeNoteText.setVisibility(View.VISIBLE);
        // The two exchange indexes compared here share one fixed display name. Every other index
        // gets its name from ExchangeConfig.getExchangeName.
        String chartDataExchangeName = this.chartData.getExchange() != ExchangeConfig.exchIndexOkCoinCn && this.chartData.getExchange() != ExchangeConfig.exchIndexOkCoinCom ? ExchangeConfig.getExchangeName(this.chartData.getExchange()) : "OKCoin";
        if (MainActivity.currentExchange != ExchangeConfig.exchIndexOkCoinCn && MainActivity.currentExchange != ExchangeConfig.exchIndexOkCoinCom) {
            ExchangeConfig.getExchangeName(MainActivity.currentExchange);
        }
        if (!this.chartData.getPair().equals(MainActivity.currencyPair)) {
            this.exchangeNoteText.setText(this.activity.getString(R.string.unable_to_find_data_for) + " "
                    + MainActivity.currencyPair + ". "
                    + this.activity.getString(R.string.using) + " "
                    + this.chartData.getPair().toString()
                    + " " + this.activity.getString(R.string.data_from) + " "
                    + chartDataExchangeName + " "
                    + this.activity.getString(R.string.instead));
        } else {
            this.exchangeNoteText.setText(this.chartData.getPair().toString());
        }
    }

    /**
     * Chooses a message from the error's type, then shows the image and error text in place of the
     * chart. A 404 HTTP status has its own message; any other HTTP status leaves the error text as
     * it was. An IllegalArgumentException is shown with the exchange name and its message, and a
     * ChartException with its own error message.
     */
    @Override
    public void onError(Exception error) {
        this.showLastUpdated();
        if (error instanceof HttpStatusException) {
            if (((HttpStatusException) error).getStatusCode() == 404) {
                this.errorText.setText(R.string.the_data_service_does_not_have_chart_data_for_this_pair);
            }
        } else if (error instanceof UnknownHostException) {
            this.errorText.setText(R.string.unable_to_connect_to_the_data_service);
        } else if (error instanceof IllegalArgumentException) {
            this.errorText.setText(MainActivity.getExchangeName()
                    + " " + this.activity.getText(R.string.returned_an_error)
                    + ": " + error.getMessage());
        } else if (error instanceof ChartException) {
            this.errorText.setText(((ChartException) error).getErrorMessage());
        } else {
            this.errorText.setText(R.string.something_went_wrong_here_please_try_again_later);
        }
        this.chartView.setVisibility(View.GONE);
        this.exchangeNoteText.setVisibility(View.GONE);
        this.chartImage.setVisibility(View.VISIBLE);
        this.errorText.setVisibility(View.VISIBLE);
    }
}
