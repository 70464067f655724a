/*
 * Deletes one trigger after the user confirms. The trigger is looked up by list position, removed
 * from the stored map keyed by alert tag, and saved, and then the activity's list is reloaded.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.util.AppData;

import java.util.List;
import java.util.Map;

class DeleteTriggerListener implements DialogInterface.OnClickListener {

  final ConfirmDeleteTriggerListener outer;
  final int position;
  
  DeleteTriggerListener(ConfirmDeleteTriggerListener outer, int position) {
    this.outer = outer;
    this.position = position;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // delete the selected trigger
    Trigger trigger = outer.activity.triggers.get(position);
    outer.activity.reloadTriggers();
    Map<String, List<Trigger>> triggers = AppData.getTriggers(outer.activity.getApplicationContext());
    String tag = trigger.getAlert().getTag();
    if (triggers.get(tag) != null) {
      // Removal relies on Trigger equality with the stored copy. An emptied tag entry is dropped
      // so no empty lists get saved.
      triggers.get(tag).remove(trigger);
      if (triggers.get(tag).size() == 0) {
        triggers.remove(tag);
      }
      Toast.makeText(outer.activity, R.string.trigger_deleted, Toast.LENGTH_SHORT).show();
    }
    AppData.saveTriggers(outer.activity.getApplicationContext(), triggers);
    outer.activity.reloadTriggers();
  }
  
}
