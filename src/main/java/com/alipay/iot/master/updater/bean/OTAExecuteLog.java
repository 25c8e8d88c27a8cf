/*
 * Carries one OTA install record across processes as a Parcelable with four fields.
 */
package com.alipay.iot.master.updater.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an OTA install did, passed from the master to the IoT service.
 */
public class OTAExecuteLog implements Parcelable {
    public String binaryType;
    public String version;
    public int result;
    public String message;

    public OTAExecuteLog() {
    }

    protected OTAExecuteLog(Parcel in) {
        // Fields are read in the order writeToParcel writes them: binaryType, version, result,
        // message. Changing one order without the other shifts every later field.
        binaryType = in.readString();
        version = in.readString();
        result = in.readInt();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(binaryType);
        dest.writeString(version);
        dest.writeInt(result);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        // Zero, because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Parcel readers look up this static CREATOR to rebuild instances.
     */
    public static final Creator<OTAExecuteLog> CREATOR = new Creator<OTAExecuteLog>() {
        @Override
        public OTAExecuteLog createFromParcel(Parcel in) {
            return new OTAExecuteLog(in);
        }

        @Override
        public OTAExecuteLog[] newArray(int size) {
            return new OTAExecuteLog[size];
        }
    };
}
