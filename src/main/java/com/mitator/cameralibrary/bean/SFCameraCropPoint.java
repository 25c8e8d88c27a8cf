/*
 * Holds the four corners of a crop quadrilateral as SFPoint objects, serializable so the whole set
 * can be passed along in one object. The no-argument constructor gives four separate points at the
 * origin. The other constructor and the setters store the given references, so a caller that later
 * moves one of its points also moves that corner here.
 */
package com.mitator.cameralibrary.bean;

import java.io.Serializable;

public class SFCameraCropPoint implements Serializable {

    public SFPoint leftTopPoint;
    public SFPoint leftBottomPoint;
    public SFPoint rightTopPoint;
    public SFPoint rightBottomPoint;

    /**
     * Each corner gets its own instance, so moving one default corner leaves the others in place.
     */
    public SFCameraCropPoint() {
        leftBottomPoint = new SFPoint();
        leftTopPoint = new SFPoint();
        rightTopPoint = new SFPoint();
        rightBottomPoint = new SFPoint();
    }

    public SFCameraCropPoint(SFPoint leftTopPoint, SFPoint leftBottomPoint, SFPoint rightTopPoint, SFPoint rightBottomPoint) {
        this.leftTopPoint = leftTopPoint;
        this.leftBottomPoint = leftBottomPoint;
        this.rightTopPoint = rightTopPoint;
        this.rightBottomPoint = rightBottomPoint;
    }

    public SFPoint getLeftTopPoint() {
        return leftTopPoint;
    }

    public void setLeftTopPoint(SFPoint leftTopPoint) {
        this.leftTopPoint = leftTopPoint;
    }

    public SFPoint getLeftBottomPoint() {
        return leftBottomPoint;
    }

    public void setLeftBottomPoint(SFPoint leftBottomPoint) {
        this.leftBottomPoint = leftBottomPoint;
    }

    public SFPoint getRightTopPoint() {
        return rightTopPoint;
    }

    public void setRightTopPoint(SFPoint rightTopPoint) {
        this.rightTopPoint = rightTopPoint;
    }

    public SFPoint getRightBottomPoint() {
        return rightBottomPoint;
    }

    public void setRightBottomPoint(SFPoint rightBottomPoint) {
        this.rightBottomPoint = rightBottomPoint;
    }

    @Override
    public String toString() {
        // Shortens the corner names to lt, lb, rt and rb and uses SFPoint.toString for each value,
        // printing null for an unset corner.
        return "CropPoint{" +
                "lt=" + leftTopPoint +
                ", lb=" + leftBottomPoint +
                ", rt=" + rightTopPoint +
                ", rb=" + rightBottomPoint +
                '}';
    }
}
