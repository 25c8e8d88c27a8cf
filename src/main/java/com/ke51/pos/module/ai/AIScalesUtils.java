/*
 * Wraps one SfAI3 engine in a lazily created singleton that the rest of the app calls for AI scale
 * work. Init, matching, marking and saving first reload WeighConfig and do nothing when ai_enable
 * is off, while the other calls reach the engine directly. Init and unInit can run on TaskManager.
 */
package com.ke51.pos.module.ai;

import android.graphics.Bitmap;

import com.ke51.base.log.Logger;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.module.setting.setting.WeighConfig;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.view.widget.toast.MyToast;
import com.mitator.recognition.bean.CropPoints;

public class AIScalesUtils {
    /**
     * Created on the first get() call; synchronized so concurrent first calls share one instance.
     */
    private static AIScalesUtils instance;

    public static final int BRAND_YY = 1;
    public static final int BRAND_YM = 2;
    /**
     * 识方科技
     */
    public static final int BRAND_SF = 3;

    public static synchronized AIScalesUtils get() {
        if (instance == null)
            instance = new AIScalesUtils();
        return instance;
    }

    /**
     * Replaced on every enable() call, so it reflects the latest saved weighing settings.
     */
    private WeighConfig mCfg = new WeighConfig();
    /**
     * Fixed when the singleton is built, which is why getAiBrand reports BRAND_SF.
     */
    private AI3 ai = new SfAI3();

    private AIScalesUtils() {
    }

    public void initAsync() {
        // Checked before queuing so no task is queued while disabled; init(boolean) checks again
        // when the task runs.
        if (!enable()) return;
        TaskManager.get().addTask(this::init);
    }

    public void init() {
        init(true);
    }

    public void init(boolean init) {
        if (!enable()) return;
        Logger.INSTANCE.log("Ai秤初始化");
        try {
            // Any Throwable, including CameraAccessException, is only printed, so callers get no
            // signal that setup failed.
            ai.init(init);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //region ai
    public void aiMatching(int weight) {
        // Defaults: popup shown, not auto-weighed.
        aiMatching(weight, true, false);
    }

    public void aiMatching(int weight, boolean showPop) {
        aiMatching(weight, showPop, false);
    }

    public void aiMatching(int weight, boolean showPop, boolean isAutoWeight) {
        if (!enable()) return;
        // The engine's boolean result is dropped.
        ai.aiMatch(showPop, weight, isAutoWeight);
    }

    public void aiMark(ProductItem product, int weight, boolean isAutoWeight) {
        if (!enable()) return;
        // A product whose name equals this literal is never marked; a null name would throw here.
        if (product.getName().equals("无码商品")) {
            return;
        }
        ai.aiMark(product, weight, isAutoWeight);
    }

    public String setCropPoints(CropPoints cropPoints) {

        // No enable() check, unlike the other engine operations.
        return ai.setCropPoints(cropPoints);

    }

    public boolean saveLearnResult() {
        if (!enable()) return false;
        // Passing true closes the camera once the result is saved.
        boolean res = ai.saveLearnResult(true);
        Logger.INSTANCE.fLog("AI秤保存学习结果%s", res);
        return res;
    }
    //endregion

    public boolean enable() {
        // Reloads the config on every call, so toggling ai_enable takes effect without a restart.
        mCfg = (WeighConfig) mCfg.load();
        return mCfg.ai_enable;
    }

    public boolean soIsLoaded() {
        try {
            // Any failure while checking the native library is reported as not loaded.
            return ai.isSoLoaded();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean active(String code, String key) throws Exception {
        // Exceptions propagate to the caller, unlike isActive.
        return ai.active(code, key);
    }

    public boolean isActive() {
        try {
            return ai.isActive();
        } catch (Throwable e) {
            e.printStackTrace();
            // On failure the error is logged, committed and toasted, then false is returned.
            Logger.get().commit("ai IsAction Exception ", e.getMessage());
            MyToast.toast(e.getMessage());
        }
        return false;
    }

    public void unInitAsync() {
        // Queued without an enable() check, so the engine can be released after AI is switched
        // off.
        TaskManager.get().addTask(this::unInit);
    }

    public void unInit() {
        ai.unInit();
    }

    public Bitmap getPreviewBitmap() {
        return ai.getPreviewBitmap();
    }

    public void releaseRegister() throws Exception {
        ai.releaseRegister();
    }

    public String getActiveCode() {
        return ai.getActiveCode();
    }


    public void clearLearnData() {
        ai.clearLearnData();

    }

    public void skipCurAround() {
        ai.skipCurAround();

    }

    /**
     * 识方
     */
    public int getAiBrand() {
        // Always BRAND_SF, whatever the config says.
        return BRAND_SF;
    }
}
