package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the HPRT CPCL printer SDK (cpcl.PrinterHelper), not served by any registry.
 * Each call appends one CPCL line (GBK) to the page buffer; Print() sends the page to the
 * Bluetooth SPP port opened by portOpenBT and clears the buffer.
 */
public class PrinterHelper {
    public static final String LEFT = "LEFT";
    public static final String CENTER = "CENTER";
    public static final String RIGHT = "RIGHT";
    public static final String TEXT = "TEXT";
    public static final String TEXT180 = "TEXT180";
    public static final String BARCODE = "BARCODE";
    public static final String VBARCODE = "VBARCODE";
    public static final String EAN13 = "EAN13";

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Charset GBK = Charset.forName("GBK");
    private static final ByteArrayOutputStream page = new ByteArrayOutputStream();
    private static BluetoothSocket socket;
    private static OutputStream port;

    /**
     * Opens the SPP port to the printer; 0 on success, -1 otherwise.
     */
    public static synchronized int portOpenBT(Context context, String address) {
        try {
            portClose();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || address == null) {
                return -1;
            }
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            port = socket.getOutputStream();
            return 0;
        } catch (Exception e) {
            portClose();
            return -1;
        }
    }

    public static synchronized void portClose() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        socket = null;
        port = null;
    }

    private static synchronized int line(String cmd) {
        byte[] b = (cmd + "\r\n").getBytes(GBK);
        page.write(b, 0, b.length);
        return 0;
    }

    /**
     * ! offset horizontalDpi verticalDpi height quantity
     */
    public static int printAreaSize(String offset, String horRes, String verRes, String height, String qty) {
        page.reset();
        return line("! " + offset + " " + horRes + " " + verRes + " " + height + " " + qty);
    }

    public static int PageWidth(String width) {
        return line("PAGE-WIDTH " + width);
    }

    public static int Align(String align) {
        return line(align);
    }

    public static int SetMag(String w, String h) {
        return line("SETMAG " + w + " " + h);
    }

    public static int SetBold(String bold) {
        return line("SETBOLD " + bold);
    }

    public static int Text(String command, String font, String size, String x, String y, String text) {
        return line(command + " " + font + " " + size + " " + x + " " + y + " " + text);
    }

    public static int Barcode(String command, String type, String width, String ratio, String height,
                              String x, String y, boolean showText, String textFont, String textSize,
                              String textOffset, String data) {
        if (showText) {
            line("BARCODE-TEXT " + textFont + " " + textSize + " " + textOffset);
        }
        line(command + " " + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data);
        if (showText) {
            line("BARCODE-TEXT OFF");
        }
        return 0;
    }

    public static int Form() {
        return line("FORM");
    }

    /**
     * Ends the page with PRINT and sends it; -1 when no port is open or the write fails.
     */
    public static synchronized int Print() {
        line("PRINT");
        byte[] data = page.toByteArray();
        page.reset();
        if (port == null) {
            return -1;
        }
        try {
            port.write(data);
            port.flush();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
