package telrinix.data;

/**
 * A scale found on the LAN: its id, firmware version, country code and keyboard id.
 */
public class St_DeviceInfo {
    /**
     * Strings start empty, so unset fields read as "" and never null.
     */
    public String strDeviceId = "";
    public String strVerScale = "";
    public String strIp = "";
    public int iCountry;
    public int keyboardId;
}
