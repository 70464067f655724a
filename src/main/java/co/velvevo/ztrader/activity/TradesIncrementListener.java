/*
 * Plus button for the recent trades length slider. It raises progress by one up to 280, the
 * slider's max, which TradesSaveListener stores as a length of 300.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.SeekBar;

class TradesIncrementListener implements View.OnClickListener {

        final TradesLengthClickListener parent;
        final SeekBar bar;

        TradesIncrementListener(TradesLengthClickListener parent, SeekBar bar) {
            this.parent = parent;
            this.bar = bar;
        }

        public void onClick(View v) {
            int value = bar.getProgress();
            if (value < 280) {
                bar.setProgress(value + 1);
            }
        }
    }
