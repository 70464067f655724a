/*
 * Receives a loaded chart, or the exception that stopped loading it.
 */
package co.velvevo.ztrader.callback;

import co.velvevo.ztrader.chart.ChartData;

public interface ChartCallback {
    void onResult(ChartData data);
    void onError(Exception e);
}
