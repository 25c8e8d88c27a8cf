package com.ke51.pos.model.bean.sxf;

/**
 * The request data of the SXF QR login code: the app id and this device's serial number.
 */
public class SXFClient {
    private String appId;
    private String sn;

    /**
     * Both values are fixed here; there are no setters.
     */
    public SXFClient(String appId, String sn) {
        this.appId = appId;
        this.sn = sn;
    }

    public String getAppId() {
        return appId;
    }

    public String getSn() {
        return sn;
    }
}
