/*
 * Extends Android's PointF with a text form, a validity check, value equality and Java
 * serialization. convertToString and convertFromString use the form "x,y". isInvalid treats a null
 * point, or one with both coordinates negative, as unset. writeObject and readObject carry the
 * coordinates through object streams.
 */
package com.mitator.cameralibrary.bean;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

/**
 * 点
 */
public class SFPoint extends PointF implements Serializable {
    public SFPoint() {
    }

    public SFPoint(float x, float y) {
        super(x, y);
    }

    public SFPoint(PointF p) {
        super(p.x, p.y);
    }

    public static String convertToString(SFPoint point) {
        if (point == null) {
            return null;
        }
        return point.x + "," + point.y;
    }

    /**
     * Parses "x,y", e.g. "3.5,2" gives (3.5, 2.0). Null input, a missing comma or a non-number
     * throws inside the try, so the stack trace is printed and null is returned. Parts after the
     * second are ignored.
     */
    public static SFPoint convertFromString(String content) {
        try {
            SFPoint point = new SFPoint();
            String[] split = content.split(",");
            point.x = Float.parseFloat(split[0]);
            point.y = Float.parseFloat(split[1]);
            return point;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isInvalid(SFPoint point) {
        if(point == null){
            return true;
        }
        // Both coordinates must be negative, so (-1, 5) still counts as valid.
        if(point.x < 0 && point.y < 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares with getClass rather than instanceof, so a plain PointF with the same
        // coordinates is never equal to an SFPoint.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SFPoint point = (SFPoint) obj;

        return x == point.x && y == point.y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "SFPoint(" + x + ", " + y + ")";
    }

    /**
     * x and y are inherited from PointF, which is not Serializable, so default serialization skips
     * them. They are written here and must be read back in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeFloat(x);
        out.writeFloat(y);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        x = in.readFloat();
        y = in.readFloat();
    }
}
