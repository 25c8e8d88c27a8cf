package com.ke51.pos.module.hardware.scales.interfaces;

/**
 * Weight callbacks are invoked from the scale's read thread, not the UI thread.
 */
public interface WeightParsedListener {
    /**
     * 显示重量
     * @param weigh
     */
    void onWeightParsed(float weigh);

    /**
     * 重量保持
     * @param weigh
     */
    void onWeightKeep(float weigh);

    /**
     * 重量浮动
     */
    void onFloating();
}
