package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import co.velvevo.ztrader.keep.Alert;

/**
 * Rebuilds the trigger summary whenever this spinner's selection changes, including the first
 * selection Android reports when the spinner is laid out.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final TriggersActivity activity;
    final RelativeLayout layout;
    final Alert alert;

    SpinnerSelectionListener(TriggersActivity activity, RelativeLayout layout, Alert alert) {
        this.activity = activity;
        this.layout = layout;
        this.alert = alert;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position itself is unused; updateTranslationText reads the form state from the
        // layout.
        activity.updateTranslationText(layout, alert);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Do nothing.
    }
}
