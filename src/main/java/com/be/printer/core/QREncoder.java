/*
 * Supplies Bitmaps for the formatter's QR code, barcode, string and URL image commands.
 */
package com.be.printer.core;

import android.graphics.Bitmap;

public interface QREncoder {
    Bitmap genQrcode(String qrcode);

    Bitmap genBarcode(String barcode);

    Bitmap url2Bitmap(String str);

    Bitmap downloadBitmap(String url);
}
