/*
 * Asks for confirmation when a trigger row is tapped; only Yes hands the tapped position to
 * DeleteTriggerListener, and No closes the dialog with no action.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.R;

class ConfirmDeleteTriggerListener implements AdapterView.OnItemClickListener {

  final TriggersActivity activity;
  
  ConfirmDeleteTriggerListener(TriggersActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A new dialog is built for each tap and holds that tap's position.
    new AlertDialog.Builder(activity)
      .setTitle(R.string.delete_this_trigger)
      .setPositiveButton(R.string.yes, new DeleteTriggerListener(this, position))
      .setNegativeButton(R.string.no, null)
      .show();
  }

}
