/*
 * Preset button handler for the indicator-parameter dialog.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class SmaPresetListener implements View.OnClickListener {
    final ChartActivity activity;
    final ArrayList editTexts;

    SmaPresetListener(ChartActivity activity, ArrayList editTexts) {
        this.activity = activity;
        this.editTexts = editTexts;
    }

    /**
     * Fills fields 4 and 5 with 7 and 30, which SaveParamsClickListener stores as "sma1" and
     * "sma2".
     */
    @Override
    public void onClick(View view) {
        ((EditText) editTexts.get(4)).setText("7");
        ((EditText) editTexts.get(5)).setText("30");
    }
}
