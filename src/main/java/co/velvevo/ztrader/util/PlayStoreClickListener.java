/*
 * A dialog button handler that opens the app's store page with a view intent started from the
 * activity held by the UpdateDialogRunnable. If no installed app can handle the intent, it copies
 * the address to the clipboard under a fixed label and shows a short toast instead.
 */
package co.velvevo.ztrader.util;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.util.ClipboardUtils;

/**
 * Click handler that opens the Play Store for zTrader.
 */
class PlayStoreClickListener implements DialogInterface.OnClickListener {

    /**
     * Kept to reach its activity, which starts the intent, receives the clipboard copy and hosts
     * the toast.
     */
    final UpdateDialogRunnable updateDialog;

    PlayStoreClickListener(final UpdateDialogRunnable updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String url = "https://play.google.com/store/apps/details?id=co.velvevo.ztrader";
        final Intent i = IntentFactory.createViewIntent(url);
        try {
            updateDialog.activity.startActivity(i);
        } catch (final ActivityNotFoundException e) {
            ClipboardUtils.copy(updateDialog.activity, "zTrader URL", url);
            Toast.makeText(updateDialog.activity, R.string.unable_to_open_url, Toast.LENGTH_SHORT).show();
        }
    }
}
