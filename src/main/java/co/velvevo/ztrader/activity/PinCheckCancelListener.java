/*
 * Cancel handler created for PinToggleListener. It unchecks the activity's PIN lock preference.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

class PinCheckCancelListener implements DialogInterface.OnClickListener {
  final PinToggleListener owner;
  
  PinCheckCancelListener(PinToggleListener owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.activity.pinLockPref.setChecked(false);
  }
  
}
