/*
 * Cancel handler of the PIN confirmation dialog. It reaches the settings activity through the
 * parent listener's owner and unchecks the PIN lock preference.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

class PinCancelListener implements DialogInterface.OnClickListener {
  
  final PinDialogClickListener parent;
  
  PinCancelListener(PinDialogClickListener parent) {
    this.parent = parent;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    parent.owner.activity.pinLockPref.setChecked(false);
  }
  
}
