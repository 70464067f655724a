/*
 * When the pie chart's fade-out ends, hides the chart and re-enables the switch button that
 * PieToggleListener disabled when it began the switch back to the list.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.view.animation.Animation;

class HidePieAnimationListener implements Animation.AnimationListener {
    final PieToggleListener parent;

    HidePieAnimationListener(PieToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.fragment.pieChart.setVisibility(View.INVISIBLE);
        parent.fragment.switchButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
