/*
 * Makes the exchange fragment's advanced layout visible as soon as an animation starts, so the
 * view can be seen while it animates; end and repeat do nothing.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        MainActivity.getExchangeFragment().advancedLayout.setVisibility(View.VISIBLE);
    }
}
