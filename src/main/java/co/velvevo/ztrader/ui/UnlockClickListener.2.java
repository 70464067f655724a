package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.activity.MainActivity;

class UnlockClickListener implements View.OnClickListener {
    final ShowLockedRunnable parent;

    UnlockClickListener(ShowLockedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Delegates to MainActivity; this listener does nothing else.
        MainActivity.showDecryptDialog();
    }
}
