/*
 * Builds a trigger from the dialog's side, type, cancel, value and price controls and appends it
 * to the stored list for its alert's tag. The activity is reloaded first, so no trigger is added
 * for an alert missing from the refreshed list. It is reloaded again after saving so the new entry
 * shows.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.util.AppData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SaveTriggerListener implements DialogInterface.OnClickListener {
  
  final TriggersActivity activity;
  final Alert alert;
  /**
   * Side and type are stored as spinner positions, not as item values.
   */
  final Spinner sideSpinner;
  final Spinner typeSpinner;
  final CheckBox cancelBox;
  final TextView valueView;
  final EditText valueInput; 
  final EditText priceInput;

  SaveTriggerListener(TriggersActivity activity, Alert alert, Spinner sideSpinner, Spinner typeSpinner, CheckBox cancelBox, TextView valueView, EditText valueInput, EditText priceInput){
    this.activity = activity;
    this.alert = alert;
    this.sideSpinner = sideSpinner;
    this.typeSpinner = typeSpinner;
    this.cancelBox = cancelBox;
    this.valueView = valueView;
    this.valueInput = valueInput;
    this.priceInput = priceInput;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.reloadTriggers();
    if (!activity.alerts.contains(alert)) {
      // alert has been triggered
      Toast.makeText(activity, "Alert has been triggered", Toast.LENGTH_SHORT).show();
    } else {
      final Integer side = sideSpinner.getSelectedItemPosition();
      final Integer type = typeSpinner.getSelectedItemPosition();
      final Boolean cancel = Boolean.valueOf(cancelBox.isChecked());
      BigDecimal value = null;
      BigDecimal price = null;
      // Type 0 takes the value from the percentage label with the sign stripped, so "12.5%"
      // becomes 12.5. This branch leaves price null.
      if (type == 0) { // percentage
        value = new BigDecimal(valueView.getText().toString().replace("%",""));
      } else { // absolute value
        try {
          // On a parse failure the method returns before any trigger is built or stored.
          value = new BigDecimal(valueInput.getText().toString());
        } catch (NumberFormatException e) {
          Toast.makeText(activity, "Unable to parse value as a number", Toast.LENGTH_SHORT).show();
          return;
        }
        // A hidden price field leaves price null. A visible one must parse, or the save stops.
        if (priceInput.getVisibility() == View.VISIBLE) {
          try {
            price = new BigDecimal(priceInput.getText().toString());
          } catch (NumberFormatException e) {
            Toast.makeText(activity, "Unable to parse price as a number", Toast.LENGTH_SHORT).show();
            return;
          }
        }
      }
      Trigger trigger = new Trigger.Builder()
        .setAlert(alert)
        .setCancel(cancel)
        .setSide(side)
        .setType(type)
        .setValue(value)
        .setPrice(price)
        .build();
      // add the new trigger to existing list
      Map<String, List<Trigger>> tMap = AppData.getTriggers(activity.getApplicationContext());
      // If the tag is already present, the trigger is appended to its list. A new tag gets a fresh
      // one-element list.
      if (tMap.containsKey(alert.getTag())) {
        tMap.get(alert.getTag()).add(trigger);
      } else {
        List<Trigger> list = new ArrayList<>();
        list.add(trigger);
        tMap.put(alert.getTag(), list);
      }
      // Saves the whole map back, including the entries for every other tag.
      AppData.saveTriggers(activity.getApplicationContext(), tMap);
      activity.reloadTriggers();
    }
  }
  
}
