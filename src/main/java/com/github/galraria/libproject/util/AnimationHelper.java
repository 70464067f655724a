/*
 * Runs a view animation through a small builder: listener, duration and fillAfter are set by
 * chained calls, then an animate overload stores the animation and hands off to the private
 * animate, which attaches the listener, applies fillAfter and starts it on the view. Settings are
 * read only when animate runs, so set them first.
 */
package com.github.galraria.libproject.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {
  private long duration = 500L;
  private Animation animation;
  private View view;
  AnimationHelper.OnAnimationCompleteListener listener;
  /**
   * Three states: -1 leaves the animation's own fillAfter as it is, while FALSE or TRUE overrides
   * it in the private animate.
   */
  private int fillAfter = -1;
  private static final int FALSE = 0;
  private static final int TRUE = 1;

  public AnimationHelper(View view) {
    this.view = view;
  }

  public void animate(int animResId) {
    this.animation = AnimationUtils.loadAnimation(view.getContext(), animResId);
    // Only animations loaded from a resource get the stored duration; one passed to
    // animate(Animation) keeps its own.
    this.animation.setDuration(duration);
    animate();
  }

  public void animate(Animation animation) {
    this.animation = animation;
    animate();
  }

  private void animate() {
    // Clears any running animation first so the new one replaces it.
    view.clearAnimation();
    // With no listener set, no AnimationListener is attached, so one already on a passed Animation
    // is kept.
    if (listener != null) {
      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          listener.onAnimationComplete();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
    }
    if (fillAfter == TRUE) {
      animation.setFillAfter(true);
    } else if (fillAfter == FALSE){
      animation.setFillAfter(false);
    }
    view.startAnimation(animation);
  }

  public AnimationHelper listener(OnAnimationCompleteListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Animation duration in milliseconds
   */
  public AnimationHelper duration(long duration) {
    this.duration = duration;
    return this;
  }

  public AnimationHelper fillAfter(boolean fillAfter) {
    if (fillAfter) {
      this.fillAfter = TRUE;
    } else {
      this.fillAfter = FALSE;
    }
    return this;
  }

  public interface OnAnimationCompleteListener {
    void onAnimationComplete();
  }
}
