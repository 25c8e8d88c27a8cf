/*
 * Drives a USB card reader that matches a fixed vendor and product id through the Android USB host
 * API, and exchanges one request and one reply per call in either of two framings. open must
 * succeed first: it picks the device, claims interface 0 and records an IN endpoint, an OUT
 * endpoint and the connection, which every transfer helper shares; close clears them all.
 * um002Exchange wraps the payload in an STX, ETX, length, CRC-16 frame and moves it over bulk or
 * interrupt endpoints in max-size packets. The t10 exchanges wrap it in an STX, 4-byte length,
 * XOR, ETX frame and move it as HID Feature reports over control transfers. Each exchange rebuilds
 * the reply from as many packets as its length field announces, checks the frame and copies at
 * most dstlen payload bytes into dst. Negative results are errors: -1 for a bad or oversized
 * argument or a closed reader, -2 for a transfer or check failure, -5 for a wrong framing byte and
 * -6 for a buffer that is too small.
 */
package com.sunmi.reader.usbhid;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import java.util.Arrays;

public class HidReader {
    /**
     * Only a device whose vendor id and product id both equal these values is opened.
     */
    private int vid, pid;
    /**
     * STX and ETX are written into and expected in the frames of both protocols; payload bytes
     * equal to them are sent as they are, with no escaping.
     */
    private byte STX, ETX, DLE;
    private UsbDevice usbDevice = null;
    private UsbInterface usbInterface = null;
    /**
     * Chosen by open from interface 0; the IN endpoint's max packet size is the size of every
     * packet or report read, and the OUT endpoint's is the chunk size of every write.
     */
    private UsbEndpoint usbEpIn, usbEpOut;
    /**
     * Non-null only while the reader is open; each low-level transfer method returns -1 when it is
     * null.
     */
    private UsbDeviceConnection hDevice = null;

    /**
     * Only stores the ids to match and the framing bytes; no device is touched until open.
     */
    public HidReader(int vid, int pid, byte stx, byte etx, byte dle){
        super();
        this.vid = vid;
        this.pid = pid;
        this.STX = stx;
        this.ETX = etx;
        this.DLE = dle;
    }

    /**
     * True only for a non-null device whose vendor and product ids both match the configured pair.
     */
    public boolean isSupported(UsbDevice usb_device)
    {
        boolean bRet = false;
        if (usb_device == null)
            return false;

        int VendorId = usb_device.getVendorId();
        int ProductId = usb_device.getProductId();

        if ((VendorId == this.vid) && ((ProductId == this.pid)))
            bRet = true;

        return bRet;
    }

    /**
     * Returns 0 once the device is opened and its interface claimed, -1 for a null context, and -2
     * for every other failure.
     */
    public int open(Context context) {
        if (context == null)
            return -1;

        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("permission"), 0);

        usbDevice = null;
        // requestPermission only asks the user and answers asynchronously, so a device not yet
        // granted is skipped and open returns -2; a later call can pick it up once permission is
        // given.
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (!isSupported(device))
                continue;

