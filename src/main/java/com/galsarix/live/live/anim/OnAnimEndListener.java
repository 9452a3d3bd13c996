/*
 * Subclasses handle only the end of an animation: start and repeat are empty, and onAnimationEnd
 * stays abstract.
 */
package com.galsarix.live.live.anim;

import android.view.animation.Animation;

public abstract class OnAnimEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
