/*
 * Handles the pick in the save format dialog. With saving enabled, it prepares a
 * ChartExporterBuilder with the current pair, exchange, chosen format index and chart interval.
 * Format index 1 is built and downloaded at once. Any other index first asks for a timestamp
 * option, and DateFormatClickListener then finishes the build.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.task.ChartExporter;
import co.velvevo.ztrader.task.ChartExporterBuilder;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.IntentFactory;

class SaveFormatClickListener implements DialogInterface.OnClickListener {
    final SaveChartClickListener owner;

    SaveFormatClickListener(SaveChartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Saving disabled: this broadcasts the same subscription prompt as the long-press handler
        // and exports nothing.
        if (!ConfigFlags.isEnabled()) {
            Intent i = IntentFactory.createIntent(10004);
            i.putExtra("reason", "Please subscribe to zTrader Pro in order to save chart data! :)");
            this.owner.fragment.getActivity().sendBroadcast(i);
        } else {

            final ChartExporterBuilder exportRequest = new ChartExporterBuilder()
                    .withContext(this.owner.fragment.activity)
                    .withCurrencyPair(MainActivity.currencyPair)
                    .withExchange(MainActivity.currentExchange)
                    .withFormat(which)
                    .withInterval(this.owner.fragment.chartLabel);

            // The built exporter is stored on the fragment so the long-press share can find its
            // file.
            if (which == 1) {
                this.owner.fragment.exporter = exportRequest.build();
                this.owner.fragment.exporter.download();
            } else {
                // The unbuilt builder goes to DateFormatClickListener, which adds the chosen
                // timestamp mode before building.
                new AlertDialog.Builder(this.owner.fragment.activity)
                        .setTitle(R.string.choose_a_date_format)
                        .setItems(ChartExporter.TIMESTAMP_OPTIONS,
                                new DateFormatClickListener(this, exportRequest))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }
}
