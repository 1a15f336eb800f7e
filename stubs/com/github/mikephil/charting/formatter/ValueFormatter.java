// Stand-in for MPAndroidChart: base of the value formatters (values are not drawn here).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
