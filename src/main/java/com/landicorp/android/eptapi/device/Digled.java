/*
 * Drives a display of numbered lines and a set of lights through a remote service reached via
 * MasterController. Each public operation builds an anonymous RemoteInvoker that writes its
 * arguments into a Parcel, sends them under a fixed transaction ID tagged with the instance's
 * package name, and reads any result values from the reply. Boolean methods report success; int
 * getters return -1 on failure. One instance is cached per package name. getLightType chains two
 * requests, using the count from getLightNumber as an argument to the second.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Digled {
    public static final int ALIGN_LEFT = 49;
    public static final int ALIGN_LEFT_POSITIVE = 177;
    public static final int ALIGN_RIGHT = 50;
    public static final int ALIGN_RIGHT_POSITIVE = 178;
    public static final int EM_DEVICE_DISABLE = 141;
    public static final int EM_ERROR = 1;
    public static final int EM_ERRPARAM = 139;
    public static final int EM_SUCCESS = 0;
    public static final int EM_digled_ERRDATA = 18;
    public static final int EM_digled_NO_DEVICE = 16;
    public static final int EM_digled_OVERFLOW = 17;
    public static final int LIGHT_AMOUT = 1;
    public static final int LIGHT_BALANCE = 2;
    public static final int LIGHT_OFF = 0;
    public static final int LIGHT_ON = 1;
    public static final int OPEN_MODE_DEFAULT = 0;
    /**
     * Per-package cache filled by getInstance; although it is a ConcurrentHashMap, getInstance
     * also locks it so the check and the insert happen together.
     */
    private static final Map<String, Digled> INSTANCES = new ConcurrentHashMap<>();
    static final Logger logger = Logger.getLogger(Digled.class);
    /**
     * These four values equal the first int written by the query requests that share transaction
     * 3592: 1 for lines, 2 for lights, 3 for line maximum, 4 for light types.
     */
    private final int ITEM_LIGHT_NUMBER = 2;
    private final int ITEM_LIGHT_TYPE = 4;
    private final int ITEM_LINE_MAX = 3;
    private final int ITEM_LINE_NUMBER = 1;
    private final MasterController mMCtl;
    private final String packageName;

    /**
     * Template for one request/response round trip: subclasses override onRequest to write
     * arguments and onResponse to read result values.
     */
    private abstract class RemoteInvoker {
        protected void onRequest(Parcel parcel) {
        }

        protected void onResponse(Parcel reply) {
        }

        RemoteInvoker() {
        }

        final boolean invoke(int TXN_ID) {
            Parcel dataToSend = Parcel.obtain();
            Parcel dataRead = Parcel.obtain();
            try {
                onRequest(dataToSend);
                Digled.this.mMCtl.request(Digled.this.packageName, TXN_ID, dataToSend, dataRead);
                // An empty reply or a non-zero leading status both count as failure, and
                // onResponse is then skipped.
                if (dataRead.dataAvail() == 0 || dataRead.readInt() != 0) {
                    return false;
                }
                // onResponse runs only when data follows the status, so a success reply with
                // nothing after it still returns true but leaves the caller's buffer unset.
                if (dataRead.dataAvail() > 0) {
                    onResponse(dataRead);
                }
                return true;
            } catch (RequestException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Both parcels are recycled on every exit path, so onResponse must copy out what
                // it needs before invoke returns.
                dataToSend.recycle();
                dataRead.recycle();
            }
        }
    }

    private Digled(String packageName) {
        this.mMCtl = MasterController.getInstance();
        this.packageName = packageName;
    }

    public static Digled getInstance() {
        return getInstance(MasterController.getInstance().getDefaultAppName());
    }

    /**
     * Locking the map makes the containsKey and put pair atomic, so two threads asking for the
     * same package get the same instance.
     */
    public static Digled getInstance(String packageName) {
        Precondition.checkNotEmpty(packageName);
        Map<String, Digled> map = INSTANCES;
        synchronized (map) {
            if (map.containsKey(packageName)) {
                return map.get(packageName);
            }
            Digled instance = new Digled(packageName);
            map.put(packageName, instance);
            return instance;
        }
    }

    private static void removeInstance(String packageName) {
        Precondition.checkNotEmpty(packageName);
        INSTANCES.remove(packageName);
    }

    /**
     * Line indexes start at 1; the content text is turned into bytes by StringUtil.getGBK and sent
     * with flag and value under transaction 3587.
     */
    public boolean dispaly(final int index, final int flag, final String content, final float value) {
        Precondition.checkArgument(index >= 1);
        Precondition.checkNotEmpty(content);
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(index);
                data.writeInt(flag);
                data.writeByteArray(StringUtil.getGBK(content));
                data.writeFloat(value);
            }
        }.invoke(3587);
    }

    /**
     * Sends the values as a length followed by each int after index and flag; for example, {5, 7}
     * is written as 2, 5, 7.
     */
    public boolean displaySeg(final int index, final int flag, final int[] content) {
        Precondition.checkArgument(index >= 1);
        Precondition.checkArgument(content != null && content.length > 0);
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(index);
                data.writeInt(flag);
                data.writeInt(content.length);
                for (int i : content) {
                    data.writeInt(i);
                }
            }
        }.invoke(3588);
    }

    public boolean clearLine(final int index) {
        Precondition.checkArgument(index >= 1);
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(index);
            }
        }.invoke(3589);
    }

    public boolean setLightStatus(final int index, final int type) {
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(index);
                data.writeInt(type);
            }
        }.invoke(3590);
    }

    /**
     * Returns the status read after the reply's leading code, or -1 when the request fails or that
     * code is non-zero.
     */
    public int getLightStatus(final int index) {
        final IntegerBuffer status = new IntegerBuffer();
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(index);
            }

            public void onResponse(Parcel data) {
                status.setData(data.readInt());
            }
        }.invoke(3591) ? status.getData() : -1;
    }

    /**
     * Sends 1, 0, 1 under transaction 3592. In the reply, the first int after the status is
     * skipped and the second is taken as the line count; the result is -1 on failure.
     */
    public int getLineNumber() {
        final IntegerBuffer lineNum = new IntegerBuffer();
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(1);
                data.writeInt(0);
                data.writeInt(1);
            }

            public void onResponse(Parcel data) {
                data.readInt();
                lineNum.setData(data.readInt());
            }
        }.invoke(3592) ? lineNum.getData() : -1;
    }

    /**
     * Same query as getLineNumber, with first int 3 and the line index in place of 0; the second
     * int after the status is the maximum for that line.
     */
    public int getLineMax(final int index) {
        Precondition.checkArgument(index >= 1);
        final IntegerBuffer lineMax = new IntegerBuffer();
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(3);
                data.writeInt(index);
                data.writeInt(1);
            }

            public void onResponse(Parcel data) {
                data.readInt();
                lineMax.setData(data.readInt());
            }
        }.invoke(3592) ? lineMax.getData() : -1;
    }

    /**
     * Same query with first int 2; returns the light count, or -1 on failure.
     */
    public int getLightNumber() {
        final IntegerBuffer lightNum = new IntegerBuffer();
        return new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(2);
                data.writeInt(0);
                data.writeInt(1);
            }

            public void onResponse(Parcel data) {
                data.readInt();
                lightNum.setData(data.readInt());
            }
        }.invoke(3592) ? lightNum.getData() : -1;
    }

    /**
     * Takes two round trips: the count from getLightNumber becomes the third int of the type
     * query. Returns null when that count is 0 or less, or when the query fails.
     */
    public int[] getLightType() {
        int[] iArr = null;
        final int length = getLightNumber();
        if (length <= 0) {
            logger.error("light number must > 0");
            return null;
        }
        // Holds up to 32 types, and the result is trimmed to the count the reply reports; for
        // example, a reply count of 3 yields a copy of info[0] to info[2].
        final int[] info = new int[32];
        final IntegerBuffer typeNum = new IntegerBuffer();
        if (new RemoteInvoker() {
            public void onRequest(Parcel data) {
                data.writeInt(4);
                data.writeInt(0);
                data.writeInt(length);
            }

            public void onResponse(Parcel data) {
                int count = data.readInt();
                typeNum.setData(count);
                for (int i = 0; i < count; i++) {
                    info[i] = data.readInt();
                }
            }
        }.invoke(3592)) {
            iArr = Arrays.copyOf(info, typeNum.getData());
        }
        return iArr;
    }
}
