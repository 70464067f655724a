package co.velvevo.ztrader.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner selection handler that stores the chosen position under "spinner3_position" and redraws
 * the chart.
 */
class ChartSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ChartActivity activity;
    final SharedPreferences.Editor editor;

    ChartSpinnerListener(final ChartActivity activity, final SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
        // While skipMainIndicatorSelection is set, one selection is swallowed and the flag cleared.
        // Later selections are saved and redraw the chart.
        if (!activity.skipMainIndicatorSelection) {
            editor.putInt("spinner3_position", pos);
            editor.commit();
            activity.redrawChart();
        } else {
            activity.skipMainIndicatorSelection = false;
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
