package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Wraps one USB channel per class type and package, forwarding each call to the service through
 * MasterController. Every method returns the service status code, and ERROR_FAIL when the request
 * itself throws.
 */
public class UsbDevice {

    /**
     * The command executed successfully.
     */
    public static final int ERROR_NONE = 0;

    /**
     * Failed to execute the command.
     */
    public static final int ERROR_FAIL = 1;

    /**
     * Device timed out.
     */
    public static final int ERROR_TIMEOUT = 138;

    /**
     * Invalid parameter values of the function.
     */
    public static final int ERROR_PARAM = 139;

    /**
     * Device handle is not opened or disabled.
     */
    public static final int ERROR_HANDLE = 140;

    /**
     * Device malfunctions.
     */
    public static final int ERROR_DEVICE = 141;

    /**
     * USB class type.
     */
    public enum UsbType {
        /** Keyboard device. */
        HIDKBD,
        /** USB-to-serial port communications device. */
        CDC,
        /** HID bidir device. */
        HIDBIDIR,
    }

    /**
     * Uses the default application name as the package, so it shares the cache entry with
     * getInstance(thatName, usbType).
     */
    public static UsbDevice getInstance(UsbType usbType) {
        return getInstance(MasterController.getInstance().getDefaultAppName(), usbType);
    }

    /**
     * Returns the one cached instance for this package and type pair. A second call with the same
     * pair gives back the same object rather than a new one.
     */
    public static UsbDevice getInstance(String packageName, UsbType usbType) {
        Precondition.checkNotEmpty(packageName);
        Precondition.checkNotNull(usbType);
        // The lock covers both the lookup and the put, so two threads cannot each create an
        // instance for the same key.
        synchronized (INSTANCES) {
            // The key joins package name and type name, so one package can hold a separate
            // instance for each UsbType.
            String key = DeviceKeys.createKey(packageName,usbType.toString());
            if (INSTANCES.containsKey(key)) {
                return INSTANCES.get(key);
            } else {
                UsbDevice instance = new UsbDevice(packageName, usbType);
                INSTANCES.put(key, instance);
                return instance;
            }
        }
    }

    /**
     * Drops every cached instance whose key belongs to the package, whatever its type. It removes
     * through the iterator because removing from the map during the loop would throw
     * ConcurrentModificationException.
     */
    private static void removeInstance(String packageName) {
        synchronized (INSTANCES) {
            Iterator<String> keys = INSTANCES.keySet().iterator();
            while (keys.hasNext())
            {
                if (DeviceKeys.matchPackageName(keys.next(), packageName))
                {
                    keys.remove();
                }
            }
        }
    }

    private final String packageName;
    private final UsbType usbType;

    private UsbDevice(String packageName, UsbType usbType) {
        this.packageName = packageName;
        this.usbType = usbType;
    }

