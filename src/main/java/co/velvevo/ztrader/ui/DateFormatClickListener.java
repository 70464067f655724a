/*
 * Last step of a save that needs a timestamp option. It applies the chosen option's index to the
 * builder that SaveFormatClickListener prepared, stores the built exporter on the chart fragment
 * so a long press can share its file, and starts the download.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;

import co.velvevo.ztrader.task.ChartExporterBuilder;

class DateFormatClickListener implements DialogInterface.OnClickListener {
    final ChartExporterBuilder exportRequest;
    final SaveFormatClickListener parent;

    DateFormatClickListener(SaveFormatClickListener parent, ChartExporterBuilder exportRequest) {
        this.parent = parent;
        this.exportRequest = exportRequest;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.owner.fragment.exporter = this.exportRequest
                .withTimestampMode(which)
                .build();
        this.parent.owner.fragment.exporter.download();
    }
}
