package com.landicorp.android.eptapi.emv.kernel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.text.TextUtils;

import com.landicorp.android.eptapi.card.CpuCardDriver;
import com.landicorp.android.eptapi.card.InsertDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.emv.EmvRequestExecutor;
import com.landicorp.android.eptapi.emv.data.EMVConfig;
import com.landicorp.android.eptapi.emv.process.data.CAPKey;
import com.landicorp.android.eptapi.emv.process.data.CVMData;
import com.landicorp.android.eptapi.emv.process.data.CandidateAIDInfo;
import com.landicorp.android.eptapi.emv.process.data.ECCLog;
import com.landicorp.android.eptapi.emv.process.data.FinalSelectData;
import com.landicorp.android.eptapi.emv.process.data.GroupParameter;
import com.landicorp.android.eptapi.emv.process.data.ICCLog;
import com.landicorp.android.eptapi.emv.process.data.RecCert;
import com.landicorp.android.eptapi.emv.process.data.RecordData;
import com.landicorp.android.eptapi.emv.process.data.SMCAPKey;
import com.landicorp.android.eptapi.emv.process.data.TransactionData;
import com.landicorp.android.eptapi.emv.process.data.VerifyOfflinePinResult;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BinaryData;
import com.landicorp.android.eptapi.utils.BooleanBuffer;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * EMV内核操作类。<br/>
 * 每个应用名对应一个实例，内核事件通过 {@link EMVEventHandler} 回调。
 *
 * @see EMVEventHandler
 * @see TransactionData
 */
public class EMVKernel {
    private static final Logger logger = Logger.getLogger(EMVKernel.class);

    /*--------------------------------常量定义-----------------------------------*/

    /**
     * 普通交易 <br/>
     * service type
     */
    public static final int EMV_SERVETYPE_GOOD = 0;
    /**
     * 取现 <br/>
     * service type
     */
    public static final int EMV_SERVETYPE_CASH = 1;
    /**
     * 返现 <br/>
     * service type
     */
    public static final int EMV_SERVETYPE_CASHBACK = 9;
    /**
     * 退货 <br/>
     * service type
     */
    public static final int EMV_SERVETYPE_REFUND = 32;
    /**
     * 服务 <br/>
     * service type
     */
    public static final int EMV_SERVETYPE_SERVICE = 0;

    /**
     * go on with the next step <br/>
     * status signal
     */
    public static final int EMV_SIGNAL_NEXT = 2;
    /**
     * stop current process <br/>
     * status signal
     */
    public static final int EMV_SIGNAL_STOP = 0xF0;
    /**
     * clean <br/>
     * status signal
     */
    public static final int EMV_SIGNAL_CLEAN = 0xC0;
    /**
     * start the process with the current card driver <br/>
     * status signal
     */
    public static final int EMV_SIGNAL_ACT = 1;
    /**
     * act with GPO <br/>
     * status signal
     */
    public static final int EMV_SIGNAL_ACT_GPO = 0x11;

    /**
     * EMV transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_EMV = 1;
    /**
     * e-cash transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_ECASH = 3;
    /**
     * qPBOC transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_QPBOC = 0x11;
    /**
     * qVSDC transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_QVSDC = 0x21;
    /**
     * Wave2 transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_WAVE2 = 0x22;
    /**
     * MSD contactless transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_MSD = 0x13;
    /**
     * MSD contactless transaction (legacy) <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_MSD_LEGACY = 0x14;
    /**
     * M/Chip contactless transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_M_CHIP = 0x31;
    /**
     * M/Stripe contactless transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_M_STRIPE = 0x32;
    /**
     * JCB contactless transaction (EMV mode) <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_J_EMV = 0x33;
    /**
     * JCB contactless transaction (magstripe mode) <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_J_MAG = 0x34;
    /**
     * JCB contactless transaction (legacy) <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_J_LEGACY = 0x35;
    /**
     * expresspay 2.0 --magmode <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_A_XP2_MS = 0x41;
    /**
     * expresspay 2.0 --emvmode <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_A_XP2_EMV = 0x42;
    /**
     * expresspay mobile --magmode <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_A_XPM_MS = 0x43;
    /**
     * expresspay mobile --emvmode <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_A_XPM_EMV = 0x44;
    /**
     * DPAS (magstripe mode) <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_D_DPAS_MS = 0x51;
    /**
     * DPAS (EMV mode) <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_D_DPAS_EMV = 0x52;
    /**
     * ZIP <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_D_ZIP = 0x53;
    /**
     * RuPay legacy transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_R_LEGACY = 0x61;
    /**
     * RuPay non-legacy transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_R_NONLEGACY = 0x62;
    /**
     * PAGO transaction <br/>
     * flow type
     */
    public static final int EMV_FLOWTYPE_PAGO = 0x91;


    public static final int EMV_FLOWTYPE_PBOC_CTLESS = 18;

    /**
     * Action: AAC, the transaction is declined
     */
    public static final int EMV_ACTION_AAC = 0;
    /**
     * Action: TC, the transaction is approved offline
     */
    public static final int EMV_ACTION_TC = 1;
    /**
     * Action: ARQC, the transaction goes online
     */
    public static final int EMV_ACTION_ARQC = 2;

    /**
     * 允许蜂鸣器 <br/>
     * option id for {@link #setEMVOption(int, String)}
     */
    public static final int OPTION_ENABLE_BEEPER = 17;
    /**
     * 蜂鸣器频率 <br/>
     * option id for {@link #setEMVOption(int, String)} <br/>
     */
    public static final int OPTION_BEEPER_FREQUENCY = 18;

    public static final int EMV_CONFIG_C0 = 0xC0;
    public static final int EMV_CONFIG_C1 = 0xC1;
    public static final int EMV_CONFIG_C2 = 0xC2;
    public static final int EMV_CONFIG_C3 = 0xC3;
    public static final int EMV_CONFIG_C4 = 0xC4;
    public static final int EMV_CONFIG_C5 = 0xC5;
    public static final int EMV_CONFIG_C6 = 0xC6;

    /*--- ins values passed to the send out / obtain events ---*/
    public static final int EMV_INS_SET_TORN = 0xA1;
    public static final int EMV_INS_GET_TORN = 0xB1;
    public static final int EMV_INS_TLVDATA = 0xA3;
    public static final int EMV_INS_DISPLAY = 0xA2;
    public static final int EMV_INS_APPSELECT_DATA = 0xC1;
    public static final int EMV_INS_CLOSERF = 0xA4;
    public static final int EMV_INS_SET_FAIL_WATER = 0xA5;
    public static final int EMV_INS_DEL_FAIL_WATER = 0xA6;
    public static final int EMV_INS_DEL_TORN = 0xD1;
    public static final int EMV_INS_DBLOG = 0xDB;

    /*--------------------------------内核ID定义-----------------------------*/
    public static final int EMV_KERNELID_EMV = 0;
    public static final int EMV_KERNELID_EMVCTLess = 1;
    public static final int EMV_KERNELID_MASTER = 2;
    public static final int EMV_KERNELID_VISA = 3;
    public static final int EMV_KERNELID_AMEX = 4;
    public static final int EMV_KERNELID_JCB = 5;
    public static final int EMV_KERNELID_DISCOVER = 6;
    public static final int EMV_KERNELID_PBOC = 7;
    public static final int EMV_KERNELID_PURE = 11;
    public static final int EMV_KERNELID_MIR = 12;
    public static final int EMV_KERNELID_RUPAY = 13;
    public static final int EMV_KERNELID_PAGO = 14;
    public static final int EMV_KERNELID_MB = 15;
    public static final int EMV_KERNELID_DEFINE = 222;

