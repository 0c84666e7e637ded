/*
 * Stand-in for MPAndroidChart's Description, which no registry serves: the description label; the app only switches it off, and the plain chart draws none.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.components;

/**
 * 图表描述
 */
public class Description extends ComponentBase {
}
