/*
 * Stand-in for MPAndroidChart's Easing, which no registry serves: the easing options the app passes to the chart animations.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.animation;

/**
 * 动画缓动方式
 */
public class Easing {

    /**
     * Only Linear, unlike MPAndroidChart's many options.
     */
    public enum EasingOption {
        Linear
    }
}
