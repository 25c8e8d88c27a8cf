// Stand-in for MPAndroidChart's YAxis (the chart library is not served): only the side a data
// set is drawn against.
package com.github.mikephil.charting.components;

public class YAxis {

    public enum AxisDependency {LEFT, RIGHT}
}
