/*
 * Preset button handler for the indicator-parameter dialog.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class RsiPresetListener implements View.OnClickListener {
    final ChartActivity activity;
    final ArrayList editTexts;

    RsiPresetListener(ChartActivity activity, ArrayList editTexts) {
        this.activity = activity;
        this.editTexts = editTexts;
    }

    /**
     * Writes "14" into field 24, which SaveParamsClickListener stores as "rsi1"; nothing is saved
     * until then.
     */
    @Override
    public void onClick(View view) {
        ((EditText) editTexts.get(24)).setText("14");
    }
}
