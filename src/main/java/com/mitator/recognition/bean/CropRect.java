package com.mitator.recognition.bean;

import com.mitator.recognition.config.KeepPublic;

/**
 * The crop area the recognition runs on: top-left corner, width and height in pixels.
 */
public class CropRect implements KeepPublic {
    public int x;
    public int y;
    public int width;
    public int height;

    public CropRect() {
    }

    public CropRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** No area to crop: a negative corner or an empty size. */
    public boolean isInvalid() {
        // Zero width or height counts as invalid, and a corner at 0,0 is valid. Only the lower
        // bounds are checked; nothing is compared with the image size.
        return x < 0 || y < 0 || width <= 0 || height <= 0;
    }

    @Override
    public String toString() {
        return "CropRect{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}
