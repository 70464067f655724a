/*
 * A long press on the save button shares the last exported file through a send chooser. This needs
 * saving to be enabled and an export file to exist; otherwise it broadcasts the subscription
 * prompt or asks for a save first.
 */
package co.velvevo.ztrader.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.IntentFactory;

import java.io.File;

class SaveChartLongClickListener implements View.OnLongClickListener {
    final ChartFragment fragment;

    SaveChartLongClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {

        // With saving disabled, an intent from IntentFactory with a reason extra is broadcast
        // instead of sharing.
        if (!ConfigFlags.isEnabled()) {
            Intent i = IntentFactory.createIntent(10004);
            i.putExtra("reason", "Please subscribe to zTrader Pro in order to save chart data! :)");
            this.fragment.getActivity().sendBroadcast(i);
        } else {
            // There is nothing to share when no exporter exists yet or when the exporter has no
            // file.
            if (this.fragment.exporter == null
                    || this.fragment.exporter.getFile() == null) {
                Toast.makeText(this.fragment.activity,
                        this.fragment.activity.getString(R.string.save_a_chart_first), Toast.LENGTH_SHORT).show();
            } else {
                File file = this.fragment.exporter.getFile();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The file is offered as text/csv, with its name used as both the subject and the
                // chooser title.
                shareIntent.setType("text/csv");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
                this.fragment.activity.startActivity(Intent.createChooser(shareIntent, file.getName()));
            }
        }

        // Returning true consumes the long press, so the normal click that opens the format dialog
        // does not also fire.
        return true;
    }
}
