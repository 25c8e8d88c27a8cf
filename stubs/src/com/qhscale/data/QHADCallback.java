package com.qhscale.data;

/**
 * Stand-in for the QH scale SDK's callback (com.qhscale), not served by any registry.
 */
public interface QHADCallback {
    void onCalibrationSwitchEvent();

    void onWeightUpdate(WeightV2 data, boolean stable, boolean zero, boolean tare);
}
