/*
 * Reacts to a change of order type in the trigger form. It shows or hides an input field and then
 * rebuilds the form's summary text through TriggersActivity.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;

class OrderTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final TriggersActivity activity;
    final EditText text;
    final RelativeLayout layout;
    final Alert alert;

    OrderTypeCheckedListener(TriggersActivity activity, EditText text, RelativeLayout layout,
                             Alert alert) {
        this.activity = activity;
        this.text = text;
        this.layout = layout;
        this.alert = alert;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int orderTypeSelected) {
        // Only radio0 shows the field. Any other choice sets it GONE, so it also stops taking
        // space in the layout.
        if (orderTypeSelected == R.id.radio0) {
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }

        // The summary is recomputed on every change, so it always matches the selected type.
        activity.updateTranslationText(layout, alert);
    }
}
