package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

class PinOkListener implements DialogInterface.OnClickListener {

  final PinDialogClickListener parent;
  
  PinOkListener(PinDialogClickListener parent) {
    this.parent = parent;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // do nothing; the text watcher saves the PIN
  }

}
