/*
 * Draws a movable, resizable crop rectangle with corner brackets and persists it per key in
 * SharedPreferences. A touch inside the rectangle moves it, and a touch within 20 px of a corner
 * resizes it while the opposite corner stays fixed. On release the rectangle is saved as fractions
 * of the view size only if it lies inside borderRect; otherwise the stored one is reloaded. Save
 * and restore both scale by viewWidth and viewHeight, so onLayout must run first, and nothing
 * persists until attachSharedPreferenceKey is called. Each redraw reports the rectangle to the
 * OnLocationListener.
 */
package com.mitator.cameralibrary.camera.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mitator.cameralibrary.config.SFCameraMethods;

public class SFCameraCropView extends View {
    private int viewWidth;
    private int viewHeight;

    /**
     * Set when the finger goes down outside both the rectangle and its corners; ACTION_MOVE has no
     * branch for this state, so the rectangle stays put for the rest of the gesture.
     */
    private final int BEGIN_DRAG_BORDER = 170;// 按下点在截图区域外
    /**
     * Set when the finger goes down strictly inside the rectangle; each move translates it by the
     * finger delta without changing its size.
     */
    private final int DRAGING_BORDER = 187;// 正在拖动截图区域
    /**
     * Set when the finger goes down within 20 px of a corner; each move resizes from the corner
     * recorded in dragCorner.
     */
    private final int BGAIN_PREVIEW_IMAGE = 204;// 正在拖动截图区域的角
    /**
     * Entered when a resize would leave either side at or below the minimum; resizing resumes once
     * the finger moves outside the rectangle.
     */
    private final int DRAGING_PREVIEW_IMAGE = 221;// 区域过小，暂停缩放
    private int touchState;// 当前触摸状态
    private Rect borderRect;// 在整个屏幕中相机预览的有效区域
    /**
     * After every change, cropRight = cropLeft + coverWidth and cropBottom = cropTop +
     * coverHeight.
     */
    private  int cropLeft;// 截图区域坐标
    private  int cropTop;
    private  int cropRight;
    private  int cropBottom;

    /**
     * While resizing, candidate sizes are written here before they are validated, then recomputed
     * from the corners.
     */
    private int coverWidth = 320;// 截图区域大小
    private int coverHeight = 320;


    private int curX;// 当前触摸坐标
    private int curY;


    /**
     * While the rectangle is being moved, each move resets this origin to the current point, so
     * every event applies only the delta since the previous one.
     */
    private int downX;
    private int downY;
    /**
     * These are static, so setMinSize on any instance changes the limit for all of them, and also
     * the initial borderRect of views constructed afterwards.
     */
    private static int minWidth = 150;// 能截图的最小区域
    private static int minHeight = 150;

    private Paint strokePaint;// 画笔
    private Paint cornerPaint;
    /**
     * 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right; 100 means the finger did not
     * go down on a corner.
     */
    private int dragCorner;// 拖动截图区域四个角
    private boolean enabled;
    /**
     * Preference key for the flattened borderRect, derived from cropKey by
     * attachSharedPreferenceKey.
     */
    private String borderKey;
    private String cropKey;

    private SharedPreferences prefs;
    private Context context;

    public SFCameraCropView(Context context) {
        super(context);
        initView(context);
    }

