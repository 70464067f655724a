/*
 * Dialog button handler that opens HelpActivity from the main activity, using an intent with no
 * extras and ignoring the button index.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.Intent;

class HelpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    HelpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }
}
