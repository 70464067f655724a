/*
 * Click handler that fills the first two EditText entries of the given list with the preset values
 * 7 and 30.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class ChartPresetClickListener implements View.OnClickListener {
  
  final ChartActivity activity;
  /**
   * This is a raw list. Entries 0 and 1 are cast to EditText, so it needs at least two.
   */
  final ArrayList inputs;
  
  ChartPresetClickListener(ChartActivity activity, ArrayList inputs) {
    this.activity = activity;
    this.inputs = inputs;
  }
  
  @Override
  public void onClick(View v) {
    ((EditText)inputs.get(0)).setText("7");
    ((EditText)inputs.get(1)).setText("30");
  }
  
}
