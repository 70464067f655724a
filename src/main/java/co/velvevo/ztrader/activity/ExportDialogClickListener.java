/*
 * Runs when an export format is picked for the trade history. It places a timestamped file under
 * the app's history folder on external storage, records that file on the activity, and fills an
 * ExportTaskBuilder with the context, format index, rows and file. Format index 1 runs the export
 * at once. Every other index first asks for a date format, which ExportFormatClickListener adds
 * before running the same builder.
 */
package co.velvevo.ztrader.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.task.ExportTaskBuilder;
import co.velvevo.ztrader.task.HistoryExportTask;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.io.File;
import java.util.Calendar;

class ExportDialogClickListener implements DialogInterface.OnClickListener {

    final HistoryActivity activity;

    ExportDialogClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        File dir =
        new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + activity.getText(R.string.app_name) + "/history");
        // Creates any missing parent folders; a folder that already exists is left as it is.
        dir.mkdirs();
        String fileName = "";
        Calendar now = Calendar.getInstance();
        // The name reads year, month, day, a dot, hour and minute. %02d only pads, so the year
        // keeps all its digits, and MONTH counts from zero, hence the added 1.
        fileName += String.format("%02d", now.get(Calendar.YEAR));
        fileName += String.format("%02d", now.get(Calendar.MONTH) + 1);
        fileName += String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
        fileName += ".";
        fileName += String.format("%02d", now.get(Calendar.HOUR_OF_DAY));
        fileName += String.format("%02d", now.get(Calendar.MINUTE));
        // Hyphens are dropped from the exchange name, which is upper-cased, and the lower-cased
        // format name becomes the extension.
        fileName += "-"
                + ExchangeConfig.getExchangeName(activity.exchangeIndex).replace("-", "")
                .toUpperCase(activity.getResources().getConfiguration().locale)
                + "."
                + HistoryExportTask.EXPORT_FORMATS[which].toLowerCase();
        activity.exportFile = new File(dir, fileName);

        ExportTaskBuilder exportTask = new ExportTaskBuilder();

        exportTask
                .withContext(activity)
                .withFormat(which)
                .withTrades(activity.rows)
                .withFile(activity.exportFile);

        if (which != 1) {

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.choose_a_date_format)
                    .setItems(HistoryExportTask.TIMESTAMP_MODES, new ExportFormatClickListener(this, exportTask))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

        } else {

            exportTask.execute();

        }

    }

}
