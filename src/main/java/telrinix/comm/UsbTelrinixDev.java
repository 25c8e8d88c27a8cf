/*
 * Records one device and interface pair found by the CommUsb scan, together with its permission
 * state of -1, 0 or 1, and identifies it by text. toString() joins device.toString(), the device
 * name, and the interface id, class and subclass with commas. Both checkIsSame overloads return
 * false when either field is null.
 */
package telrinix.comm;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

public class UsbTelrinixDev {
    public UsbDevice device;
    public UsbInterface usbInterface;
    public int permissionState;
    /**
     * Compares the full toString() text while ignoring case, so a caller can match an entry
     * against the strings that getDevListName produces.
     */
    public boolean checkIsSame(String str)
    {

        if(str.isEmpty())
        {
            return false;
        }

        if(device == null || usbInterface == null)
        {
            return false;
        }

        String strTmp = toString();
        int ret = strTmp.compareToIgnoreCase(str);
        if(ret== 0)
        {
            return true;
        }
        return false;
    }
    /**
     * Compares the decimal product id first and then the vendor id, ignoring case; the interface
     * is never compared.
     */
    public boolean checkIsSame(String pid,String vid)
    {

        if(pid.isEmpty() || vid.isEmpty())
        {
            return false;
        }

        if(device == null || usbInterface == null)
        {
            return false;
        }

        String strTmp = getPid();
        int ret = strTmp.compareToIgnoreCase(pid);
        if(ret== 0)
        {
            strTmp = getVid();
            ret = strTmp.compareToIgnoreCase(vid);
            if(ret== 0)
                return true;
        }
        return false;
    }
    @Override
    public String toString()
    {
        // Returns empty text when either field is null.
        String str = "";
        if(device == null || usbInterface == null)
        {
            return str;
        }
        str = device.toString();

        str += device.getDeviceName();
        str+=",";
        str += usbInterface.getId();
        str+=",";
        str += usbInterface.getInterfaceClass();
        str+=",";
        str += usbInterface.getInterfaceSubclass();
        return str;
    }
    /**
     * Returns decimal text, for example "29987" for product id 0x7523, or null when there is no
     * device.
     */
    public String getPid() {
        String strPid = null;
        if(device != null) {
            final int iPid = device.getProductId();
            strPid = String.valueOf(iPid);
        }
        return strPid;
    }
    /**
     * Returns the vendor id the same way, as decimal text, or null when there is no device.
     */
    public String getVid() {
        String strVid = null;
        if(device != null) {
            final int iVid = device.getVendorId();
            strVid = String.valueOf(iVid);
        }
        return strVid;
    }
}
