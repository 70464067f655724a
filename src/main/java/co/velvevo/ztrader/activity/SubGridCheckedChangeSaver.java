package co.velvevo.ztrader.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Handles updates to the checkbox on the chart. Changes are written to the preferences
 * and the chart is redrawn.
 */
class SubGridCheckedChangeSaver implements CompoundButton.OnCheckedChangeListener {
	final ChartActivity activity;
	final SharedPreferences.Editor editor;
		
	SubGridCheckedChangeSaver(ChartActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
		editor.putBoolean("checkbox2_position", isChecked);
		editor.commit();

		activity.redrawChart();		
	}
}
