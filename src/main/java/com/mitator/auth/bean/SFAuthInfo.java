/*
 * Holds the licence settings passed to the auth manager and decides whether the fields that
 * activation needs are filled.
 */
package com.mitator.auth.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class SFAuthInfo implements Serializable {
    //auth
    public String appAuth;
    //门店
    public String storeNo;
    //license no
    public String licenseNo;
    //auth ip
    public String authIp;
    //code
    public String productNo;
    //Version
    public String productVersion;

    /**
     * Null input, or an empty licenceNo, productNo or authIp, counts as invalid; appAuth, storeNo
     * and productVersion are not checked here.
     */
    public static boolean isInvalid(SFAuthInfo sfAuthInfo) {
        if (sfAuthInfo == null) {
            return true;
        }
        if (TextUtils.isEmpty(sfAuthInfo.licenseNo) ||
                TextUtils.isEmpty(sfAuthInfo.productNo)
                || TextUtils.isEmpty(sfAuthInfo.authIp)) {
            return true;
        }

        return false;
    }

    /**
     * Equality looks only at appAuth and authIp, so two objects that differ only in licence, store
     * or product fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SFAuthInfo that = (SFAuthInfo) o;
        return Objects.equals(appAuth, that.appAuth) &&
                Objects.equals(authIp, that.authIp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appAuth, productNo, authIp);
    }

    /**
     * Lists every field; SFAuthManager logs this string when activation and deactivation start.
     */
    @Override
    public String toString() {
        return "SFAuthInfo{" +
                "appAuth='" + appAuth + '\'' +
                ", storeNo='" + storeNo + '\'' +
                ", licenseNo='" + licenseNo + '\'' +
                ", authIp='" + authIp + '\'' +
                ", productNo='" + productNo + '\'' +
                ", productVersion='" + productVersion + '\'' +
                '}';
    }
}
