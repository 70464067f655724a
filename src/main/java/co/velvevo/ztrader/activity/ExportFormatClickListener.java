/*
 * Handles the date-format choice in the export flow: it sets the chosen timestamp mode on the
 * builder prepared by ExportDialogClickListener and starts the export.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import co.velvevo.ztrader.task.ExportTaskBuilder;

class ExportFormatClickListener implements DialogInterface.OnClickListener {

    final ExportTaskBuilder exporter;
    final ExportDialogClickListener owner;

    ExportFormatClickListener(ExportDialogClickListener owner, ExportTaskBuilder exporter) {
        this.owner = owner;
        this.exporter = exporter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // The picked index into TIMESTAMP_MODES goes to withTimestampMode unchanged.
        exporter.withTimestampMode(which).execute();

    }

}
