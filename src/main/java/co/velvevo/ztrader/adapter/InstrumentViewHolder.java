/*
 * Caches a row's two text views so InstrumentAdapter rebinds recycled rows without repeated
 * lookups.
 */
package co.velvevo.ztrader.adapter;

import android.widget.TextView;

class InstrumentViewHolder {
    final InstrumentAdapter adapter;

    TextView nameText;
    TextView exchangeText;

    InstrumentViewHolder(InstrumentAdapter adapter) {
        this.adapter = adapter;
    }
}
