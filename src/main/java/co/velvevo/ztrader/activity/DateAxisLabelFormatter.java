/*
 * Supplies date labels for a chart axis: getAxisLabel finds the series point at the axis value in
 * the activity's series, casts that point's ID to a Date and formats it with the stored
 * SimpleDateFormat.
 */
package co.velvevo.ztrader.activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.stockchart.core.Axis;

class DateAxisLabelFormatter implements Axis.ILabelFormatProvider {

	/**
	 * Read on every label request, so the series must hold a point at each value asked for, with a
	 * Date as its ID, or the lookup or cast fails.
	 */
	final ChartActivity chartActivity;
	final SimpleDateFormat simpleDateFormat;

	DateAxisLabelFormatter(ChartActivity chartActivity, SimpleDateFormat simpleDateFormat) {

		// store parameters
		this.chartActivity = chartActivity;
		this.simpleDateFormat = simpleDateFormat;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.stockchart.core.Axis.ILabelFormatProvider#getAxisLabel(org.stockchart
	 * .core.Axis, double)
	 */
	@Override
	public String getAxisLabel(Axis axis, double value) {

		// get the actual date
		Date date = (Date) chartActivity.series.getPointAtValue(value).getID();

		// return the label
		return simpleDateFormat.format(date);

	}

}
