// Stand-in for the UVC (USB video class) camera library, a device library: a preview size the camera offers.

package com.mitator.camerauvc.usb;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
