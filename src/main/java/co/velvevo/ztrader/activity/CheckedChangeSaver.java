/*
 * Saves a checkbox state under the "checkbox1_position" preference and then has the chart activity
 * redraw.
 */
package co.velvevo.ztrader.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class CheckedChangeSaver implements CompoundButton.OnCheckedChangeListener {

    final ChartActivity activity;
    final SharedPreferences.Editor editor;

    CheckedChangeSaver(ChartActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        editor.putBoolean("checkbox1_position", isChecked);
        // commit() writes synchronously and returns only after the value is stored, which happens
        // before the chart is redrawn.
        editor.commit();
        activity.redrawChart();
    }
}
