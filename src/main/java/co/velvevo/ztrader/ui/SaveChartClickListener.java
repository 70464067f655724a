/*
 * Save button handler. It opens a dialog listing ChartExporter.FORMAT_NAMES, and the index of the
 * tapped item goes to SaveFormatClickListener as the format. Cancel closes the dialog without
 * exporting.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.view.View;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.task.ChartExporter;

class SaveChartClickListener implements View.OnClickListener {

    final ChartFragment fragment;

    SaveChartClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.activity)
                .setTitle(this.fragment.activity.getString(R.string.save_as))
                .setItems(ChartExporter.FORMAT_NAMES,
                        new SaveFormatClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
