/*
 * Scale and AI recognition settings stored under CF_WEIGH_CONFIG. These include the unit names,
 * scale brand and serial port (both defaulting to the literal auto-detect text), the camera id,
 * and activation codes. The AI region aiRect is kept as four corner points; getAiRect builds the
 * default lazily, and isActive treats a non-empty activation code as activated.
 */
package com.ke51.pos.module.setting.setting;

import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class WeighConfig extends LocalConfig {
    public boolean enable;
    public boolean quick_mode;
    public boolean auto_pick_if_match_one;

    public String unit_name;

    public boolean ai_enable;
    public boolean ai_auto_confirm;
    public boolean ai_standard_goods;
    public boolean ai_recognize_check;
    public int camera_id;
    public boolean ai_beep;
    public boolean ai_match_when_keep;
    /**
     * Four corner points in the order top-left, top-right, bottom-left, bottom-right. It stays
     * null until getAiRect or resetAiRect fills it.
     */
    public List<Pair<Integer, Integer>> aiRect;

    public String scale_brand;
    public String code_less_unit;
    public String scale_serial_port;

    public String ai_active_code;
    public String ai_store_code;


    public WeighConfig() {
        enable = false;
        quick_mode = false; //快速直称模式
        auto_pick_if_match_one = false;

        unit_name = "kg";

        ai_enable = false;
        ai_recognize_check = false;
        camera_id = 0;
        ai_standard_goods = false;
        ai_beep = false;
        ai_match_when_keep = false;
        aiRect = null;
        ai_auto_confirm = false;

        scale_brand = "自动识别";
        scale_serial_port = "自动识别";
        code_less_unit = "jin";
    }



    @Override
    String getSPKey() {
        return "CF_WEIGH_CONFIG";
    }

    @Override
    public void reset() {
        new WeighConfig().save();
    }

    /**
     * Never returns null: a missing region, for example after reset or JSON without aiRect, is
     * replaced by the default corners.
     */
    public List<Pair<Integer, Integer>> getAiRect() {
        if (aiRect == null)
            resetAiRect();
        return aiRect;
    }

    public void resetAiRect() {
        if (aiRect != null)
            aiRect.clear();
        aiRect = new ArrayList<>();
        // The default region spans x 20 to 620 and y 20 to 460.
        aiRect.add(new Pair<>(20, 20)); //左上
        aiRect.add(new Pair<>(620, 20)); //右上
        aiRect.add(new Pair<>(20, 460)); //左下
        aiRect.add(new Pair<>(620, 460)); //右下
    }

    public boolean isActive() {
        // A null or empty activation code both count as inactive.
        return !TextUtils.isEmpty(ai_active_code);
    }
}
