package co.velvevo.ztrader.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class SpinnerPositionListener implements AdapterView.OnItemSelectedListener {
    final ChartActivity activity;
    final SharedPreferences.Editor editor;

    SpinnerPositionListener(ChartActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // While skipSubIndicatorSelection is set, this is the first callback: it only clears the
        // flag, with no save or redraw. Later selections store the position and redraw.
        if (!activity.skipSubIndicatorSelection) {
            editor.putInt("spinner2_position", i);
            editor.commit();

            activity.redrawChart();
        } else {
            activity.skipSubIndicatorSelection = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Do nothing.
    }
}
