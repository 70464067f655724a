/*
 * Minus button for the order book length slider. It lowers progress by one and stops at 0, which
 * the save step turns into a length of 20.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.SeekBar;

class OrderBookDecrementListener implements View.OnClickListener {
        final OrderBookLengthClickListener parent;
        final SeekBar bar;
        OrderBookDecrementListener(OrderBookLengthClickListener parent,SeekBar bar){
            this.parent = parent;
            this.bar = bar;
        }
        public void onClick(View v) {
            int value = bar.getProgress();
            if (value > 0) {
                bar.setProgress(value - 1);
            }
        }
    }
