/*
 * Shows the seek bar's value as a percentage label and refreshes the trigger summary on every
 * change.
 */
package co.velvevo.ztrader.activity;

import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.velvevo.ztrader.keep.Alert;

import java.math.BigDecimal;

class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TriggersActivity activity;
    final TextView label;
    final RelativeLayout layout;
    final Alert alert;

    PercentSeekBarListener(TriggersActivity activity, TextView label, RelativeLayout layout,
                           Alert alert) {
        this.activity = activity;
        this.label = label;
        this.layout = layout;
        this.alert = alert;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Progress i maps to (i + 100) / 100. For example, i = 50 gives 1.5, which setScale(2)
        // turns into "1.50%", and i = 0 gives "1.00%".
        String val = String.valueOf((i + 100) / 100.0);
        BigDecimal percent = new BigDecimal(val).setScale(2);
        label.setText(percent.toPlainString() + "%");

        // The summary is rebuilt on each move, including while the user is still dragging.
        activity.updateTranslationText(layout, alert);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing.
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing.
    }
}
