/*
 * Click handler for the picker dialog of InstrumentSearchTask: it closes the dialog and sends the
 * instrument at the tapped position. The position indexes task.instruments directly, which works
 * because showPicker sorts that list before making the labels.
 */
package co.velvevo.ztrader.task;

import android.content.DialogInterface;

class InstrumentPickListener implements DialogInterface.OnClickListener {

    final InstrumentSearchTask task;

    InstrumentPickListener(InstrumentSearchTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        task.sendInstrument(task.instruments.get(i));
    }
}
