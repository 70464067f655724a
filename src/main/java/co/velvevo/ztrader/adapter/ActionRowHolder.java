/*
 * Holds the five text views and two image buttons of one open-order row, bound to the
 * OpenOrderAdapter given at construction.
 */
package co.velvevo.ztrader.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class ActionRowHolder {

    final OpenOrderAdapter owner;

    TextView titleView, subtitleView, amountView, limitView, statusView;
    ImageButton cancelButton, alertButton;

    ActionRowHolder(OpenOrderAdapter owner) {
        this.owner = owner;
    }
}
