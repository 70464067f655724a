/*
 * Preset button handler for the indicator-parameter dialog.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class StochPresetListener implements View.OnClickListener {
    final ChartActivity activity;
    final ArrayList editTexts;

    StochPresetListener(ChartActivity activity, ArrayList editTexts) {
        this.activity = activity;
        this.editTexts = editTexts;
    }

    /**
     * Fills fields 28, 29 and 30 with 20, 3 and 3, which SaveParamsClickListener stores as
     * "stoch1", "stoch2" and "stoch3".
     */
    @Override
    public void onClick(View view) {
        ((EditText) editTexts.get(28)).setText("20");
        ((EditText) editTexts.get(29)).setText("3");
        ((EditText) editTexts.get(30)).setText("3");
    }
}
