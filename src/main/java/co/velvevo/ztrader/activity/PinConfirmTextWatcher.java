/*
 * Saves the PIN under "pin" in the activity preferences and closes the dialog once the
 * confirmation text exactly equals the PIN entered before. Any other text is ignored.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

class PinConfirmTextWatcher implements TextWatcher {
  
  final PinDialogClickListener outer;
  final String expectedPin;
  final AlertDialog dialog;
  
  PinConfirmTextWatcher(PinDialogClickListener outer, String expectedPin, AlertDialog dialog) {
    this.outer = outer;
    this.expectedPin = expectedPin;
    this.dialog = dialog;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // A partial entry such as "12" toward "1234" fails this test, so nothing is saved until the
    // last digit matches.
    if (s.toString().equals(expectedPin)) {
      SharedPreferences.Editor editor = outer.owner.activity.prefs.edit();
      editor.putString("pin", s.toString());
      editor.commit();
      dialog.dismiss();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // do nothing
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // do nothing
  }
  
}
