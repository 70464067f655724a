/*
 * Opens the key-creation screen when the placeholder set up by ShowNewKeyRunnable is tapped, and
 * passes along the currently selected exchange as an extra.
 */
package co.velvevo.ztrader.ui;

import android.content.Intent;
import android.view.View;

import co.velvevo.ztrader.activity.CreateKeyActivity;
import co.velvevo.ztrader.activity.MainActivity;

class AddKeyClickListener implements View.OnClickListener {
    final ShowNewKeyRunnable parent;

    AddKeyClickListener(ShowNewKeyRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Intent createKeyIntent = new Intent(parent.fragment.activity, CreateKeyActivity.class);
        // The exchange is read at tap time, so the screen opens for whichever exchange is current
        // at that moment.
        createKeyIntent.putExtra("exchange", MainActivity.currentExchange);
        parent.fragment.activity.startActivity(createKeyIntent);
    }
}
