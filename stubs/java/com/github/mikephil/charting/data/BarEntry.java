// Stand-in for com.github.mikephil.charting.data.BarEntry of MPAndroidChart, which the registry does not
// serve: one bar, its position x and its value y.
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
