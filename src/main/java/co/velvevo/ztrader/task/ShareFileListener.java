/*
 * Shares the exported history file through the system chooser, titled with the file name, when the
 * dialog's share button is pressed. If no activity can handle the send intent, a short toast
 * reports that sharing failed.
 */
package co.velvevo.ztrader.task;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import co.velvevo.ztrader.R;

class ShareFileListener implements DialogInterface.OnClickListener {
    final HistoryExportTask task;

    ShareFileListener(HistoryExportTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/csv");
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(task.file));
            task.context.startActivity(Intent.createChooser(i, task.file.getName()));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(task.context, R.string.unable_to_share,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
