package com.sunmi.scalelibrary;

import com.sunmi.electronicscaleservice.ScaleCallback;

/**
 * Stand-in for the Sunmi scale library's result callback (com.sunmi.scalelibrary), not served by
 * any registry: a weight callback to pass to ScaleManager.getData.
 */
public abstract class ScaleResult extends ScaleCallback.Stub {
}
