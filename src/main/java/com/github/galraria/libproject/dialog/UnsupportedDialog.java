/*
 * Tells the user this version is unsupported and finishes the given activity whichever button is
 * pressed, with OK first opening the market page. Cancelling by back key or outside touch is
 * turned off, so a button press is the only way to leave.
 */
package com.github.galraria.libproject.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.util.IntentUtils;

public class UnsupportedDialog {

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.unsupported)
                .setMessage(R.string.this_version_of)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market activity is started before finish(), so the store opens as
                        // this activity closes.
                        IntentUtils.startMarketActivity(activity);
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

}
