/*
 * Runs the trigger tapped in a dialog's list: it closes the dialog, looks up the trigger by the
 * tapped row and starts a TriggerTask for it.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.task.TriggerTask;

import java.util.List;

class TriggerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final MainActivity activity;
	final AlertDialog dialog;
	final List<Trigger> triggers;
	
	TriggerItemClickListener(MainActivity activity, AlertDialog dialog, List<Trigger> triggers) {
		this.activity = activity;
		this.dialog = dialog;
		this.triggers = triggers;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// The position indexes the triggers list directly, so that list must match the order of
		// the rows shown.
		Trigger trigger = triggers.get(position);
		new TriggerTask(activity, trigger).execute();
	}
	
}
