package telrinix.comm;

import telrinix.exception.TelrinixDeviceException;

/**
 * A link to a Telrinix scale (UDP on the LAN, or USB).
 */
public interface CommDevice {
    int open(String dev) throws TelrinixDeviceException;

    /**
     * CommUdp returns the datagram length, or 0 when nothing came within timeout.
     */
    int readData(byte[] buf, int bufSize, int timeout) throws TelrinixDeviceException;

    int writeData(byte[] cont) throws TelrinixDeviceException;

    int type();

    boolean isReady();

    String getPara();

    int close();
}
