/*
 * A Matrix that remembers the factors from its most recent scale call so callers can read them
 * back, with sign or as magnitudes.
 */
package com.mitator.cameralibrary.camera;

import android.graphics.Matrix;

import java.io.Serializable;

/**
 * 扩展一个scale变量，需要获取数值。
 */
public class CameraMatrix extends Matrix implements Serializable {

    /**
     * Only the six scale overrides update these, and each call overwrites rather than multiplies.
     * postScale(2, 2) followed by postScale(3, 3) leaves 3 here, though the matrix scales by 6.
     * Rotation, concatenation and reset leave these fields unchanged.
     */
    public float scaleX;
    public float scaleY;

    @Override
    public boolean postScale(float sx, float sy) {
        this.scaleX = sx;
        this.scaleY = sy;
        return super.postScale(sx, sy);
    }

    @Override
    public boolean preScale(float sx, float sy) {
        this.scaleX = sx;
        this.scaleY = sy;
        return super.preScale(sx, sy);
    }

    @Override
    public void setScale(float sx, float sy) {
        super.setScale(sx, sy);
        this.scaleX = sx;
        this.scaleY = sy;
    }

    @Override
    public boolean postScale(float sx, float sy, float px, float py) {
        this.scaleX = sx;
        this.scaleY = sy;
        return super.postScale(sx, sy, px, py);
    }

    @Override
    public boolean preScale(float sx, float sy, float px, float py) {
        this.scaleX = sx;
        this.scaleY = sy;
        return super.preScale(sx, sy, px, py);
    }

    @Override
    public void setScale(float sx, float sy, float px, float py) {
        super.setScale(sx, sy, px, py);
        this.scaleX = sx;
        this.scaleY = sy;
    }

    /**
     * A negative factor mirrors the axis; this returns the size alone, so -1.5 gives 1.5.
     */
    public float getAbsScaleX(){
        return Math.abs(scaleX);
    }

    public float getAbsScaleY(){
        return Math.abs(scaleY);
    }

    public float getOriginalScaleX() {
        return scaleX;
    }

    public float getOriginalScaleY() {
        return scaleY;
    }
}
