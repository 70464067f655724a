/*
 * Ties the order-confirmation dialog's OK button to its checkbox, so OK is enabled only while the
 * box is checked.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.widget.CompoundButton;

class ConfirmCheckedListener implements CompoundButton.OnCheckedChangeListener {
  
  final ConfirmOrdersPreferenceListener outer;
  final AlertDialog dialog;
  
  ConfirmCheckedListener(ConfirmOrdersPreferenceListener outer, AlertDialog dialog) {
    this.outer = outer;
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Relies on the dialog already having been shown when this fires, because getButton needs a
    // created dialog.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isChecked);
  }

}
