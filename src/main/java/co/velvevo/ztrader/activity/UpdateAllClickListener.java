/*
 * Starts one pair-update task for every exchange row, with toasts off.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

class UpdateAllClickListener implements DialogInterface.OnClickListener {

    final UpdatePairsActivity activity;

    UpdateAllClickListener(UpdatePairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Tasks are started in a loop and each one updates only its own row's views. Errors are
        // still toasted per row.
        for (int j = 0; j < activity.exchangeNames.size(); j++) {
            new PairUpdateTask(activity, j, false).execute();
        }
    }
}
