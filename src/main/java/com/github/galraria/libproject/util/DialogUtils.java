/*
 * Builds two AlertDialogs that can send the user to the app's market listing through
 * IntentUtils.startMarketActivity. The unsupported dialog can't be dismissed by back or an outside
 * touch, and both of its buttons finish the activity, so the user leaves this screen whichever is
 * pressed. The update dialog can be cancelled, opens the market only on yes, and leaves the caller
 * running.
 */
package com.github.galraria.libproject.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import co.velvevo.ztrader.R;

public class DialogUtils {

  public static void showUnsupportedDialog(final Activity activity) {
    new AlertDialog.Builder(activity)
        .setTitle(R.string.unsupported)
        .setMessage(R.string.this_version_of)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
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

  public static void showUpdateAvailableDialog(final Context context) {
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
