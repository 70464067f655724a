/*
 * Starts one shared Animation object on all three static lists of MainActivity (bids, asks and
 * trades) in a single run, so they animate together.
 */
package co.velvevo.ztrader.activity;

import android.view.animation.Animation;

final class AnimationStarter implements Runnable {

    final Animation animation;

    AnimationStarter(Animation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        MainActivity.bidList.startAnimation(animation);
        MainActivity.askList.startAnimation(animation);
        MainActivity.tradeList.startAnimation(animation);
    }
}
