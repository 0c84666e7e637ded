/*
 * Stand-in for MPAndroidChart's XAxis, which no registry serves: the x axis, drawn along the bottom, with its label rotation.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.components;

/**
 * X轴
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * BOTTOM by default here, whereas the library's XAxis defaults to TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float labelRotationAngle = 0f;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
