/*
 * Hides the soft keyboard whenever the watched view is touched, ignoring any exception the hide
 * raises.
 */
package co.velvevo.ztrader.ui;

import android.view.MotionEvent;
import android.view.View;

import co.velvevo.ztrader.util.KeyboardUtils;

class KeyboardHideTouchListener implements View.OnTouchListener {

    final MarketFragment fragment;

    KeyboardHideTouchListener(MarketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            KeyboardUtils.hideKeyboard(fragment.getActivity());
        } catch (Exception ignored) {
        }
        // False leaves the touch unconsumed, so scrolling and clicks still work.
        return false;
    }
}
