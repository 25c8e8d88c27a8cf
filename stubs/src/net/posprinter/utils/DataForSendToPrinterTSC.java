package net.posprinter.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for the posprinter SDK's TSC (TSPL) command builder (net.posprinter.utils), not
 * served by any registry. Each method returns one TSPL command line in GBK, ending with CR LF.
 */
public class DataForSendToPrinterTSC {
    private static final Charset GBK = Charset.forName("GBK");

    private static byte[] cmd(String s) {
        return (s + "\r\n").getBytes(GBK);
    }

    public static byte[] initialPrinter() {
        return cmd("INITIALPRINTER");
    }

    public static byte[] sizeBymm(double w, double h) {
        return cmd("SIZE " + num(w) + " mm," + num(h) + " mm");
    }

    public static byte[] gapBymm(double m, double n) {
        return cmd("GAP " + num(m) + " mm," + num(n) + " mm");
    }

    public static byte[] direction(int n) {
        return cmd("DIRECTION " + n);
    }

    public static byte[] cls() {
        return cmd("CLS");
    }

    /**
     * BITMAP x,y,widthBytes,height,mode,data
     */
    public static byte[] bitmap(int x, int y, int mode, Bitmap bitmap, BitmapToByteData.BmpType type) {
        int rowBytes = (bitmap.getWidth() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("BITMAP " + x + "," + y + "," + rowBytes + "," + bitmap.getHeight() + "," + mode + ",").getBytes(GBK);
        out.write(head, 0, head.length);
        byte[] data = BitmapToByteData.rasterTsc(bitmap, type);
        out.write(data, 0, data.length);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }

    /**
     * BARCODE x,y,"type",height,readable,rotation,narrow,wide,"content"
     */
    public static byte[] barCode(int x, int y, String type, int height, int readable, int rotation,
                                 int narrow, int wide, String content) {
        return cmd("BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + ","
                + rotation + "," + narrow + "," + wide + ",\"" + content + "\"");
    }

    public static byte[] print(int n) {
        return cmd("PRINT " + n);
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
