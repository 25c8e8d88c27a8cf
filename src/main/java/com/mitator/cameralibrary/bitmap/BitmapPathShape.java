/*
 * Cuts a bitmap down to the area inside a Path. The result is a new transparent ARGB_8888 bitmap
 * of the source's size, with only the pixels inside the path copied, at their original positions.
 * The two clipPathShape overloads clip the canvas and copy the rect region, and the second also
 * outlines the path through BitmapUtils. getCropPointsImage fills the path with the bitmap through
 * a shader instead of clipping.
 */
package com.mitator.cameralibrary.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * 处理Bitmap任意形状
 */
public class BitmapPathShape {

    public static Bitmap clipPathShape(Bitmap bitmap, Path path, Rect rect, Paint paint) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(outBitmap);
        bitmapCanvas.clipPath(path);
        // rect is both source and destination, so the copied pixels keep their coordinates. Any
        // part of rect outside the path stays transparent.
        bitmapCanvas.drawBitmap(bitmap, rect, rect, paint);
        return outBitmap;
    }

    public static Bitmap clipPathShape(Bitmap bitmap, Path path, Rect rect, BitmapShapeOption option) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(outBitmap);
        bitmapCanvas.clipPath(path);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapCanvas.drawBitmap(bitmap, rect, rect, paint);
        // The clip is still active, so only the half of the stroke that lies inside the path
        // shows. A null option draws no outline.
        BitmapUtils.drawShapeOption(bitmapCanvas, paint, path, option);
        return outBitmap;
    }

    //只获取剪裁出来的区域
    public static Bitmap getCropPointsImage(Bitmap bitmap, Path path) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader has no local matrix, so each pixel inside the path comes from the same
        // coordinates in the source. CLAMP repeats edge pixels wherever the path runs past the
        // bitmap. bitmap must not be null.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);

        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(outBitmap);
        bitmapCanvas.drawPath(path, paint);

        return outBitmap;
    }

}
