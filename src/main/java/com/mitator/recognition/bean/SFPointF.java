/*
 * Extends PointF so that a point can be serialized, converted to and from "x,y" text, and compared
 * by value. The no-argument constructor gives (-1, -1), the value isInvalid treats as invalid.
 * Custom writeObject and readObject carry x and y through Java serialization.
 */
package com.mitator.recognition.bean;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

/**
 * 表示一个{@link android.graphics.PointF}。
 */
public class SFPointF extends PointF implements Serializable {

    public SFPointF() {
        super(-1f, -1f);
    }

    public SFPointF(float x, float y) {
        super(x, y);
    }

    public SFPointF(PointF point) {
        super(point.x, point.y);
    }

    /**
     * 将字符转化成为一个PointF对象。
     * 要求字符p满足如下形式：f{x},f{y}。
     */
    public static SFPointF convertFromString(String p) {
        try {
            // The point starts as (-1, -1) and is overwritten by the parsed values. For example,
            // "12.5,30" becomes (12.5, 30.0).
            SFPointF point = new SFPointF();
            String[] parts = p.split(",");
            point.x = Float.parseFloat(parts[0]);
            point.y = Float.parseFloat(parts[1]);
            return point;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 将PointF转化成为一个字符串。
     */
    public static String convertToString(SFPointF point) {
        if (null == point) {
            return null;
        }

        // For example, (12.5, 30.0) becomes "12.5,30.0". convertFromString can read this text
        // back.
        return String.valueOf(point.x) + ',' + String.valueOf(point.y);
    }

    /**
     * 返回points是否有是无效点。
     */
    public static boolean isInvalid(SFPointF points) {
        if (null == points) {
            return true;
        }

        //如果x和y都是无效点。
        return points.x < 0 && points.y < 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class must match exactly, so a plain PointF or a subclass with the same coordinates
        // is not equal. The coordinates are compared with exact float ==.
        if (null == o || SFPointF.class != o.getClass()) {
            return false;
        }
        PointF rhs = (SFPointF) o;

        return this.x == rhs.x && this.y == rhs.y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.x, this.y);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // x and y are fields of PointF, which default serialization does not write. They are
        // therefore written explicitly after the default fields, and readObject must read them
        // back in the same order.
        out.defaultWriteObject();
        out.writeFloat(this.x);
        out.writeFloat(this.y);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.x = in.readFloat();
        this.y = in.readFloat();
    }

    @Override
    public String toString() {
        return "(" + this.x + ", " + this.y + ")";
    }

}
