package com.alipay.iot.master;

/**
 * A component the IoT master launches: a service or an activity, by action and package.
 */
public class SlaveInfo {
    public enum SlaveType {
        Service, Activity
    }

    public SlaveType slaveType;
    /**
     * The intent action; together with pkgName it names what to launch.
     */
    public String actName;
    public String pkgName;
}
