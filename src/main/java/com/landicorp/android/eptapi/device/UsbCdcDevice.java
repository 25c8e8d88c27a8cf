/*
 * Sends USB CDC port operations as remote requests to the master controller, keeping one cached
 * instance per package name. Each public method builds a request through the inner RemoteInvoker
 * and returns the first int of the reply as its status code. It then lets onResponse copy any
 * following fields into the caller's buffer. A RequestException becomes ERROR_FAIL.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.HashMap;
import java.util.Map;

/**
 * USB CDC 设备接口
 */
public class UsbCdcDevice {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_FAIL = 1;
    public static final int ERROR_TIMEOUT = 138;
    public static final int ERROR_PARAM = 139;
    public static final int ERROR_HANDLE = 140;
    public static final int ERROR_DEVICE = 141;
    /**
     * Keyed by package name alone; getInstance locks on it for lookup and insert.
     */
    private static final Map<String, UsbCdcDevice> INSTANCES = new HashMap<String, UsbCdcDevice>();
    private final MasterController mMCtl = MasterController.getInstance();
    private final String packageName;

    private UsbCdcDevice(String packageName) {
        this.packageName = packageName;

    }

    public static UsbCdcDevice getInstance() {
        return getInstance(MasterController.getInstance().getDefaultAppName());
    }

    public static UsbCdcDevice getInstance(String packageName) {
        Precondition.checkNotEmpty(packageName);
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(packageName)) {
                return INSTANCES.get(packageName);
            }

            UsbCdcDevice instance = new UsbCdcDevice(packageName);
            INSTANCES.put(packageName, instance);
            return instance;
        }
    }

    /**
     * Drops the cached instance for packageName, so the next getInstance builds a new one.
     */
    private static void removeInstance(String packageName) {
        INSTANCES.remove(packageName);
    }

    public int open(final int nMode) {
        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeInt(nMode);

            }
        }.invoke(5643);
    }

    /**
     * Empty request: the anonymous subclass keeps the default no-op hooks, as clearRx does.
     */
    public int close() {
        return new RemoteInvoker() {
        }.invoke(5644);
    }

    public int write(final byte[] sInBuf, final IntegerBuffer nActLen, final int nTimeout) {
        Precondition.checkNotNull(sInBuf);
        Precondition.checkNotNull(nActLen);
        Precondition.checkArgument(nTimeout >= 0);
        return new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(sInBuf);
                in.writeInt(nTimeout);
            }

            @Override
            protected void onResponse(Parcel out) {
                // After the status, the reply holds the number of bytes actually written.
                int nRetLen = out.readInt();
                nActLen.setData(nRetLen);
            }
        }.invoke(5645);
    }

    public int read(final int nExpectLen, final BytesBuffer sOutBuf,
            final int nTimeout) {
        Precondition.checkNotNull(sOutBuf);
        Precondition.checkArgument(nTimeout >= 0);
        return new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel in) {
                // The expected length is sent as given; the reply's byte array after the status
                // becomes sOutBuf's data.
                in.writeInt(nExpectLen);
                in.writeInt(nTimeout);
            }

            @Override
            protected void onResponse(Parcel out) {
                byte[] buffer = out.createByteArray();
                sOutBuf.setData(buffer);
            }
        }.invoke(5646);
    }

    public int clearRx() {
        return new RemoteInvoker() {
        }.invoke(5647);
    }

    public int ifRxEmpty(final IntegerBuffer sSignal) {
        Precondition.checkNotNull(sSignal);
        return new RemoteInvoker() {
            @Override
            protected void onResponse(Parcel out) {
                // The reply's int after the status is stored as the emptiness signal.
                int nRetLen = out.readInt();
                sSignal.setData(nRetLen);
            }
        }.invoke(5648);
    }

    private abstract class RemoteInvoker {

        public final int invoke(int serviceId) {
            int result = ERROR_FAIL;
            Parcel in = Parcel.obtain();
            Parcel out = Parcel.obtain();
            try {
                onRequest(in);
                mMCtl.request(packageName, serviceId, in, out);
                // The status is read first, and onResponse then runs whatever the status is, so
                // response readers start after the status int; a reply starting with 138 returns
                // ERROR_TIMEOUT.
                result = out.readInt();
                onResponse(out);
            } catch (RequestException e) {
                // A failed request reports ERROR_FAIL; both Parcels are recycled in every case.
                result = ERROR_FAIL;
                e.printStackTrace();
            } finally {
                in.recycle();
                out.recycle();
            }
            return result;
        }

        protected void onRequest(Parcel in) {
        }

        protected void onResponse(Parcel out) {
        }
    }
}
