/*
 * Asks the user to confirm deleting the stored key for one exchange. The title joins the localized
 * prompt, a space, the key name and a question mark.
 */
package co.velvevo.ztrader.adapter;

import android.app.AlertDialog;
import android.view.View;

import co.velvevo.ztrader.R;

class DeleteKeyClickListener implements View.OnClickListener {
    final ManageKeysAdapter adapter;

    final String keyName;
    final int exchangeId;

    DeleteKeyClickListener(final ManageKeysAdapter adapter, String keyName, int exchangeId) {
        this.adapter = adapter;
        this.keyName = keyName;
        this.exchangeId = exchangeId;
    }

    @Override
    public void onClick(View v) {
        // No closes the dialog without action; yes hands off to DeleteKeyConfirmListener, which
        // reads this listener's adapter and exchange id.
        new AlertDialog.Builder(adapter.context)
                .setTitle(adapter.context.getString(R.string.delete_your_key_for) +
                        " " + keyName + "?")
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, new DeleteKeyConfirmListener(this)).show();
    }
}
