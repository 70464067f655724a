/*
 * Builds and shows the active positions dialog. Its content is a ListView backed by
 * ActivePositionAdapter over the fetched positions. Row taps go to PositionClickListener, which
 * reads back the positions field to find the tapped entry.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.widget.ListView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.ActivePositionAdapter;

import java.util.List;

class PositionsDialogRunnable implements Runnable {
    final ActivePositionsTask task;
    /**
     * Raw-typed view of the reply array built in ActivePositionsTask; its elements are cast back
     * by the click listener.
     */
    final List positions;

    PositionsDialogRunnable(ActivePositionsTask task, List positions) {
        this.task = task;
        this.positions = positions;
    }

    @Override
    public void run() {
        final ListView listView = new ListView(task.activity);
        final ActivePositionAdapter adapter = new ActivePositionAdapter(task.activity, positions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PositionClickListener(this));
        final AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.instance);
        dialog.setTitle(R.string.active_positions);
        dialog.setMessage(R.string.click_a_position_to_copy_the_trade_amount);
        dialog.setView(listView);
        // A null listener means Close only dismisses the dialog.
        dialog.setNegativeButton(R.string.close, null);
        dialog.show();
    }
}
