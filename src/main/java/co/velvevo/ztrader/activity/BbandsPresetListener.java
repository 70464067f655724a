/*
 * Preset button handler for the indicator-parameter dialog.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class BbandsPresetListener implements View.OnClickListener {
    final ChartActivity activity;
    final ArrayList editTexts;

    BbandsPresetListener(ChartActivity activity, ArrayList editTexts) {
        this.activity = activity;
        this.editTexts = editTexts;
    }

    /**
     * Writes "20" into field 8, which SaveParamsClickListener stores as "bbands1"; only the text
     * changes, nothing is persisted here.
     */
    @Override
    public void onClick(View view) {
        ((EditText) editTexts.get(8)).setText("20");
    }
}
