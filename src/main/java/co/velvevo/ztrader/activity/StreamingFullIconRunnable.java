/*
 * Sets the shared status menu item's icon to the full streaming drawable.
 */
package co.velvevo.ztrader.activity;

import co.velvevo.ztrader.R;

final class StreamingFullIconRunnable implements Runnable {
    @Override
    public void run() {
        MainActivity.statusMenuItem.setIcon(R.drawable.ic_action_streaming_full);
    }
}