    public static final int EMV_KERNELID_NSICC = 218; /*0xDA*/


    /**
     * This is an alias of EMV_KERNELID_EMV; both send 0.
     */
    public static final int EMV_KERNELID_UNIVERSAL = EMV_KERNELID_EMV;


    /* Result Code */
    public static final int EMV_RESULT_NORMAL = 0;
    public static final int EMV_RESULT_BUSY = 0xEE01;
    public static final int EMV_RESULT_NOAPP = 0xEE02;
    public static final int EMV_RESULT_NOPUBKEY = 0xEE03;
    public static final int EMV_RESULT_EXPIRY = 0xEE04;
    public static final int EMV_RESULT_FLASHCARD = 0xEE06;
    public static final int EMV_RESULT_STOP = 0xEE07;
    public static final int EMV_RESULT_REPOWERICC = 0xEE08;
    public static final int EMV_RESULT_REFUSESERVICE = 0xEE09;
    public static final int EMV_RESULT_CARDLOCK = 0xEE0A;
    public static final int EMV_RESULT_APPLOCK = 0xEE0B;
    public static final int EMV_RESULT_EXCEED_CTLMT = 0xEE0C; // exceed transaction limitation
    public static final int EMV_RESULT_APDU_ERROR = 0xEE0D;
    public static final int EMV_RESULT_APDU_STATUS_ERROR = 0xEE0E;
    public static final int EMV_RESULT_ALL_FLASH_CARD = 0xEE0F;

    /* Message ids */
    public static final int EMV_MSGID_READCARD_OK = 23;


    public static final int EMV_MSGID_READ_CARD_FAIL = 0xF3; // msg: read card fail
    public static final int EMV_MSGID_PCII = 0xF1;
    public static final int EMV_MSGID_ONLINE_ODA_RESULT = 0xF4;
    public static final int EMV_MSGID_UNMATCH_PAN = 0xF2;

    public static final int EMV_MSGID_DECLINED = 7;//transaction declined
    public static final int EMV_MSGID_APPROVED = 3;//transaction approved
    public static final int EMV_MSGID_APPROVED_SIGN = 26;//transaction approved, signature needed
    public static final int EMV_MSGID_AUTH_WAIT = 27; //waiting for authorisation

    public static final int EMV_MSGID_ERR_OTH_CARD = 28;//please use other card;
    public static final int EMV_MSGID_INSERT_CARD = 29;//please insert card;
    public static final int EMV_MSGID_CLEAR_DISPLAY = 30;
    public static final int EMV_MSGID_ICC_ACCOUNT = 31;
    public static final int EMV_MSGID_SEE_PHONE = 32;//see phone;
    public static final int EMV_MSGID_TRY_AGAIN = 33;//try again;

    /**
     * Several flags share values: SHOW_CARD_AGAIN and ADD are both 1, DELETE and ISS_SCRIPT_UPDATE
     * are both 2, and CLEAR and EXECUTE_CDCVM are both 3. Only the context of use separates them.
     */
    public static final int EMV_FLAG_SHOW_CARD_AGAIN = 1;
    public static final int EMV_FLAG_NORMAL = 0;
    public static final int EMV_FLAG_ADD = 1;
    public static final int EMV_FLAG_CLEAR = 3;
    public static final int EMV_FLAG_DELETE = 0x02;
    public static final int EMV_FLAG_ISS_SCRIPT_UPDATE = 0x02;
    public static final int EMV_FLAG_EXECUTE_CDCVM = 0x03;

    public static final int DEBUG_MODE_AFTERTRANS = 1;
    public static final int DEBUG_MODE_REALTIME = 2;
    public static final int DEBUG_MODE_CLOSE = 3;

    /**
     * no CVM <br/>
     * CVM flag
     */
    public static final int EMV_CVMFLAG_NOCVM = 0;
    /**
     * offline PIN <br/>
     * CVM flag
     */
    public static final int EMV_CVMFLAG_OFFLINEPIN = 1;
    /**
     * offline PIN and signature <br/>
     * CVM flag
     */
    public static final int EMV_CVMFLAG_OLPIN_SIGN = 4;
    /**
     * online PIN <br/>
     * CVM flag
     */
    public static final int EMV_CVMFLAG_ONLINEPIN = 2;
    /**
     * signature <br/>
     * CVM flag
     */
    public static final int EMV_CVMFLAG_SIGNATURE = 3;
    /**
     * CVM flag
     */
    public static final int EMV_CVMFLAG_CCV = 6;
    /**
     * CVM flag
     */
    public static final int EMV_CVMFLAG_CDV = 5;
    /**
     * 持卡人证件 <br/>
     * CVM flag
     */
    public static final int EMV_CVMFLAG_CERTIFICATE = 17;
    /**
     * e-cash PIN <br/>
     * CVM flag
     */
    public static final int EMV_CVMFLAG_ECASHPIN = 0x21;

    /**
     * 身份证 <br/>
     * certificate type
     */
    public static final int CERT_TYPE_IDENTITY_CARD = 0;
    /**
     * 军官证 <br/>
     * certificate type
     */
    public static final int CERT_TYPE_MILITARY_CARD = 1;
    /**
     * 护照 <br/>
     * certificate type
     */
    public static final int CERT_TYPE_PASSPORT = 2;
    /**
     * 入境证 <br/>
     * certificate type
     */
    public static final int CERT_TYPE_ENTRY_PERMIT = 3;
    /**
     * 临时身份证 <br/>
     * certificate type
     */
    public static final int CERT_TYPE_TEMPORARY_IDCARD = 4;
    /**
     * 其他 <br/>
     * certificate type
     */
    public static final int CERT_TYPE_OTHERS = 5;

    public static final int EMV_L1_ERR_TIMEOUT = 1;
    public static final int EMV_L1_ERR_TRANSMISSION = 2;
    public static final int EMV_L1_ERR_PROTOCOL = 3;

    public static final int EMV_L3_ERR_TIMEOUT = 1;
    public static final int EMV_L3_ERR_STOP = 2;
    public static final int EMV_L3_ERR_AMOOUNT = 3;

    public static final int EMV_L2_ERR_ICC_DATA_MISS = 1;
    public static final int EMV_L2_ERR_CAM_FAILED = 2;
    public static final int EMV_L2_ERR_ICC_STATUS = 3;
    public static final int EMV_L2_ERR_PARSING = 4;
    public static final int EMV_L2_ERR_MAX_EXCEEDED = 5;
    public static final int EMV_L2_ERR_ICC_DATA = 6;
    public static final int EMV_L2_ERR_MAG_NOT_SUP = 7;
    public static final int EMV_L2_ERR_NO_PPSE = 8;
    public static final int EMV_L2_ERR_PPSE_FAULT = 9;
    public static final int EMV_L2_ERR_NO_CAND_AID = 10;
    public static final int EMV_L2_ERR_TERM_DATA = 15;

    /**
     * UDOL<br/>
     * dol type, for {@link #setDOL(int, String)} / {@link #getDOL(int, BytesBuffer)}<br/>
     */
    public static final int DOL_TYPE_UDOL = 3;
    /**
     * DDOL<br/>
     * dol type, for {@link #setDOL(int, String)} / {@link #getDOL(int, BytesBuffer)}<br/>
     *
     */
    public static final int DOL_TYPE_DDOL = 0x01;

    /**
     * TDOL<br/>
     * dol type, for {@link #setDOL(int, String)} / {@link #getDOL(int, BytesBuffer)}<br/>
     */
    public static final int DOL_TYPE_TDOL = 0x02;

    /**
     * Keyed by app name, with one kernel wrapper and one event listener per app.
     */
    private static final Map<String, EMVKernel> EMV_KERNELS = new ConcurrentHashMap<String, EMVKernel>();