            manager.requestPermission(device, mPermissionIntent);
            if (manager.hasPermission(device)) {
                usbDevice = device;
                break;
            }
        }

        if (null == usbDevice)
            return -2;

        usbInterface = null;
        // Only the first interface is used, even when the device has several.
        if (usbDevice.getInterfaceCount() > 0)
            usbInterface = usbDevice.getInterface(0);

        if (null == usbInterface)
            return -2;

        usbEpIn = null;
        usbEpOut = null;

        // Bulk and interrupt endpoints are treated alike; if several match one direction, the last
        // one listed is kept.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
            if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT)
                    usbEpOut = usbEndpoint;
                else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN)
                    usbEpIn = usbEndpoint;
            } else if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT)
                    usbEpOut = usbEndpoint;
                else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN)
                    usbEpIn = usbEndpoint;
            }
        }

        if ((null == usbEpOut) || (null == usbEpIn))
            return -2;

        hDevice = manager.openDevice(usbDevice);
        if (null == hDevice)
            return -2;

        // A non-forced claim is tried first, then a forced one that detaches any kernel driver; if
        // both fail the connection is closed so isOpened stays false.
        if (!hDevice.claimInterface(usbInterface, false)) {
            if (!hDevice.claimInterface(usbInterface, true)) {
                hDevice.close();
                hDevice = null;
                return -2;
            }
        }

        return 0;
    }

    /**
     * Releases the interface and closes the connection, then clears all device state so isOpened
     * returns false; on a reader that is not open it only clears the fields.
     */
    public void close() {
        if (null != hDevice) {
            hDevice.releaseInterface(usbInterface);
            hDevice.close();
        }
        hDevice = null;
        usbDevice = null;
        usbInterface = null;
        usbEpIn = null;
        usbEpOut = null;
    }

    public boolean isOpened() {
        return hDevice == null ? false : true;
    }

    /**
     * Sends src[0..srclen) as one UM002 frame, waits for the reply and copies its payload into
     * dst. It returns the copied count or a negative error. The write and each read use a 200 ms
     * transfer timeout.
     */
    public int um002Exchange(byte[] src, int srclen, byte[] dst, int dstlen) {
        int ret;
        if (!isOpened()) {
            return -1;
        } else if ((null == src) || (srclen <= 0) || (null == dst) || (dstlen <= 0)) {
            return -1;
        } else if ((src.length < srclen) || (dst.length < dstlen)) {
            return -1;
        }

        int len, pktlen;
        // The frame is 3 header bytes, the data and 2 CRC bytes, so it needs srclen + 5.
        byte tx_buf[] = new byte[srclen + 5];
        // Room for STX, ETX and a length byte plus the 255 bytes that length byte can announce.
        byte rx_buf[] = new byte[256 + 1 + 1];
        byte tmp_buf[] = new byte[256 + 1 + 1];

        ret = um002TxFormat(src, srclen, tx_buf);
        if (ret <= 0)
            return ret;

        len = um002Write(tx_buf, ret, 200);
        if (len <= 0)
            return len;
        else if (len != ret)
            return -2;

        // um002Read strips the packet's leading count byte, so rx_buf starts at STX.
        len = um002Read(rx_buf, rx_buf.length, 200);
        if (len <= 0)
            return len;

        // The length byte at index 2 counts the bytes after it (data plus 2 CRC bytes), and len -
        // 3 of those have arrived. For example, a length of 20 with a first read of 15 bytes
        // leaves 8 to fetch.
        pktlen = (rx_buf[2] & 0xff) - (len - 3);
        while (pktlen > 0) {
            ret = um002Read(tmp_buf, tmp_buf.length, 200);
            if (ret <= 0)
                return -2;
            // Stops a reply longer than announced from overrunning rx_buf.
            if (ret > rx_buf.length - len)
                return -2;
            System.arraycopy(tmp_buf, 0, rx_buf, len, ret);
            len += ret;
            pktlen -= ret;
        }

        // tmp_buf receives the length byte followed by the data, with the CRC removed.
        ret = um002RxFormat(rx_buf, len, tmp_buf);
        if (ret < 0) // 存在协议错误
            return ret; // 直接返回
        else if (ret < 8) // 返回的数据包长度有误
            return -2;
        else if (ret != (((tmp_buf[0] & 0xff) + 1) - 2))
            return -2;

        len = ret - 1; // 去除长度这个字节
        // A payload larger than dstlen is cut to dstlen rather than rejected.
        if (len > dstlen) {
            System.arraycopy(tmp_buf, 1, dst, 0, dstlen);
            return dstlen;
        } else {
            System.arraycopy(tmp_buf, 1, dst, 0, len);
            return len;
        }
    }

    /**
     * Sends src as one T10 frame through HID SET_REPORT Feature requests and reads the reply
     * through GET_REPORT. Returns the payload length copied into dst (at most dstlen) or a
     * negative error. srclen may be at most 1024.
     */
    public int t10Exchange(byte[] src, int srclen, byte[] dst, int dstlen) {
        int ret;
        if (!isOpened()) {
            return -1;
        } else if ((null == src) || (srclen <= 0) || (null == dst) || (dstlen <= 0)) {
            return -1;
        } else if ((src.length < srclen) || (dst.length < dstlen)) {
            return -1;
        }

        int len, pktlen;
        // 1024 + 8 fits the largest frame (1024 data bytes plus 7 framing bytes) plus a leading
        // report id.
        byte tx_buf[] = new byte[1024 + 8];
        byte rx_buf[] = new byte[1024 + 8];
        byte tmp_buf[] = new byte[1024 + 8];

        ret = t10TxFormat(src, srclen, tx_buf);
        if (ret <= 0)
            return ret;

        // The frame is shifted right by one so index 0 holds report id 0. hidSetFeatureReport
        // strips that byte but still counts it, which keeps the len != ret check consistent.
        ret++;
        System.arraycopy(tx_buf, 0, tx_buf, 1, ret - 1);
        tx_buf[0] = 0;
        len = setReport(tx_buf, ret);
        if (len <= 0)
            return len;
        else if (len != ret)
            return -2;

        rx_buf[0] = 0; // 第一字节为reportid
        // hidGetFeatureReport fills from index 1 and leaves index 0 as set above.
        len = getReport(rx_buf, rx_buf.length);
        if (len <= 0)
            return len;

        if (rx_buf[0] != 0)
            return -5;

        // For example, a payload of 100 bytes with a first report of 65 bytes leaves 102 - 59 = 43
        // bytes still to read.
        pktlen = rx_buf[2] & 0xff; // rx_buf[1] is STX
        pktlen <<= 8;
        pktlen += rx_buf[3] & 0xff;
        pktlen <<= 8;
        pktlen += rx_buf[4] & 0xff;
        pktlen <<= 8;
        pktlen += rx_buf[5] & 0xff;
        pktlen += 2; // 包括尾部2个字节： bcc + ETX
        pktlen -= len - 6; // 去除头部6个字节

        while (pktlen > 0) {
            tmp_buf[0] = 0; // 第一字节为reportid
            ret = getReport(tmp_buf, tmp_buf.length);
            if (ret <= 0)
                return ret;
            // Each further report carries its own report id in tmp_buf[0], so only ret - 1 bytes
            // are appended; the check keeps them inside rx_buf.
            if (ret > rx_buf.length - 1 - len)
                return -2;
            System.arraycopy(tmp_buf, 1, rx_buf, len, ret - 1);
            len += ret - 1;
            pktlen -= ret - 1;
        }
        System.arraycopy(rx_buf, 1, rx_buf, 0, len); // 去除reportid

        // t10RxFormat checks STX, the length, the BCC and ETX, and leaves only the payload in
        // tmp_buf.
        ret = t10RxFormat(rx_buf, len, tmp_buf);
        if (ret < 0) // 存在协议错误
            return ret; // 直接返回
        else if (ret < 2) // 返回的数据包长度有误
            return -2;

        len = ret;
        if (len > dstlen) {
            System.arraycopy(tmp_buf, 0, dst, 0, dstlen);
            return dstlen;
        } else {
            System.arraycopy(tmp_buf, 0, dst, 0, len);
            return len;
        }
    }

    /**
     * Same exchange as t10Exchange, except that sending retries until timeout_ms of uptime has
     * passed instead of at most five times; reading still uses getReport's fixed retries.
     */
    public int t10ExchangeOuttime(byte[] src, int srclen, byte[] dst, int dstlen, int timeout_ms) {
        int ret;
        if (!isOpened()) {
            return -1;
        } else if ((null == src) || (srclen <= 0) || (null == dst) || (dstlen <= 0)) {
            return -1;
        } else if ((src.length < srclen) || (dst.length < dstlen)) {
            return -1;
        }

        int len, pktlen;
        byte tx_buf[] = new byte[1024 + 8];
        byte rx_buf[] = new byte[1024 + 8];
        byte tmp_buf[] = new byte[1024 + 8];

        ret = t10TxFormat(src, srclen, tx_buf);
        if (ret <= 0)
            return ret;

        ret++;
        System.arraycopy(tx_buf, 0, tx_buf, 1, ret - 1);
        tx_buf[0] = 0;
        // Each attempt may block for up to 1000 ms, so the send can run past timeout_ms; a
        // timeout_ms of 0 or less makes no attempt and yields -2.
        len = setReportOuttime(tx_buf, ret, timeout_ms);
        if (len <= 0)
            return len;
        else if (len != ret)
            return -2;

        rx_buf[0] = 0; // 第一字节为reportid
        len = getReport(rx_buf, rx_buf.length);
        if (len <= 0)
            return len;

        if (rx_buf[0] != 0)
            return -5;

        pktlen = rx_buf[2] & 0xff; // rx_buf[1] is STX
        pktlen <<= 8;
        pktlen += rx_buf[3] & 0xff;
        pktlen <<= 8;
        pktlen += rx_buf[4] & 0xff;
        pktlen <<= 8;
        pktlen += rx_buf[5] & 0xff;
        pktlen += 2; // 包括尾部2个字节： bcc + ETX
        pktlen -= len - 6; // 去除头部6个字节

        while (pktlen > 0) {
            tmp_buf[0] = 0; // 第一字节为reportid
            ret = getReport(tmp_buf, tmp_buf.length);
            if (ret <= 0)
                return ret;
            if (ret > rx_buf.length - 1 - len)
                return -2;
            System.arraycopy(tmp_buf, 1, rx_buf, len, ret - 1);
            len += ret - 1;
            pktlen -= ret - 1;
        }
        System.arraycopy(rx_buf, 1, rx_buf, 0, len); // 去除reportid

        ret = t10RxFormat(rx_buf, len, tmp_buf);
        if (ret < 0) // 存在协议错误
            return ret; // 直接返回
        else if (ret < 2) // 返回的数据包长度有误
            return -2;

        len = ret;
        if (len > dstlen) {
            System.arraycopy(tmp_buf, 0, dst, 0, dstlen);
            return dstlen;
        } else {
            System.arraycopy(tmp_buf, 0, dst, 0, len);
            return len;
        }
    }

    /**
     * The matched device, or null after close or when open found no permitted device.
     */
    public UsbDevice getDevice() {
        return usbDevice;
    }

    // --------------------------------------------------------------------------
    // common functions
    // --------------------------------------------------------------------------
    private static int calcCRC(byte[] byteSource, int iLenIn) {
        // CRC-16 over the first iLenIn bytes, starting at 0xffff and shifting right with
        // polynomial 0x8408 for each bit; the & (~0x00) mask leaves each byte unchanged.
        int iLen = iLenIn;
        int iCRC16 = 0xffff;
        int i, j;
        for (i = 0; i < iLen; i++) {
            iCRC16 ^= (byteSource[i] & 0xff) & (~0x00);
            for (j = 0; j < 8; j++) {
                if ((iCRC16 & 0x0001) == 1)
                    iCRC16 = (iCRC16 >> 1) ^ 0x8408;
                else
                    iCRC16 >>= 1;
            }
        }
        // The result is always negative here; callers take its bytes with % 256 and / 256 % 256,
        // low byte first.
        return ~iCRC16 - 256;
    }

    /**
     * Writes STX, ETX, the length byte, the data, the CRC low byte and the CRC high byte into dst,
     * and returns the frame size srclen + 5. The CRC covers the length byte and the data. For
     * example, 6 data bytes give length byte 8 and an 11-byte frame.
     */
    private int um002TxFormat(byte[] src, int srclen, byte[] dst) {
        if ((srclen <= 0) || (null == src) || (null == dst))
            return -1;
        else if (src.length < srclen)
            return -1;

        // The length byte counts the data plus the 2 CRC bytes.
        int len = (srclen % 256) + 2;
        if (len > 255)
            return -1;

        int idx_dst = 0, idx_src = 0, idx_crc_src_data = 0;
        byte tmp_src[] = new byte[srclen + 1];
        byte tmp_dst[] = new byte[srclen + 5];

        tmp_dst[idx_dst++] = STX;
        tmp_dst[idx_dst++] = ETX;
        tmp_dst[idx_dst++] = (byte)len;
        tmp_src[idx_crc_src_data++] = (byte)len;

        while (srclen > 0) {
            tmp_dst[idx_dst++] = src[idx_src];
            tmp_src[idx_crc_src_data++] = src[idx_src++];
            srclen--;
        }

        len = calcCRC(tmp_src, idx_crc_src_data);
        tmp_dst[idx_dst++] = (byte)(len % 256);
        tmp_dst[idx_dst++] = (byte)(len / 256 % 256);
        // -6 when dst cannot hold the whole frame.
        if (dst.length < idx_dst)
            return -6;
        System.arraycopy(tmp_dst, 0, dst, 0, idx_dst);
        srclen = idx_dst;
        return srclen;
    }

    /**
     * Skips any bytes before the first STX, ETX pair, then checks the CRC over what follows except
     * its last 2 bytes and copies that checked part (length byte and data) to dst. Returns its
     * size; -5 when no pair is found or fewer than 10 bytes follow it; -2 on a CRC mismatch.
     */
    private int um002RxFormat(byte[] src, int srclen, byte[] dst) {
        if ((srclen <= 0) || (null == src) || (null == dst))
            return -1;
        else if (src.length < srclen)
            return -1;

        int len, idx_dst = 0, idx_src = 0;
        byte tmp_src[], tmp_dst[];

        while(srclen > 0) {
            if ((src[idx_src] == STX) && (src[idx_src + 1] == ETX)) {
                idx_src += 2;
                srclen -= 2;
                break;
            }
            idx_src++;
            srclen--;
        }

        idx_dst = 0;
        if (srclen < 10)
            return -5;

        srclen -= 2; // 去掉最后2个数据，包括校验位bcc（2）
        tmp_src = new byte[srclen];
        tmp_dst = new byte[srclen];

        while (srclen > 0) {
            tmp_src[idx_dst] = src[idx_src];
            tmp_dst[idx_dst++] = src[idx_src++];
            srclen--;
        }

        len = calcCRC(tmp_src, idx_dst);
        // The received CRC is low byte first, as um002TxFormat writes it.
        if (((byte)(len % 256) != src[idx_src++]) || ((byte)(len / 256 % 256) != src[idx_src++]))
            return -2;

        if (dst.length < idx_dst)
            return -6;

        System.arraycopy(tmp_dst, 0, dst, 0, idx_dst);
        srclen = idx_dst;
        return srclen;
    }

    /**
     * Writes STX, a 4-byte big-endian length, the data, a BCC byte and ETX, and returns srclen +
     * 7. BCC is the XOR of every byte from STX through the last data byte. For example, 3 data
     * bytes give a 10-byte frame with length bytes 0, 0, 0, 3.
     */
    private int t10TxFormat(byte[] src, int srclen, byte[] dst) {
        if ((null == src) || (srclen <= 0))
            return -1;
        else if (src.length < srclen)
            return -1;
        else if (null == dst)
            return -1;
        else if (srclen > 1024) {
            // srclen的最大上限为1024，超出返回错误
            return -1;
        }

        int idx_dst = 0, idx_src = 0, bcc;
        byte length[] = new byte[4];
        byte tmp_dst[] = new byte[4 + 1 + 1 + 1024 + 1];

        idx_dst = 0;
        bcc = 0;
        tmp_dst[idx_dst++] = STX;
        bcc ^= STX;
        length[0] = (byte)(srclen / 16777216 % 256);
        length[1] = (byte)(srclen / 65536 % 256);
        length[2] = (byte)(srclen / 256 % 256);
        length[3] = (byte)(srclen % 256);
        tmp_dst[idx_dst++] = length[0];
        bcc ^= length[0];
        tmp_dst[idx_dst++] = length[1];
        bcc ^= length[1];
        tmp_dst[idx_dst++] = length[2];
        bcc ^= length[2];
        tmp_dst[idx_dst++] = length[3];
        bcc ^= length[3];

        while (srclen > 0) {
            tmp_dst[idx_dst++] = src[idx_src];
            bcc ^= src[idx_src++];
            srclen--;
        }
        tmp_dst[idx_dst++] = (byte)bcc;
        tmp_dst[idx_dst++] = ETX;
        if (dst.length < idx_dst)
            return -6;
        System.arraycopy(tmp_dst, 0, dst, 0, idx_dst);
        srclen = idx_dst;
        return srclen;
    }

    /**
     * Parses a frame laid out as t10TxFormat writes it and copies the payload to dst. Returns the
     * payload size; -5 for a wrong STX or ETX; -2 for a short frame, a bad length or a BCC
     * mismatch; -6 if dst is too small.
     */
    private int t10RxFormat(byte[] src, int srclen, byte[] dst) {
        if ((null == src) || (srclen <= 0))
            return -1;
        else if (null == dst)
            return -1;
        else if (srclen > 1024) {
            // srclen的最大上限为1024，超出返回错误
            return -1;
        }

        int idx_dst = 0, idx_src = 0, bcc, len;
        byte tmp_src[], tmp_dst[];

        if (src[idx_src++] != STX)
            return -5;

        bcc = 0;
        bcc ^= STX;
        idx_dst = 0;
        if (srclen < 9)
            return -2;

        len = src[idx_src] & 0xff;
        bcc ^= src[idx_src++];
        len <<= 8;
        len += src[idx_src] & 0xff;
        bcc ^= src[idx_src++];
        len <<= 8;
        len += src[idx_src] & 0xff;
        bcc ^= src[idx_src++];
        len <<= 8;
        len += src[idx_src] & 0xff;
        bcc ^= src[idx_src++];
        // The announced length plus 7 framing bytes must fit in srclen; any bytes after ETX are
        // ignored.
        if ((len < 0) || (len > srclen - 7) || (srclen > src.length))
            return -2;
        srclen = len;

        idx_dst = 0;
        tmp_dst = new byte[srclen];

        while (srclen > 0) {
            bcc ^= src[idx_src];
            tmp_dst[idx_dst++] = src[idx_src++];
            srclen--;
        }
        // XOR of the running BCC with the received BCC is zero only when the two match.
        if ((bcc ^ src[idx_src++]) != 0)
            return -2;

        if (src[idx_src++] != ETX)
            return -5;

        srclen = idx_dst;
        if (dst.length < srclen)
            return -6;
        System.arraycopy(tmp_dst, 0, dst, 0, srclen);
        return srclen;
    }

    /**
     * Reads one full IN packet whose first byte counts the valid bytes after it, moves those bytes
     * to the start of data and returns their count.
     */
    private int um002Read(byte[] data, int len, int timeout)
    {
        int datalen = 0;
        if ((0 >= len) || (null == data))
            return -1;
        else if (len > data.length)
            return -1;

        datalen = read(data, len, timeout);
        if (datalen <= 0)
            return -2;

        // first byte holds the payload length
        if ((data[0] < 0) || (data[0] >= datalen))
            return -2;
        // Counts that are negative as signed bytes are rejected, so one packet yields at most 127
        // bytes.
        datalen = data[0];
        System.arraycopy(data, 1, data, 0, datalen);
        return datalen;
    }

    private int um002Write(byte[] data, int len, int timeout) {
        int datalen = 0; // got or written data length

        if ((0 >= len) || (null == data))
            return -1;
        else if (data.length < len)
            return -1;

        // the frame is sent twice, the last result is returned
        for (int i = 0; i < 2; i++) {
            datalen = write(data, len, timeout);
        }
        return datalen;
    }

    // --------------------------------------------------------------------------
    // USB operation functions
    // --------------------------------------------------------------------------
    private int getReport(byte[] data, int len) {
        // Up to five GET_REPORT attempts of 1000 ms each. The first positive result is returned,
        // otherwise -2, so a -1 or -6 from hidGetFeatureReport also ends as -2.
        int ret = -1;

        if ((null == data) || (len <= 0))
            return -1;
        else if (data.length < len)
            return -1;

        byte retry = 0;
        ret = 0;
        while((ret <= 0) && (retry < 5)) {
            retry++;
            ret = hidGetFeatureReport(data, len, 1000);
        }
        if (ret <= 0)
            return -2;
        return ret;
    }

    /**
     * Same retry rule for SET_REPORT: up to five attempts, and -2 if none sends data.
     */
    private int setReport(byte[] data, int len) {
        int ret = -1;

        if ((null == data) || (len <= 0))
            return -1;
        else if (data.length < len)
            return -1;

        byte retry = 0;
        ret = 0;
        while((ret <= 0) && (retry < 5)) {
            retry++;
            ret = hidSetFeatureReport(data, len, 1000);
        }
        if (ret <= 0)
            return -2;
        return ret;
    }

    /**
     * Retries while no attempt has succeeded and less than timeout_ms of uptime has passed since
     * the first attempt.
     */
    private int setReportOuttime(byte[] data, int len, int timeout_ms) {
        int ret = -1;

        if ((null == data) || (len <= 0))
            return -1;
        else if (data.length < len)
            return -1;

        ret = 0;
        long timestart = 0, timecurr = 0;
        long timedly = 0;

        timestart = SystemClock.uptimeMillis();
        while((ret <= 0) && (timedly < timeout_ms)) {
            ret = hidSetFeatureReport(data, len, 1000);
            timecurr = SystemClock.uptimeMillis();
            timedly = timecurr - timestart;
        }
        if (ret <= 0)
            return -2;
        return ret;
    }

    /**
     * One bulk IN transfer of exactly the endpoint's max packet size; an error, a short packet or
     * a packet longer than len all give -2.
     */
    private int read(byte[] data, int len, int timeout)
    {
        int datalen = 0;
        if (null == usbEpIn)
            return -1;
        else if (hDevice == null)
            return -1;
        else if ((null == data) || (len <= 0))
            return -1;
        else if (data.length < len)
            return -1;

        int packetlen = usbEpIn.getMaxPacketSize(); // data length transferred every time
        byte[] datapkt = new byte[packetlen];
        datalen = hDevice.bulkTransfer(usbEpIn, datapkt, datapkt.length, timeout);
        if (datalen < 0)
            return -2;
        else if (datalen != packetlen)
            return -2;
        else if (datalen > len)
            return -2;

        System.arraycopy(datapkt, 0, data, 0, datalen);
        return datalen;
    }

    /**
     * Sends len bytes in chunks of the OUT endpoint's max packet size, pausing 10 ms after each
     * chunk while more than a packet remains. Returns len, or -2 if any chunk fails or is short.
     */
    private int write(byte[] data, int len, int timeout) {
        int datalen = 0; // got or written data length
        int totallen = 0; // transferred total data length
        int packetlen = 0;

        if (null == usbEpOut)
            return -1;
        else if (hDevice == null)
            return -1;
        else if ((null == data) || (len <= 0))
            return -1;
        else if (data.length < len)
            return -1;

        packetlen = usbEpOut.getMaxPacketSize(); // data length transferred every time
        byte[] datapkt = new byte[packetlen];

        totallen = 0;
        while(len > 0) {
            datalen = (len > packetlen) ? packetlen : len;
            System.arraycopy(data, totallen, datapkt, 0, datalen);
            int sent = hDevice.bulkTransfer(usbEpOut, datapkt, datalen, timeout);
            if (sent < 0)
                return -2;
            else if (sent != datalen)
                return -2;
            if (len > packetlen) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
            totallen += datalen;
            len -= datalen;
        }
        return totallen;
    }

    /**
     * SET_REPORT class request of type Feature (0x300). A leading 0 is taken as the report id and
     * left out of the data, yet still counted in the returned length. The caller's data is not
     * changed.
     */
    private int hidSetFeatureReport(byte[] data, int len, int timeout) {
        int datalen = 0; // got or written data length
        int totallen = 0; // transferred total data length
        int packetlen = 0;

        if (null == usbEpOut)
            return -1;
        else if (hDevice == null)
            return -1;
        else if ((null == data) || (len <= 0))
            return -1;
        else if (data.length < len)
            return -1;

        int reportid = data[0]; // first byte is ReportId
        boolean has_reportid = false;
        if (data[0] == 0) {
            has_reportid = true;
            len -= 1;
            data = Arrays.copyOfRange(data, 1, len + 1);
        }

        packetlen = usbEpOut.getMaxPacketSize(); // data length transferred every time
        byte[] datapkt = new byte[packetlen];
        totallen = 0;

        while (len > 0) {
            datalen = (len > packetlen) ? packetlen : len;
            System.arraycopy(data, totallen, datapkt, 0, datalen);
            // Request type 0x21 is host-to-device, class, interface; request 9 is SET_REPORT, and
            // high byte 3 of the value selects a Feature report. Each chunk is a separate request.
            int sent = hDevice.controlTransfer(0x21, 9, 0x300 | reportid, 0, datapkt, datalen, timeout);
            if (sent < 0) {
                return -2;
            } else if (sent != datalen) {
                return -2;
            } else if (len > packetlen) {
                SystemClock.sleep(10);
            }
            totallen += datalen;
            len -= datalen;
        }
        if (has_reportid == true)
            totallen += 1;
        return totallen;
    }

    /**
     * One GET_REPORT request (type 0xa1, request 1) for a Feature report of exactly the IN
     * endpoint's max packet size, copied into data from index 1. Index 0 keeps the caller's value.
     * Returns the count plus 1 for a leading report id 0; -2 for an error or a short report; -6
     * when the report leaves no room within len.
     */
    private int hidGetFeatureReport(byte[] data, int len, int timeout) {
        int datalen = 0; // got or written data length
        int packetlen = 0;

        if (null == usbEpIn)
            return -1;
        else if (hDevice == null)
            return -1;
        else if ((null == data) || (len <= 0))
            return -1;
        else if (data.length < len)
            return -1;

        int reportid = data[0]; // first byte is ReportId
        boolean has_reportid = false;
        if (data[0] == 0) {
            has_reportid = true;
            len -= 1;
        }

        packetlen = usbEpIn.getMaxPacketSize(); // data length transferred every time
        byte[] datapkt = new byte[packetlen];

        datalen = hDevice.controlTransfer(0xa1, 1, 0x300 | reportid, 0, datapkt, datapkt.length, timeout);
        if (datalen < 0)
            return -2;
        else if (datalen != packetlen)
            return -2;
        else if (datalen >= len)
            return -6;

        System.arraycopy(datapkt, 0, data, 1, datalen);
        if (has_reportid == true)
            datalen += 1;
        return datalen;
    }
}
