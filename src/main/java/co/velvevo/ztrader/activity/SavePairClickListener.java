package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves both fields as a pair on exchange. The texts go to addPair as typed, untrimmed and
 * unchecked here.
 */
class SavePairClickListener implements DialogInterface.OnClickListener {
    final UpdatePairsActivity activity;
    final int exchange;
    final EditText baseInput;
    final EditText counterInput;

    SavePairClickListener(UpdatePairsActivity activity, int exchange, EditText baseInput,
                          EditText counterInput) {
        this.activity = activity;
        this.exchange = exchange;
        this.baseInput = baseInput;
        this.counterInput = counterInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.addPair(exchange, baseInput.getText().toString(),
                counterInput.getText().toString());
    }
}
