/*
 * Contract for an upgrade helper: init with a Context first, check in the background or from an
 * Activity, and unInit to close.
 */
package com.ke51.pos.module.upgrade.upgrade;

import android.app.Activity;
import android.content.Context;

public interface AppUpgrade {
    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 后台更新
     */
    void checkLatestVersionBackground();

    /**
     * 检查更新，并跳转
     */
    void checkLatestVersion(Activity context);

    /**
     * 发现新版本，并跳转
     */
    void foundLatestVersion(Activity context);

    /**
     * 关闭
     */
    void unInit();
}
