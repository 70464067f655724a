package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.activity.MainActivity;

class UnlockClickListener implements View.OnClickListener {

    final LockedStateRunnable runnable;
    final ShowLockedRunnable parent;

    UnlockClickListener(LockedStateRunnable runnable){
        this.runnable = runnable;
        this.parent = null;
    }

    UnlockClickListener(ShowLockedRunnable parent) {
        this.runnable = null;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Only opens the decrypt dialog; the stored runnable or parent is not used here.
        MainActivity.showDecryptDialog();
    }
}
