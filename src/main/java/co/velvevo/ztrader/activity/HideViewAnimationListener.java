/*
 * When the watched animation ends, sets the exchange fragment's advanced layout to GONE so it
 * takes no space. The start and repeat callbacks do nothing.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationEnd(Animation animation) {
        MainActivity.getExchangeFragment().advancedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
