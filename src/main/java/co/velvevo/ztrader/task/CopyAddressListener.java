/*
 * Copies the deposit address fetched by a DepositAddressTask to the clipboard when the dialog's
 * copy button is pressed, labelling the clip with the currency code, then confirms with a short
 * toast. It reads the task's package-private context, currency code and address fields.
 */
package co.velvevo.ztrader.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import co.velvevo.ztrader.R;

class CopyAddressListener implements DialogInterface.OnClickListener {
    final DepositAddressTask task;

    CopyAddressListener(DepositAddressTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager)
                task.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(
                task.currencyCode + " " + task.context.getString(R.string.deposit_address),
                task.address);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(task.context, task.currencyCode + " "
                + task.context.getText(R.string.deposit_address_copied_to_clipboard),
                Toast.LENGTH_SHORT).show();
    }
}
