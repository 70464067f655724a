/*
 * Dialog button handler that reopens the PIN dialog on MainActivity; which button was pressed is
 * ignored.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

/**
 * Shows the PIN dialog again, passing true.
 */
class PinRetryClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PinRetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.showPinDialog(true);
    }
}
