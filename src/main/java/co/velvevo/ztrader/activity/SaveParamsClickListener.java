/*
 * Saves the indicator-parameter dialog's fields as integer preferences, then redraws the chart.
 * Field indices match the preset listeners.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import java.util.ArrayList;

class SaveParamsClickListener implements DialogInterface.OnClickListener {
    final ChartActivity activity;
    final ArrayList editTexts;

    SaveParamsClickListener(ChartActivity activity, ArrayList editTexts) {
        this.activity = activity;
        this.editTexts = editTexts;
    }

    @Override
    public void onClick(DialogInterface d, int which) {

        try {

            // Fourteen fields are read, at fixed indices in editTexts: 0, 1, 4, 5, 8, 12, 16,
            // 20–22, 24 and 28–30. The indices in between are not read here.
            SharedPreferences.Editor editor = activity.preferences.edit();

            // Each value goes through Integer.parseInt. An empty, non-numeric or out-of-range
            // field therefore throws NumberFormatException and jumps to the catch block before
            // commit. In that case no value from this click is stored and the chart is not
            // redrawn. For example, an empty field 8 aborts at "bbands1" even though "ema1" to
            // "sma2" were already put.
            editor.putInt("ema1", Integer.parseInt(((EditText) editTexts.get(0)).getText()
                    .toString()));
            editor.putInt("ema2", Integer.parseInt(((EditText) editTexts.get(1)).getText()
                    .toString()));
            editor.putInt("sma1", Integer.parseInt(((EditText) editTexts.get(4)).getText()
                    .toString()));
            editor.putInt("sma2", Integer.parseInt(((EditText) editTexts.get(5)).getText()
                    .toString()));
            editor.putInt("bbands1", Integer.parseInt(((EditText) editTexts.get(8)).getText()
                    .toString()));
            editor.putInt("envelopes1", Integer.parseInt(((EditText) editTexts.get(12)).getText()
                    .toString()));
            editor.putInt("atr1", Integer.parseInt(((EditText) editTexts.get(16)).getText()
                    .toString()));
            editor.putInt("macd1", Integer.parseInt(((EditText) editTexts.get(20)).getText()
                    .toString()));
            editor.putInt("macd2", Integer.parseInt(((EditText) editTexts.get(21)).getText()
                    .toString()));
            editor.putInt("macd3", Integer.parseInt(((EditText) editTexts.get(22)).getText()
                    .toString()));
            editor.putInt("rsi1", Integer.parseInt(((EditText) editTexts.get(24)).getText()
                    .toString()));
            editor.putInt("stoch1", Integer.parseInt(((EditText) editTexts.get(28)).getText()
                    .toString()));
            editor.putInt("stoch2", Integer.parseInt(((EditText) editTexts.get(29)).getText()
                    .toString()));
            editor.putInt("stoch3", Integer.parseInt(((EditText) editTexts.get(30)).getText()
                    .toString()));

            // Values are committed synchronously before the redraw.
            editor.commit();

            activity.redrawChart();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.error_saving_params),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