    private final String packageName;
    private final EMVProcessListener processListener;
    /**
     * The signal mode governs which signal calls are accepted. It is set by initEMV, startEMV and
     * transfer events.
     */
    private int signalId;
    private CpuCardDriver<?> cardDriver;

    // IPC BEGIN
    private EMVEventHandler eventHandler;
    private static final int ERROR_NONE = 0;
    private static final int ERROR_FAIL = 1;
    private static final int REQ_INITIAL = 1;
    private static final int REQ_SETPARAMBASE = 2;
    private static final int REQ_SETPARAMPBOC = 3;
    private static final int REQ_SETPARAMVISA = 4;
    private static final int REQ_MANAGEAID = 5;
    private static final int REQ_UPDATECAINDEXLIST = 6;
    private static final int REQ_SETCAPUBKEY = 7;
    private static final int REQ_SETCAPUBKEY_SM = 8;
    private static final int REQ_MANAGERECCERT = 9;
    private static final int REQ_MANAGEDOL = 10;
    private static final int REQ_SIGNALIN = 11;
    private static final int REQ_GETTRANSDATA = 12;
    private static final int REQ_GETBALANCE = 13;
    private static final int REQ_GETDATAAPDU = 14;
    private static final int REQ_GETICCLOG = 15;
    private static final int REQ_GETECCLOG = 16;
    private static final int REQ_KERNELVERSION = 17;
    private static final int REQ_SETTLV = 18;
    private static final int REQ_SETTLVLIST = 19;
    private static final int REQ_GETTLV = 20;
    private static final int REQ_GETLOG = 21;
    private static final int REQ_SETCARDDRIVER = 22;
    private static final int REQ_SETVERIFYOFFLINEPINRESULT = 23;
    private static final int REQ_SIGNALINTLV = 24;
    private static final int REQ_CLEARCARDDRIVER = 25;
    private static final int REQ_SWITCHDEBUG = 26;
    private static final int REQ_TRANSFER = 101;
    private static final int REQ_SETEMVOPTIMIZATION = 102;
    private static final int REQ_MANAGECAPUBKEY = 103;
    private static final int REQ_MANAGESMCAPUBKEY = 104;
    private static final int REQ_PREPROCESS = 105;
    private static final int REQ_MANAGEAIDEX = 106;
    private static final int REQ_GETCHECKSUM = 107;
    private static final int REQ_SETEMVOPTION = 108;

    private static final int CARD_TYPE_UNKNOWN = 9;
    private static final int CARD_TYPE_RF = 1;
    private static final int CARD_TYPE_INSERT = 0;

    private final MasterController mMCtl;

    /**
     * Registration removes any listener already installed under this event id for the app before
     * adding this one. This keeps the app from having two listeners for the same kernel events.
     */
    private EMVKernel(String appName) {
        this.signalId = -1;//default invalid int value

        this.mMCtl = MasterController.getInstance();
        this.packageName = appName;

        // create IPCListener INSTANCE
        this.processListener = new EMVProcessListener();
        processListener.setPackageName(this.packageName);
        this.mMCtl.uninstallListeners(appName, processListener.getEventId());
        this.mMCtl.installListener(appName, processListener);
    }

    /**
     * get {@link EMVKernel} instance.
     *
     * @return {@link EMVKernel} instance
     */
    public static EMVKernel getInstance() {
        MasterController mMCtl = MasterController.getInstance();
        String appName = mMCtl.getDefaultAppName();
        return getInstance(appName);
    }

    /**
     * get {@link EMVKernel} instance with application's unique name.
     *
     * @param appName application unique name
     * @return {@link EMVKernel} instance with application
     */
    public static EMVKernel getInstance(String appName) {
        Precondition.checkNotEmpty(appName);

        // Check-then-put is done under one lock, so two threads asking for the same app name get
        // the same instance and only one listener is registered.
        synchronized (EMV_KERNELS) {
            EMVKernel instance;
            // Instances stay in the map for the life of the process; release() does not remove
            // them.
            if (EMV_KERNELS.containsKey(appName)) {
                instance = EMV_KERNELS.get(appName);
            } else {
                instance = new EMVKernel(appName);
                EMV_KERNELS.put(appName, instance);
            }
            return instance;
        }
    }

    /**
     * Remove a specific {@link EMVKernel} instance by application unique name
     *
     * @param appName application unique name
     */
    private static void removeInstance(String appName) {
        EMV_KERNELS.remove(appName);
    }

    /*--------------------------------EMV核心方法-----------------------------------*/

    /**
     * init EMV kernel
     * 初始化内核,使用{@link #DEBUG_MODE_CLOSE}模式
     * <br/>
     *
     * @return error code, 0 on success
     */
    public int initEMV() {
        int debugMode = DEBUG_MODE_CLOSE;
        return initEMV(null, debugMode);
    }

