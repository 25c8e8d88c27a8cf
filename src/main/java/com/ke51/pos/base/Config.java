/*
 * Holds app-wide flags, most fixed when the class first loads. The build variant follows the
 * application package name, the IC reader id comes from saved external device settings, and the
 * pre-release switch comes from a stored boolean.
 */
package com.ke51.pos.base;

import com.ke51.pos.App;
import com.ke51.pos.module.setting.setting.ExternalDeviceConfig;
import com.ke51.pos.utils.SpUtil;

/**
 * 项目配置
 */
public class Config {
    public static final boolean SPEECH_ON_DEBUG = true;
    public static final boolean MOCK_SCALE_DATA = false;

    /**
     * Unlike the final flags, this one can be changed at runtime.
     */
    public static boolean QT_VICE_MODE = false;

    /* ic卡外接设备id */
    public static int EXTERNAL_IC_READER_DEVICE_ID = ((ExternalDeviceConfig) new ExternalDeviceConfig().load()).ic_reader_device_pid;

    /**
     * IOT方案V2
     */
    public static final boolean IOT_VICE_SCHEME_V2 = App.instance.getPackageName().equals("com.ke51.pos");
    /**
     * App.instance must already be set when Config is first touched, because these initializers
     * dereference it.
     */
    public static final boolean APPLICATION_SXF = App.instance.getPackageName().equals("com.ke51.pos.sxf");
    public static final boolean IOT_VICE_SCHEME = IOT_VICE_SCHEME_V2;

    /**
     * 使用vip登录
     */
    public static final boolean IOT_VICE_VIP_LOGIN = IOT_VICE_SCHEME;

    /**
     * Read once, so a changed SP_DEBUG_ENV value only takes effect in a new process.
     */
    public static final boolean ENABLE_PRE_ENV = (boolean) SpUtil.INSTANCE.getBool("SP_DEBUG_ENV", false);
}
