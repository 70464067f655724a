/*
 * Opens a single-choice dialog for the alarm update interval, with the stored interval
 * preselected; FastAlarmChoiceListener saves the pick.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.preference.Preference;

import co.velvevo.ztrader.R;

class FastAlarmClickListener implements Preference.OnPreferenceClickListener {
        final SettingsActivity activity;
        FastAlarmClickListener(SettingsActivity activity){
            this.activity = activity;
        }

        public boolean onPreferenceClick(Preference preference) {
            // Stays at position 1 (5 minutes) when the stored value matches none of the six
            // intervals.
            int choice = 1;
            // The default of 600000 ms is 10 minutes, which maps to position 2.
            long currentInt = activity.prefs.getLong(
                    "fastAlarmInterval",
                    600000L);
            // These values and positions must stay in step with FastAlarmChoiceListener and the
            // item order of R.array.fast_alarm_intervals, or the wrong item is preselected or
            // saved.
            if (currentInt == 2 * 60 * 1000) {
                choice = 0;
            } else if (currentInt == 5 * 60 * 1000) {
                choice = 1;
            } else if (currentInt == 10 * 60 * 1000) {
                choice = 2;
            } else if (currentInt == 15 * 60 * 1000) {
                choice = 3;
            } else if (currentInt == 20 * 60 * 1000) {
                choice = 4;
            } else if (currentInt == 30 * 60 * 1000) {
                choice = 5;
            }

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.update_interval)
                    .setSingleChoiceItems(R.array.fast_alarm_intervals,
                            choice,new FastAlarmChoiceListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
    }
