/*
 * Preset button handler for the indicator-parameter dialog.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class AtrPresetListener implements View.OnClickListener {
    final ChartActivity activity;
    final ArrayList editTexts;

    AtrPresetListener(ChartActivity activity, ArrayList editTexts) {
        this.activity = activity;
        this.editTexts = editTexts;
    }

    /**
     * Writes "20" into field 16, the field SaveParamsClickListener stores as "atr1"; nothing is
     * saved until that listener runs.
     */
    @Override
    public void onClick(View view) {
        ((EditText) editTexts.get(16)).setText("20");
    }
}
