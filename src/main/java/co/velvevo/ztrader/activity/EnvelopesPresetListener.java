/*
 * Preset button handler for the indicator-parameter dialog.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class EnvelopesPresetListener implements View.OnClickListener {
    final ChartActivity activity;
    final ArrayList editTexts;

    EnvelopesPresetListener(ChartActivity activity, ArrayList editTexts) {
        this.activity = activity;
        this.editTexts = editTexts;
    }

    /**
     * Writes "14" into field 12, which SaveParamsClickListener stores as "envelopes1"; no
     * preference changes until that save.
     */
    @Override
    public void onClick(View view) {
        ((EditText) editTexts.get(12)).setText("14");
    }
}
