package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.activity.MainActivity;

class UnlockClickListener implements View.OnClickListener {

    final LockedStateRunnable runnable;

    UnlockClickListener(LockedStateRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // Only opens the decrypt dialog; the stored runnable is not used here.
        MainActivity.showDecryptDialog();
    }
}
