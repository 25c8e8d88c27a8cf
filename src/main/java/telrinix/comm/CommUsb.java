/*
 * Drives a USB-to-serial bridge through Android's USB host API. The static getDevList(Context,
 * List) scan must run first. It stores the context and UsbManager and fills the shared devices
 * list, which open() searches using a "pid,vid" string. open() then picks the bulk IN and OUT
 * endpoints of the matched interface and requests permission. Next, openConnection() claims the
 * interface, runs initUart() and applies SetConfig(9600, 8, 1, 0, 0). After that, readData and
 * writeData move bytes over the bulk endpoints, while SetConfig, setHandshake and initUart send
 * vendor control transfers through controlTransfer and controlTransferIn.
 */
package telrinix.comm;

import telrinix.exception.TelrinixDeviceException;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommUsb implements CommDevice{
    /**
     * Shared by all instances; set by the first scan or by open(), and reused afterwards.
     */
    public static UsbManager usbManager = null;
    public UsbTelrinixDev telrinixDev = null;
    public UsbDevice   device = null;
    public UsbInterface usbInterface = null;
    public UsbDeviceConnection connection = null;
    public UsbEndpoint ep = null;
    public UsbEndpoint output = null;
    /**
     * Created once per instance by requestPermission(); once non-null it also marks that this
     * instance's receiver is registered.
     */
    public PendingIntent permissionIntent = null;
    /**
     * Permission state: -1 requested or unknown, 0 denied or closed, 1 granted. It is copied from
     * the matched UsbTelrinixDev in open().
     */
    public int state = -1;
    /**
     * Set only when openConnection() claims the interface, and cleared by close().
     */
    public boolean ready = false;
    /**
     * The last string passed to open(), in the form "pid,vid" with both ids as decimal text.
     */
    public String para = "";
    /**
     * Timeout in milliseconds for every control transfer; bulk writes use their own fixed 1000 ms
     * instead.
     */
    public int timeout = 500;
    /**
     * Static and set by getUsbManager(); open() reads it to get the UsbManager, and
     * requestPermission() uses it to build and register the broadcast.
     */
    public static Context context = null;
    /**
     * Rebuilt by the static getDevList scan, which clears it first; every instance searches this
     * same list in open().
     */
    public static List<UsbTelrinixDev> devices = new ArrayList<UsbTelrinixDev>();
    /**
     * When true, the scan takes every attached device that has at least one interface, not just
     * the three listed product and vendor id pairs.
     */
    public static boolean acceptAnyDevice= false;


    public CommUsb()
    {

    }

    /**
     * Packs the serial settings into one vendor control transfer. Parity codes 0 to 4 give the
     * bits 0, 8, 24, 40 or 56, and a stop bit value of 2 adds 4. Data bits 5, 6 and 7 add 0, 1 and
     * 2, while any other count adds 3, and 192 is always ORed in. Returns true when that transfer
     * does not fail; the result of the optional handshake is ignored.
     */
    public boolean SetConfig(int baudRate, byte dataBit, byte stopBit, byte parity, byte flowControl) {
        char divisorLatch;
        char lineControl;
        char baudReference;
        char flowControl2;
        switch (parity) {
            case 0:
                divisorLatch = 0;
                break;
            case 1:
                divisorLatch = 8;
                break;
            case 2:
                divisorLatch = 24;
                break;
            case 3:
                divisorLatch = 40;
                break;
            case 4:
                divisorLatch = 56;
                break;
            default:
                divisorLatch = 0;
                break;
        }
        if (stopBit == (byte) 2) {
            divisorLatch = (char) (divisorLatch | 4);
        }
        switch (dataBit) {
            case 5:
                lineControl = (char) (divisorLatch | 0);
                break;
            case 6:
                lineControl = (char) (divisorLatch | 1);
                break;
            case 7:
                lineControl = (char) (divisorLatch | 2);
                break;
            default:
                lineControl = (char) (divisorLatch | 3);
                break;
        }
        lineControl = (char) (lineControl | 192);
        // Each supported rate maps to a fixed pair of baudReference and flowControl2; rates
        // missing from this table, such as 14400, fall back to the same pair as 9600.
        switch (baudRate) {
            case 50:
                baudReference = (char) 22;
                flowControl2 = (char) 0;
                break;
            case 75:
                baudReference = 'd';
                flowControl2 = (char) 0;
                break;
            case 110:
                baudReference = (char) 150;
                flowControl2 = (char) 0;
                break;
            case 135:
                baudReference = '\u00a9';
                flowControl2 = (char) 0;
                break;
            case 150:
                baudReference = (char) 178;
                flowControl2 = (char) 0;
                break;
            case 300:
                baudReference = '\u00d9';
                flowControl2 = (char) 0;
                break;
            case 600:
                baudReference = 'd';
                flowControl2 = (char) 1;
                break;
            case 1200:
                baudReference = (char) 178;
                flowControl2 = (char) 1;
                break;
            case 1800:
                baudReference = (char) 204;
                flowControl2 = (char) 1;
                break;
            case 2400:
                baudReference = '\u00d9';
                flowControl2 = (char) 1;
                break;
            case 4800:
                baudReference = 'd';
                flowControl2 = (char) 2;
                break;
            case 9600:
                baudReference = (char) 178;
                flowControl2 = (char) 2;
                break;
            case 19200:
                baudReference = '\u00d9';
                flowControl2 = (char) 2;
                break;
            case 38400:
                baudReference = 'd';
                flowControl2 = (char) 3;
                break;
            case 57600:
                baudReference = (char) 152;
                flowControl2 = (char) 3;
                break;
            case 115200:
                baudReference = (char) 204;
                flowControl2 = (char) 3;
                break;
            case 230400:
                baudReference = (char) 230;
                flowControl2 = (char) 3;
                break;
            case 460800:
                baudReference = '\u00f3';
                flowControl2 = (char) 3;
                break;
            case 500000:
                baudReference = '\u00f4';
                flowControl2 = (char) 3;
                break;
            // Shares its baudReference with 460800 and differs only in flowControl2, which is 7
            // here instead of 3.
            case 921600:
                baudReference = '\u00f3';
                flowControl2 = (char) 7;
                break;
            case 1000000:
                baudReference = (char) 250;
                flowControl2 = (char) 3;
                break;
            case 2000000:
                baudReference = (char) 253;
                flowControl2 = (char) 3;
                break;
            case 3000000:
                baudReference = (char) 254;
                flowControl2 = (char) 3;
                break;
            default:
                baudReference = (char) 178;
                flowControl2 = (char) 2;
                break;
        }
        // Vendor request 161 writes the line control and the baud divisor in one transfer
        int usbReturn = controlTransfer(161, (lineControl << 8) | 156, (baudReference << 8) | (flowControl2 | 136));
        if (flowControl == (byte) 1) {
            setHandshake(6, 0);
        }
        return usbReturn >= 0;
    }
    /**
     * Returns -1 in several cases: no UsbManager, no scanned devices, an empty string or one
     * without a comma, no match, or no bulk IN/OUT pair. Otherwise it returns the result of
     * openConnection(), which is 1 while permission is still pending. The ids are decimal, for
     * example "29987,6790" for product id 0x7523.
     */
    public int open(String dev) throws TelrinixDeviceException {
         Log.d("TelrinixCommUsb","open usb:"+dev);
        para = dev;
        if (usbManager == null) {
            usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        }
        if(usbManager == null)
        {
           Log.d("TelrinixCommUsb",  "Init USB Port failed! Get UsbManager failed!");
            return -1;
        }
        // The device list comes only from the static scan, so open() fails until
        // getDevList(Context, List) has run.
        if((devices.size() <= 0) || dev.isEmpty())
        {
            return -1;
        }
        String pPara[] = dev.split(",");

        if(pPara.length < 2)
        {
            return -1;
        }
		// The first entry whose decimal product and vendor ids match wins; later entries with the
		// same ids are never chosen.
		for(int i=0;i<devices.size();i++)
        {
            if(devices.get(i).checkIsSame(pPara[0],pPara[1]))
            {
                 telrinixDev = devices.get(i);
                 device = telrinixDev.device;
                 usbInterface = telrinixDev.usbInterface;
                 state = telrinixDev.permissionState;
                 break;
            }
        }

        if((usbInterface == null) || (device == null))
        {
            return -1;
        }

        // When an interface has more than one bulk endpoint in a direction, the last one found is
        // used.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {

            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN && endpoint.getAttributes() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                ep = endpoint;
            } else if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT && endpoint.getAttributes() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                output = endpoint;
            }
        }
        if ((ep == null) || (output == null)) {
           Log.d("TelrinixCommUsb", "input ep = " + ep + "output ep = " + output);
            return -1;
        }
        // Sets state to -1 unless permission is already held, so the openConnection() call below
        // returns 1 until the broadcast arrives.
        requestPermission();
        return openConnection();
    }
    /**
     * Can be called again after the permission receiver has updated state, to finish opening once
     * open() returned 1. Returns 0 when the interface is claimed, -3 when openDevice gives no
     * connection and -4 when claiming fails. Failures in initUart or SetConfig are only logged and
     * do not change the result.
     */
    public final int openConnection()
    {
        if(state == -1)
        {
            return 1;
        }
        connection = usbManager.openDevice(device);

        int ret = 0;
        if (connection == null)
        {
           Log.e("TelrinixCommUsb","create connect error");
            ret = -3;
        }
        else if (connection.claimInterface(usbInterface, true))
        {
            ret = 0;
            ready = true;
        }
        else {
              Log.e("TelrinixCommUsb","claim interface failed!");
              ret = -4;
        }
        // Initialization runs only after a successful claim, because every control transfer
        // returns -1 without an open connection.
        if(ret == 0)
        {
            boolean initRet =  initUart();
            if(initRet)
            {
                boolean cfgRet = SetConfig(9600,(byte)8 ,(byte)1,(byte)0,(byte)0);
                Log.d("TelrinixCommUsb", "openDevice UartInit SetConfig:"+cfgRet);
            }else
            {
                Log.e("TelrinixCommUsb", "UartInit false!!!!!!!!!!!!");
            }
        }
        return ret;
    }
    /**
     * Waits up to timeout milliseconds on the bulk IN endpoint and returns the bulkTransfer
     * result, either the byte count or a negative value; it also returns -1 when the port is not
     * open.
     */
    public int readData(byte[] buf,int bufSize,int timeout) throws TelrinixDeviceException{
        if (connection == null || ep == null) {
            return -1;
        }
        return connection.bulkTransfer(ep, buf, bufSize, timeout);
    }

    /**
     * Sends the whole array in one bulk transfer with a fixed 1000 ms timeout; the timeout field
     * is not used here.
     */
    public int writeData(byte[] cont) throws TelrinixDeviceException{
        if (connection == null || output == null)
        {
            return -1;
        }
		return connection.bulkTransfer(output, cont, cont.length, 1000);
    }

    public int type(){
        return 3;
    }

    public boolean isReady(){
        return ready;
    }

    public String getPara(){
        return para;
    }

    /**
     * Keeps state at 1 when permission was granted, so a later open() skips the permission
     * request. The device and telrinixDev references survive; the interface is nulled and is found
     * again in open().
     */
    public int close(){
        if(state != 1)
            state = 0;
        // The interface is released and nulled only when a connection exists, so a close() after a
        // failed open leaves usbInterface as it was.
        if (connection != null && usbInterface != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
            usbInterface = null;
        }
        // Clearing both endpoints makes readData and writeData return -1 until the next open().
        if (ep != null) {
            ep = null;
        }
        if (output != null) {
            output = null;
        }

        ready = false;
        return 0;
    }

    /**
     * Clears list and fills it with the toString() text of each entry from the last scan, then
     * returns how many entries there are.
     */
    public int getDevListName(List<String> list)
    {
        if(devices == null)
        {
            return -1;
        }

        if(list == null)
        {
            list = new ArrayList<String>();
        }

        list.clear();
        for(int i=0;i<devices.size();i++)
        {
             list.add(devices.get(i).toString());
        }
        return devices.size();
    }
    /**
     * Behaves exactly like getDevListName.
     */
    public int getDevList(List<String> list)
    {
        if(devices == null)
        {
            return -1;
        }

        if(list == null)
        {
            list = new ArrayList<String>();
        }

        list.clear();
        for(int i=0;i<devices.size();i++)
        {
            list.add(devices.get(i).toString());
        }
        return devices.size();
    }
    /**
     * Registers one receiver per instance, keyed by the package name as the action. It updates
     * state on this object and on its telrinixDev. Must run after telrinixDev is set.
     */
    public final void requestPermission() {
        if(state == 1)
            return;
        state = -1;
        telrinixDev.permissionState = -1;
        // The PendingIntent uses the package name as its action and request code 0, which is why
        // the receiver below matches broadcasts by comparing the action.
        if (permissionIntent == null)
        {
            Intent permission = new Intent(context.getPackageName());
            permission.setPackage(context.getPackageName());
            permissionIntent = PendingIntent.getBroadcast(context, 0, permission, 0);
            IntentFilter filter = new IntentFilter(context.getPackageName());
            context.registerReceiver(new BroadcastReceiver()
            {
                public void onReceive(Context context, Intent intent)
                {
                    if (intent.getAction().equals(context.getPackageName()))
                    {
                        // Locks on the receiver object itself, since this inside the anonymous
                        // class refers to the BroadcastReceiver.
                        synchronized (this)
                        {
                            // Permission counts as granted only if the broadcast extra says so and
                            // UsbManager confirms it for the current device; any other outcome
                            // records 0 on both this object and telrinixDev.
                            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                                    && usbManager != null && device != null && usbManager.hasPermission(device))
                            {
                                state = 1;
                                telrinixDev.permissionState = 1;
                            }else
                            {
                                state = 0;
                                telrinixDev.permissionState = 0;
                            }
                            return;
                        }
                    }
                }
            }, filter);
        }
        // The system answers asynchronously through the registered broadcast; this call does not
        // wait for the user's choice.
        usbManager.requestPermission(device, permissionIntent);
    }
    /**
     * Sends a host-to-device vendor request (request type 64) with no data stage. The first
     * argument becomes the request code, the second the value and the third the index. Returns -1
     * without a connection; otherwise it returns the transfer result.
     */
    public final int controlTransfer(int value, int index, int length) {
        int result;
        if (connection == null) {
            result = -1;
        } else {
            result = connection.controlTransfer(64, value, index, length, null, 0, timeout);
        }
        return result;
    }
    /**
     * Uses the same argument layout with request type 192, a device-to-host vendor request that
     * reads up to bufferMaxLength bytes into bytes.
     */
    public final int controlTransferIn(int value, int index, int length, byte[] bytes, int bufferMaxLength) {
        int result;
        int usbTimeout = timeout;
        if (connection == null) {
            result = -1;
        } else {
            result = connection.controlTransfer(192, value, index, length, bytes, bufferMaxLength, usbTimeout);
        }
        return result;
    }
    // Vendor-specific initialization sequence of the USB serial bridge
    public final boolean initUart() {
        boolean usbOut;
        byte[] buffer = new byte[8];
        controlTransfer(161, 0, 0);
        // Only the two IN reads decide the result; the results of the OUT transfers are ignored
        // and the bytes read are never inspected. Without a connection the first read returns -1,
        // so the method returns false.
        if (controlTransferIn(95, 0, 0, buffer, 2) < 0) {
            usbOut = false;
        } else {
            controlTransfer(154, 4882, 55682);
            controlTransfer(154, 3884, 4);
            if (controlTransferIn(149, 9496, 0, buffer, 2) < 0) {
                usbOut = false;
            } else {
                controlTransfer(154, 10023, 0);
                controlTransfer(164, 255, 0);
                usbOut = true;
            }
        }
        return usbOut;
    }
    /**
     * Bit 4 of flowcontrol sets line bit 64 and bit 2 sets line bit 32; the same bits in
     * flowcontrol2 clear them again, since -65 and -33 are the complements of 64 and 32. For
     * example, setHandshake(6, 0) writes the mask 96.
     */
    public final int setHandshake(int flowcontrol, int flowcontrol2) {
        int controlLines = 0;
        if ((flowcontrol & 4) == 4) {
            controlLines = 0 | 64;
        }
        if ((flowcontrol & 2) == 2) {
            controlLines |= 32;
        }
        if ((flowcontrol2 & 4) == 4) {
            controlLines &= -65;
        }
        if ((flowcontrol2 & 2) == 2) {
            controlLines &= -33;
        }
        return writeControlLines(controlLines);
    }
    /**
     * Sends the bitwise complement of the mask as the value, so 96 goes out as -97 and set bits
     * are transmitted as zeros.
     */
    public final int writeControlLines(int controlLines) {
        return controlTransfer(164, controlLines ^ -1, 0);
    }

    /**
     * Stores the context for all instances as a side effect, which open() and requestPermission()
     * depend on.
     */
    public static UsbManager getUsbManager(Context context)
    {
        CommUsb.context = context;
        return (UsbManager) context.getSystemService("usb");
    }

    /**
     * Rescans the attached devices and rebuilds the shared devices list. The caller's list is
     * appended to, not cleared, so the return value also counts any entries it already held. A
     * null list yields a count of the new entries only.
     */
    public static int getDevList(Context context, List<UsbTelrinixDev> list)
    {

        if(usbManager == null)
        {
            usbManager = getUsbManager(context);
        }

        if(usbManager == null)
            return -1;

        if(list == null)
        {
            list = new ArrayList<UsbTelrinixDev>();
        }

        UsbDevice device = null;
        devices.clear();
        final HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        Collection<UsbDevice> collection = usbDeviceList.values();
        Iterator<UsbDevice> iterator = collection.iterator();
        Log.d("TelrinixCommUsb", "getDeviceList :" + collection.size());

        while (iterator.hasNext()) {
            device = iterator.next();
            int iCnt = device.getInterfaceCount();

            Log.d("TelrinixCommUsb", "DeviceId:" + device.getDeviceId() + " Pid:"+device.getProductId()+" Vid:"+device.getVendorId()+" name:"+device.getDeviceName()+" ifcCnt:"+iCnt);

            for (int i = 0; i < iCnt; ++i) {
                UsbInterface usbInterface = device.getInterface(i);
                Log.d("TelrinixCommUsb", "DeviceId:" + device.getDeviceId() + " Pid:"+device.getProductId()+" Vid:"+device.getVendorId()+" ifcCnt:"+iCnt+" i:"+i+" ifc:"+usbInterface.getInterfaceClass());

                // The match depends only on the device ids, so interface index 0 is always the one
                // taken. The break then keeps at most one entry per device, and devices with no
                // interfaces are skipped.
                if(((device.getProductId() == 0x7523) && (device.getVendorId() == 6790)) ||
                        ((device.getProductId() == 0x5523) && (device.getVendorId() == 6790)) ||
                         ((device.getProductId() == 0x2303) && (device.getVendorId() == 0x67B)) ||
                         (acceptAnyDevice))
                {
                     UsbTelrinixDev telrinixDev = new UsbTelrinixDev();
                     telrinixDev.device = device;
                     telrinixDev.usbInterface = usbInterface;
                     // Devices that already have permission start at 1, so requestPermission()
                     // skips them; all others start at -1.
                     telrinixDev.permissionState = usbManager.hasPermission(device)?1:-1;
                     list.add(telrinixDev);
                     devices.add(telrinixDev);

                    Log.d("TelrinixCommUsb", "DeviceId:" + device.getDeviceId() + " Pid:"+device.getProductId()+" Vid:"+device.getVendorId()+" cls:"+usbInterface.getInterfaceClass());

                    break;
                }

            }
        }

        return list.size();
    }
}
