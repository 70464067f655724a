/*
 * Preset button handler for the indicator-parameter dialog.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class MacdPresetListener implements View.OnClickListener {
    final ChartActivity activity;
    final ArrayList editTexts;

    MacdPresetListener(ChartActivity activity, ArrayList editTexts) {
        this.activity = activity;
        this.editTexts = editTexts;
    }

    /**
     * Fills fields 20, 21 and 22 with 12, 26 and 9, which SaveParamsClickListener stores as
     * "macd1", "macd2" and "macd3".
     */
    @Override
    public void onClick(View view) {
        ((EditText) editTexts.get(20)).setText("12");
        ((EditText) editTexts.get(21)).setText("26");
        ((EditText) editTexts.get(22)).setText("9");
    }
}
