/*
 * Ties two animations together. The animation being listened to drives the three lists. The field
 * holds a second Animation, which the three progress layouts play when the first one starts.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.view.animation.Animation;

// Hides the lists when the animation ends and animates the headers in when it starts
final class AnimationVisibilityListener implements Animation.AnimationListener {

    /**
     * Animation played on the progress layouts. The callbacks' parameter of the same name is the
     * watched animation instead.
     */
    final Animation animation;

    AnimationVisibilityListener(Animation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainActivity.bidList.setVisibility(View.INVISIBLE);
        MainActivity.askList.setVisibility(View.INVISIBLE);
        MainActivity.tradeList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The layouts are made visible before their animation starts, so it can be seen.
        MainActivity.bidsProgressLayout.setVisibility(View.VISIBLE);
        MainActivity.asksProgressLayout.setVisibility(View.VISIBLE);
        MainActivity.tradesProgressLayout.setVisibility(View.VISIBLE);
        // this.animation is required here because the bare name would refer to the callback
        // parameter, the watched animation.
        MainActivity.bidsProgressLayout.startAnimation(this.animation);
        MainActivity.asksProgressLayout.startAnimation(this.animation);
        MainActivity.tradesProgressLayout.startAnimation(this.animation);
    }
}
