/*
 * Opens CreateKeyActivity for the exchange selected at tap time, reaching the activity through the
 * empty-state runnable that installed this listener.
 */
package co.velvevo.ztrader.ui;

import android.content.Intent;
import android.view.View;

import co.velvevo.ztrader.activity.CreateKeyActivity;
import co.velvevo.ztrader.activity.MainActivity;

class CreateKeyClickListener implements View.OnClickListener {

    final EmptyStateRunnable runnable;

    CreateKeyClickListener(EmptyStateRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(runnable.fragment.activity, CreateKeyActivity.class);
        // currentExchange is read when clicked, not when the listener was made.
        intent.putExtra("exchange", MainActivity.currentExchange);
        runnable.fragment.activity.startActivity(intent);
    }
}
