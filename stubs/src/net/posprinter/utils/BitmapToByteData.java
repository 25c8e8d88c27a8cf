package net.posprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the posprinter SDK's bitmap converter (net.posprinter.utils), not served by any
 * registry: turns a bitmap into one bit per dot, rows padded to whole bytes, for the TSC BITMAP
 * command (a set bit is a white dot, a clear bit is printed).
 */
public class BitmapToByteData {
    public enum BmpType {
        /** Grey level below half is printed. */
        Grey,
        /** Ordered dithering of the grey level. */
        Dithering
    }

    private static final int[][] BAYER = {{0, 8, 2, 10}, {12, 4, 14, 6}, {3, 11, 1, 9}, {15, 7, 13, 5}};

    public static byte[] rasterTsc(Bitmap bitmap, BmpType type) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowBytes = (w + 7) / 8;
        byte[] data = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int gray = Color.alpha(c) < 128 ? 255
                        : (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                int threshold = type == BmpType.Dithering ? (BAYER[y % 4][x % 4] * 16 + 8) : 128;
                boolean black = gray < threshold;
                if (!black) {
                    data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
