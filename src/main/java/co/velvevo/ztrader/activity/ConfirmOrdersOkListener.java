/*
 * OK handler of the turn-off dialog: it stores false under pref_confirm_orders, shows a toast and
 * refreshes the settings summaries so the screen matches the stored value.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class ConfirmOrdersOkListener implements DialogInterface.OnClickListener {

  final ConfirmOrdersPreferenceListener outer;
  
  ConfirmOrdersOkListener(ConfirmOrdersPreferenceListener outer) {
    this.outer = outer;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    outer.activity.prefs.edit().putBoolean("pref_confirm_orders", false).commit();
    Toast.makeText(outer.activity, "Order confirmation pop-ups are OFF", Toast.LENGTH_SHORT).show();
    outer.activity.updateSummaries();
  }
  
}
