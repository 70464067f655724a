/*
 * When the list's fade-out ends, hides the list and re-enables the switch button that
 * PieToggleListener disabled when it began the switch to the pie chart.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.view.animation.Animation;

class HideListAnimationListener implements Animation.AnimationListener {
    final PieToggleListener parent;

    HideListAnimationListener(PieToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.fragment.portfolioList.setVisibility(View.INVISIBLE);
        parent.fragment.switchButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
