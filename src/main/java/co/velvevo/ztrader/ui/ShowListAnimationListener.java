/*
 * Brings the portfolio list of the parent's fragment into view as its animation starts, and
 * enables that fragment's switch button when the animation ends.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowListAnimationListener implements Animation.AnimationListener {
    final PieToggleListener parent;

    ShowListAnimationListener(PieToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown as the zoom starts, so the animation is seen.
        parent.fragment.portfolioList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The button is enabled at the end of the zoom rather than at its start.
        parent.fragment.switchButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
