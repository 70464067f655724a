/*
 * Shows a slider dialog for the maximum order book length stored under pref_order_book_length_int.
 * The slider works in offset units: progress 0 to 280 stands for lengths 20 to 300, and each
 * listener attached here adds or removes that 20. The minus button, plus button, seek listener and
 * save listener all share the one SeekBar, and only the Set button writes a value.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.velvevo.ztrader.R;

class OrderBookLengthClickListener implements Preference.OnPreferenceClickListener {
        final SettingsActivity activity;

        OrderBookLengthClickListener(SettingsActivity activity){
            this.activity = activity;
        }
        public boolean onPreferenceClick(Preference preference) {
            // Slider dialog
            RelativeLayout layout = (RelativeLayout) activity
                    .getLayoutInflater().inflate(
                            R.layout.dialog_slider_preference, null);
            SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekBar1);
            final TextView valueView = (TextView) layout
                    .findViewById(R.id.textView1);
            final Button decrementButton = (Button) layout
                    .findViewById(R.id.minusButton);
            final Button incrementButton = (Button) layout
                    .findViewById(R.id.plusButton);
            TextView descriptionView = (TextView) layout
                    .findViewById(R.id.textView2);

            descriptionView.setText(R.string.pref_order_book_summ);
            int currentLength = activity.prefs.getInt(
                    "pref_order_book_length_int", 80);
            // Max 280 plus the offset of 20 caps the length at 300.
            seekBar.setMax(280);
            // Stored length minus 20 gives the progress, so the default 80 becomes progress 60.
            // SeekBar clamps out-of-range progress into 0 to 280.
            seekBar.setProgress(currentLength - 20);
            // Set directly, because the seek listener is attached only below and does not report
            // this initial progress.
            valueView.setText(currentLength + "");

            decrementButton.setOnClickListener(new OrderBookDecrementListener(this, seekBar));
            incrementButton.setOnClickListener(new OrderBookIncrementListener(this, seekBar));
            seekBar.setOnSeekBarChangeListener(new OrderBookSeekListener(this, valueView));


            new AlertDialog.Builder(activity)
                    .setTitle(R.string.order_book_max_length).setView(layout)
                    .setPositiveButton(R.string.set, new OrderBookSaveListener(this, seekBar))
                    .setNegativeButton(android.R.string.cancel, null).show();
            return true;
        }
    }
