/*
 * Fades views in and out through a single shared instance using AlphaAnimation. A fade out lasts
 * 850 ms, runs only on a view that is VISIBLE, and sets the view INVISIBLE when it ends. A fade in
 * lasts 700 ms, runs on any view, and sets it VISIBLE when it ends. Both keep the final alpha
 * after the animation ends because fillAfter is set. The fadeIn and fadeOut fields hold only the
 * most recently started animation.
 */
package com.ixviren.ixviren.model.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Each call starts a fade of its own, so every view faded gets its own listener and visibility
 * change.
 */
public class AnimManager {
    /**
     * Created eagerly when the class loads; the protected constructor still lets subclasses create
     * further instances.
     */
    private static final AnimManager instance = new AnimManager();
    /**
     * Replaced on every call, so these first objects are never started themselves.
     */
    protected AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
    protected AlphaAnimation fadeOut = new AlphaAnimation( 1.0f , 0.0f ) ;

    protected AnimManager() {
    }

    public static AnimManager getInstance() {
        return instance;
    }

    public void setFadeOutAnimation(final View v) {
        // The view stays VISIBLE until the fade ends, so a second call during a fade starts it
        // again from full alpha, while a view already INVISIBLE or GONE is left alone.
        if (v.getVisibility() == View.VISIBLE) {

            fadeOut = new AlphaAnimation( 1.0f , 0.0f ) ;
            fadeOut.setDuration(850);
            fadeOut.setFillAfter(true);
            fadeOut.setStartOffset(0);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE keeps the view's space in the layout, unlike GONE.
                    v.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            v.startAnimation(fadeOut);
        }
    }

    public void setFadeInAnimation(final View v) {
        // No visibility check here, so calling this on a view that is already visible restarts it
        // from alpha 0.
        fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
// on Animation Listener
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeIn.setDuration(700);
        // Without fillAfter the view would snap back to its alpha from before the animation once
        // it ends.
        fadeIn.setFillAfter(true);
        fadeIn.setStartOffset(0);
        v.startAnimation(fadeIn);
    }

}
