/*
 * On click, opens UpdatePairsActivity on top of the pair-management activity, which stays beneath
 * it on the back stack.
 */
package co.velvevo.ztrader.activity;

import android.content.Intent;
import android.view.View;

class OpenUpdatePairsListener implements View.OnClickListener {
    final ManagePairsActivity activity;

    OpenUpdatePairsListener(final ManagePairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UpdatePairsActivity.class));
    }
}