    /**
     * init EMV kernel
     * 初始化内核
     * <br/>
     *
     * @param emvConfig config info
     * @param debugMode A value of {@link #DEBUG_MODE_AFTERTRANS}/{@link #DEBUG_MODE_REALTIME}/{@link #DEBUG_MODE_CLOSE}
     * @return error code, 0 on success
     */
    public int initEMV(final EMVConfig emvConfig, final int debugMode) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(debugMode);
                if (emvConfig != null) {
                    // The config is optional. When it is null, only the debug mode follows the
                    // action int.
                    data.writeByteArray(emvConfig.toBinary());
                }
            }

            @Override
            protected void onResponse(Parcel reply) {
                // The reply may carry the signal mode. When it does not, signalId keeps its
                // earlier value (-1 before any init).
                if (reply.dataAvail() > 0) {
                    signalId = reply.readInt();
                }
            }
        };
        return invoker.invoke(REQ_INITIAL);
    }

    /**
     * 开始内核
     *
     * @param tlvList 附加标签及值, TLV format
     *                for example: tlvList = 9A031106229F66041234C040
     * @param cardDriver card driver
     * @param eventHandler 回调接口
     *
     * @return error code, 0 on success
     */
    public int startEMV(String tlvList, CpuCardDriver<?> cardDriver, EMVEventHandler eventHandler) {
        Precondition.checkNotNull(eventHandler);

        this.cardDriver = cardDriver;
        this.eventHandler = eventHandler;

        // The listener is re-registered on every start, so events resume even after release() or a
        // transfer removed it.
        if (processListener != null) {
            mMCtl.uninstallListeners(packageName, processListener.getEventId());
            mMCtl.installListener(packageName, processListener);
        }
        // Entering TLV signal mode is the precondition checked by signalInTLV.
        this.signalId = REQ_SIGNALINTLV;

        // Both null and "" skip hex conversion and send a null parameter.
        byte[] bytes = TextUtils.isEmpty(tlvList) ? null
                : BytesUtil.hexString2Bytes(tlvList);
        // The card driver stored above is what sendSignal reports to the kernel for
        // EMV_SIGNAL_ACT.
        return sendSignal(EMV_SIGNAL_ACT, bytes);
    }

    /**
     * 停止内核
     *
     * @return error code, 0 on success
     */
    public int stopEMV() {
        return sendSignal(EMV_SIGNAL_STOP, null);
    }

    /**
     * 释放内部资源
     */
    public void release() {
        // With the handler cleared, events that still arrive are logged and dropped. The kernel
        // instance itself stays cached.
        eventHandler = null;
        if (processListener != null) {
            mMCtl.uninstallListener(packageName, processListener);
        }
    }

    /*--------------------------------EMV相关管理类方法-----------------------------*/

    /**
     * management AID.<br/>
     *
     * @param flag kernel flag/{@link #EMV_FLAG_ADD}/{@link #EMV_FLAG_DELETE}/{@link #EMV_FLAG_CLEAR}
     * @param kernelId kernel ID
     * @param AID card application identifier
     * @param partSelect partial selection
     *
     *
     * @return error code, 0 on success
     */
    public int manageAID(final int flag, final int kernelId, final String AID, final int partSelect) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(flag);
                // AID, DOL, tag and TLV strings are hex-decoded before sending. A null value is
                // sent as a null array.
                data.writeByteArray(AID == null ? null : BytesUtil.hexString2Bytes(AID));
                data.writeInt(partSelect);
                data.writeInt(kernelId);
            }
        };
        return invoker.invoke(REQ_MANAGEAID);
    }

    /**
     * management recovey certification public key
     *
     * @param flag kernel flag/{@link #EMV_FLAG_ADD}/{@link #EMV_FLAG_DELETE}/{@link #EMV_FLAG_CLEAR}
     * @param recCert {@link RecCert}
     *
     * @return error code, 0 on success
     */
    public int manageRecCert(final int flag, final RecCert recCert) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(flag);
                data.writeByteArray(recCert == null ? null : recCert.toBinary());
            }
        };
        return invoker.invoke(REQ_MANAGERECCERT);
    }

    /**
     * 设置DOL
     *
     * @param dolType {@link #DOL_TYPE_DDOL}/{@link #DOL_TYPE_TDOL}/{@link #DOL_TYPE_UDOL}
     * @param dol DOL data
     *
     * @return error code, 0 on success
     */
    public int setDOL(final int dolType, final String dol) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(dolType);
                // Mode 1 writes the DOL; getDOL uses mode 2 on the same request code to read it.
                data.writeInt(1);//1 write
                data.writeByteArray(dol == null ? null : BytesUtil.hexString2Bytes(dol));
            }
        };
        return invoker.invoke(REQ_MANAGEDOL);
    }

    /**
     * 获取DOL
     *
     * @param dolType {@link #DOL_TYPE_DDOL}/{@link #DOL_TYPE_TDOL}/{@link #DOL_TYPE_UDOL}
     * @param outDol DOL data
     *
     * @return error code, 0 on success
     */
    public int getDOL(final int dolType, final BytesBuffer outDol) {
        Precondition.checkNotNull(outDol);
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(dolType);
                data.writeInt(2);//2读取
            }

            @Override
            public void onResponse(Parcel reply) {
                // With an empty reply, outDol is left untouched, so it keeps whatever it held
                // before.
                if (reply.dataAvail() > 0) {
                    outDol.setData(reply.createByteArray());
                }
            }
        };
        return invoker.invoke(REQ_MANAGEDOL);
    }

    /**
     * set CA public key
     *
     * @param caPubKey {@link CAPKey}
     *
     * @return error code, 0 on success
     */
    public int setCAPubKey(final CAPKey caPubKey) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeByteArray(caPubKey == null ? null : caPubKey.toBinary());
            }
        };
        return invoker.invoke(REQ_SETCAPUBKEY);
    }

    /**
     * set national CA public key
     *
     * @param caPubKeySM {@link SMCAPKey}
     *
     * @return error code, 0 on success
     */
    public int setCAPubKeySM(final SMCAPKey caPubKeySM) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeByteArray(caPubKeySM == null ? null : caPubKeySM.toBinary());
            }
        };
        return invoker.invoke(REQ_SETCAPUBKEY_SM);
    }

    /**
     * 更新CAIndex列表
     *
     * @param rid rid
     * @param CAIndexList ca public key index list
     *
     * @return error code, 0 on success
     */
    public int updateCAIndexList(final String rid, final int[] CAIndexList) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeByteArray(BytesUtil.hexString2Bytes(rid));
                if (CAIndexList != null) {
                    // Each index is narrowed to one byte, so only the low 8 bits survive. For
                    // example, 0x1F0 is sent as 0xF0, and -1 as 0xFF.
                    byte[] temp = new byte[CAIndexList.length];
                    for (int i = 0; i < CAIndexList.length; i++) {
                        temp[i] = (byte) CAIndexList[i];
                    }
                    data.writeByteArray(temp);
                } else {
                    data.writeByteArray(null);
                }
            }
        };
        return invoker.invoke(REQ_UPDATECAINDEXLIST);
    }

    /**
     * 设置卡片驱动<br/>
     *
     * @param cardDriver card driver
     *
     * @return error code, 0 on success
     */
    public int signalInDriver(final CpuCardDriver<?> cardDriver) {
        Precondition.checkNotNull(cardDriver);
        // The driver is stored before the request, so it stays stored even if the kernel rejects
        // it.
        this.cardDriver = cardDriver;

        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                // Drivers other than insert or RF are sent as CARD_TYPE_UNKNOWN under the fixed
                // name "USERCARD".
                int cardType = CARD_TYPE_UNKNOWN;
                String cardName = "USERCARD";
                if (cardDriver instanceof InsertDriver) {
                    cardType = CARD_TYPE_INSERT;
                    cardName = ((InsertDriver) cardDriver).getDeviceName();
                } else if (cardDriver instanceof RFDriver) {
                    cardType = CARD_TYPE_RF;
                    cardName = ((RFDriver) cardDriver).getDeviceName();
                }
                data.writeInt(cardType);
                // The device name is sent GBK-encoded.
                data.writeByteArray(StringUtil.getGBK(cardName));


                // The flag is 0 only when the current mode is REQ_SIGNALIN. Every other mode,
                // including -1, marks this as a new process.
                boolean bIsNewProcess = true;
                if (signalId == REQ_SIGNALIN) {
                    bIsNewProcess = false;
                }
                data.writeInt(bIsNewProcess ? 1 : 0);
            }
        };
        return invoker.invoke(REQ_SETCARDDRIVER);
    }


    /**
     * 信号输入处理，发送 {@link #EMV_SIGNAL_NEXT}<br/>
     * 异步操作<br/>
     *
     * @param tlvList TLV format
     *                for example: tlvList = 9A031106229F66041234C040
     *
     * @return error code, 0 on success
     */
    public int signalInNext(String tlvList) {
        return this.signalInTLV(EMV_SIGNAL_NEXT, tlvList);
    }

    /**
     * 信号输入处理<br/>
     * 异步操作<br/>
     *
     * @param signal signal id
     * @param tlvList TLV format
     *                example: tlvList = 9A031106229F66041234C040
     *
     * @return error code, 0 on success
     */
    public int signalInTLV(int signal, String tlvList) {
        // Signals are refused unless the last mode came from startEMV or a transfer event that set
        // REQ_SIGNALINTLV. This includes the state right after construction, when signalId is -1.
        if (this.signalId != REQ_SIGNALINTLV) {
            throw new IllegalStateException("doesn't match the start mode!");
        }
        // Only null skips conversion here. An empty string is passed to the hex converter, unlike
        // startEMV.
        byte[] bytes = tlvList == null ? null : BytesUtil.hexString2Bytes(tlvList);
        return sendSignal(signal, bytes);
    }

    /**
     * 清空卡片驱动<br/>
     * 同步操作<br/>
     *
     * @return error code, 0 on success
     */
    public int clearCardDriver() {

        RemoteInvoker invoker = new RemoteInvoker(packageName) {
        };
        int returnValue = invoker.invoke(REQ_CLEARCARDDRIVER);
        // The local driver is dropped only when the kernel confirms. On failure, the old driver is
        // still used by later EMV_SIGNAL_ACT signals.
        if (returnValue == ERROR_NONE) cardDriver = null;
        return returnValue;
    }

    /**
     * 外部设置TLV数据<br/>
     *
     * @param kernelId kenrnel id/{@link #EMV_KERNELID_EMV}/...
     * @param tag data tag
     * @param value data
     *
     * @return error code, 0 on success
     */
    public int setTLV(final int kernelId, final String tag, final String value) {
        // The tag must be non-empty. A null value is sent as a null array.
        Precondition.checkNotEmpty(tag);
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(kernelId);
                data.writeByteArray(BytesUtil.hexString2Bytes(tag));
                data.writeByteArray(value == null ? null : BytesUtil.hexString2Bytes(value));
            }
        };
        return invoker.invoke(REQ_SETTLV);
    }

    /**
     * 外部设置TLV数据list<br/>
     *
     * @param kernelId kenrnel id/{@link #EMV_KERNELID_EMV}/...
     * @param tlvList TLV list in hex
     *                <br/>
     *
     * @return error code, 0 on success
     */
    public int setTLVList(final int kernelId, final String tlvList) {
        Precondition.checkNotNull(tlvList);

        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(kernelId);
                data.writeByteArray(BytesUtil.hexString2Bytes(tlvList));
            }
        };
        return invoker.invoke(REQ_SETTLVLIST);
    }

    /**
     * 获取TLV数据<br/>
     *
     * @param tag data tag
     * @param value output data
     *
     * @return error code, 0 on success
     */
    public int getTLV(final String tag, final BytesBuffer value) {
        Precondition.checkNotNull(tag);
        Precondition.checkNotNull(value);
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeByteArray(BytesUtil.hexString2Bytes(tag));
            }

            @Override
            public void onResponse(Parcel reply) {
                value.setData(reply.createByteArray());
            }
        };
        return invoker.invoke(REQ_GETTLV);
    }

    /**
     * read balance
     *
     * @param outBalance balance
     *
     * @return error code, 0 on success
     */
    public int getBalance(final BytesBuffer outBalance) {
        Precondition.checkNotNull(outBalance);

        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onResponse(Parcel reply) {
                outBalance.setData(reply.createByteArray());
            }
        };
        return invoker.invoke(REQ_GETBALANCE);
    }

    /**
     * 发送 GET DATA APDU，得到回复数据<br/>
     *
     * @param cmd P1
     * @param mode P2
     * @param outData apdu response data
     *
     * @return error code, 0 on success
     */
    public int getDataAPDU(final int cmd, final int mode, final BytesBuffer outData) {
        Precondition.checkNotNull(outData);

        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(cmd);
                data.writeInt(mode);
            }

            @Override
            public void onResponse(Parcel reply) {
                outData.setData(reply.createByteArray());
            }
        };
        return invoker.invoke(REQ_GETDATAAPDU);
    }

    /**
     * read ICC log
     *
     * @param aid application identifier
     * @param iccLogs {@link ICCLog}
     *
     * @return error code, 0 on success
     */
    public int getICCLog(final String aid, final List<ICCLog> iccLogs) {
        Precondition.checkNotNull(aid);
        Precondition.checkNotNull(iccLogs);

        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeByteArray(BytesUtil.hexString2Bytes(aid));
            }

            @Override
            public void onResponse(Parcel reply) {
                EmvRequestExecutor.getList(reply, ICCLog.class, iccLogs);
            }
        };
        return invoker.invoke(REQ_GETICCLOG);
    }

    /**
     * read ECC log
     *
     * @param aid application identifier
     * @param eccLogs {@link ECCLog}
     *
     * @return error code, 0 on success
     */
    public int getECCLog(final String aid, final List<ECCLog> eccLogs) {
        Precondition.checkNotNull(aid);
        Precondition.checkNotNull(eccLogs);

        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeByteArray(BytesUtil.hexString2Bytes(aid));
            }

            @Override
            public void onResponse(Parcel reply) {
                EmvRequestExecutor.getList(reply, ECCLog.class, eccLogs);
            }
        };
        return invoker.invoke(REQ_GETECCLOG);
    }

    /**
     * get EMV kernel version
     *
     * @param kernelVersion EMV kernel version
     *
     * @return error code, 0 on success
     */
    public int getKernelVersion(final StringBuilder kernelVersion) {
        Precondition.checkNotNull(kernelVersion);

        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            protected void onResponse(Parcel reply) {
                byte[] kernelV = reply.createByteArray();
                // The builder is cleared first, so the caller's previous content is replaced, not
                // appended to.
                kernelVersion.setLength(0);
                kernelVersion.append(StringUtil.fromGBK(kernelV));
            }
        };
        return invoker.invoke(REQ_KERNELVERSION);
    }


    /**
     * switch debug mode<br/>
     *
     * @param debugMode debug mode/{@link #DEBUG_MODE_AFTERTRANS}
     */
    public void switchDebug(final int debugMode) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(debugMode);
            }
        };
        invoker.invoke(REQ_SWITCHDEBUG);
    }

    /**
     * 切换内核
     *
     * @param targetAppName the application name where kernel will be transferred
     * @return error code, 0 on success
     * @throws PackageManager.NameNotFoundException if the target application is not installed
     */
    public int transferEMV(final String targetAppName) throws PackageManager.NameNotFoundException {
        Precondition.checkNotEmpty(targetAppName);

        if (!isApplicationExist(targetAppName)) {
            throw new PackageManager.NameNotFoundException("Not found application:" + targetAppName);
        }

        // Transfer fails when the target app is not installed, before any request is made.
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeByteArray(StringUtil.getGBK(targetAppName));
            }
        };
        // An empty reply counts as failure for this action, so the listener is kept unless the
        // kernel explicitly returned 0.
        int iRet = invoker.invoke(REQ_TRANSFER);
        if (iRet == ERROR_NONE) {
            // stop receiving events of the transferred kernel
            if (processListener != null) {
                // After a successful transfer, this app stops receiving kernel events. startEMV or
                // updateCallback installs the listener again.
                mMCtl.uninstallListener(packageName, processListener);
            }
        }
        return iRet;
    }

    /**
     * 更新回调接口，并重新注册事件监听
     *
     * @param eventHandler 回调接口
     */
    public void updateCallback(EMVEventHandler eventHandler) {
        // A null handler is rejected here. Use release() to stop callbacks.
        Precondition.checkNotNull(eventHandler);

        this.eventHandler = eventHandler;
        if (processListener != null) {
            // Unlike startEMV, this installs without removing first.
            mMCtl.installListener(packageName, processListener);
        }
    }

    /**
     * setEMVOptimization
     *
     * @param setEmvOptimization enable optimization or not
     * @param isSupport output, whether optimization is supported
     */
    public void setEMVOptimization(final boolean setEmvOptimization, final BooleanBuffer isSupport) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(setEmvOptimization ? 1 : 0);
            }

            @Override
            public void onResponse(Parcel reply) {
                // A null buffer is allowed, and the reply is then ignored.
                if (isSupport != null) {
                    // An empty reply means optimization is not supported. Only a reply value of
                    // exactly 1 means supported.
                    if (reply.dataAvail() == 0) {
                        isSupport.setData(false);
                    } else {
                        isSupport.setData(reply.readInt() == 1 ? true : false);
                    }
                }
            }
        };

        invoker.invoke(REQ_SETEMVOPTIMIZATION);
    }

    /**
     * 管理 CA 公钥，新增/删除/清空
     *
     * @param flag {@link #EMV_FLAG_ADD}/{@link #EMV_FLAG_DELETE}/{@link #EMV_FLAG_CLEAR}
     * @param caPubKey {@link CAPKey}
     *
     * @return error code, 0 on success
     */
    public int manageCAPubKey(final int flag, final CAPKey caPubKey) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            protected void onRequest(Parcel data) {
                data.writeInt(flag);
                data.writeByteArray(caPubKey == null ? null : caPubKey.toBinary());
            }
        };
        return invoker.invoke(REQ_MANAGECAPUBKEY);
    }

    /**
     * 管理 国密 CA 公钥，新增/删除/清空
     *
     * @param flag {@link #EMV_FLAG_ADD}/{@link #EMV_FLAG_DELETE}/{@link #EMV_FLAG_CLEAR}
     * @param smCAPKey {@link SMCAPKey}
     * @param groupParam {@link GroupParameter}
     *
     * @return error code, 0 on success
     */
    public int manageSMCAPubKey(final int flag, final SMCAPKey smCAPKey, final GroupParameter groupParam) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            protected void onRequest(Parcel data) {
                data.writeInt(flag);
                data.writeByteArray(smCAPKey == null ? null : smCAPKey.toBinary());
                // The group parameter is appended only when present, so the kernel sees a shorter
                // request without it.
                if (groupParam != null) {
                    groupParam.writeToParcel(data);
                }
            }
        };
        return invoker.invoke(REQ_MANAGESMCAPUBKEY);
    }

    /**
     * 交易前预处理
     *
     * @param tlvList 附加标签及值, TLV format
     *                for example: tlvList = 9A031106229F66041234C040
     * @param result The output result
     * @return error code, 0 on success
     */
    public int preProcess(final String tlvList, final BytesBuffer result) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            protected void onRequest(Parcel data) {
                data.writeByteArray(tlvList == null ? null : BytesUtil.hexString2Bytes(tlvList));
            }

            @Override
            public void onResponse(Parcel reply) {
                // The result buffer is optional; a null buffer skips reading the reply.
                if (result != null) {
                    result.setData(reply.createByteArray());
                }
            }
        };
        return invoker.invoke(REQ_PREPROCESS);
    }

    /**
     * management AID.<br/>
     *
     * @param flag kernel flag/{@link #EMV_FLAG_ADD}/{@link #EMV_FLAG_DELETE}/{@link #EMV_FLAG_CLEAR}
     * @param AID card application identifier
     * @param kernelId kernel id
     * @param tlvList AID parameters
     *
     *
     * @return error code, 0 on success
     */
    public int manageAIDEx(final int flag, final String AID, final String kernelId, final String tlvList) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            protected void onRequest(Parcel data) {
                data.writeInt(flag);
                data.writeByteArray(AID == null ? null : BytesUtil.hexString2Bytes(AID));
                // The kernel id is a hex string here, decoded to bytes, unlike manageAID, which
                // takes an int.
                data.writeByteArray(kernelId == null ? null : BytesUtil.hexString2Bytes(kernelId));
                data.writeByteArray(tlvList == null ? null : BytesUtil.hexString2Bytes(tlvList));
            }
        };
        return invoker.invoke(REQ_MANAGEAIDEX);
    }

    /**
     * Get checksum.<br/>
     *
     * @param flag flag
     * @param checksum output data
     *
     * @return error code, 0 on success
     */
    public int getCheckSum(final int flag, final StringBuilder checksum) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            protected void onRequest(Parcel data) {
                data.writeInt(flag);
            }

            @Override
            public void onResponse(Parcel reply) {
                // The checksum builder is cleared before the reply string is appended, and it may
                // be null.
                if (checksum != null) {
                    checksum.setLength(0);
                    checksum.append(reply.readString());
                }
            }
        };
        return invoker.invoke(REQ_GETCHECKSUM);
    }

    /**
     * setEMVOption
     *
     * @param option option, e.g. {@link #OPTION_ENABLE_BEEPER}, {@link #OPTION_BEEPER_FREQUENCY}
     * @param value the value of the option
     * @return error code, 0 on success
     */
    public int setEMVOption(final int option, final String value) {
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            protected void onRequest(Parcel data) {
                data.writeInt(option);
                // Option values are sent as GBK bytes, not hex-decoded, unlike the TLV methods.
                data.writeByteArray(value == null ? null : StringUtil.getGBK(value));
            }
        };
        return invoker.invoke(REQ_SETEMVOPTION);
    }

    /*--------------------------------EMV过程监听类-----------------------------------*/

    /**
     * 接收内核事件并分发给 {@link EMVEventHandler}
     *
     */
    private class EMVProcessListener extends RemoteListener {
        /**
         * 寻卡<br/>
         * waiting card.
         */
        private static final int EVENT_WAIT_CARD = 1;
        /**
         * 应用选择<br/>
         * application selection
         */
        private static final int EVENT_APP_SELECTION = 2;
        /**
         * 确认选中的应用<br/>
         * final select application
         */
        private static final int EVENT_FINAL_SELECT = 3;
        /**
         * 读记录<br/>
         * read application data
         */
        private static final int EVENT_READ_RECORD = 4;
        /**
         * 持卡人验证<br/>
         * cardholder verify
         */
        private static final int EVENT_CARD_HOLDER_VERIFY = 5;
        /**
         * 联机处理<br/>
         * online process
         */
        private static final int EVENT_ONLINE_PROCESS = 6;
        /**
         * 结束处理<br/>
         * end process
         */
        private static final int EVENT_END_PROCESS = 8;
        /**
         * send out
         */
        private static final int EVENT_SEND_OUT = 9;
        /**
         * obtain
         */
        private static final int EVENT_OBTAIN = 10;
        /**
         * 离线密码验证<br/>
         * verify offline PIN
         */
        private static final int EVENT_VERIFY_OFFLINE_PIN = 11;
        /**
         * transfer EMV
         */
        private static final int EVENT_TRANSFER_EMV = 0xC;


        public EMVProcessListener() {
            // Events are delivered on the IPC thread, so every EMVEventHandler callback runs
            // there, not on the main thread.
            this.setRunOnIPCThread();
        }

        @Override
        protected void onListened(Parcel data) {
            // The first int picks the event. Each on* method must then read the remaining fields
            // in exactly the order the sender wrote them, or later reads are misaligned.
            int type = data.readInt();
            logger.debug("## [EMVKernel] event  ->  " + getEventDescription(type) + " ##");
            switch (type) {
                case EVENT_WAIT_CARD:
                    onWaitCard(data);
                    break;
                case EVENT_APP_SELECTION:
                    onAppSelection(data);
                    break;
                case EVENT_FINAL_SELECT:
                    onFinalSelect(data);
                    break;
                case EVENT_READ_RECORD:
                    onReadRecord(data);
                    break;
                case EVENT_CARD_HOLDER_VERIFY:
                    onCardHolderVerify(data);
                    break;
                case EVENT_ONLINE_PROCESS:
                    onOnlineProcess(data);
                    break;
                case EVENT_END_PROCESS:
                    onEndProcess(data);
                    break;
                case EVENT_SEND_OUT:
                    onSendOut(data);
                    break;
                case EVENT_OBTAIN:
                    onObtain(data);
                    break;
                case EVENT_VERIFY_OFFLINE_PIN:
                    onVerifyOfflinePin(data);
                    break;
                case EVENT_TRANSFER_EMV:
                    onTransferEMV(data);
                    break;
                default:
                    logger.error("unknown EMV event!");
                    break;
            }
        }

        /**
         * @param eventId : A value in {@link #EVENT_WAIT_CARD} ~ {@link #EVENT_TRANSFER_EMV}
         * @return the event name, or the id in hex for unknown events
         */
        private String getEventDescription(int eventId) {
            // Unknown events are logged by their hex id; for example, 13 shows as "d".
            String eventName = Integer.toHexString(eventId);
            switch (eventId) {
                case EVENT_WAIT_CARD:
                    eventName = "EVENT_WAIT_CARD";
                    break;
                case EVENT_APP_SELECTION:
                    eventName = "EVENT_APP_SELECTION";
                    break;
                case EVENT_FINAL_SELECT:
                    eventName = "EVENT_FINAL_SELECT";
                    break;
                case EVENT_READ_RECORD:
                    eventName = "EVENT_READ_RECORD";
                    break;
                case EVENT_CARD_HOLDER_VERIFY:
                    eventName = "EVENT_CARD_HOLDER_VERIFY";
                    break;
                case EVENT_ONLINE_PROCESS:
                    eventName = "EVENT_ONLINE_PROCESS";
                    break;
                case EVENT_END_PROCESS:
                    eventName = "EVENT_END_PROCESS";
                    break;
                case EVENT_SEND_OUT:
                    eventName = "EVENT_SEND_OUT";
                    break;
                case EVENT_OBTAIN:
                    eventName = "EVENT_OBTAIN";
                    break;
                case EVENT_VERIFY_OFFLINE_PIN:
                    eventName = "EVENT_VERIFY_OFFLINE_PIN";
                    break;
                case EVENT_TRANSFER_EMV:
                    eventName = "EVENT_TRANSFER_EMV";
                    break;
            }
            return eventName;
        }

        /**
         * These event handlers are each skipped when no EMVEventHandler is set, so events arriving
         * before startEMV or after release() are lost.
         */
        private void onWaitCard(Parcel data) {
            int signal = data.readInt();
            logger.debug("------------[onWaitCard(flag: %d)]------------", signal);
            if (eventHandler != null) {
                eventHandler.onWaitCard(signal);
            }
        }

        private void onAppSelection(Parcel data) {
            // non-zero means the selection is repeated
            final boolean retry = data.readInt() != 0;
            //parse candidate AIDList
            List<CandidateAIDInfo> candidateAIDInfoList = EmvRequestExecutor.getList(data, CandidateAIDInfo.class);
            byte[] aidAsciiList = data.createByteArray();
            logger.debug("------------[onAppSelection]------------");
            if (eventHandler != null) {
                eventHandler.onAppSelection(retry, candidateAIDInfoList, aidAsciiList);
            }
        }

        /**
         * parse the finally selected application
         */
        private void onFinalSelect(Parcel data) {
            FinalSelectData finalSelectData = load(data, new FinalSelectData());
            logger.debug("------------[onFinalSelect(AID: %s)]------------",
                    BytesUtil.bytes2HexString(finalSelectData.getAID()));
            if (eventHandler != null) {
                eventHandler.onFinalSelect(finalSelectData);
            }
        }

        private void onReadRecord(Parcel data) {
            RecordData recordData = load(data, new RecordData());
            logger.debug("------------[onReadRecord]------------");
            if (eventHandler != null) {
                eventHandler.onReadRecord(recordData);
            }
        }

        private void onCardHolderVerify(Parcel data) {
            CVMData cvmData = load(data, new CVMData());
            logger.debug("------------[onCardHolderVerify]------------");
            if (eventHandler != null) {
                eventHandler.onCardHolderVerify(cvmData);
            }
        }

        private void onOnlineProcess(Parcel data) {
            TransactionData transData = load(data, new TransactionData());
            logger.debug("------------[onOnlineProcess]------------");
            if (eventHandler != null) {
                eventHandler.onOnlineProcess(transData);
            }
        }

        private void onEndProcess(Parcel data) {
            // The end result int precedes the transaction data. Swapping these reads would shift
            // every later field.
            int endResult = data.readInt();
            TransactionData transData = load(data, new TransactionData());
            logger.debug("------------[onOnlineProcess(Result: %d)]------------", endResult);
            if (eventHandler != null) {
                eventHandler.onEndProcess(endResult, transData);
            }
        }

        private void onSendOut(Parcel data) {
            int sendOutType = data.readInt();
            byte[] sendOutValue = data.createByteArray();
            logger.debug("------------[onSendOut(ins: %d)]------------", sendOutType);
            if (eventHandler != null) {
                eventHandler.onSendOut(sendOutType, sendOutValue);
            }
        }

        private void onObtain(Parcel data) {
            int obtainType = data.readInt();
            byte[] obtainValue = data.createByteArray();
            logger.debug("------------[onObtain(ins: %d)]------------", obtainType);
            if (eventHandler != null) {
                eventHandler.onObtain(obtainType, obtainValue);
            }
        }

        private void onVerifyOfflinePin(Parcel data) {
            int offlineTryCnt = data.readInt();
            byte[] offlinePINCipherData = data.createByteArray();
            final CAPKey capk = load(data, new CAPKey());
            logger.debug("------------[onVerifyOfflinePin(flag: %d, random: %s)]------------",
                    offlineTryCnt, (offlinePINCipherData == null) ? "null" : BytesUtil.bytes2HexString(offlinePINCipherData));
            if (eventHandler != null) {
                logger.debug("# begin verify offline PIN #");
                // The handler must return a non-null result, because it is dereferenced right
                // away. It runs on the IPC thread, and the kernel gets its answer through a second
                // request made from inside this event.
                VerifyOfflinePinResult result = eventHandler.onVerifyOfflinePin(offlineTryCnt,
                        offlinePINCipherData, capk);
                logger.debug("# end verify offline PIN, result: "
                        + result.getResult() + ", sw12: " + result.getSw1Sw2());
                // results 0xE6 and 0xE7 are reported to the kernel as 0
                int eptResult = result.getResult();
                // Only the low byte is compared. For example, 0x1E6 & 0xFF = 0xE6, so it is also
                // reported to the kernel as 0. Any other value is passed through unchanged.
                if ((eptResult & 0xFF) == 0xE6 || (eptResult & 0xFF) == 0xE7) {
                    result.setResult(0);
                }
                // The answer is only sent when a handler is set. With no handler, nothing is sent
                // back for this event.
                EMVKernel.this.setVerifyOfflinePinResult(result);
            }
        }

        private void onTransferEMV(Parcel data) {
            if (data.dataAvail() > 0) {
                // A transfer event can reassign signalId. This changes whether signalInTLV is
                // accepted and which new-process flag signalInDriver sends.
                EMVKernel.this.signalId = data.readInt();
                logger.debug("# onTransferEMV | signalId = " + signalId);
            }
        }

        @Override
        public int getEventId() {
            // This is the event id under which the listener is installed and uninstalled. The
            // constructor and startEMV both remove this id before installing again.
            return 1538;
        }

        /**
         * Returns null, not the empty instance, when the byte array is missing or zero-length.
         * Handlers can therefore receive a null data object.
         */
        private <T extends BinaryData> T load(Parcel data, T binaryData) {
            byte[] bytes = data.createByteArray();
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            binaryData.fromBinary(bytes);
            return binaryData;
        }

        @Override
        public void onCrash() {
            logger.error("MC service is down!!!");
        }
    }

    /*--------------------------------EMV IPC invoke-----------------------------------*/
    private abstract static class RemoteInvoker {
        /**
         * The package name routes the request to this app's kernel in the master controller.
         */
        public RemoteInvoker(String packageName) {
            super();
            this.packageName = packageName;
        }

        private final String packageName;

        /**
         * Request layout is the action int first, then whatever onRequest writes. Reply layout is
         * a leading int error code, then whatever onResponse reads. Both parcels are recycled in
         * finally, so subclasses must not keep references to them after invoke returns.
         */
        public final int invoke(int action) {
            Parcel send = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int retCode;
            try {
                send.writeInt(action);
                onRequest(send);

                final MasterController mc = MasterController.getInstance();
                // 16711683 == 0xFF0003, the EMV request code of the master controller
                mc.request(packageName, 16711683, send, reply);

                // A non-empty reply always starts with the error code. onResponse only sees the
                // bytes after that int.
                if (reply.dataAvail() != 0) {
                    retCode = reply.readInt();
                    logger.debug("# execute[" + toCodeName(action) + "] | errorCode = " + retCode);

                    onResponse(reply);
                } else {
                    // An empty reply is treated as success for every action except REQ_TRANSFER.
                    // onResponse still runs, so response readers must handle an empty parcel.
                    retCode = ERROR_NONE;
                    onResponse(reply);
                    // an empty reply counts as a failure for a transfer
                    if (action == REQ_TRANSFER) {
                        retCode = ERROR_FAIL;
                    }
                }
            } catch (RequestException e) {
                // A failed request is reduced to ERROR_FAIL (1). The caller cannot tell this apart
                // from a kernel that returned 1 itself.
                retCode = ERROR_FAIL;
                e.printStackTrace();
            } finally {
                reply.recycle();
                send.recycle();
            }
            return retCode;
        }

        /**
         * This is used only for log text. Unknown actions fall back to their decimal value, for
         * example 99 gives "99".
         */
        private static String toCodeName(int action) {
            String codeName = Integer.toString(action);
            switch (action) {
                case REQ_INITIAL:
                    codeName = "REQ_INITIAL";
                    break;
                case REQ_SETPARAMBASE:
                    codeName = "REQ_SETPARAMBASE";
                    break;
                case REQ_SETPARAMPBOC:
                    codeName = "REQ_SETPARAMPBOC";
                    break;
                case REQ_SETPARAMVISA:
                    codeName = "REQ_SETPARAMVISA";
                    break;
                case REQ_MANAGEAID:
                    codeName = "REQ_MANAGEAID";
                    break;
                case REQ_UPDATECAINDEXLIST:
                    codeName = "REQ_UPDATECAINDEXLIST";
                    break;
                case REQ_SETCAPUBKEY:
                    codeName = "REQ_SETCAPUBKEY";
                    break;
                case REQ_SETCAPUBKEY_SM:
                    codeName = "REQ_SETCAPUBKEY_SM";
                    break;
                case REQ_MANAGERECCERT:
                    codeName = "REQ_MANAGERECCERT";
                    break;
                case REQ_MANAGEDOL:
                    codeName = "REQ_MANAGEDOL";
                    break;
                case REQ_SIGNALIN:
                    codeName = "REQ_SIGNALIN";
                    break;
                case REQ_GETTRANSDATA:
                    codeName = "REQ_GETTRANSDATA";
                    break;
                case REQ_GETBALANCE:
                    codeName = "REQ_GETBALANCE";
                    break;
                case REQ_GETDATAAPDU:
                    codeName = "REQ_GETDATAAPDU";
                    break;
                case REQ_GETICCLOG:
                    codeName = "REQ_GETICCLOG";
                    break;
                case REQ_GETECCLOG:
                    codeName = "REQ_GETECCLOG";
                    break;
                case REQ_KERNELVERSION:
                    codeName = "REQ_KERNELVERSION";
                    break;
                case REQ_SETTLV:
                    codeName = "REQ_SETTLV";
                    break;
                case REQ_SETTLVLIST:
                    codeName = "REQ_SETTLVLIST";
                    break;
                case REQ_GETTLV:
                    codeName = "REQ_GETTLV";
                    break;
                case REQ_GETLOG:
                    codeName = "REQ_GETLOG";
                    break;
                case REQ_SETCARDDRIVER:
                    codeName = "REQ_SETCARDDRIVER";
                    break;
                case REQ_SETVERIFYOFFLINEPINRESULT:
                    codeName = "REQ_SETVERIFYOFFLINEPINRESULT";
                    break;
                case REQ_SIGNALINTLV:
                    codeName = "REQ_SIGNALINTLV";
                    break;
                case REQ_CLEARCARDDRIVER:
                    codeName = "REQ_CLEARCARDDRIVER";
                    break;
                case REQ_SWITCHDEBUG:
                    codeName = "REQ_SWITCHDEBUG";
                    break;
                case REQ_TRANSFER:
                    codeName = "REQ_TRANSFER";
                    break;
                case REQ_SETEMVOPTIMIZATION:
                    codeName = "REQ_SETEMVOPTIMIZATION";
                    break;
                case REQ_MANAGECAPUBKEY:
                    codeName = "REQ_MANAGECAPUBKEY";
                    break;
                case REQ_MANAGESMCAPUBKEY:
                    codeName = "REQ_MANAGESMCAPUBKEY";
                    break;
                case REQ_PREPROCESS:
                    codeName = "REQ_PREPROCESS";
                    break;
                case REQ_MANAGEAIDEX:
                    codeName = "REQ_MANAGEAIDEX";
                    break;
                case REQ_GETCHECKSUM:
                    codeName = "REQ_GETCHECKSUM";
                    break;
                case REQ_SETEMVOPTION:
                    codeName = "REQ_SETEMVOPTION";
                    break;
            }
            return codeName;
        }

        /**
         * client side implement, write data to send
         *
         * @param send send data
         */
        protected void onRequest(Parcel send) {
        }

        /**
         * client side implement, read the reply
         *
         * @param reply reply data
         */
        protected void onResponse(Parcel reply) {
        }
    }

    /**
     * 发送信号给内核，{@link #EMV_SIGNAL_ACT} 同时携带当前卡片驱动信息
     *
     * @param signal signal id
     * @param param signal data
     * @return error code, 0 on success
     */
    private int sendSignal(final int signal, final byte[] param) {
        // Every signal, including EMV_SIGNAL_STOP and EMV_SIGNAL_NEXT, goes through
        // REQ_SIGNALINTLV. The request carries the signal id, then card type and name (only for
        // EMV_SIGNAL_ACT), then the parameter bytes, which may be null.
        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                data.writeInt(signal);
                if (signal == EMV_SIGNAL_ACT) {
                    // The type starts as RF and is changed only for an insert driver. A driver of
                    // any other class, or a null driver, is sent as CARD_TYPE_UNKNOWN with an
                    // empty name.
                    int cardType = CARD_TYPE_RF;
                    String cardName;
                    if (cardDriver instanceof InsertDriver) {
                        cardType = CARD_TYPE_INSERT;
                        cardName = ((InsertDriver) cardDriver).getDeviceName();
                    } else if (cardDriver instanceof RFDriver) {
                        cardName = ((RFDriver) cardDriver).getDeviceName();
                    } else {
                        cardType = CARD_TYPE_UNKNOWN;
                        cardName = "";
                    }
                    data.writeInt(cardType);
                    data.writeByteArray(BytesUtil.toGBK(cardName));
                }
                data.writeByteArray(param);
            }
        };
        return invoker.invoke(REQ_SIGNALINTLV);
    }

    /**
     * send the offline PIN verification result back to the kernel
     */
    private void setVerifyOfflinePinResult(final VerifyOfflinePinResult result) {
        Precondition.checkNotNull(result);

        RemoteInvoker invoker = new RemoteInvoker(packageName) {
            @Override
            public void onRequest(Parcel data) {
                result.writeToParcel(data);
            }
        };

        invoker.invoke(REQ_SETVERIFYOFFLINEPINRESULT);
    }

    /**
     * Judge the appName installed or not
     *
     * @param appName the packageName(appName)
     * @return boolean   true - this packageName is installed
     */
    private boolean isApplicationExist(final String appName) {

        Context context = MasterController.getInstance().getMasterControlContext();
        // Without the master controller context, the app is reported as not installed, so
        // transferEMV throws.
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(appName, PackageManager.GET_UNINSTALLED_PACKAGES);
            // Installed means the package manager returned an entry whose package name matches
            // exactly.
            return appName.equals(applicationInfo.packageName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }


    }
}
