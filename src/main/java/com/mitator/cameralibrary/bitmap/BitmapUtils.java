/*
 * Helpers for drawing shapes on a Canvas: clipping to a path or to its inverse, stroking a path
 * with a BitmapShapeOption, and building a RectF clamped to non-negative, non-inverted bounds.
 */
package com.mitator.cameralibrary.bitmap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class BitmapUtils {

    public static void clipPath(Canvas canvas, Path path, BitmapShapeOption option) {
        if(canvas == null || path == null) {
            return;
        }
        // The fill type must be set before clipPath, which reads it at that moment. With
        // INVERSE_EVEN_ODD the canvas keeps only what lies outside the path.
        if(option != null && option.isHasInverseEvenOdd()) {
            path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }
        canvas.clipPath(path);
        // Whatever fill type the path had before, it is left as EVEN_ODD.
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    public static void drawShapeOption(Canvas canvas, Paint paint, Path path, BitmapShapeOption option) {
        if(canvas == null || paint == null || path == null || option == null) {
            return;
        }
        // Changes the caller's paint: its style, width and colour stay set after the call.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(option.getStrokeWidth());
        paint.setColor(option.getStrokeColor());
        canvas.drawPath(path, paint);
    }

    /**
     * Clamps left and top to at least 0, then right and bottom to at least those start values. For
     * example, (-5, 10, -2, 40) becomes (0, 10, 0, 40).
     */
    public static RectF getRectF(float left, float top, float right, float bottom) {
        float startX, startY, endX, endY;
        if (left < 0) {
            startX = 0f;
        } else {
            startX = left;
        }
        if (top < 0) {
            startY = 0f;
        } else {
            startY = top;
        }
        if (right < startX) {
            endX = startX;
        } else {
            endX = right;
        }
        if (bottom < startY) {
            endY = startY;
        } else {
            endY = bottom;
        }
        return new RectF(startX, startY, endX, endY);
    }

}
