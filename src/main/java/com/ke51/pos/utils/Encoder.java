/*
 * Turns a builder's contents into a barcode or QR Bitmap with ZXing. The constructor sets the
 * format, QR code by default, and derives the text to encode from the content type. It adds a URI
 * prefix for email, phone, SMS and location content. encodeAsBitmap renders that text at the
 * requested size in the builder's colour. encodeAsBitmapWithoutWhite renders it in black and white
 * after cropping the blank border.
 */
package com.ke51.pos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class Encoder {

    /**
     * Pixel colours are packed ARGB; the top byte FF keeps them opaque.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private Context context;
    /**
     * This is the builder passed in, and the derived text is stored back into it.
     */
    public Encode.Builder encodeBuild;

    Encoder(Encode.Builder oBuilder, Context context) {
        this.context = context;
        this.encodeBuild = oBuilder;
        // Runs during construction, so the text to encode is fixed once the Encoder exists.
        encodeContentsFromZXing(oBuilder);
    }

    Context getContext() {
        return context;
    }

    private void encodeContentsFromZXing(Encode.Builder oBuilder) {
        BarcodeFormat format = oBuilder.getBarcodeFormat();
        if (format == null) {
            // Default
            oBuilder.setBarcodeFormat(BarcodeFormat.QR_CODE);
        }

        encodeQRCodeContents(oBuilder);
    }

    /**
     * 按内容类型生成要编码的内容
     *
     * @param oBuilder
     */
    private void encodeQRCodeContents(Encode.Builder oBuilder) {
        // Plain types pass the contents unchanged. Email, phone and SMS get mailto:, tel: or sms:
        // prefixes, so "123" as TEL becomes "tel:123".
        switch (oBuilder.getParsedResultType()) {
            case WIFI:
                encodeBuild.setEncodeContents(oBuilder.getContents());
                break;

            case CALENDAR:
                encodeBuild.setEncodeContents(oBuilder.getContents());
                break;

            case ISBN:
                encodeBuild.setEncodeContents(oBuilder.getContents());
                break;

            case PRODUCT:
                encodeBuild.setEncodeContents(oBuilder.getContents());
                break;

            case URI:
                encodeBuild.setEncodeContents(oBuilder.getContents());
                break;

            case VIN:
                encodeBuild.setEncodeContents(oBuilder.getContents());
                break;
            case TEXT:
                encodeBuild.setEncodeContents(oBuilder.getContents());
                break;
            case EMAIL_ADDRESS:
                encodeBuild.setEncodeContents("mailto:" + oBuilder.getContents());
                break;

            case TEL:
                encodeBuild.setEncodeContents("tel:" + oBuilder.getContents());
                break;

            case SMS:
                encodeBuild.setEncodeContents("sms:" + oBuilder.getContents());
                break;

            case ADDRESSBOOK:
            // Address-book content is handled like a location: only the LAT and LONG floats of the
            // bundle are read.
            case GEO:
                Bundle bundle = oBuilder.getBundle();
                if (bundle != null) {
                    float latitude = bundle.getFloat("LAT", Float.MAX_VALUE);
                    float longitude = bundle.getFloat("LONG", Float.MAX_VALUE);
                    // Float.MAX_VALUE marks a missing key. If either coordinate is absent, no text
                    // is set here.
                    if (latitude != Float.MAX_VALUE && longitude != Float.MAX_VALUE) {
                        encodeBuild.setEncodeContents("geo:" + latitude + ',' + longitude);

                    }
                }
                break;
            default:
                break;
        }
    }


    private static List<String> getAllBundleValues(Bundle bundle,
                                                   String[] orderedKeys) {
        List<String> values = new ArrayList<String>(orderedKeys.length);
        for (String key : orderedKeys) {
            Object value = bundle.get(key);
            values.add(value == null ? null : value.toString());
        }
        return values;
    }

    Bitmap encodeAsBitmap(int codewidth, int codehigh) throws WriterException {

        // A colour of 0 is treated as unset and replaced with opaque black.
        if (encodeBuild.getColor() == 0) {
            encodeBuild.setColor(BLACK);
        }

        String encodeContents = encodeBuild.getEncodeContents();
        if (encodeContents == null) {
            return null;
        }

        Map<EncodeHintType, Object> hints = null;
        // For text with no character above 0xFF, hints stay null, leaving ZXing's default charset
        // and margin. Otherwise UTF-8 with a margin of 1 is requested.
        String encoding = guessAppropriateEncoding(encodeContents);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
            hints.put(EncodeHintType.MARGIN, 1);
        }
        BitMatrix result;

        try {
            // CODE_128 ignores the requested size and always renders at 250 by 70.
            if (encodeBuild.getBarcodeFormat() == BarcodeFormat.CODE_128) {
                codewidth = 250;
                codehigh = 70;
            }
            // ZXing throws IllegalArgumentException for contents or a format it cannot encode, and
            // that case returns null instead of throwing.
            result = new MultiFormatWriter().encode(encodeContents, encodeBuild.getBarcodeFormat(), codewidth, codehigh, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();

        int[] pixels = new int[width * height];
        // Each set module gets the builder colour and each clear one gets white, filled row by row
        // at index y*width+x.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? encodeBuild.getColor()
                        : WHITE;
            }
        }
        // RGB_565 has no alpha channel, so the alpha byte of the colours is dropped.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;

    }

    Bitmap encodeAsBitmapWithoutWhite(int codewidth, int codehigh) throws WriterException {

        // The colour default is applied here, but the loop below writes only black or white.
        if (encodeBuild.getColor() == 0) {
            encodeBuild.setColor(BLACK);
        }

        String encodeContents = encodeBuild.getEncodeContents();
        if (encodeContents == null) {
            return null;
        }

        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(encodeContents);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
            hints.put(EncodeHintType.MARGIN, 1);
        }
        // The hints are passed here, so UTF-8 is used when it was chosen above.
        BitMatrix result1 = new MultiFormatWriter().encode(encodeContents, encodeBuild.getBarcodeFormat(), codewidth, codehigh, hints);

        // 去掉四周的空白
        BitMatrix result = deleteWhite(result1);


        int width = result.getWidth();
        int height = result.getHeight();

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules are always written as opaque black here, whatever colour the builder
                // holds.
                if (result.get(x, y)) {
                    pixels[y * width + x] = 0xFF000000;
                } else {
                    pixels[y * width + x] = 0xFFFFFFFF;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;

    }


    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle gives the left, top, width and height of the set modules. The new
        // matrix is sized from that width and height plus one, and filled by copying from the
        // rectangle's top-left corner.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    /**
     * Returns "UTF-8" as soon as any character is above 0xFF, such as a Chinese character. Latin-1
     * text such as "abc" returns null.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

}
