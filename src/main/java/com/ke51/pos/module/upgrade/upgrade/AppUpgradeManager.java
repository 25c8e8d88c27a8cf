package com.ke51.pos.module.upgrade.upgrade;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ke51.pos.AppUtil;
import com.ke51.pos.module.upgrade.helper.CommonHelper;
import com.ke51.pos.module.upgrade.helper.ToastHelper;
import com.ke51.pos.module.upgrade.services.ApiCommonRequest;
import com.ke51.pos.module.upgrade.services.HttpManager;
import com.ke51.pos.module.upgrade.upgrade.internal.VersionInfo;
import com.ke51.pos.net.http.res.Tp5Resp;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.view.dialog.AlertDialog;

import java.io.File;

/**
 * Checks the server for a newer version of the app (software/checkUpdate), offers it, downloads
 * the package and hands it to the installer.
 */
public class AppUpgradeManager implements AppUpgrade {

    /**
     * Volatile so the double-checked lock below never hands another thread a half-built instance.
     */
    private static volatile AppUpgradeManager sInstance;
    private Context mContext;
    private VersionInfo mLatest;
    private boolean mDownloading;

    public static AppUpgradeManager getInstance() {
        if (sInstance == null) {
            synchronized (AppUpgradeManager.class) {
                if (sInstance == null) {
                    sInstance = new AppUpgradeManager();
                }
            }
        }
        return sInstance;
    }

    public interface OnChecked {
        void onChecked(VersionInfo newer);
    }

    @Override
    public void init(Context context) {
        // Only the application context is kept, so this singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Asks the server for its latest version; the callback gets it when it is newer than the
     * installed one, else null (also when the check fails).
     */
    public void check(OnChecked onChecked) {
        // Before init or after unInit, nothing is sent and onChecked is never called.
        if (mContext == null) {
            return;
        }
        int current = CommonHelper.getPackageVersionCode(mContext);
        ApiCommonRequest.upgrade(mContext, current + "", new HttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                Tp5Resp<VersionInfo> resp;
                try {
                    // A body that is not this JSON counts as no newer version, the same as a
                    // failed result.
                    resp = JsonUtil.INSTANCE.fromJson(response, new TypeToken<Tp5Resp<VersionInfo>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    resp = null;
                }
                VersionInfo info = resp != null && resp.isSuccess() ? resp.getResult() : null;
                // Each answer replaces mLatest, so foundLatestVersion offers only what the last
                // check found, or nothing.
                mLatest = info != null && info.isNewerThan(current) ? info : null;
                onChecked.onChecked(mLatest);
            }

            @Override
            public void onFailure(String msg) {
                onChecked.onChecked(null);
            }
        });
    }

    @Override
    public void checkLatestVersionBackground() {
        check(newer -> {
            if (newer != null) {
                ToastHelper.show("发现新版本 " + newer.version_name);
            }
        });
    }

    @Override
    public void checkLatestVersion(Activity context) {
        check(newer -> {
            if (newer != null) {
                foundLatestVersion(context);
            } else {
                ToastHelper.show("已是最新版本");
            }
        });
    }

    @Override
    public void foundLatestVersion(Activity context) {
        // Read once, so the dialog and the download use the same version even if a later check
        // replaces mLatest.
        VersionInfo info = mLatest;
        // A finishing activity cannot show a dialog.
        if (info == null || context.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog(context) {
            @Override
            public void onConfirm() {
                download(context, info);
            }
        };
        dialog.setTitle("发现新版本 " + info.version_name)
                .setHint(info.content == null ? "" : info.content)
                .setConfirmText("立即更新");
        // A forced update has no cancel button and cannot be dismissed with back.
        if (!info.isForce()) {
            dialog.setCancelText("以后再说");
        }
        dialog.setCancelable(!info.isForce());
        dialog.show();
    }

    private void download(Activity context, VersionInfo info) {
        // A second confirm while a download runs does nothing; the flag is cleared on success and
        // on failure.
        if (mDownloading) {
            return;
        }
        mDownloading = true;
        // The external cache when there is one, else the internal cache; version code 120 gives
        // upgrade_120.apk.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "upgrade_" + info.version_code + ".apk");
        ToastHelper.show("正在下载新版本…");
        HttpManager.getInstance().download(info.download_url, file, new HttpManager.DownloadCallBack() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onSuccess(File apk) {
                mDownloading = false;
                AppUtil.installApk(context, apk);
            }

            @Override
            public void onFailure(String msg) {
                mDownloading = false;
                ToastHelper.show("下载失败：" + msg);
            }
        });
    }

    @Override
    public void unInit() {
        // Until init runs again, check returns at once without calling back.
        mContext = null;
        mLatest = null;
    }
}
