/*
 * Offers an update in a yes/no dialog: Yes opens the market page through IntentUtils, and No only
 * closes it. The dialog stays cancellable and leaves the caller's screen running.
 */
package com.github.galraria.libproject.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.util.IntentUtils;

public class UpdateAvailableDialog {

    public static void show(final Context context) {
        // Nothing is stored, so each call shows the dialog again.
        new AlertDialog.Builder(context)
                .setTitle(R.string.update_available)
                .setMessage(R.string.an_update_is_available)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentUtils.startMarketActivity(context);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

}
