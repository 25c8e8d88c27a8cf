/*
 * Contract for a scale driver: its lifecycle, pausing and resuming readings, tare and zero
 * commands, and a stability flag, with readings sent to a list of WeightParsedListener watchers.
 */
package com.ke51.pos.module.hardware.scales.interfaces;

import java.util.List;

public interface DigitalScales {
    public void open();
    public void close();
    public void reset();
    public void destroy();
    public boolean isRunning();
    /**
     * 暂停秤重
     */
    public void pause();
    /**
     * 恢复秤重
     */
    public void keep();
    /**
     * 设置监听器
     * @param watchers
     */
    public void setWatcher(List<WeightParsedListener> watchers);

    /**
     * 去皮
     */
    public void tare();
    /**
     * 秤置零
     */
    public void zero();

    /**
     * 重量是否保持
     */
    public boolean isWeighKeep();

    /**
     * 重置重量状态
     */
    public void resetWeighKeep();
}
