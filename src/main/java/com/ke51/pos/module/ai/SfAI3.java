/*
 * Links scale weight readings to an image-recognition SDK for produce, so that placing goods on
 * the scale triggers recognition and the matched product codes are published on EventBus. Weight
 * callbacks feed match(), which tracks placement rounds and schedules delayed recognize() calls.
 * Those calls grab an image from the static camera view, run the SDK, filter the matches in
 * processMatchResult(), and post an AIScaleMatchEvent. init() must succeed before anything else
 * works: it registers this object as a scale watcher, activates the license if needed and
 * initializes the SDK. The class also handles learning feedback through aiMark(), license
 * activation and a delayed reset.
 */
package com.ke51.pos.module.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.core.util.Pair;

import com.ke51.ai.camera.CameraWrapper;
import com.ke51.base.log.Logger;
import com.ke51.pos.App;
import com.ke51.pos.module.event.AIScaleMatchEvent;
import com.ke51.pos.module.event.ToastAIMsgEvent;
import com.ke51.pos.module.event.ToastMsgEvent;
import com.ke51.pos.module.hardware.scales.ScalesManager;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.module.setting.setting.WeighConfig;
import com.ke51.pos.task.Task;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.utils.CrashHandler;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.scale.util.DecimalUtil;
import com.mitator.cameralibrary.camera.view.SFCameraServicePreviewView;
import com.mitator.check.jni.ImageProc;
import com.mitator.recognition.SFAiFreshManager;
import com.mitator.recognition.SFAiFreshParam;
import com.mitator.recognition.SFErrorCode;
import com.mitator.recognition.bean.CropPoints;
import com.mitator.recognition.bean.MatchResult;
import com.mitator.recognition.bean.SFActiveInfo;
import com.mitator.recognition.bean.SFProductInfo;
import com.mitator.recognition.bean.SFRecognizedResult;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SfAI3 implements AI3, WeightParsedListener {

    public static final String TAG = "SfAI3";
    private static final String ProductNo = "31002";

    public static final String AppAuth = "YOUR_APP_AUTH";

    private static SFCameraServicePreviewView sfCameraView;
    private boolean mPause;


    /**
     * Set by onWeightKeep and cleared by onFloating.
     */
    private boolean mStable;

    /**
     * True while the weight is at or above WEIGHT_ACTIVE. A forced match on a stable weight needs
     * this, and clearing it ends the current round.
     */
    private boolean hasSomething;



    /**
     * JSON of the previous round's code list, used by processMatchResult to detect an unchanged
     * result. The initial "null" never equals a real list's JSON.
     */
    private String mLastRecFlag = "null";
    private boolean isRecognizing = false;
    private RenderScript renderScript;
    private Allocation allocationIn;
    private Allocation allocationOut;
    private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;

    private boolean firstInit = true;
    private boolean mDelayRecognizing;
    /**
     * Number of recognitions allowed per round. match() sets it to 1, or to 2 while nothing has
     * been recognized yet in the round.
     */
    private int mRecognizeLimitRound = 3;
    /**
     * Recognitions started in the current round. It is reset when the scale empties.
     */
    private int mRecognizeCountRound;
    /**
     * Incremented each time the scale goes from loaded to empty, so each placement of goods gets
     * its own id in posted events.
     */
    private int mRoundId;
    /**
     * Last round in which the learn hint was raised, so the hint shows at most once per round.
     */
    private int mAlertRoundId;

    private int countRecognize = 0;

    /**
     * Weights below this count as an empty scale and close the round.
     */
    public static final int WEIGHT_ACTIVE = 8;

    long lastLoadConfigTime = 0;

    @Override
    public void init(boolean force) throws CameraAccessException {
        Log.i(TAG, "init " + "<<<" + " force = " + force );

        if (initOk && !force) {
            return;
        }
        ScalesManager.get().addWatcher(this);
        Log.i(TAG, "init 001" + " firstInit = " + firstInit);

        reloadFeatureListener = new UpdateModelReceiver();
        if (firstInit) {
            renderScript = RenderScript.create(getContext());
            yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
            firstInit = false;
        }
        if (get().checkLicense().isOk()) {
            updateAIConfig();
        } else {
            if (mCfg == null) {
                mCfg = (WeighConfig) new WeighConfig().load();
            } else {
                mCfg = (WeighConfig) mCfg.load();
            }
            SFActiveInfo active = new SFActiveInfo();
            active.licenseNo = mCfg.ai_active_code;
            if (get().activeDevice(active).isOk()) {
                updateAIConfig();
            }
        }
    }


    /**
     * Clears all cached results so nothing from before the re-init leaks into the next round. It
     * then initializes the SDK with a 0.05 compare and 0.2 base threshold. initOk mirrors the SDK
     * result, and a failure is shown to the user as a toast.
     */
    private void updateAIConfig() {
        Log.i(TAG, "updateAIConfig <<<<" + " ");
        mRecognizedFeature.clear();
        mRecognizedResult.clear();
        mRecognizedResultRound.clear();
        mMatchResults.clear();
        SFAiFreshParam param = get().getParam();
        param.compareThreshold = 0.05f;
        param.baseThreshold = 0.2f;
        SFErrorCode code = get().init(param);
        initOk = code.isOk();
        if (!initOk) {
            toast("AI SDK初始化失败:" + SFErrorCode.getI18NMessage(getContext(), code));
        }
        Log.i(TAG, "updateAIConfig >>>>" + " ");
    }



    SFAiFreshManager manager;

    /**
     * Lazily fetches the SDK singleton with the application context and sets the app auth on every
     * call. Synchronized so concurrent first calls share one instance.
     */
    public synchronized SFAiFreshManager get() {
        if (manager == null) {
            manager = SFAiFreshManager.getInstance(App.instance.getApplicationContext());
        }
        manager.setAppAuth(AppAuth);
        return manager;
    }

    @Override
    public String setCropPoints(CropPoints points) {
        SFErrorCode errorCode = get().setCropPoints(points);
        return !errorCode.isOk() ? errorCode.getMessage() : "";
    }

    @Override
    public void uploadFile(String zipName, String zipPath) {
        get().uploadFile(zipName, zipPath);
    }

    @Override
    public boolean aiMark(ProductItem pi, int weight, boolean isRoll) {
        String code = pi.getProId();
        SFErrorCode res = null;
        if (recognizedResult == null) {
            toast("请先放置商品并识别");
        } else {
            SFProductInfo info = new SFProductInfo();
            info.setCode(code);
            info.setName(pi.getName());
            info.setPrice(DecimalUtil.trim(pi.getPrice()));
            info.setWeight(weight);
            info.setPriceUnit(pi.getUnitName());
            res = get().feedback(recognizedResult, info);
            log("学习结果，%s-%s，%s", code, pi.getName(), res.getMessage());
            if (!res.isOk()) {
                Logger.get().commit("学习失败", res.getMessage());
                EventBus.getDefault().post(new ToastAIMsgEvent(res.getMessage(),0));
            }
        }
        recognizedResult = null;
        return res != null && res.isOk();
    }



    @Override
    public boolean active(String mName, String mLicenseNo) throws Exception {
        SFActiveInfo info = new SFActiveInfo();
        info.licenseNo = mLicenseNo;
        SFErrorCode code = get().activeDevice(info);
        if (code.isOk()) {
            Logger.get().commit("激活AI成功", code);
            return true;
        } else {
            Logger.get().commit("激活AI失败", code.getMessage());
        }
        return false;
    }


    @Override
    public boolean isActive() {
        return get().checkLicense().isOk();
    }


    @Override
    public void releaseRegister() {
        get().release();
    }

    @Override
    public boolean isSoLoaded() {
        return isActive();
    }


    private boolean initOk;
    private float mCurWeight;
    private int previewWidth;
    private int previewHeight;
    private UpdateModelReceiver reloadFeatureListener;
    private SurfaceHolder mSurfaceHolder;
    private SFRecognizedResult recognizedResult;

    private WeighConfig mCfg = (WeighConfig) new WeighConfig().load();

    @Override
    public void unInit() {
        if (initOk) {
            Logger.get().commit("AIUnInit");
            get().release();
            initOk = false;
        }
    }

    @Override
    public void pause() {
        mPause = true;
    }

    @Override
    public void start() {
        mPause = false;
    }

    @Override
    public boolean saveLearnResult(boolean saveData) {
        return false;
    }

    @Override
    public String getActiveCode() {
        try {
            return readContentByFile(ImageProc.getLicenseInfoFilePathInner(App.instance.getApplicationContext()) );
        } catch (Throwable e) {
            Logger.get().commitErr(e);
            Log.e("TAG_", "ImgPc.getLicenseInfoFilePathInner error" + e.getMessage());
        }
        return "";
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return null;
    }

    @Override
    public void clearLearnData() {
        get().clearAllProductFeature();
    }

    /**
     * Reads the whole file as UTF-8. Any exception leaves the result as the empty string.
     */
    private String readContentByFile(String fileName) {
        String Result = "";
        try {
            FileInputStream fin = new FileInputStream(fileName);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            Result = new String(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
        }
        return Result;
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    /**
     * Must be set before recognition can produce anything. recognize() returns at once while this
     * is null.
     */
    public static void setSfCameraView(com.mitator.cameralibrary.camera.view.SFCameraServicePreviewView sfCameraView) {
        SfAI3.sfCameraView = sfCameraView;
    }

    @Override
    public void onWeightParsed(float weight) {
        mCurWeight = weight;
        match(weight, false);
    }

    @Override
    public void onWeightKeep(float weight) {
        mStable = true;
        if (hasSomething) {
            match(weight, true);
        }
    }

    /**
     * Below WEIGHT_ACTIVE the round closes. If results were shown, they are cleared and an event
     * with an empty list is posted so listeners reset. At or above it, a recognition is scheduled
     * unless one is pending, the round is being skipped, or the round limit is reached. Example:
     * 120 placed on an empty scale with no results yet gives a limit of 2, so two recognitions run
     * across successive parsed weights and a third non-forced call returns.
     */
    private synchronized void match(float weight, boolean force) {
        if (!aiEnable()) {
            return;
        }
        if (weight < WEIGHT_ACTIVE) {
            if (hasSomething) {
                hasSomething = false;
                mRoundId++;
                mRecognizeCountRound = 0;
            }
            mSame = false;
            mLastRecFlag = "null";
            if (mRecognizedResultRound.size() > 0 || mRecognizedResult.size() > 0) {
                mRecognizedResultRound.clear();
                mRecognizedResult.clear();
                EventBus.getDefault().post(new AIScaleMatchEvent(true, mRoundId, mRecognizedResultRound, true, false));
            }
        } else {
            hasSomething = true;
            // mDelayRecognizing stays true from scheduling until the delayed recognize() returns,
            // so parsed weights cannot stack up recognitions.
            if (!force && mDelayRecognizing) {
                return;
            }
            mRecognizeLimitRound = 1;
            if (mRecognizedResultRound.size() == 0) { //识别不出,加大次数
                mRecognizeLimitRound = 2;
            }
            // A skip request is consumed here by marking the round's quota as used, so later
            // non-forced calls return.
            if (mSkipCurAround) {
                mSkipCurAround = false;
                mRecognizeCountRound = mRecognizeLimitRound;//跳过本局
                return;
            }
            if (!force && mRecognizeCountRound >= mRecognizeLimitRound) {//实时不需要取限制
                return;
            }
            mRecognizeCountRound++;
            mDelayRecognizing = true;
            int delay = mRecognizeCountRound == 0 ? 50 : 150;
            // The flag is cleared only after recognize() finishes, whatever its outcome.
            TaskManager.get().delay(() -> {
                recognize();
                mDelayRecognizing = false;
            }, delay);
        }
    }

    private boolean aiEnable() {
        WeighConfig cfg = getAiConfig();
        return cfg.ai_enable;
    }

    private boolean mSkipCurAround;

    @Override
    public void skipCurAround() {
        mSkipCurAround = true;
    }

    /**
     * Reloads the weigh config at most once per 10 seconds. Example: last load at 0 ms, a call at
     * 5000 ms reuses the cached config, and a call at 10001 ms reloads it.
     */
    private WeighConfig getAiConfig() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastLoadConfigTime > 10 * 1000) {
            mCfg = (WeighConfig) mCfg.load();
            lastLoadConfigTime = nowTime;
        }
        return mCfg;
    }

    @Override
    public void onFloating() {
        mStable = false;
    }

    private void runOnUiThread(Runnable runnable) {
        TaskManager.get().post(runnable);
    }

    private Context getContext() {
        return App.instance.getApplicationContext();
    }

    private boolean realTime() {
        return true;
    }

    /**
     * Keeps the raw result for aiMark and replaces its matches with the filtered list. It raises
     * the learn hint on the round's final recognition when nothing matched, once per round. An
     * event is posted when there are codes, when the codes changed, when a hint is due, or on the
     * last recognition of the round.
     */
    private void onRecognizeSuc(SFRecognizedResult recognizedResult) {
        this.recognizedResult = recognizedResult;

        processMatchResult(recognizedResult.getMatchResults());
        this.recognizedResult.setMatchResults(mMatchResults);
        boolean isLastRound = mRecognizeCountRound == mRecognizeLimitRound;
        boolean doHint = isLastRound && mRecognizedResult.size() == 0;
        if (doHint) {
            if (mRoundId == mAlertRoundId) {//一整局只提示一次
                doHint = false;
            } else {
                mAlertRoundId = mRoundId;
            }
        }
        boolean hasResult = mRecognizedResult != null && mRecognizedResult.size() > 0;
        ArrayList<MatchResult> matchResults = recognizedResult.getMatchResults();
        Log.i(TAG, "识别到商品：" + hasResult + ",提醒用户去学习:" + doHint + "," + JsonUtil.INSTANCE.toJson(matchResults));
        Log.i(TAG, " !mSame = " + !mSame +  " lastRound = " + isLastRound);
        if (hasResult || !mSame || doHint || isLastRound) {
            AIScaleMatchEvent event = new AIScaleMatchEvent(true, mRoundId, mRecognizedResult, false, doHint);
            Log.i(TAG, " " + "AIScaleMatchEvent" + " " + JsonUtil.INSTANCE.toJson(event));
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Logs the SDK's clear-data parameters with the error for diagnosis. Messages mentioning the
     * camera are posted on EventBus as a raw string. A failure AIScaleMatchEvent with no results
     * is always posted so listeners can stop waiting.
     */
    private void onRecognizeErr(Throwable e) {
        log("sf_params:"+ JsonUtil.INSTANCE.toJson(get().getParam().clearDataParam));
        String msg = "识别异常：" + e.getMessage();
        log(msg);
        toast(msg);

        if (msg.contains("camera")){
            EventBus.getDefault().post(msg);
        }else {
            toast(msg);
        }
        Logger.get().commit("AI识别异常", CrashHandler.getExceptionInfo(e));
        EventBus.getDefault().post(new AIScaleMatchEvent(false, mRoundId, null, false, false));
    }


    /**
     * Takes an algorithm image from the camera view and returns quietly if none is available. An
     * SDK error is shown as a toast, then rethrown so it goes through the same error path as
     * exceptions. Calls slower than 400 ms are logged.
     */
    private synchronized void recognize() {
        if (sfCameraView == null){
            isRecognizing = false;
            return;
        }
        try {
            Bitmap bp = sfCameraView.generateAlgoImage();
            if (bp == null) {
                return;
            }
            isRecognizing = true;
            SFRecognizedResult recognizedResult = new SFRecognizedResult();
            long start = System.currentTimeMillis();
            SFErrorCode code = get().recognize(bp, 5, recognizedResult);
            long end = System.currentTimeMillis();
            long elapsed = end - start;
            if (elapsed > 400) {
                Log.e(TAG, "识别耗时超出400ms" + elapsed);
            }
            Log.e(TAG, "TAG_AI " + String.format("识别耗时=%d,时间戳是 %d",elapsed,end));
            if (!code.isOk()) {
                String err;
                if (code == SFErrorCode.IMAGE_ERROR){
                    err = "比对失败-图像不符合要求，禁止识别";
                }else {
                    err = "识别失败：" + code.getMessage();
                }
                Log.e(TAG, "识别错误 " + err);
                EventBus.getDefault().post(new ToastAIMsgEvent( code.getMessage() ,0 ));
                throw new Exception(err);
            }
            onRecognizeSuc(recognizedResult);
        } catch (Throwable e) {
            try {
                // SDK messages containing "must be" are replaced with a hint to reset the
                // recognition area, including the camera's configured width and height.
                if (e.getMessage() != null && e.getMessage().contains("must be")) {
                    e = new Exception("图像不符合要求，请检查识别区域是否正确并且重新设置。"+CameraWrapper.WIDTH +"*"+CameraWrapper.HEIGHT);
                }
                onRecognizeErr(e);
                e.printStackTrace();
            } finally {
                isRecognizing = false;
            }
        } finally {
            isRecognizing = false;
        }
    }

    private void toast(String msg) {
        EventBus.getDefault().post(new ToastMsgEvent("" + msg));
    }

    /**
     * Same value as the compare threshold given to the SDK in updateAIConfig. Matches scoring
     * below it are dropped.
     */
    private final double MatchThreshold = 0.05f;//阈值

    /**
     * Cleared on each pass and only read as a loop bound in processMatchResult.
     */
    private final List<Pair<String, Float>> mRecognizedFeature = new ArrayList<>();

    private final ArrayList<MatchResult> mMatchResults = new ArrayList<>();
    /**
     * Codes published in events, rebuilt from the round list after each recognition.
     */
    private final List<String> mRecognizedResult = new ArrayList<>();
    /**
     * Distinct codes collected across all recognitions of the current round, capped at 5.
     */
    private final List<String> mRecognizedResultRound = new ArrayList<>();

    /**
     * True when the latest recognition produced the same non-empty code list as the one before.
     */
    private boolean mSame;

    /**
     * Drops null matches, empty codes and scores below MatchThreshold, then merges the remaining
     * codes into the round list without duplicates. On the round's first recognition only the
     * first four matches count. Example: matches A 0.3, B 0.02, C 0.1 keep A and C, so the round
     * list becomes [A, C]. mRecognizedResult is then set to a copy of the round list.
     */
    private void processMatchResult(List<MatchResult> ids) {
        mRecognizedFeature.clear();
        mRecognizedResult.clear();
        mMatchResults.clear();

        try {
            for (MatchResult res : ids) {
                if (res == null || TextUtils.isEmpty(res.code) || res.score < MatchThreshold) {
                    continue;
                }
                mMatchResults.add(res);
            }
        } catch (Exception e) {
            Logger.get().commit("识别异常", e.getMessage());
        }
        for (int i = 0; i < mMatchResults.size() && mRecognizedFeature.size() < 5; i++) {
            String code = mMatchResults.get(i).code;
            if (mRecognizedResultRound.size() >= 5) {
                break;
            }
            if (mRecognizeCountRound == 1 && i > 3) { //第一轮最多拿前四个
                break;
            }
            if (!mRecognizedResultRound.contains(code)) {
                mRecognizedResultRound.add(code);
            }
        }
        Log.i(TAG, "识别结果：" + JsonUtil.INSTANCE.toJson(mRecognizedResult));
        mSame = false;
        String nowRecResultFlag = JsonUtil.INSTANCE.toJson(mRecognizedResultRound);
        // mRecognizedResult was cleared above, so this depends only on the round list being
        // non-empty and matching the previous JSON.
        if (mRecognizedResult.size() + mRecognizedResultRound.size() > 0 && mLastRecFlag.equals(nowRecResultFlag)) {
            mSame = true;
        }
        mLastRecFlag = nowRecResultFlag;
        mRecognizedResult.clear();
        mRecognizedResult.addAll(mRecognizedResultRound);
    }

    /**
     * Joins codes with two trailing spaces inside brackets. Example: [A, B] gives "[A  B  ]".
     */
    private String getRecognizedResultStr(List<String> res) {
        String recognizeRes = "";
        for (int i = 0; i < res.size(); i++) {
            recognizeRes += res.get(i) + "  ";
        }
        recognizeRes = "[" + recognizeRes + "]";
        return recognizeRes;
    }

    public void log(String msg, Object... args) {
        Logger.get().commit(msg, args);
    }

    public void log(String msg) {
        Logger.get().commit("SF_AI", msg);
    }

    /**
     * Queues a task that waits 500 ms and then re-runs the scales AI init. Task errors appear as
     * toasts. If queuing itself throws, the user is asked to retry later.
     */
    public void reset() {
        try {
            TaskManager.get().addTask(new Task(){

                @Override
                public Object exec() throws Exception {
                    sleep(500);
                    AIScalesUtils.get().init();
                    return null;
                }

                @Override
                public void onLoginSucceed() {

                }

                @Override
                public void onCall(Object obj) {

                }

                @Override
                public void onError(String err) {
                    SfAI3.this.toast(err);
                }

                @Override
                public void onOffline() {

                }
            });
        } catch (Exception e) {
            toast("重启过于频繁,请稍后再试!");
            Logger.get().commit(e.getMessage() + "");
        }
    }

    private void setMatchBaseInfo(){
    }

    @Override
    public boolean aiMatch(boolean open, int weight, boolean isRoll) {


        return true;
    }


}
