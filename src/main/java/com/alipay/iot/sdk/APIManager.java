/*
 * Serves as the process-wide entry point of an IoT SDK. It holds one instance of each feature API,
 * loads the native client library, and drives startup from initialize through environment
 * detection, native setup, binding to the IoT service and a completion callback. initialize stores
 * the context and id, runs the native init calls, then submits a detection task to a one-thread
 * executor; that task posts MSG_RUN_SDK_INIT to the main-thread messageHandler only once init is
 * no longer blocked, and startSdkService then initializes the APIs and binds the service. On
 * connection a background thread polls the device id, reconnects dependent APIs and posts
 * initFinished at most once on the main looper. Disconnects schedule rebinding every second, and
 * deinitialize stops the poll thread, unbinds, finalizes the APIs and clears context so initialize
 * can run again.
 */
package com.alipay.iot.sdk;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.iot.sdk.app.AppAPI;
import com.alipay.iot.sdk.app.AppAPIImpl;
import com.alipay.iot.sdk.app.TinyAppAPI;
import com.alipay.iot.sdk.app.TinyAppAPIImpl;
import com.alipay.iot.sdk.appconfig.AppConfigAPI;
import com.alipay.iot.sdk.appconfig.AppConfigAPIImpl;
import com.alipay.iot.sdk.appdistribution.AppDistributionAPI;
import com.alipay.iot.sdk.appdistribution.AppDistributionAPIImpl;
import com.alipay.iot.sdk.coll.CollectionAPI;
import com.alipay.iot.sdk.coll.CollectionAPIImpl;
import com.alipay.iot.sdk.config.ConfigAPI;
import com.alipay.iot.sdk.config.ConfigAPIImpl;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.datadriver.DataDriverAPIImpl;
import com.alipay.iot.sdk.device.DeviceAPI;
import com.alipay.iot.sdk.device.DeviceAPIImpl;
import com.alipay.iot.sdk.firmware.FirmwareAPI;
import com.alipay.iot.sdk.firmware.FirmwareAPIImpl;
import com.alipay.iot.sdk.inspect.InspectAPI;
import com.alipay.iot.sdk.inspect.InspectAPIImpl;
import com.alipay.iot.sdk.ipc.IpcClientAPI;
import com.alipay.iot.sdk.ipc.IpcClientAPIImpl;
import com.alipay.iot.sdk.message.MessageAPI;
import com.alipay.iot.sdk.message.MessageAPIImpl;
import com.alipay.iot.sdk.newofflinepay.NewOfflinePayAPI;
import com.alipay.iot.sdk.newofflinepay.NewOfflinePayAPIImpl;
import com.alipay.iot.sdk.offlinepay.OfflinePayAPI;
import com.alipay.iot.sdk.offlinepay.OfflinePayAPIImpl;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.iot.sdk.ota.OTAAPIImpl;
import com.alipay.iot.sdk.payment.PaymentAPI;
import com.alipay.iot.sdk.payment.PaymentAPIImpl;
import com.alipay.iot.sdk.security.SecurityAPI;
import com.alipay.iot.sdk.security.SecurityAPIImpl;
import com.alipay.iot.sdk.sound.SoundAPI;
import com.alipay.iot.sdk.sound.SoundAPIImpl;
import com.alipay.iot.sdk.utility.UtilityAPI;
import com.alipay.iot.sdk.utility.UtilityAPIImpl;
import com.alipay.iot.sdk.utils.AccessUtils;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.sdk.utils.ErrorCode;
import com.alipay.iot.sdk.utils.FileUtils;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.sdk.voice.VoiceAPI;
import com.alipay.iot.sdk.voice.VoiceAPIImpl;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.util.SystemTools;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class APIManager {
    private static final String TAG = APIManager.class.getSimpleName();

    /**
     * Message codes for messageHandler share one what space with SHOW_ALERT_DIALOG (1),
     * SHOW_AUTHOR_DIALOG (2) and MSG_SHOW_ERROR_T (4), so each value must stay distinct.
     */
    private static final int MSG_RUN_SDK_INIT = 3;
    private static final int MSG_DETECTION_CORRECT = 5;
    /**
     * When true, the first detection round in startDetection is skipped and treated as result 0;
     * it is static, so it spans every use of the singleton.
     */
    private static boolean sIoTNoDetection = false;

    static {
        // Loads the native library once at class load; a failure is only logged, so the native
        // methods stay unbound until initialize or sdkInitialize catch UnsatisfiedLinkError and
        // retry System.loadLibrary.
        try {
            /**
             * try to load iot so lib default
             */
            System.loadLibrary("IoTSdkClientJni");
            Log.d(TAG, "load library");
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            unsatisfiedLinkError.printStackTrace();
            Log.e(TAG, "load library failed!");
        }
    }

    private final static String mServiceName = "com.alipay.iot.service.shell.SdkService";
    /**
     * Typed binder for the IoT service; non-null means connected, launchSDKAndroidService uses it
     * to skip binding, and the app-distribution API receives it on reconnect.
     */
    private IWorker2ServiceInterface mBinderPoolInterface;

    /**
     * Main-looper handler used to deliver InitFinishCallback results on the UI thread, whichever
     * thread finished init.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initialize and cleared after its first invocation or by deinitialize, so a caller
     * hears at most one result per initialize.
     */
    InitFinishCallback finishCallback;
    private Context context;
    private String isVid;
    /**
     * Device-id polling thread started on each service connection; deinitialize joins it.
     */
    Thread thread;

    /**
     * Caller-supplied hook run from mDeathRecipient when the service binder dies; cleared by
     * deinitialize.
     */
    private Runnable mDeathCallback;

    /**
     * Ordinals (LOW 0, MIDDLE 1, HIGH 2) are what gets stored, sent to SystemUtils and reported
     * natively, so reordering the constants changes those values.
     */
    public enum DetectionLevel {
        LOW,
        MIDDLE,
        HIGH
    }

    /**
     * Thrown by initialize when the context is null or the id is empty, and declared along the
     * service start path.
     */
    public static class APIInitException extends Exception {
        public APIInitException(String arg0) {
            super(arg0);
        }
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and JVM
     * class initialization runs the constructor exactly once.
     */
    private static class SingletonInstance {
        private static final APIManager INSTANCE = new APIManager();
    }

    private APIManager() {
    }

    public synchronized static APIManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Attempt limit for the delayed detection-level correction; with the counter starting at zero,
     * three failing calls are made before it stops.
     */
    private static final int MAX_TRY_COUNT = 3;

    /**
     * Counts failed setDetectionLevel attempts for MSG_DETECTION_CORRECT; incremented on each
     * failure and compared with MAX_TRY_COUNT.
     */
    private int detectionFailedTryCount = 0;

    private static final int SHOW_ALERT_DIALOG = 1;

    private static final int SHOW_AUTHOR_DIALOG = 2;

    private static final int MSG_SHOW_ERROR_T = 4;

    /**
     * Created lazily on the first messageHandler message and reused, so its message and negative
     * button are overwritten for each alert.
     */
    private android.app.AlertDialog alertDialog = null;

    /**
     * One worker with an unbounded queue, so detection tasks run strictly one after another;
     * AbortPolicy can only reject here once the executor is shut down.
     */
    private ExecutorService mSingleThreadPool = new ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadPoolExecutor.AbortPolicy()
    );

    /**
     * One scheduled thread shared by service rebind retries and detection-level correction, so
     * these delayed tasks run serially.
     */
    private ScheduledExecutorService mRebindThreadPool = Executors.newScheduledThreadPool(1);

    /**
     * Becomes true when the poll thread sees a non-empty device id and false on service
     * disconnect; its value is what initFinished reports.
     */
    private boolean isActivated = false;

    public boolean getIsActivated() {
        return isActivated;
    }

    /**
     * Last detection code seen by the detection task, starting at 0; an error report is sent only
     * when a new code differs from it, so repeats are not re-reported.
     */
    private int detectionResult = 0;

    /**
     * Non-null once detection has been submitted; deinitialize leaves it set, so an initialize
     * after deinitialize goes straight to startSdkService.
     */
    private Future<?> mFuture;

    /**
     * Countdown of blocked detection rounds before an alert: 3, 2, 1, and at 0 the dialog message
     * is sent and it resets to 3.
     */
    private int detectionResultTimes = 3;

    private DetectionLevel level;

    /**
     * Volatile stop flag written by deinitialize on the caller's thread and read by the poll
     * thread at the start of each round.
     */
    volatile boolean existThread = false;

    /**
     * Linked to the service binder in onServiceConnected; on death it only logs and runs the
     * caller hook, leaving rebinding to onServiceDisconnected.
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            AlipayIoTLogger.i(TAG, "IoT SDK Service died.");
            if (mDeathCallback != null) {
                mDeathCallback.run();
            }
        }
    };

    /**
     * ServiceConnection callbacks arrive on the main thread, so connection work that waits is
     * moved onto a separate poll thread.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AlipayIoTLogger.i(TAG, "IoT SDK Service connected.");
            // Stored before the poll thread starts so the app-distribution reconnect below
            // receives a live binder.
            mBinderPoolInterface = IWorker2ServiceInterface.Stub.asInterface(service);
            try {
                // linkToDeath throws RemoteException if the service process is already gone; that
                // case is only logged.
                service.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                AlipayIoTLogger.i(TAG, "register ota linkToDeath listener failed.");
            }

            // Clears a stop flag a previous deinitialize may have set, so the fresh poll thread
            // actually runs.
            existThread = false;

            thread = new Thread(new Runnable() {
                public void run() {
                    // Up to 60 rounds with 4000 ms sleeps, about 240 seconds at most; leaves early
                    // on a non-empty device id, on the stop flag, or when device is null.
                    for (int i = 0; i < 60; ++i)
                    {
                        try {
                            if (existThread || device == null)
                            {
                                break;
                            }
                            String deviceId = device.getDeviceId();
                            if (deviceId != null && deviceId.length() > 0)
                            {
                                isActivated = true;
                                break;
                            }
                            else
                            {
                                Thread.sleep(4000);
                            }
                        } catch (InterruptedException e) {
                            // An interrupt is swallowed and the loop moves to its next round
                            // without sleeping.
                            e.printStackTrace();
                        } catch (UnsatisfiedLinkError e) {
                            // A missing native binding is logged and counts as a round, so polling
                            // continues rather than ending.
                            e.printStackTrace();
                            printLog(e.getMessage());
                        }
                    }
                    ((OTAAPIImpl)ota).reconnect();
                    ((TinyAppAPIImpl)tinyAppAPI).registerReconnect();
                    // Runs after the loop whether or not activation succeeded; app-distribution
                    // reconnect happens only when the version is non-empty and
                    // versionCompare(version, "2.7.1") returns zero or more.
                    String version = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
                    if (!TextUtils.isEmpty(version) &&
                            SystemTools.versionCompare(version,"2.7.1") >= 0)
                    {
                        ((AppDistributionAPIImpl)appDistributionAPI).reconnect(mBinderPoolInterface);
                    }
                    AlipayIoTLogger.i(TAG, "sdk init finished, result = " + isActivated);
                    AlipayIoTLogger.i(TAG, "sdk init finished, deviceid = " + device.getDeviceId() + ", status = " + device.getDeviceStatus());

                    // Copied into a final local so the posted Runnable captures a fixed value; the
                    // callback is nulled after use so it fires at most once.
                    final boolean result = isActivated;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finishCallback != null) {
                                finishCallback.initFinished(result);
                                finishCallback = null;
                            }
                        }
                    });
                }});
            thread.start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Drops the binder and activation so launchSDKAndroidService will bind again, then
            // starts the one-second rebind loop.
            mBinderPoolInterface = null;
            isActivated = false;
            AlipayIoTLogger.i(TAG, "IoT SDK Service disconnected.");
            serviceRebindHandle();
        }
    };

    /**
     * Runs on the main looper because dialogs and toasts need a looper thread; the detection
     * worker and setDetectionLevel post here.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Log.d(TAG, "recv msg = " + msg.toString() + ", type = " + msg.what);
                // The dialog is built before the switch even for toast or init messages;
                // TYPE_SYSTEM_ALERT lets it appear from a non-activity context, and any failure
                // here lands in the outer catch and is only logged.
                if (alertDialog == null) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("").setMessage("IoT SDK");
                    alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                switch (msg.what) {
                    case SHOW_ALERT_DIALOG: {
                        // msg.obj carries the detection code as a boxed Integer, turned into
                        // readable text by ErrorCode.
                        int detectResult = (int) msg.obj;
                        showAlertDialog(SHOW_ALERT_DIALOG, ErrorCode.getReadableErrorMessage(detectResult));
                        break;
                    }
                    case SHOW_AUTHOR_DIALOG: {
                        showAlertDialog(SHOW_AUTHOR_DIALOG, "辅助功能授权");
                        break;
                    }
                    case MSG_RUN_SDK_INIT: {
                        // startSdkService runs on the main thread here; if it throws, the failure
                        // reaches the callback as initFinished(false).
                        try {
                            startSdkService();
                        } catch (APIInitException e) {
                            Log.d(TAG, "APIInitException = " + e.toString());

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finishCallback != null) {
                                        finishCallback.initFinished(false);
                                        finishCallback = null;
                                    }
                                }
                            });
                            e.printStackTrace();
                        }
                        break;
                    }
                    case MSG_SHOW_ERROR_T: {
                        String message = (String) msg.obj;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case MSG_DETECTION_CORRECT: {

                        final int level = (int) msg.obj;
                        // Retried after a 1-second delay on the scheduled executor: each failing
                        // call waits 10 ms and retries while detectionFailedTryCount stays below
                        // MAX_TRY_COUNT, e.g. from 0: fail to 1, fail to 2, fail to 3 and stop.
                        mRebindThreadPool.schedule(new Runnable() {
                            @Override
                            public void run() {
                                while (true) {
                                    int rc = SystemUtils.setDetectionLevel(context, level);
                                    if (rc != 0) {
                                        detectionFailedTryCount ++;
                                        try {
                                            Thread.sleep(10);
                                        } catch (Exception ignore) {
                                        }
                                        if (detectionFailedTryCount < MAX_TRY_COUNT) {
                                            continue;
                                        }
                                    }
                                    break;
                                }
                            }
                        }, 1, TimeUnit.SECONDS);
                        break;
                    }
                }
            } catch (Exception e) {
                AlipayIoTLogger.e(TAG, " Create dialog error " + e.getMessage());
            }
        }
    };

    private Map<Class, IoTAPI> dynamicAPI = new HashMap<Class, IoTAPI>();

    /**
     * One instance per feature API, created with the manager; getters return these same objects,
     * and sdkInitialize and deinitialize each call a fixed list of them.
     */
    private OfflinePayAPI offlinePay = new OfflinePayAPIImpl();
    private NewOfflinePayAPI newOfflinePay = new NewOfflinePayAPIImpl();
    private PaymentAPI payment = new PaymentAPIImpl();
    private IpcClientAPI ipc = new IpcClientAPIImpl();
    private InspectAPI inspect = new InspectAPIImpl();
    private SoundAPI sound = new SoundAPIImpl();
    private DeviceAPI device = new DeviceAPIImpl();
    private AppAPI app = new AppAPIImpl();
    private CollectionAPI collection = new CollectionAPIImpl();
    private SecurityAPI security = new SecurityAPIImpl();
    private UtilityAPI utility = new UtilityAPIImpl();
    private OTAAPI ota = new OTAAPIImpl();
    private VoiceAPI voice = new VoiceAPIImpl();
    private ConfigAPI config = new ConfigAPIImpl();
    private FirmwareAPI firmwareOta = new FirmwareAPIImpl();
    private AppConfigAPI appConfig = new AppConfigAPIImpl();
    private DataDriverAPI dataDriver = new DataDriverAPIImpl();
    private TinyAppAPI tinyAppAPI = new TinyAppAPIImpl();
    private AppDistributionAPI appDistributionAPI = new AppDistributionAPIImpl();
    private MessageAPI messageAPI = new MessageAPIImpl();

    public OfflinePayAPI getOfflinePayAPI() {
        return offlinePay;
    }
    public NewOfflinePayAPI getNewOfflinePayAPI() {
        return newOfflinePay;
    }

    public PaymentAPI getPaymentAPI() {
        return payment;
    }
    public IpcClientAPI getIpcClientAPI() {
        return ipc;
    }

    public InspectAPI getInspectAPI() { return inspect; }

    public SoundAPI getSoundAPI() {
        return sound;
    }

    public OTAAPI getOtaAPI() {
        return ota;
    }

    public DeviceAPI getDeviceAPI() {
        return device;
    }

    public AppAPI getAppAPI() {
        return app;
    }

    public CollectionAPI getCollectionAPI() { return collection; }

    public SecurityAPI getSecurityApi()
    {
        return security;
    }

    public UtilityAPI getUtilityAPI()
    {
        return utility;
    }

    public VoiceAPI getVoiceAPI()
    {
        return voice;
    }

    public ConfigAPI getConfigAPI()
    {
        return config;
    }

    public FirmwareAPI getFirmwareAPI()
    {
        return firmwareOta;
    }
    
    public AppConfigAPI getAppConfigAPI()
    {
        return appConfig;
    }

    public DataDriverAPI getDataDriverAPI() {
        return dataDriver;
    }

    public TinyAppAPI getTinyAppAPI() {
        return tinyAppAPI;
    }

    public AppDistributionAPI getAppDistributionAPI() {
        return appDistributionAPI;
    }

    public MessageAPI getMessageAPI() {
        return messageAPI;
    }

    /**
     * Forwards straight to the native reporter, so it needs the native library loaded.
     */
    public void mdapReport(String category, String key, String value) {
        nativeMdapReport(category, key, value);
    }

    /**
     * Returns the firmware API for any non-null class argument; the argument is only checked for
     * null.
     */
    @Deprecated
    public FirmwareAPI getDynamicAPI(Class<FirmwareAPI> cls)
    {
        if (cls == null) {
            return null;
        }
        return firmwareOta;
    }

    /**
     * Applies level.ordinal() at once, e.g. MIDDLE sends 1; a non-zero return code queues
     * MSG_DETECTION_CORRECT to retry the same ordinal later. It passes the context saved by
     * initialize, which is null before that.
     */
    public void setDetectionLevel(final DetectionLevel level) {
        int rc = SystemUtils.setDetectionLevel(context, level.ordinal());
        if (rc != 0) {
            messageHandler.obtainMessage(MSG_DETECTION_CORRECT, level.ordinal()).sendToTarget();
        }
    }

    /**
     * Forces the first detection round to pass and sets the SDK environment check status to 0.
     */
    private void setIoTNoDetection() {
        sIoTNoDetection = true;
        DetectionIotSystem.getInstance().setSDKEnvCheckStatus(0);
    }

    /**
     * True only when both installation checks return 0 and the profile check passes; evaluation
     * stops at the first failing check.
     */
    public boolean isIoTSDKEnvReady(Context context) {
        return DetectionIotSystem.getInstance().ifInstallIotService(context) == 0
                && DetectionIotSystem.getInstance().ifInstallIotMaster(context) == 0
                && DetectionIotSystem.getInstance().ifProfileInfoCorrect(context);
    }

    /**
     * Sets up native state synchronously, then hands startup to the detection task; the result
     * arrives later through callback rather than as a return value.
     */
    public void initialize(Context ctx, String isVid, InitFinishCallback callback) throws APIInitException {
        Log.d(TAG, "initialize context = " + ctx);
        // Rejects a null context or an empty id before any state is stored.
        if (ctx == null || TextUtils.isEmpty(isVid)) {
            throw new APIInitException("context or isvId is null");
        }

        // A repeat call while initialized does nothing: the new context and callback are ignored
        // and a differing id is only logged.
        if (this.context != null) {
            if (!isVid.equals(this.isVid)) {
                AlipayIoTLogger.e(TAG, "initialize multi times with different isvId " + this.isVid + "=>" + isVid);
            }

            return;
        }

        this.context = ctx;
        this.isVid = isVid;
        this.finishCallback = callback;

        // Reads the context field assigned just above, so those assignments must come first.
        FileUtils.copyConfigFiles(SystemUtils.getAlipayRoot(context));

        try {
            Log.d(TAG, "initialize nativeInitEnv");
            // Gets the base, runtime and log roots plus a string such as
            // ClientName=<package>^ClientVersion=3.3.6.330306015; a link error triggers one
            // library reload and one more call, and a second failure is only logged, so initialize
            // continues.
            nativeInitEnv(SystemUtils.getAlipayRoot(ctx),
                    SystemUtils.getRuntimeRoot(ctx),
                    SystemUtils.getLoggerRoot(), getClientInfo(ctx));
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.d(TAG, "initialize UnsatisfiedLinkError");
            try {
                printLog("Init Env IoTSdkClientJni start to reload");
                System.loadLibrary("IoTSdkClientJni");
                nativeInitEnv(SystemUtils.getAlipayRoot(ctx),
                        SystemUtils.getRuntimeRoot(ctx),
                        SystemUtils.getLoggerRoot(), getClientInfo(ctx));
            } catch (Exception | UnsatisfiedLinkError e1) {
                String msg = e1.getMessage();
                printLog("Init Env IoTSdkClientJni load failed error msg: " + msg);
                Log.d(TAG, "Init Env IoTSdkClientJni load failed error msg: " + msg);
            }
        }

        try {
            Log.d(TAG, "initialize nativeInitSdk");
            // Same one-retry pattern for nativeInitSdk, which receives the id and the device
            // serial number.
            nativeInitSdk(isVid, SystemUtils.getSerialNumber());
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.d(TAG, "initialize nativeInitSdk UnsatisfiedLinkError");
            try {
                printLog("Init Sdk IoTSdkClientJni start to reload");
                System.loadLibrary("IoTSdkClientJni");
                nativeInitSdk(isVid, SystemUtils.getSerialNumber());
            } catch (Exception | UnsatisfiedLinkError e1) {
                String msg = e1.getMessage();
                printLog("Init Sdk IoTSdkClientJni load failed error msg: " + msg);
                Log.d(TAG, "Init Sdk IoTSdkClientJni load failed error msg: " + msg);
            }
        }

        // Maps the stored level to the enum: 0 gives LOW, 1 gives MIDDLE, and any other value,
        // including 2, gives LOW.
        if (DetectionLevel.LOW.ordinal() == SystemUtils.getDetectionLevel(context)) {
            level = DetectionLevel.LOW;
        } else if (DetectionLevel.MIDDLE.ordinal() == SystemUtils.getDetectionLevel(context)) {
            level = DetectionLevel.MIDDLE;
        } else {
            level = DetectionLevel.LOW;
        }

        // On the first initialize mFuture is null, so detection gates startup; a later initialize
        // after deinitialize skips detection.
        if (mFuture == null) {
            Log.d(TAG, "initialize startDetection");
            startDetection(SHOW_AUTHOR_DIALOG);
        } else {
            Log.d(TAG, "initialize startSdkService");
            startSdkService();
        }
    }

    /**
     * Initializes the feature APIs before binding, so they are set up by the time the poll thread
     * reads device and reconnects the others.
     */
    private void startSdkService() throws APIInitException {
        Log.d(TAG, "startSdkService");
        sdkInitialize(context, isVid);
        launchSDKAndroidService();
    }

    public void registerDeathRecipient(Runnable deathCallback) {
        mDeathCallback = deathCallback;
    }

    /**
     * Joins the application's package name and getVersion with ^ into the client string passed to
     * nativeInitEnv.
     */
    private String getClientInfo(Context ctx) {
        return "ClientName=" + ctx.getApplicationContext().getPackageName() + "^ClientVersion=" + getVersion();
    }

    /**
     * Binds only once the device API reports a non-empty device id; until then, and on any
     * exception, it reschedules itself one second later, with no retry limit.
     */
    private void bindServiceRetry() {
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service");
        intent.setPackage("com.alipay.iot.service");
        try {
            if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
                serviceRebindHandle();
            } else {
                context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "startService failed", e);
            serviceRebindHandle();
        }
    }

    /**
     * Each call schedules one bindServiceRetry after 1000 ms on the shared scheduled executor.
     */
    private void serviceRebindHandle() {
        mRebindThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                bindServiceRetry();
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns early when a binder is already held; otherwise binds with BIND_AUTO_CREATE and
     * enters the retry loop when bindService returns false.
     */
    public void launchSDKAndroidService() throws APIInitException
    {
        if (mBinderPoolInterface != null) {
            AlipayIoTLogger.i(TAG, "iot service is already connected.");
            return;
        }
        
        // Action plus package makes the intent explicit, which Android requires for binding a
        // service.
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service");
        intent.setPackage("com.alipay.iot.service");

        if (!context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
            serviceRebindHandle();
        }
    }

    /**
     * Calls initialize on each API in order; a link error aborts the remaining calls, and after
     * one library reload only OTA, config, app-config, tiny-app and app-distribution are
     * initialized again. Further failures are logged, not thrown.
     */
    private void sdkInitialize(Context context, String isvId) {
       try
       {
           Log.d(TAG, "sdkInitialize start");
           payment.initialize(context, isvId);
           ipc.initialize(context, isvId);
           inspect.initialize(context, isvId);
           sound.initialize(context, isvId);
           device.initialize(context, isvId);
           app.initialize(context, isvId);
           utility.initialize(context, isvId);
           ota.initialize(context, isvId);
           voice.initialize(context, isvId);
           config.initialize(context, isvId);
           firmwareOta.initialize(context, isvId);
           appConfig.initialize(context, isvId);
           tinyAppAPI.initialize(context, isvId);
           appDistributionAPI.initialize(context, isvId);
           messageAPI.initialize(context, isvId);
           Log.d(TAG, "sdkInitialize end");
       } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
           try
           {
               printLog("sdkInitialize IoTSdkClientJni start to reload");
               System.loadLibrary("IoTSdkClientJni");
               ota.initialize(context, isvId);
               config.initialize(context, isvId);
               appConfig.initialize(context, isvId);
               tinyAppAPI.initialize(context, isvId);
               appDistributionAPI.initialize(context, isvId);
           } catch (Exception | UnsatisfiedLinkError e1) {
               String msg = e1.getMessage();
               printLog("sdkInitialize IoTSdkClientJni load failed error msg: " + msg);
           }
       }
    }

    /**
     * No-op when never initialized; stops the poll thread first, waiting at most 1000 ms, then
     * clears callbacks so nothing reports after teardown.
     */
    public void deinitialize() throws InterruptedException
    {
        if (context == null) {
            return;
        }

        existThread = true;
        if (thread != null){
            thread.join(1000);
            thread = null;
        }
        finishCallback = null;
        mDeathCallback = null;

        // Unbinds only when a binder is held and clears it, so launchSDKAndroidService binds again
        // after a later initialize.
        if (mBinderPoolInterface != null) {
            context.unbindService(mServiceConnection);
            mBinderPoolInterface = null;
        }

        // Finalizes the APIs first and tears down the native SDK last.
        payment.finallize();
        ipc.finallize();
        inspect.finallize();
        sound.finallize();
        device.finallize();
        app.finallize();
        utility.finallize();
        voice.finallize();
        config.finallize();
        firmwareOta.finallize();
        appConfig.finallize();
        tinyAppAPI.finallize();
        appDistributionAPI.finallize();
        messageAPI.finallize();
        nativeUninitSdk();

        // Cleared last; initialize checks this field to decide whether it may run again.
        context = null;
    }

    /**
     * Fixed SDK version string, also embedded in the client info passed to nativeInitEnv.
     */
    public String getVersion() {
        return "3.3.6.330306015";
    }

    /**
     * Bound from the IoTSdkClientJni library; calling these before it loads throws
     * UnsatisfiedLinkError, which the init paths catch.
     */
    private native void nativeInitEnv(String basePath, String runtimePath, String logPath, String clientInfo);

    private native void nativeInitSdk(String isvId, String serialNo);
    private native void nativeUninitSdk();
    private native void nativeMdapReport(String category, String key, String value);

    /**
     * Submits the detection workflow to the single-thread executor and keeps its Future; only the
     * SHOW_AUTHOR_DIALOG type does any work, and initialize passes exactly that.
     */
    private void startDetection(final int msgType) {
        mFuture = mSingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (msgType == SHOW_AUTHOR_DIALOG) {
                    Log.d(TAG, "initialize startDetection SHOW_AUTHOR_DIALOG");
                    DetectionIotSystem detectionIotSystem = DetectionIotSystem.getInstance();

                    // The first round uses 0 when sIoTNoDetection is set; later rounds always run
                    // the real check.
                    int detectionResultBase = sIoTNoDetection ? 0 : detectionIotSystem.startDetection(context, level);
                    boolean isAccessibilityEnabled;
                    nativeMdapReport("c_detection", "detection_level", String.valueOf(level.ordinal()));
                    // While init is blocked, each round reports a changed code, counts toward the
                    // alert, sleeps 10 s and re-checks, so with a countdown of 3 the alert repeats
                    // about every 30 s; an exception resets the countdown.
                    while (detectionIotSystem.ifNeedBlockInit(detectionResultBase)) {
                        Log.d(TAG, "detectionIotSystem.ifNeedBlockInit(detectionResultBase)");
                        try {
                            if (detectionResultBase != detectionResult) {
                                String htmlString = ErrorCode.DetectionErrorCode.message(detectionResultBase);
                                nativeMdapReport("c_detection", "detection_error", DetectionIotSystem.getInstance().buildMessage(context, String.valueOf(detectionResultBase), htmlString));
                            }
                            detectionResult = detectionResultBase;
                            detectionResultTimes--;
                            if (detectionResultTimes == 0) {
                                detectionResultTimes = 3;
                                Message msg = Message.obtain();
                                msg.what = SHOW_ALERT_DIALOG;
                                msg.obj = detectionResult;
                                messageHandler.sendMessage(msg);
                                Log.d(TAG, "initialize startDetection sendMessage  = " + msg.toString());
                            }
                            Thread.sleep(10000);
                            detectionResultBase = detectionIotSystem.startDetection(context, level);
                        } catch (Exception e) {
                            e.printStackTrace();
                            detectionResultTimes = 3;
                            Log.d(TAG, "initialize startDetection e = " + e.toString());
                        }
                    }
                    // After blocking ends, a result needing authority confirmation waits for the
                    // accessibility service named AIInstallService; otherwise runSDKInit decides
                    // whether init is posted, and when it returns false nothing is posted here.
                    if (detectionIotSystem.ifNeedAuthorityConfirm(detectionResultBase)) {
                        Log.d(TAG, "if (detectionIotSystem.ifNeedAuthorityConfirm(detectionResultBase)) ");
                        isAccessibilityEnabled = AccessUtils.isAccessibilityEnabled(context, "AIInstallService");
                        // If already enabled, init is posted and the loop below is skipped.
                        if (isAccessibilityEnabled) {
                            Log.d(TAG, "hh.sendEmptyMessage(MSG_RUN_SDK_INIT);");
                            messageHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                        }
                        // Checks once a minute, sending the authorization dialog each time, until
                        // the service is enabled; it then posts init once and the loop ends.
                        while (!isAccessibilityEnabled) {
                            Log.d(TAG, "!isAccessibilityEnabled");
                            try {
                                if (detectionResultBase != detectionResult) {

                                    String htmlString = ErrorCode.DetectionErrorCode.message(detectionResultBase);

                                    nativeMdapReport("c_detection", "detection_error", DetectionIotSystem.getInstance().buildMessage(context, String.valueOf(detectionResultBase), htmlString));

                                }
                                detectionResult = detectionResultBase;
                                isAccessibilityEnabled = AccessUtils.isAccessibilityEnabled(context, "AIInstallService");
                                AlipayIoTLogger.d(TAG, "isAccessibilityEnabled: " + isAccessibilityEnabled);
                                if (isAccessibilityEnabled) {
                                    messageHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                                } else {
                                    messageHandler.sendEmptyMessage(SHOW_AUTHOR_DIALOG);
                                    Thread.sleep(60000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d(TAG, "Exception e = " + e.toString());

                            }
                        }
                    } else {
                        if (detectionIotSystem.runSDKInit(detectionResultBase)) {
                            detectionResultTimes = 3;
                            messageHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                            Log.d(TAG, "hh.sendEmptyMessage(MSG_RUN_SDK_INIT);");

                        }
                    }


                }
            }
        });
    }


    /**
     * Does nothing while the shared dialog is showing, so repeated alerts don't stack. The error
     * alert's negative button does nothing beyond dismissing, while the authorization button calls
     * AccessUtils.configAccessibility; any failure falls back to a short toast with the same
     * message.
     */
    private void showAlertDialog(int msgType, final String message) {
        try {
            if (!alertDialog.isShowing()) {
                if (msgType == SHOW_ALERT_DIALOG) {
                    // When the button already exists, its text is set directly as well as through
                    // a new listener.
                    if (alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setText("关闭");
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {

                            }
                        });
                    } else {
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                            }
                        });
                    }

                } else {
                    if (alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setText("确定");
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                AccessUtils.configAccessibility(context);
                            }
                        });
                    } else {
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                AccessUtils.configAccessibility(context);
                            }
                        });
                    }
                }
                alertDialog.setMessage(message);
                alertDialog.show();
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "Alert dialog error msg " + message);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops any queued toast message first, so in a burst of errors only the latest pending one is
     * shown.
     */
    public void showErrorToast(String errMsg) {
        messageHandler.removeMessages(MSG_SHOW_ERROR_T);
        messageHandler.obtainMessage(MSG_SHOW_ERROR_T, errMsg).sendToTarget();
    }

    /**
     * Looks up a logging class by reflection and calls its static e(tag, msg); if the class or
     * method is absent or the call fails, the message is dropped silently.
     */
    private void printLog(String info) {
        try {
            Class<?> bioLogClass = Class.forName("com.alipay.mobile.security.bio.utils.BioLog");
            Method method = bioLogClass.getMethod("e", String.class, String.class);
            method.invoke(null, "IOTSDK", info);
        } catch (Exception e) {

        }
    }
}
