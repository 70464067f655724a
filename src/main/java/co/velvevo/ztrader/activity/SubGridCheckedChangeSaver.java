package co.velvevo.ztrader.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Handles updates to the checkbox on the chart. Changes are written to the preferences
 * and the chart is redrawn.
 */
class SubGridCheckedChangeSaver implements CompoundButton.OnCheckedChangeListener {
	final ChartActivity a;
	final SharedPreferences.Editor editor;
		
	SubGridCheckedChangeSaver(ChartActivity a, SharedPreferences.Editor editor) {
		this.a = a;
		this.editor = editor;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
		editor.putBoolean("checkbox2_position", isChecked);
		editor.commit();

		a.redrawChart();		
	}
}
