/*
 * Copies a position's trade amount to the clipboard as plain text and confirms with a short toast.
 */
package co.velvevo.ztrader.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import java.math.BigDecimal;

class CopyAmountRunnable implements Runnable {
    final BigDecimal amount;
    final PositionClickListener listener;

    CopyAmountRunnable(PositionClickListener listener, BigDecimal amount) {
        this.listener = listener;
        this.amount = amount;
    }

    @Override
    public void run() {
        // toPlainString avoids exponent notation, so an amount such as 1E-8 is copied as
        // 0.00000001.
        final ClipboardManager manager = (ClipboardManager) MainActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label's activity is reached through PositionClickListener, then
        // PositionsDialogRunnable, then ActivePositionsTask.
        final ClipData data = ClipData.newPlainText(listener.task.task.activity.getText(R.string.amount), amount.toPlainString());
        manager.setPrimaryClip(data);
        Toast.makeText(MainActivity.instance, R.string.amount_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
