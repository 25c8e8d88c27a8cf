/*
 * Converts each raw reading through ScalesManager.getWeightByUnit into its unit, "克" by default,
 * before calling onParsed. It ignores floating events and leaves onWeightKeep to subclasses.
 */
package com.ke51.pos.module.hardware.scales.interfaces;

import com.ke51.pos.module.hardware.scales.ScalesManager;

public abstract class WeightParser implements WeightParsedListener {
    public String unit;
    public WeightParser(String unit) {
        this.unit = unit;
    }

    public WeightParser() {
        this.unit = "克";
    }

    public abstract void onParsed(float weigh);

    @Override
    public void onWeightParsed(float weigh) {
        onParsed(ScalesManager.getWeightByUnit(weigh,unit));
    }

    @Override
    public void onFloating() {

    }
}
