/*
 * Saves the slider value when Set is pressed, storing progress plus 20 (progress 60 is stored as
 * 80), then refreshes the settings summaries.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.widget.SeekBar;

class OrderBookSaveListener implements android.content.DialogInterface.OnClickListener {

        final OrderBookLengthClickListener parent;
        final SeekBar bar;

        OrderBookSaveListener(OrderBookLengthClickListener parent, SeekBar bar) {
            this.parent = parent;
            this.bar = bar;
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            parent.activity.prefs
                    .edit()
                    .putInt(
                            "pref_order_book_length_int",
                            bar.getProgress() + 20)
                    .commit();
            // Runs after the commit so the summary reads the new length.
            parent.activity.updateSummaries();
        }

    }
