/*
 * Controls a card reader device, identified by a package name and a device name, through
 * MasterController. Synchronous operations use RemoteInvoker, which sends the device name first
 * and returns the service's int status, with 1 meaning no reply or a request failure. The
 * asynchronous felicaCommand registers an OnCommandListener in ServiceVariable and asks for a
 * callback. When the reply arrives, onListened parses it, unregisters the listener through
 * stopLocal and calls onSuccess or onError. Instances are cached per package and device key, and
 * removeInstance drops every reader of a package along with its pending command listener.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;
import android.text.TextUtils;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FelicaReader {
    public static final int CARD_MIFS_PRO = 2;
    public static final int CARD_MIFS_PROS50 = 3;
    public static final int CARD_MIFS_PROS70 = 4;
    public static final int CARD_MIFS_S50 = 0;
    public static final int CARD_MIFS_S70 = 1;
    public static final int CARD_MIFS_TYPEB = 5;
    public static final int ERROR_ABNORMAL = 180;
    public static final int ERROR_AUTHERR = 4;
    public static final int ERROR_BITCOUNTERR = 9;
    public static final int ERROR_BYTECOUNTERR = 10;
    public static final int ERROR_CARDEXIST = 166;
    public static final int ERROR_CARDNOACT = 179;
    public static final int ERROR_CODEERR = 6;
    public static final int ERROR_CRCERR = 3;
    public static final int ERROR_DEVICE_DISABLE = 141;
    public static final int ERROR_DEVICE_USED = 137;
    public static final int ERROR_ERRPARAM = 139;
    public static final int ERROR_FAIL = 1;
    public static final int ERROR_FRAMINGERR = 18;
    public static final int ERROR_MULTIERR = 164;
    public static final int ERROR_NOCARD = 165;
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOTAGERR = 2;
    public static final int ERROR_NOTAUTHERR = 8;
    public static final int ERROR_OVFLERR = 17;
    public static final int ERROR_PARITYERR = 5;
    public static final int ERROR_PROTERR = 163;
    public static final int ERROR_SERNRERR = 7;
    public static final int ERROR_TIMEOUT = 167;
    public static final int ERROR_TRANSERR = 162;
    public static final int OM_MIFS_TYPEA = 0;
    public static final int OM_MIFS_TYPEB = 8;
    public static final int OM_MIFS_TYPEF = 16;
    public static final int PARAM_MIFS_CARRIER_SET = 19;
    public static final int PARAM_MIFS_CIDSUPPORT = 18;
    public static final int PARAM_MIFS_EMVCONFIG = 14;
    public static final int PARAM_MIFS_GAINA = 16;
    public static final int PARAM_MIFS_GAINB = 17;
    public static final int PARAM_MIFS_SETCARDTYPE = 13;
    public static final int PARAM_MIFS_SETFSC = 15;
    public static final int PARAM_MIFS_TYPEBCONFIG = 12;
    /**
     * Keyed by DeviceKeys.createKey(packageName, deviceName), so one package can hold several
     * readers that differ by device name.
     */
    private static final Map<String, FelicaReader> INSTANCES = new ConcurrentHashMap<>();
    static final Logger logger = Logger.getLogger(FelicaReader.class);
    /**
     * ServiceVariable ID of the listener for the most recent asynchronous command. felicaCommand
     * checks it to refuse a second command while one is pending, and onListened and removeInstance
     * use it to unregister.
     */
    private int mCommandListenerID = 0;
    private final MasterController mMCtl = MasterController.getInstance();
    private final String deviceName;
    private final String packageName;

    /**
     * Receives the result of the asynchronous felicaCommand; the reply carries a status int, then
     * the response bytes, then optionally the name of the device it came from.
     */
    public static abstract class OnCommandListener extends BaseRemoteListener {
        public static final int ID = 2563;

        public abstract void onError(int i);

        public abstract void onSuccess(byte[] bArr);

        public OnCommandListener() {
        }

        public OnCommandListener(PausableHandler handler) {
            super(handler);
        }

        /**
         * Returns 2563, the same value as ID.
         */
        public final int getEventId() {
            return 2563;
        }

        protected final void onListened(Parcel data) {
            int error = data.readInt();
            FelicaReader.logger.debug("# onListened | dataSize: " + data.dataSize() + ", error: " + error);
            // A non-zero status is passed straight to onError after the listener is unregistered.
            if (error != 0) {
                stopLocal(this.reader.mCommandListenerID);
                onError(error);
                return;
            }
            byte[] resp = data.createByteArray();
            // A success status with no response bytes is reported as ERROR_FAIL (1).
            if (resp == null || resp.length == 0) {
                stopLocal(this.reader.mCommandListenerID);
                onError(1);
                return;
            }
            FelicaReader.logger.debug("# onListened | responseSize: " + resp.length);
            // A trailing device name that differs from this listener's is reported as error 1 and
            // returns before stopLocal, so the listener stays registered. An absent or empty name
            // is accepted.
            if (data.dataAvail() > 0) {
                String deviceName = data.readString();
                FelicaReader.logger.debug("# onListened | this.deviceName: " + this.deviceName + ", deviceName: " + deviceName);
                if (!TextUtils.isEmpty(deviceName) && !this.deviceName.equals(deviceName)) {
                    onError(1);
                    return;
                }
            }
            stopLocal(this.reader.mCommandListenerID);
            onSuccess(resp);
        }
    }

    /**
     * Shared state for listeners bound to one reader: the reader, its device name, and a started
     * flag changed under the listener's own monitor.
     */
    private static abstract class BaseRemoteListener extends RemoteListener {
        protected String deviceName;
        protected boolean isStarted;
        protected FelicaReader reader;

        public BaseRemoteListener() {
        }

        public BaseRemoteListener(PausableHandler handler) {
            super(handler);
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public FelicaReader getReader() {
            return this.reader;
        }

        void setReader(FelicaReader reader) {
            this.reader = reader;
        }

        public void setStarted(boolean isStarted) {
            this.isStarted = isStarted;
        }

        public boolean isStarted() {
            return this.isStarted;
        }

        /**
         * Clears the started flag, then removes the listener's entry from ServiceVariable. If that
         * returns a service-side ID, the ID is uninstalled from MasterController.
         */
        protected void stopLocal(int listenerId) {
            FelicaReader reader = getReader();
            synchronized (this) {
                setStarted(false);
            }
            Integer realListenerID = ServiceVariable.removeListener(reader.packageName, listenerId);
            if (realListenerID != null) {
                int id = realListenerID.intValue();
                MasterController.getInstance().uninstallListener(reader.packageName, id);
            }
        }

        /**
         * Only clears the started flag; unlike stopLocal, it leaves the ServiceVariable entry in
         * place.
         */
        public void onDetached() {
            synchronized (this) {
                setStarted(false);
            }
        }
    }

    /**
     * Template for synchronous calls: invoke returns the reply's leading status int, or 1
     * (ERROR_FAIL) for an empty reply or a RequestException.
     */
    private abstract class RemoteInvoker {
        protected void onRequest(Parcel data) {
        }

        protected void onResponse(Parcel reply) {
        }

        RemoteInvoker() {
        }

        public final int invoke(int TXN_ID) {
            Parcel dataToSend = Parcel.obtain();
            Parcel dataRead = Parcel.obtain();
            try {
                // Every request starts with the device name bytes, written before the subclass
                // arguments.
                dataToSend.writeByteArray(StringUtil.getGBK(FelicaReader.this.deviceName));
                onRequest(dataToSend);
                FelicaReader.this.mMCtl.request(FelicaReader.this.packageName, TXN_ID, dataToSend, dataRead);
                if (dataRead.dataAvail() == 0) {
                    return 1;
                }
                int error = dataRead.readInt();
                // onResponse runs for error statuses as well as for success.
                onResponse(dataRead);
                return error;
            } catch (RequestException e) {
                e.printStackTrace();
                return 1;
            } finally {
                dataToSend.recycle();
                dataRead.recycle();
            }
        }
    }

    private FelicaReader(String packageName, String deviceName) {
        this.packageName = packageName;
        this.deviceName = deviceName;
    }

    public static FelicaReader getInstance() {
        return getInstance(MasterController.getInstance().getDefaultAppName());
    }

    /**
     * Defaults the device name to USERCARD.
     */
    public static FelicaReader getInstance(String packageName) {
        return getInstance(packageName, "USERCARD");
    }

    public static FelicaReader getInstance(String packageName, String deviceName) {
        Precondition.checkNotEmpty(packageName);
        Precondition.checkNotEmpty(deviceName);
        Map<String, FelicaReader> map = INSTANCES;
        synchronized (map) {
            // The check and the insert happen under the map lock, so each package and device pair
            // maps to one instance.
            String key = DeviceKeys.createKey(packageName, deviceName);
            if (map.containsKey(key)) {
                return map.get(key);
            }
            FelicaReader instance = new FelicaReader(packageName, deviceName);
            map.put(key, instance);
            return instance;
        }
    }

    /**
     * Drops every cached reader of the package and uninstalls its pending command listener, if
     * ServiceVariable still holds one; ConcurrentHashMap allows removal while its key set is being
     * iterated.
     */
    private static void removeInstance(String packageName) {
        Map<String, FelicaReader> map = INSTANCES;
        synchronized (map) {
            for (String key : map.keySet()) {
                if (DeviceKeys.matchPackageName(key, packageName)) {
                    FelicaReader reader = INSTANCES.remove(key);
                    if (reader != null) {
                        Integer realId = ServiceVariable.removeListener(reader.packageName, reader.mCommandListenerID);
                        if (realId != null) {
                            MasterController.getInstance().uninstallListener(reader.packageName, realId.intValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * openMode is sent as one int after the device name; the result is the service status.
     */
    public int openDevice(final int openMode) {
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(openMode);
            }
        }.invoke(4353);
    }

    /**
     * Sends only the device name.
     */
    public int closeDevice() {
        return simpleRequest(4354);
    }

    /**
     * Blocking form: the reply's byte array is stored in response even when the status is
     * non-zero, so response must not be null.
     */
    public int felicaCommand(final int timeout, final byte[] cmd, final BytesBuffer response) {
        Precondition.checkNotNull(response);
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(timeout);
                data.writeByteArray(cmd);
            }

            public void onResponse(Parcel reply) {
                response.setData(reply.createByteArray());
            }
        }.invoke(4359);
    }

    /**
     * Asynchronous form: returns after requestCallback, and the result comes back later through
     * the listener's onSuccess or onError.
     */
    public synchronized void felicaCommand(int timeout, byte[] CmdData, OnCommandListener listener) throws RequestException {
        Precondition.checkNotNull(CmdData);
        Precondition.checkNotNull(listener);
        // Only one command runs at a time: if the previous listener is still registered, the new
        // listener gets error 1 and nothing is sent.
        if (ServiceVariable.getListener(this.packageName, this.mCommandListenerID) != null) {
            logger.error("### felicaCommand has not finished! ###");
            listener.onError(1);
            return;
        }
        // Locked on the listener so the started check and the rebinding are atomic; a listener
        // still running for another reader is rejected with IllegalArgumentException.
        synchronized (listener) {
            if (listener.isStarted() && listener.getReader() != this) {
                throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
            }
            listener.setReader(this);
            listener.setStarted(true);
            listener.setDeviceName(this.deviceName);
            listener.setPackageName(this.packageName);
        }
        Parcel dataToSend = Parcel.obtain();
        dataToSend.writeByteArray(StringUtil.getGBK(this.deviceName));
        dataToSend.writeInt(timeout);
        dataToSend.writeByteArray(CmdData);
        try {
            // The task ID is reset to -1 and the listener is saved before requestCallback, so
            // mCommandListenerID already holds the new ID when the request goes out under
            // transaction 4360.
            this.mMCtl.setTaskID(this.packageName, -1);
            this.mCommandListenerID = ServiceVariable.saveListener(this.packageName, listener);
            this.mMCtl.requestCallback(this.packageName, 4360, dataToSend, listener);
        } catch (RequestException e) {
            // On failure the listener is unregistered and unmarked before the exception is
            // rethrown, so a later felicaCommand is not refused.
            listener.stopLocal(this.mCommandListenerID);
            throw e;
        } finally {
            dataToSend.recycle();
        }
    }

    /**
     * Writes the parameter ID and then its value; returns the service status.
     */
    public int setParamConfig(final int paramID, final int param) {
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(paramID);
                data.writeInt(param);
            }
        }.invoke(4361);
    }

    /**
     * Used by requests that need no arguments besides the device name.
     */
    private int simpleRequest(int TXN_ID) {
        return new RemoteInvoker() {
        }.invoke(TXN_ID);
    }
}
