/*
 * Pairs a recognised code with its similarity score. The object can travel as a Java Serializable
 * or as an Android Parcelable. It sorts with higher scores first, while equality and hashing look
 * only at the code.
 */
package com.mitator.recognition.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * 识别的结果。
 *
 */
public class MatchResult implements Serializable, Comparable<MatchResult>, Parcelable {
    /**
     * 识别的编码。
     */
    public String code;

    /**
     * 此编码匹配到的相似度。
     */
    public double score;

    public MatchResult() {
    }

    /**
     * 是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || MatchResult.class != o.getClass()) {
            return false;
        }
        MatchResult that = (MatchResult) o;
        // Only code is compared, so two results for the same code with different scores are equal,
        // and a hash set keeps just one of them.
        return Objects.equals(this.code, that.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.code);
    }

    @Override
    public String toString() {
        return "MatchResult{" +
                "code='" + code + '\'' +
                ", score=" + score +
                '}';
    }


    /*-----------------------------------------parcelable----------------------------*/
    protected MatchResult(Parcel in) {
        // The fields must be read in the same order that writeToParcel writes them: the code
        // string first, then the score double.
        code = in.readString();
        score = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeDouble(score);
    }

    public static final Creator<MatchResult> CREATOR = new Creator<MatchResult>() {
        @Override
        public MatchResult createFromParcel(Parcel in) {
            return new MatchResult(in);
        }

        @Override
        public MatchResult[] newArray(int size) {
            return new MatchResult[size];
        }
    };

    /*-----------------------------------------parcelable----------------------------*/
    public MatchResult(String skuId, double score) {
        // The skuId argument is stored as code.
        this.code = skuId;
        this.score = score;
    }

    @Override
    public int compareTo(MatchResult o) {
        // Gives descending order by score: returns -1 when this score is higher, otherwise 1,
        // including when the scores are equal.
        return score > o.score ? -1 : 1;
    }
}
