package co.velvevo.ztrader;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import co.velvevo.ztrader.util.IntentFactory;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final AdDialog owner;

    NeutralClickListener(AdDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = IntentFactory.forUrl(owner.url);
        // The label is replaced by the url before broadcasting, so this click reports the url.
        // Later broadcasts from this ad report it too.
        owner.label = owner.url;
        owner.broadcastClicked();
        try {
            owner.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(owner.context, R.string.unable_to_open_url, Toast.LENGTH_SHORT).show();
        }
    }
}
