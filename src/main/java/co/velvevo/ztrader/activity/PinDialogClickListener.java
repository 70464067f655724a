/*
 * OK handler for the first PIN entry. It captures the typed PIN and opens a second dialog that
 * reuses the dialog_pin layout with a confirm label. The confirm field's text watcher receives the
 * first PIN and the new dialog. Cancel unchecks the lock via PinCancelListener, while OK is
 * handled by PinOkListener.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.velvevo.ztrader.R;

// Shows a second dialog asking the user to confirm the entered PIN
class PinDialogClickListener implements DialogInterface.OnClickListener {

  final EditText pinInput;
  final PinToggleListener owner;
  
  PinDialogClickListener(PinToggleListener owner, EditText input) {
    this.owner = owner;
    pinInput = input;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Read when OK is pressed, not when the listener is built, so it holds the text as finally
    // typed.
    final String expectedPin = pinInput.getText().toString();
    
    RelativeLayout newLayout = (RelativeLayout) LayoutInflater.from(owner.activity).inflate(R.layout.dialog_pin, null);
    TextView pinLabelView = (TextView)newLayout.findViewById(R.id.textView1);
    EditText pinInput2    = (EditText) newLayout.findViewById(R.id.editText1);
    pinLabelView.setText(R.string.confirm_pin);
    AlertDialog pinDialogConfirm = new AlertDialog.Builder(owner.activity)
      .setView(newLayout)
      .setNegativeButton(android.R.string.cancel, new PinCancelListener(this))
      .setPositiveButton(android.R.string.ok, new PinOkListener(this))
      .create();
    pinInput2.addTextChangedListener(new PinConfirmTextWatcher(this, expectedPin, pinDialogConfirm));
    // Back presses and taps outside no longer close the confirm dialog.
    pinDialogConfirm.setCancelable(false);
    pinDialogConfirm.setCanceledOnTouchOutside(false);
    // Keeps the soft keyboard shown for the confirm field while the dialog is open.
    pinDialogConfirm.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    pinDialogConfirm.show();
  }
  
}
