/*
 * Dialog button handler that starts CreateKeyActivity. It puts the exchange of the held alert into
 * the "exchange" extra so the new screen knows which exchange the key is for.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.Intent;

import co.velvevo.ztrader.keep.Alert;

class CreateKeyPromptListener implements DialogInterface.OnClickListener {

  final TriggersActivity activity;
  final Alert alert;
  
  CreateKeyPromptListener(TriggersActivity activity, Alert alert) {
    this.activity = activity;
    this.alert = alert;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent newKeyIntent = new Intent(activity, CreateKeyActivity.class);
    newKeyIntent.putExtra("exchange", alert.getExchange());
    activity.startActivity(newKeyIntent);
  }
  
}
