package com.landicorp.android.eptapi.emv;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BinaryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads lists the EMV kernel sends: a count, then one byte block per item.
 */
public class EmvRequestExecutor {
    private EmvRequestExecutor() {
    }

    public static <T extends BinaryData> List<T> getList(Parcel reply, Class<T> cls) {
        List<T> list = new ArrayList<>();
        getList(reply, cls, list);
        return list;
    }

    public static <T extends BinaryData> void getList(Parcel reply, Class<T> cls, List<T> out) {
        // An empty reply means no list: out is left unchanged instead of failing on readInt.
        if (reply.dataAvail() == 0) {
            return;
        }
        // count items follow, each one a byte array.
        int count = reply.readInt();
        for (int i = 0; i < count; i++) {
            try {
                // Each type needs an accessible no-argument constructor; failing that, the error
                // is rethrown as IllegalArgumentException.
                T item = cls.newInstance();
                item.fromBinary(reply.createByteArray());
                out.add(item);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
