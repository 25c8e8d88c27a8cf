package com.alipay.zoloz.smile2pay.feature;

import java.io.Serializable;
import java.util.Map;

/**
 * The face service's result of a feature operation; extInfo carries its "code".
 */
public class FeatureResult implements Serializable {
    /**
     * The map's values must be Serializable too, or serializing the result throws.
     */
    public Map<String, Object> extInfo;
}
