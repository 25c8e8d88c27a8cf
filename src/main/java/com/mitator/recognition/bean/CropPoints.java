/*
 * Describes a crop region as four named corner points of an image, each an SFPointF. The
 * no-argument constructor fills every corner with the point (-1, -1), which SFPointF.isInvalid
 * reports as invalid. The full-frame factory and the four-argument constructor produce usable
 * corners. Getters and setters read and store point references directly, with no copy, so changing
 * a point held elsewhere also changes this crop.
 */
package com.mitator.recognition.bean;

import java.io.Serializable;

/**
 * 截图的四个点
 */
public class CropPoints implements Serializable {

    /**
     * 左下角的点
     */
    public SFPointF leftBottomPoint;
    /**
     * 左上角的点
     */
    public SFPointF leftTopPoint;

    /**
     * 右上角的点
     */
    public SFPointF rightTopPoint;

    /**
     * 右下角的点
     */
    public SFPointF rightBottomPoint;


    public CropPoints() {
        leftBottomPoint = new SFPointF();
        leftTopPoint = new SFPointF();
        rightTopPoint = new SFPointF();
        rightBottomPoint = new SFPointF();

    }

    /**
     * 获得全图的640x480的四个点
     */
    public static CropPoints get640x480Points() {
        // Coordinates grow right and down: the top corners have y 0 and the bottom corners have y
        // 480, so the result spans the whole 640 by 480 frame.
        CropPoints rtnPoints = new CropPoints();
        rtnPoints.setLeftTopPoint(new SFPointF(0f, 0f));
        rtnPoints.setLeftBottomPoint(new SFPointF(0f, 480f));
        rtnPoints.setRightTopPoint(new SFPointF(640f, 0f));
        rtnPoints.setRightBottomPoint(new SFPointF(640f, 480f));

        return rtnPoints;
    }

    public SFPointF getLeftBottomPoint() {
        return leftBottomPoint;
    }

    public SFPointF getLeftTopPoint() {
        return leftTopPoint;
    }

    public SFPointF getRightBottomPoint() {
        return rightBottomPoint;
    }

    public SFPointF getRightTopPoint() {
        return rightTopPoint;
    }

    public void setLeftBottomPoint(SFPointF leftBottomPoint) {
        this.leftBottomPoint = leftBottomPoint;
    }

    public void setLeftTopPoint(SFPointF leftTopPoint) {
        this.leftTopPoint = leftTopPoint;
    }

    public void setRightBottomPoint(SFPointF rightBottomPoint) {
        this.rightBottomPoint = rightBottomPoint;
    }

    public void setRightTopPoint(SFPointF rightTopPoint) {
        this.rightTopPoint = rightTopPoint;
    }

    @Override
    public String toString() {
        return "CropPoints{" +
                "lt=" + leftTopPoint +
                ", lb=" + leftBottomPoint +
                ", rt=" + rightTopPoint +
                ", rb=" + rightBottomPoint +
                '}';
    }

    /**
     * The parameters run top-left, bottom-left, top-right, bottom-right, the same order toString
     * prints. This differs from the order the fields are declared, so callers must pass them in
     * this order.
     */
    public CropPoints(SFPointF leftTopPoint, SFPointF leftBottomPoint, SFPointF rightTopPoint, SFPointF rightBottomPoint) {
        this.leftTopPoint = leftTopPoint;
        this.leftBottomPoint = leftBottomPoint;
        this.rightTopPoint = rightTopPoint;
        this.rightBottomPoint = rightBottomPoint;
    }
}
