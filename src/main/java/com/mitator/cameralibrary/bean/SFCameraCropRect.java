package com.mitator.cameralibrary.bean;

/**
 * A crop area in the algorithm's terms: top-left corner, width and height in pixels.
 */
public class SFCameraCropRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public SFCameraCropRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "SFCameraCropRect{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}
