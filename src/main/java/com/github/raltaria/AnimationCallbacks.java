package com.github.raltaria;

/**
 * Callbacks of an animation started by {@link AnimatorController}.
 */
public interface AnimationCallbacks {

    /**
     * Told when every animation of the controller has ended.
     */
    interface Listener {
        void onStop();
    }
}