    /**
     * Open the USB device.
     * 
     * @param mode
     *            The buffer size used to send and receive data, using device default value if a zero is supplied.
     * @return {@link UsbDevice#ERROR_NONE} success.
     * <p/>
     *         </li>
     *         <li>{@link UsbDevice#ERROR_FAIL} fail.
     * 
     */
    public int open(final int mode) {
        // A mode of zero asks the device to use its default buffer size.
        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel request) {
                request.writeInt(mode);
            }
        };
        // The service tells commands apart only by this id, so each method must keep its own
        // number.
        return ri.invoke(5653);
    }

    /**
     * Close the USB device.
     * 
     * @return {@link UsbDevice#ERROR_NONE} success.
     * <p/>
     *         </li>
     *         <li>{@link UsbDevice#ERROR_FAIL} fail.
     * 
     */
    public int close() {
        RemoteInvoker ri = new RemoteInvoker() {
        };
        return ri.invoke(5654);
    }

    /**
     * Write data to device.
     * 
     * @param inData
     *            Data to be sent.
     * @param actLen
     *            Length actually sent out.
     * @param timeoutMs
     *            Duration of time before timing out, and use device default time when a zero is supplied.
     * @return {@link UsbDevice#ERROR_NONE} success.
     * <p/>
     *         </li>
     *         <li>{@link UsbDevice#ERROR_FAIL} fail.
     * 
     */
    public int write(final byte[] inData, final IntegerBuffer actLen, final int timeoutMs) {
        // A null array or buffer is rejected here, before any Parcel is obtained.
        Precondition.checkNotNull(inData);
        Precondition.checkNotNull(actLen);
        // Zero is allowed and means the device default timeout, while a negative value throws.
        Precondition.checkArgument(timeoutMs >= 0);

        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel request) {
                request.writeByteArray(inData);
                request.writeInt(timeoutMs);
            }

            @Override
            protected void onResponse(Parcel response) {
                // The service writes the sent length after the status code, so it must be read
                // after invoke has consumed the status.
                actLen.setData(response.readInt());
            }
        };
        // On ERROR_FAIL caused by a RequestException, onResponse never runs and actLen keeps its
        // previous value.
        return ri.invoke(5655);
    }

    /**
     * Read data from device.
     * 
     * @param expectedLen
     *            Buffer length for data reading.
     * @param outData
     *            Storage for data.
     * @param timeoutMs
     *            Duration of time before timing out, and use device default time when a zero is supplied.
     * @return {@link UsbDevice#ERROR_NONE} success.
     * <p/>
     *         </li>
     *         <li>{@link UsbDevice#ERROR_FAIL} fail.
     * 
     */
    public int read(final int expectedLen, final BytesBuffer outData, final int timeoutMs) {
        // expectedLen is not checked here, so the service decides what to do with a zero or
        // negative length.
        Precondition.checkNotNull(outData);
        Precondition.checkArgument(timeoutMs >= 0);

        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel request) {
                request.writeInt(expectedLen);
                request.writeInt(timeoutMs);
            }

            @Override
            protected void onResponse(Parcel response) {
                // This replaces the buffer contents with whatever array the service returned,
                // which may be shorter than expectedLen.
                outData.setData(response.createByteArray());
            }
        };
        return ri.invoke(5656);
    }

    /**
     * Discard data in device buffer.
     * 
     * @return {@link UsbDevice#ERROR_NONE} success.
     * <p/>
     *         </li>
     *         <li>{@link UsbDevice#ERROR_FAIL} fail.
     * 
     */
    public int clearRx() {
        RemoteInvoker ri = new RemoteInvoker() {
        };
        return ri.invoke(5657);
    }

    /**
     * Receive device buffer status.
     * 
     * @param status
     *            0 empty. 1 non-empty.
     * @return {@link UsbDevice#ERROR_NONE} success.
     * <p/>
     *         </li>
     *         <li>{@link UsbDevice#ERROR_FAIL} fail.
     * 
     */
    public int ifRxEmpty(final IntegerBuffer status) {
        Precondition.checkNotNull(status);
        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onResponse(Parcel response) {
                // Going by the javadoc, 0 means empty and 1 means data is pending. The value is
                // set only when the request did not throw.
                status.setData(response.readInt());
            }
        };
        return ri.invoke(5658);
    }

    /**
     * Holds the shared Parcel handling. Every request starts with the type ordinal, then the
     * subclass payload. Every response starts with the status int, then the subclass payload.
     */
    private abstract class RemoteInvoker {
        public final int invoke(int funcId) {
            int func_ret = ERROR_FAIL;
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();
            try {
                // The ordinal is sent, so reordering or inserting UsbType constants changes which
                // device the service addresses.
                request.writeInt(usbType.ordinal());
                onRequest(request);

                MasterController.getInstance().request(packageName, funcId, request, response);

                func_ret = response.readInt();
                onResponse(response);

            } catch (RequestException e) {
                e.printStackTrace();
            } finally {
                // Both Parcels are recycled on every path, so no hook may keep a reference to them
                // after invoke returns.
                request.recycle();
                response.recycle();
            }
            return func_ret;
        }

        protected void onRequest(Parcel request) {

        }

        protected void onResponse(Parcel response) {

        }
    }

    private static final Map<String, UsbDevice> INSTANCES = new HashMap<String, UsbDevice>();
}
