package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves both fields for the row at position. The texts go to savePair as typed, untrimmed and
 * unchecked here.
 */
class SavePairClickListener implements DialogInterface.OnClickListener {
    final UpdatePairsActivity activity;
    final int position;
    final EditText nameInput;
    final EditText secretInput;

    SavePairClickListener(UpdatePairsActivity activity, int position, EditText nameInput,
                          EditText secretInput) {
        this.activity = activity;
        this.position = position;
        this.nameInput = nameInput;
        this.secretInput = secretInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.addPair(position, nameInput.getText().toString(),
                secretInput.getText().toString());
    }
}
