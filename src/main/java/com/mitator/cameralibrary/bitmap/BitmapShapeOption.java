/*
 * Carries the outline settings read by BitmapUtils: stroke colour, stroke width, and whether a
 * clip should use the inverse of the path. If left unset, colour and width are 0, so Paint draws a
 * fully transparent hairline, and the inverse flag is false.
 */
package com.mitator.cameralibrary.bitmap;

import java.io.Serializable;

public class BitmapShapeOption implements Serializable {

    /**
     * An ARGB colour int, passed unchanged to Paint.setColor.
     */
    private int strokeColor;
    private int strokeWidth;
    private boolean hasInverseEvenOdd;

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isHasInverseEvenOdd() {
        return hasInverseEvenOdd;
    }

    public void setHasInverseEvenOdd(boolean hasInverseEvenOdd) {
        this.hasInverseEvenOdd = hasInverseEvenOdd;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * The Builder wraps a single instance and build returns that same instance every time. Setter
     * calls made after build therefore also change any option already handed out.
     */
    public static class Builder {
        private BitmapShapeOption shapeOption;

        public Builder() {
            shapeOption = new BitmapShapeOption();
        }

        public BitmapShapeOption build() {
            return shapeOption;
        }

        public int getStrokeColor() {
            return shapeOption.strokeColor;
        }

        public int getStrokeWidth() {
            return shapeOption.strokeWidth;
        }

        public boolean isHasInverseEvenOdd() {
            return shapeOption.hasInverseEvenOdd;
        }

        public Builder setHasInverseEvenOdd(boolean hasInverseEvenOdd) {
            shapeOption.hasInverseEvenOdd = hasInverseEvenOdd;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            shapeOption.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            shapeOption.strokeWidth = strokeWidth;
            return this;
        }
    }
}
