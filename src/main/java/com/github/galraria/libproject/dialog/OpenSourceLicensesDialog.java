/*
 * Shows the LicensesDialog library's licenses dialog for the given notices, leaving out the
 * library's own license, and makes the shown window fullscreen.
 */
package com.github.galraria.libproject.dialog;

import android.content.Context;
import android.view.WindowManager;

import co.velvevo.ztrader.R;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.model.Notices;

public class OpenSourceLicensesDialog {

    public static void show(Context context, Notices notices) {
        // The flags are set on the window of the dialog that show() returned; mask and value are
        // both FLAG_FULLSCREEN, so only that bit is changed.
        new LicensesDialog.Builder(context)
                .setNotices(notices)
                .setIncludeOwnLicense(false)
                .setTitle(R.string.open_source_licenses)
                .build().show().getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
    }

}
