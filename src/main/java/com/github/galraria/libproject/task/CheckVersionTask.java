/*
 * Runs a version check on request: a waiting toast while fetching, then either the
 * update-available dialog or an up-to-date toast. Unlike AppInfoTask it ignores minimumVersion,
 * announcements and the show interval, and writes nothing to preferences, so each run reports the
 * current state.
 */
package com.github.galraria.libproject.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.dialog.UpdateAvailableDialog;
import com.github.galraria.libproject.dto.AppInfo;
import com.github.galraria.libproject.util.ToastUtils;

public class CheckVersionTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private AppInfo appInfo;

    public CheckVersionTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This toast is cancelled at the start of onPostExecute, before the outcome is shown.
        ToastUtils.showShort(context, R.string.please_wait);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            appInfo = AppInfoTask.getAppInfo(context);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        ToastUtils.cancel();

        // A failed fetch and a missing package entry both show the same error toast.
        if (!success || appInfo == null) {
            ToastUtils.showShort(context, R.string.an_error_occurred);
            return;
        }

        // get current version
        int currentVersion;
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showShort(context, R.string.an_error_occurred);
            return;
        }

        // An equal or newer installed versionCode counts as up to date.
        if (currentVersion < appInfo.getCurrentVersion()) {
            // Show "Update Available" dialog
            UpdateAvailableDialog.show(context);
        } else {
            ToastUtils.showShort(context, context.getString(R.string.is_up_to_date));
        }
    }
}
