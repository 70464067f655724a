package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

/**
 * Shows the PIN dialog again, passing true.
 */
class ReloadClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ReloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.showPinDialog(true);
    }
}
