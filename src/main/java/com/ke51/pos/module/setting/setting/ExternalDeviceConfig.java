/*
 * External input-device settings for quick swipe, the IC reader and an extended keyboard, plus the
 * vice-mode flag. save also copies the IC reader pid and vice mode into static Config fields, so
 * those fields reflect the last saved instance.
 */
package com.ke51.pos.module.setting.setting;

import android.text.TextUtils;

import com.ke51.pos.base.Config;

public class ExternalDeviceConfig extends LocalConfig {
    public boolean qt_vice_mode_enable;

    public String quick_swipe_device_name;
    public int quick_swipe_device_pid;

    public String ic_reader_device_name;
    public int ic_reader_device_pid;

    public int extend_keyboard_device_id;
    public String extend_keyboard_device_name;

    public boolean show_all_device; //显示所有设备
    public boolean keyboard_mode_enable;

    public ExternalDeviceConfig() {
        quick_swipe_device_name = "";
        quick_swipe_device_pid = 0;
        ic_reader_device_name = "";
        ic_reader_device_pid = 0;
        extend_keyboard_device_id = 0;
        extend_keyboard_device_name = "";
        show_all_device = false;
        keyboard_mode_enable = false;
        qt_vice_mode_enable = false;
    }

    /**
     * A null or empty device name means quick swipe is off; a pid alone does not enable it.
     */
    public boolean quickSwipeEnable() {
        return !TextUtils.isEmpty(quick_swipe_device_name);
    }


    @Override
    String getSPKey() {
        return "CF_EXTERNAL_DEVICE_CONFIG";
    }

    @Override
    public void reset() {
        // The fresh instance's save() also resets Config.EXTERNAL_IC_READER_DEVICE_ID to 0 and
        // Config.QT_VICE_MODE to false.
        new ExternalDeviceConfig().save();
    }

    @Override
    public void save() {
        // Persist and cache first, then mirror the values into Config, so readers of the statics
        // and of the cache agree.
        super.save();
        Config.EXTERNAL_IC_READER_DEVICE_ID = ic_reader_device_pid;
        Config.QT_VICE_MODE = qt_vice_mode_enable;
    }
}