    public SFCameraCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SFCameraCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The paints must exist before setEnable, which colours them. The view starts disabled and
     * grey and ignores touches until setEnable(true). All instances share the sp_cropview file and
     * are told apart only by cropKey.
     */
    private void initView(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("sp_cropview", Context.MODE_PRIVATE);
        // The default rectangle is (50,50)-(370,370), taken from the 320 px default size.
        cropLeft = 50;
        cropTop = 50;
        cropRight = cropLeft + coverWidth;
        cropBottom = cropTop + coverHeight;
        curX = 0;
        curY = 0;
        // With the default minimums this border is (20,20,150,150), which does not contain the
        // default rectangle, so saves are rejected until setBorder supplies a real border.
        borderRect = new Rect(20, 20, minWidth, minHeight);
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);
        cornerPaint = new Paint();
        cornerPaint.setStrokeWidth(10);
        cornerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        setEnable(false);
    }

    /**
     * Loads the rectangle stored under cropKey. It returns true only for exactly four
     * space-separated numbers, and a non-numeric token throws NumberFormatException out of this
     * method.
     */
    private boolean restoreCropPointFromSp() {
        if (TextUtils.isEmpty(cropKey)) {
            return false;
        }
        String rectString = prefs.getString(cropKey, "");
        SFCameraMethods.printLogPrivate("crop image view restoreCropPointFromSp :" + rectString);
        if (!TextUtils.isEmpty(rectString)) {
            String[] splits = rectString.split(" ");
            if (splits.length == 4) {
                float left = Float.parseFloat(splits[0]);
                float top = Float.parseFloat(splits[1]);
                float right = Float.parseFloat(splits[2]);
                float bottom = Float.parseFloat(splits[3]);
                // A first value above 1 is read as pixel coordinates; otherwise all four values
                // are read as fractions of the view size.
                if (left > 1) {
                    cropLeft = (int) (left);
                    cropTop = (int) (top);
                    coverWidth = (int) (right - left);
                    // 高度按视图宽高比由宽度推算
                    coverHeight = (int) ((float) viewHeight / viewWidth * coverWidth);
                    SFCameraMethods.printLogPrivate("crop image view restoreCropPointFromSp startX:" + cropLeft + ", startY:" + cropTop + ", w:" + (right - left) / viewWidth + ", h:" + (bottom - top) / viewHeight + ", coverWidth:" + coverWidth + ", coverHeight:" + coverHeight);
                } else {
                    // The third and fourth values are width and height fractions, matching what
                    // saveCropPointToSp writes. In a 1080x1920 view, 0.1 0.2 0.5 0.25 gives left
                    // 108, top 384, width 540 and height 480, so right is 648 and bottom is 864.
                    cropLeft = (int) (left * viewWidth);
                    cropTop = (int) (top * viewHeight);
                    coverWidth = (int) (right * viewWidth);
                    coverHeight = (int) (bottom * viewHeight);
                }
                cropRight = cropLeft + coverWidth;
                cropBottom = cropTop + coverHeight;
                return true;
            }
        }
        return false;
    }

    /**
     * 将截图区域的坐标保存到本地
     */
    private void saveCropPointToSp() {
        SFCameraMethods.printLogPrivate("crop image view saveCropPointToSp :");
        if (TextUtils.isEmpty(cropKey)) {
            return;
        }
        // An inverted or out-of-border rectangle is not saved; the last stored one is reloaded
        // instead. A drag that ends outside borderRect therefore snaps back, and if nothing is
        // stored the rectangle stays where it was.
        if (cropLeft > cropRight || cropTop > cropBottom) {
            restoreCropPointFromSp();
            return;
        }

        Rect cropArea = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        if (!borderRect.contains(cropArea)) {
            restoreCropPointFromSp();
            SFCameraMethods.printLogPrivate("crop image view saveCropPointToSp restoreCropPointFromSp");
            return;
        }

        // 记录截图区域相对于视图宽高的比例
        StringBuilder cropRect = new StringBuilder();
        // In a 1080x1920 view the rectangle (108,384)-(648,864) is stored as 0.1 0.2 0.5 0.25.
        // Before onLayout, the zero sizes turn these values into Infinity or NaN.
        cropRect.append(String.valueOf((float) cropLeft / viewWidth));
        cropRect.append(" ");
        cropRect.append(String.valueOf((float) cropTop / viewHeight));
        cropRect.append(" ");
        cropRect.append(String.valueOf((float) (cropRight - cropLeft) / viewWidth));
        cropRect.append(" ");
        cropRect.append(String.valueOf((float) (cropBottom - cropTop) / viewHeight));
        // apply() writes to disk asynchronously, but later reads in the same process already see
        // the new value in memory.
        prefs.edit().putString(cropKey, cropRect.toString()).apply();
        SFCameraMethods.printLogPrivate("crop image view saveCropPointToSp cropRect:" + cropRect.toString());
    }

    /**
     * Both the rectangle and the border are stored only once a key is set; the border uses the
     * same key with "border" appended.
     */
    public void attachSharedPreferenceKey(String key) {
        this.cropKey = key;
        this.borderKey = key + "border";
    }

    public String getSharedPreferenceKey() {
        return cropKey;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener is called on every redraw, including each invalidation during a drag, and
        // gets a new Rect each time.
        if (locationListener != null) {
            locationListener.locationRect(new Rect(cropLeft, cropTop, cropRight, cropBottom));
        }
        canvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, strokePaint);//Draw square left top corner
        // Each corner gets two 40 px lines that reach 10 px outside and 30 px inside the
        // rectangle, drawn with the thicker corner paint.
        canvas.drawLine(cropLeft - 10, cropTop, cropLeft + 30, cropTop, cornerPaint);
        canvas.drawLine(cropLeft, cropTop + 30, cropLeft, cropTop - 10, cornerPaint);

        //Draw square left bottom corner
        canvas.drawLine(cropLeft, cropBottom + 10, cropLeft, cropBottom - 30, cornerPaint);
        canvas.drawLine(cropLeft - 10, cropBottom, cropLeft + 30, cropBottom, cornerPaint);

        //Draw square right top corner
        canvas.drawLine(cropRight + 10, cropTop, cropRight - 30, cropTop, cornerPaint);
        canvas.drawLine(cropRight, cropTop - 10, cropRight, cropTop + 30, cornerPaint);

        //Draw square right bottom corner
        canvas.drawLine(cropRight + 10, cropBottom, cropRight - 30, cropBottom, cornerPaint);
        canvas.drawLine(cropRight, cropBottom - 30, cropRight, cropBottom + 10, cornerPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These sizes convert the stored fractions in both directions, so restoreFromSp is only
        // meaningful after the first layout.
        viewWidth = right - left;// 获取View的宽
        viewHeight = bottom - top;// 获取View的高
        SFCameraMethods.printLogPrivate("crop image view onLayout width:" + viewWidth + ", height:" + viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture unconsumed, so this view receives no
        // further events from it.
        if (!enabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                int X = downX;
                int Y = downY;
                // Each corner has a 20 px hit box. They are checked in the order top-left,
                // top-right, bottom-left, bottom-right, and the first match wins.
                if (Math.abs(cropLeft - X) <= 20 && Math.abs(Y - cropTop) <= 20) {
                    dragCorner = 0;
                } else if (Math.abs(cropRight - X) <= 20 && Math.abs(Y - cropTop) <= 20) {
                    dragCorner = 1;
                } else if (Math.abs(cropLeft - X) <= 20 && Math.abs(Y - cropBottom) <= 20) {
                    dragCorner = 2;
                } else if (Math.abs(cropRight - X) <= 20 && Math.abs(Y - cropBottom) <= 20) {
                    dragCorner = 3;
                } else {
                    dragCorner = 100;
                }
                // A corner grab turns the outline green for resizing; elsewhere, a touch strictly
                // inside the rectangle means move and anything else is ignored.
                if (dragCorner < 4) {
                    touchState = BGAIN_PREVIEW_IMAGE;
                    strokePaint.setColor(Color.GREEN);
                    cornerPaint.setColor(Color.GREEN);
                } else {
                    if (X > cropLeft && X < cropRight && Y > cropTop && Y < cropBottom) {
                        touchState = DRAGING_BORDER;
                    } else {
                        touchState = BEGIN_DRAG_BORDER;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                curX = (int) event.getX();
                curY = (int) event.getY();
                switch (touchState) {
                    case DRAGING_PREVIEW_IMAGE:
                        // While resizing is paused, staying inside the rectangle keeps it paused;
                        // leaving the rectangle resumes resizing on the next move.
                        if (curX > cropLeft && curY > cropTop && curX < cropRight &&
                                curY < cropBottom) {
                            touchState = DRAGING_PREVIEW_IMAGE;
                        } else {
                            touchState = BGAIN_PREVIEW_IMAGE;
                        }
                        postInvalidate();
                        break;
                    case DRAGING_BORDER:
                        checkBorder();
                        // Example: a down at (200,200) followed by a move to (210,195) shifts the
                        // rectangle by +10,-5, and the origin becomes (210,195). Position is not
                        // limited here; only the save on release checks borderRect.
                        int offsetX = curX - downX;
                        int offsetY = curY - downY;
                        cropLeft += offsetX;
                        cropTop += offsetY;
                        cropRight = cropLeft + coverWidth;
                        cropBottom = cropTop + coverHeight;
                        downX = curX;
                        downY = curY;
                        postInvalidate();
                        break;
                    case BGAIN_PREVIEW_IMAGE:
                        strokePaint.setColor(Color.GREEN);
                        cornerPaint.setColor(Color.GREEN);
                        checkBorder();
                        X = curX;
                        Y = curY;
                        // Widths and heights are measured from the corner opposite the dragged
                        // one, which stays fixed while the dragged corner follows the finger.
                        switch (dragCorner) {
                            case 0:
                                // Example: with the rectangle at (50,50)-(370,370), dragging the
                                // top-left corner to (100,80) gives 270x290, which is large
                                // enough, so the rectangle becomes (100,80)-(370,370).
                                coverWidth = Math.abs(cropRight - X);
                                coverHeight = Math.abs(cropBottom - Y);
                                if (!isLargeEnough(coverWidth, coverHeight)) {
                                    touchState = DRAGING_PREVIEW_IMAGE;
                                } else {
                                    setCropPosition(X, Y);
                                }
                                break;
                            case 1:
                                coverWidth = Math.abs(X - cropLeft);
                                coverHeight = Math.abs(cropBottom - Y);
                                if (!isLargeEnough(coverWidth, coverHeight)) {
                                    touchState = DRAGING_PREVIEW_IMAGE;
                                } else {
                                    // For the top-right corner, left stays fixed, top follows the
                                    // finger and right comes from the new width.
                                    setCropPosition(cropLeft, Y);
                                }
                                break;
                            case 2:
                                coverWidth = Math.abs(cropRight - X);
                                coverHeight = Math.abs(Y - cropTop);
                                if (!isLargeEnough(coverWidth, coverHeight)) {
                                    touchState = DRAGING_PREVIEW_IMAGE;
                                } else {
                                    setCropPosition(X, cropTop);
                                }
                                break;
                            case 3:
                                coverWidth = Math.abs(X - cropLeft);
                                coverHeight = Math.abs(Y - cropTop);
                                if (!isLargeEnough(coverWidth, coverHeight)) {
                                    touchState = DRAGING_PREVIEW_IMAGE;
                                } else {
                                    setCropPosition(cropLeft, cropTop);
                                }
                                break;
                        }
                        // The size is re-derived from the corners so that a rejected candidate
                        // size does not carry into the next move or drag.
                        coverWidth = cropRight - cropLeft;
                        coverHeight = cropBottom - cropTop;
                        postInvalidate();
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release always saves or snaps back, even after a gesture that began outside the
                // rectangle.
                strokePaint.setColor(Color.BLUE);
                cornerPaint.setColor(Color.BLUE);
                saveCropPointToSp();
                postInvalidate();
                break;
        }
        return true;
    }

    private boolean checkBorder() {
        int offsetX = downX - curX;
        int offsetY = downY - curY;
        boolean horizontal = false;
        boolean vertical = false;
        if (Math.abs(offsetX) > Math.abs(offsetY)) {
            horizontal = true;
        }
        if (Math.abs(offsetY) > Math.abs(offsetX)) {
            vertical = true;
        }
        // 只读取边框，不限制拖动，始终返回 true
        if (offsetX > 1 && horizontal) {
            if (Math.abs(offsetX) > borderRect.left) {
            }
        }

        if (offsetX < -1 && horizontal) {
            if (Math.abs(offsetX) > borderRect.right) {
            }
        }

        if (offsetY > 1 && vertical) {
            if (Math.abs(offsetY) > borderRect.top) {
            }
        }

        if (offsetY < -1 && vertical) {
            if (Math.abs(offsetY) > borderRect.bottom) {
            }
        }

        return true;
    }

    /**
     * Both sides must strictly exceed the minimum; with the default limits of 150, a 151x151
     * rectangle passes and 150x200 does not.
     */
    private boolean isLargeEnough(int w, int h) {
        return (w > minHeight && h > minWidth);
    }

    /**
     * Callers set coverWidth and coverHeight first, because the far edges are derived from them.
     */
    private void setCropPosition(int left, int top) {
        this.cropLeft = left;
        this.cropTop = top;
        this.cropRight = cropLeft + coverWidth;
        this.cropBottom = cropTop + coverHeight;
    }

    /**
     * Returns true only when both the rectangle and the border load from preferences and the
     * rectangle lies inside the border; only then is the listener notified. If the rectangle loads
     * but a later step fails, the fields keep the stored rectangle, and a redraw happens either
     * way.
     */
    public boolean restoreFromSp() {
        SFCameraMethods.printLogPrivate("crop image view restoreFromSp width:" + viewWidth + ", height:" + viewHeight);
        boolean isSuccess = restoreCropPointFromSp();
        if (isSuccess) {
            if (!TextUtils.isEmpty(borderKey)) {
                String ret = prefs.getString(borderKey, "");
                // A stored value that cannot be parsed keeps the previous borderRect; that case is
                // reported as failure.
                Rect storedBorder = Rect.unflattenFromString(ret);
                if (storedBorder == null) {
                    isSuccess = false;
                } else {
                    borderRect = storedBorder;
                }
            } else {
                isSuccess = false;
            }
        }
        Rect rect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        if (isSuccess) {
            isSuccess = borderRect.contains(rect);
        }
        SFCameraMethods.printRect(" crop image view restoreFromSp", rect);
        if (locationListener != null && isSuccess) {
            locationListener.locationRect(rect);
        }
        postInvalidate();
        return isSuccess;
    }

    /**
     * Stores the border with Rect.flattenToString under borderKey, the format that restoreFromSp
     * parses back. The current rectangle is not checked against the new border until the next save
     * or restore.
     */
    public void setBorder(Rect rect) {
        borderRect = rect;
        if (!TextUtils.isEmpty(borderKey)) {
            prefs.edit().putString(borderKey, borderRect.flattenToString()).apply();
        }
        postInvalidate();
    }

    /**
     * The outline is grey while disabled and blue while enabled and idle; green is set only during
     * a corner drag.
     */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            strokePaint.setColor(Color.BLUE);
            cornerPaint.setColor(Color.BLUE);
        } else {
            strokePaint.setColor(Color.GRAY);
            cornerPaint.setColor(Color.GRAY);
        }
        postInvalidate();
    }

    /**
     * The new limits take effect at the next resize check; a rectangle already below them is not
     * adjusted.
     */
    public void setMinSize(int width, int height) {
        minWidth = width;
        minHeight = height;
    }

    public void setOnLocationListener(OnLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    private OnLocationListener locationListener;

    /**
     * Sets the rectangle from a Rect and saves it. If it is inverted or outside borderRect, the
     * save reloads the stored rectangle instead, and the listener then receives that reloaded
     * rectangle.
     */
    public void setSize(Rect cropRect) {
        this.cropLeft = cropRect.left;
        this.cropTop = cropRect.top;
        this.coverWidth = cropRect.right - cropLeft;
        this.coverHeight = cropRect.bottom - cropTop;
        this.cropRight = cropLeft + coverWidth;
        this.cropBottom = cropTop + coverHeight;
        this.downX = this.curX;
        this.downY = this.curY;
        saveCropPointToSp();
        postInvalidate();
        if (locationListener != null) {
            locationListener.locationRect(new Rect(cropLeft, cropTop, cropRight, cropBottom));
        }
    }

    /**
     * Receives the rectangle in view pixels, as a newly created Rect on every call.
     */
    public interface OnLocationListener {
        void locationRect(Rect rect);
    }
}
