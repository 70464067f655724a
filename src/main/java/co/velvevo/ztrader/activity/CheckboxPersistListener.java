/*
 * Saves a checkbox state under the preference key checkbox3_position and redraws the chart.
 */
package co.velvevo.ztrader.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class CheckboxPersistListener implements CompoundButton.OnCheckedChangeListener {
    final ChartActivity activity;
    final SharedPreferences.Editor editor;

    CheckboxPersistListener(ChartActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        editor.putBoolean("checkbox3_position", isChecked);
        // commit blocks until the write finishes, so the new value is stored before the chart is
        // redrawn.
        editor.commit();
        activity.redrawChart();
    }
}
