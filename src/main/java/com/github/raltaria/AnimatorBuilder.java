package com.github.raltaria;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Include some frequently used methods to make animation easier.
 */
public class AnimatorBuilder {

    /**
     * Duration, listener and start are delegated to this controller rather than set on the
     * animators collected here.
     */
    private final AnimatorController controller;
    private final View[] targets;
    private final List<Animator> animators = new ArrayList<Animator>();

    private boolean started;

    /**
     * If true, than all the arguments by property-setter methods are dp,
     * otherwise px. Default is false.
     */
    private boolean usesDp = false;
    private Interpolator interpolator = null;

    public AnimatorBuilder(AnimatorController controller, View... targets) {
        this.controller = controller;
        this.targets = targets;
    }

    protected float dpToPx(float dp) {
        // Density comes from the first target, so at least one target is required. Example:
        // density 2.0 turns 8 dp into 16 px.
        return dp * targets[0].getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * When usesDp is false the same array is returned unchanged. Otherwise a new converted array
     * is built and the input is left untouched.
     */
    protected float[] convertValues(float... values) {
        if (usesDp) {
            float[] newValues = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                newValues[i] = dpToPx(values[i]);
            }
            values = newValues;
        }
        return values;
    }

    public AnimatorBuilder property(String propertyName, float... values) {
        // Each target gets its own ObjectAnimator with identical values. With no targets nothing
        // is added.
        for (View target : targets) {
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(target, propertyName, convertValues(values));
            animators.add(animator);
        }
        return this;
    }

    /**
     * Animate the alpha property of target view(s).
     * You can config the animation property by
     * {@link #setDuration(long)}, {@link #setListener(AnimationCallbacks.Listener)}
     */
    public AnimatorBuilder alpha(float... values) {
        return property("alpha", values);
    }

    protected List<Animator> getAnimators() {
        return animators;
    }

    /**
     * Set duration for all animations in this builder.
     */
    public AnimatorBuilder setDuration(long duration) {
        controller.setDuration(duration);
        return this;
    }

    public AnimatorBuilder setListener(AnimationCallbacks.Listener listener) {
        controller.setListener(listener);
        return this;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void start() {
        controller.start();
        started = true;
    }

    /**
     * Only the first target is returned, even when the builder animates several.
     */
    public View getTarget() {
        return targets[0];
    }

    public boolean isStarted() {
        return started;
    }
}
