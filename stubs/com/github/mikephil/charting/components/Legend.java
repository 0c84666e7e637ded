/*
 * Stand-in for MPAndroidChart's Legend, which no registry serves: the legend settings; the plain chart draws one row of squares and labels at the bottom.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.components;

/**
 * 图例
 */
public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment {
        /**
         * The library also has RIGHT.
         */
        LEFT, CENTER
    }

    public enum LegendVerticalAlignment {
        /**
         * The library also has TOP and CENTER.
         */
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    public enum LegendForm {
        /**
         * The library also has NONE, EMPTY, DEFAULT, CIRCLE and LINE.
         */
        SQUARE
    }

    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private LegendForm form = LegendForm.SQUARE;
    private boolean drawInside = false;
    private float maxSizePercent = 0.95f;
    private float yEntrySpace = 0f;
    private boolean wordWrapEnabled = false;

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setMaxSizePercent(float maxSizePercent) {
        this.maxSizePercent = maxSizePercent;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }
}
