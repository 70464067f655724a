/*
 * Holds a chat row's single text view so IrcMessageAdapter reuses it on recycled rows.
 */
package co.velvevo.ztrader.adapter;

import android.widget.TextView;

class IrcMessageViewHolder {
    TextView messageText;

    final IrcMessageAdapter adapter;

    IrcMessageViewHolder(IrcMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
