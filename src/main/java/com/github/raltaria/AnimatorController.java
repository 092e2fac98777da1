/*
 * Collects animators for one or more views through a builder, then plays them all at once with one
 * shared duration and calls an optional listener when the set ends. animate returns the builder,
 * which holds a reference back to this controller.
 */
package com.github.raltaria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Runs the animations collected by its builder together, with one duration and one listener.
 * Start with {@link #animate(View...)}, e.g.
 * {@code AnimatorController.animate(view).alpha(0f, 1f).setDuration(300).start()}.
 */
public class AnimatorController {

    private AnimatorBuilder builder;
    /**
     * Duration in milliseconds used when setDuration is never called.
     */
    private long duration = 3000;
    private AnimationCallbacks.Listener listener;

    public static AnimatorBuilder animate(View... views) {
        AnimatorController controller = new AnimatorController();
        controller.builder = new AnimatorBuilder(controller, views);
        return controller.builder;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setListener(AnimationCallbacks.Listener listener) {
        this.listener = listener;
    }

    public void start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(builder.getAnimators());
        // The set's duration replaces each child animator's own duration.
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read only when the set ends, so one set after start is still
                // called; with none set, the end is ignored.
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
        set.start();
    }
}
