package co.velvevo.ztrader.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;

import co.velvevo.ztrader.keep.Alert;

/**
 * Rebuilds the trigger dialog's translation text after each edit of its value or price field.
 */
class ValueTextWatcher implements TextWatcher {

    final TriggersActivity activity;
    final RelativeLayout layout;
    final Alert alert;

    ValueTextWatcher(TriggersActivity activity, RelativeLayout layout, Alert alert) {
        this.activity = activity;
        this.layout = layout;
        this.alert = alert;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateTranslationText(layout, alert);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
    }
}
