/*
 * Draws a square bitmap from an Encoder built by the Builder. The Builder only gathers settings:
 * size defaults to 400, result type to TEXT, and color to 0 until it is set. build() passes the
 * builder and context to Encoder, and the static methods read the size back through
 * encoder.encodeBuild. encodeQR draws at size by size. encodeBarCode first forces CODE_128 onto
 * encodeBuild, then draws at the same square size. A WriterException in either method is printed
 * and turned into null, so callers must check for null.
 */
package com.ke51.pos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Draws a QR code or a CODE_128 bar code as a bitmap: build an Encoder with {@link Builder}, then
 * pass it to {@link #encodeQR} or {@link #encodeBarCode}. Null when the content can't be drawn.
 */
public class Encode {

    public static Bitmap encodeQR(Encoder encoder) {
        int size = encoder.encodeBuild.getSize();
        try {
            return encoder.encodeAsBitmap(size, size);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap encodeBarCode(Encoder encoder) {
        // This overwrites any format set on the builder, and it stays on encodeBuild, so reusing
        // this Encoder later keeps CODE_128.
        encoder.encodeBuild.setBarcodeFormat(BarcodeFormat.CODE_128);
        try {
            // Width and height are both the single size value, so a bar code also comes out
            // square, for example 400 by 400 by default.
            return encoder.encodeAsBitmap(encoder.encodeBuild.getSize(), encoder.encodeBuild.getSize());
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class Builder {
        private final Context context;
        private int color;
        /**
         * A QR code is 400 by 400 pixels unless setSize is called.
         */
        private int size = 400;
        private String contents;
        private String encodeContents;
        private BarcodeFormat barcodeFormat;
        private ParsedResultType parsedResultType = ParsedResultType.TEXT;
        private Bundle bundle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public int getColor() {
            return color;
        }

        /** width and height of a QR code in pixels */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public int getSize() {
            return size;
        }

        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        public String getContents() {
            return contents;
        }

        /**
         * Unlike the other setters this one returns nothing, so it cannot be chained in a builder
         * expression.
         */
        public void setEncodeContents(String encodeContents) {
            this.encodeContents = encodeContents;
        }

        public String getEncodeContents() {
            return encodeContents;
        }

        public Builder setBarcodeFormat(BarcodeFormat barcodeFormat) {
            this.barcodeFormat = barcodeFormat;
            return this;
        }

        public BarcodeFormat getBarcodeFormat() {
            return barcodeFormat;
        }

        public Builder setParsedResultType(ParsedResultType parsedResultType) {
            this.parsedResultType = parsedResultType;
            return this;
        }

        public ParsedResultType getParsedResultType() {
            return parsedResultType;
        }

        public Builder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public Encoder build() {
            return new Encoder(this, context);
        }
    }
}
