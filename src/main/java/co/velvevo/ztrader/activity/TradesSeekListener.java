/*
 * Shows progress plus 20 beside the trades slider, the same length Set would save: progress 0
 * shows 20 and 280 shows 300. The touch start and stop hooks are empty.
 */
package co.velvevo.ztrader.activity;

import android.widget.SeekBar;
import android.widget.TextView;

class TradesSeekListener implements SeekBar.OnSeekBarChangeListener {

        final TradesLengthClickListener parent;
        final TextView valueView;

        TradesSeekListener(TradesLengthClickListener parent, TextView valueView) {
            this.parent = parent;
            this.valueView = valueView;
        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            valueView.setText((progress + 20) + "");
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
