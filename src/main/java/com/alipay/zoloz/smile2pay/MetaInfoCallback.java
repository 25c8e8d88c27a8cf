package com.alipay.zoloz.smile2pay;

import java.util.Map;

/**
 * The device's meta info for the merchant's server, null when the face service gave none.
 */
public interface MetaInfoCallback {
    void onMetaInfo(String metaInfo, Map<String, Object> params);
}
