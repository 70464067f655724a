package co.velvevo.ztrader;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final AdDialog owner;

    PositiveClickListener(AdDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs the ad's action. The dialog closes itself after a button click.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.handleAction();
    }
}
