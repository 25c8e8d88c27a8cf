/*
 * Carries a file descriptor and an int length across binder calls; writeToParcel and CREATOR write
 * and read them in the same order, descriptor first, then size.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

/**
 * Where the face service reads a feature list: shared memory and its length.
 */
public class ParcelFeatureInfo implements Parcelable {
    public final ParcelFileDescriptor fd;
    public final int size;

    public ParcelFeatureInfo(ParcelFileDescriptor fd, int size) {
        this.fd = fd;
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fd must not be null here; its descriptor goes first, and CREATOR reads it back before
        // the size.
        fd.writeToParcel(dest, flags);
        dest.writeInt(size);
    }

    @Override
    public int describeContents() {
        // Tells the framework that the parcel holds a file descriptor.
        return CONTENTS_FILE_DESCRIPTOR;
    }

    public static final Creator<ParcelFeatureInfo> CREATOR = new Creator<ParcelFeatureInfo>() {
        @Override
        public ParcelFeatureInfo createFromParcel(Parcel in) {
            // Constructor arguments are evaluated left to right, so the descriptor is read before
            // the size, matching writeToParcel.
            return new ParcelFeatureInfo(ParcelFileDescriptor.CREATOR.createFromParcel(in), in.readInt());
        }

        @Override
        public ParcelFeatureInfo[] newArray(int size) {
            return new ParcelFeatureInfo[size];
        }
    };
}
