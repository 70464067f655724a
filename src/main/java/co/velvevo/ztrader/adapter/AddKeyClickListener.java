/*
 * Opens the key-creation screen for one exchange when a row's add button is tapped.
 * ManageKeysAdapter builds one per row and passes the exchange index, which is sent as the
 * "exchange" intent extra.
 */
package co.velvevo.ztrader.adapter;

import android.content.Intent;
import android.view.View;

import co.velvevo.ztrader.activity.CreateKeyActivity;

class AddKeyClickListener implements View.OnClickListener {
    final ManageKeysAdapter adapter;

    final int exchangeId;

    AddKeyClickListener(final ManageKeysAdapter adapter,
                        int exchangeId) {
        this.adapter = adapter;
        this.exchangeId = exchangeId;
    }

    @Override
    public void onClick(View v) {
        Intent createKeyIntent = new Intent(adapter.context, CreateKeyActivity.class);
        createKeyIntent.putExtra("exchange", exchangeId);
        adapter.context.startActivity(createKeyIntent);
    }
}
