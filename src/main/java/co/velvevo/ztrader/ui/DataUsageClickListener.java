/*
 * On click, shows a dialog with the data-usage title and message. Its only button is Close, whose
 * null listener just dismisses the dialog.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.view.View;

import co.velvevo.ztrader.R;

class DataUsageClickListener implements View.OnClickListener {

    public void onClick(final View view) {
        new AlertDialog.Builder(this.fragment.activity).setTitle(R.string.data_usage).setMessage(R.string.data_usage_msg).setPositiveButton(R.string.close, null).show();
    }

    DataUsageClickListener(final AlertsFragment fragment) {
        this.fragment = fragment;
    }

    final AlertsFragment fragment;
}
