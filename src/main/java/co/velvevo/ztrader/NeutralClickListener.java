/*
 * Handles the Website button of type 4 ads. It replaces the ad's label with its url, so the click
 * broadcast is tagged with the url. It then opens the url and shows a toast if no app can view it.
 */
package co.velvevo.ztrader;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import co.velvevo.ztrader.util.IntentFactory;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final AdDialog adDialog;

    NeutralClickListener(AdDialog adDialog) {
        this.adDialog = adDialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = IntentFactory.createViewIntent(adDialog.url);
        // This changes the AdDialog's label permanently. If url is null, the label becomes null
        // and no click broadcast is sent.
        adDialog.label = adDialog.url;
        adDialog.broadcastClicked();
        try {
            adDialog.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adDialog.context, R.string.unable_to_open_url, Toast.LENGTH_SHORT).show();
        }
    }
}
