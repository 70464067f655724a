/*
 * Applies the update interval picked in FastAlarmClickListener's single-choice dialog. It maps the
 * item position to milliseconds, commits it under fastAlarmInterval, restarts the alarm and
 * refreshes the settings summaries.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import co.velvevo.ztrader.FastAlarm;

class FastAlarmChoiceListener implements DialogInterface.OnClickListener {
        final FastAlarmClickListener parent;
        FastAlarmChoiceListener(FastAlarmClickListener parent){
            this.parent = parent;
        }

             public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                long interval;
                // Positions 0 to 4 give 2, 5, 10, 15 and 20 minutes; any other position gives 30
                // minutes. For example, position 3 yields 15 * 60 * 1000 = 900000 ms.
                if (which == 0) {
                    interval = 2 * 60 * 1000;
                } else if (which == 1) {
                    interval = 5 * 60 * 1000;
                } else if (which == 2) {
                    interval = 10 * 60 * 1000;
                } else if (which == 3) {
                    interval = 15 * 60 * 1000;
                } else if (which == 4) {
                    interval = 20 * 60 * 1000;
                } else {
                    interval = 30 * 60 * 1000;
                }
                parent.activity.prefs.edit()
                        .putLong("fastAlarmInterval", interval)
                        .commit();
                // Cancelled and scheduled again only after the new interval is committed, so the
                // old alarm is replaced.
                FastAlarm.cancelAlarm(parent.activity);
                FastAlarm.scheduleAlarm(parent.activity);
                parent.activity.updateSummaries();
            }
        }
