/*
 * Sends a list of user id and feature byte pairs through a Parcel. The count goes first, then each
 * pair in list order, and the Parcel constructor reads them back in that same order.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Face features to load into the face service, as user id and feature bytes.
 */
public class FeatureListInfo implements Parcelable {
    public static class FaceFeature {
        public String userId;
        public byte[] feature;
    }

    public List<FaceFeature> faceFeatures = new ArrayList<>();

    public FeatureListInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; a null userId or feature comes back as
     * null.
     */
    protected FeatureListInfo(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            FaceFeature f = new FaceFeature();
            f.userId = in.readString();
            f.feature = in.createByteArray();
            faceFeatures.add(f);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(faceFeatures.size());
        for (FaceFeature f : faceFeatures) {
            dest.writeString(f.userId);
            dest.writeByteArray(f.feature);
        }
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild the list on the receiving side.
     */
    public static final Creator<FeatureListInfo> CREATOR = new Creator<FeatureListInfo>() {
        @Override
        public FeatureListInfo createFromParcel(Parcel in) {
            return new FeatureListInfo(in);
        }

        @Override
        public FeatureListInfo[] newArray(int size) {
            return new FeatureListInfo[size];
        }
    };
}
