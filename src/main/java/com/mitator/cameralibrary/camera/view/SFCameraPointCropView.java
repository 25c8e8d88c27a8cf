/*
 * Shows a four-corner quadrilateral over the whole view and lets the user move one corner or slide
 * the whole shape with a finger. Corner positions are held in pixels. On finger-up they are
 * checked, saved to SharedPreferences as fractions of the view size under a caller-supplied key,
 * and reported to an OnLocationListener. ACTION_DOWN decides the touch mode, ACTION_MOVE applies
 * moves limited to each corner's quadrant, and ACTION_UP validates and saves. Callers attach a
 * key, enable the view, and may restore earlier corners with restoreFromSp. Before layout runs,
 * viewWidth and viewHeight are 0.
 */
package com.mitator.cameralibrary.camera.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mitator.cameralibrary.bean.SFCameraCropPoint;
import com.mitator.cameralibrary.bean.SFPoint;
import com.mitator.cameralibrary.config.SFCameraMethods;

public class SFCameraPointCropView extends View {

    /**
     * Codes stored in hitCorner for the corner picked on ACTION_DOWN; 0x10 is used inline to mean
     * no corner was hit.
     */
    private final int LT = 0x11;
    private final int LB = 0x22;
    private final int RT = 0x33;
    private final int RB = 0x44;

    /**
     * A corner is hit when the touch lies within this many pixels of it on both axes, which gives
     * a 71x71 square hit area.
     */
    private final int touchRange = 35;

    /**
     * Touch modes: EDIT moves one corner, DRAG translates all four, and CLEAR ignores the
     * gesture's moves.
     */
    private final int EDIT = 0xcc;
    private final int CLEAR = 0xaa;
    private final int DRAG = 0xbb;

    /**
     * Anchor for DRAG deltas; it moves only when a translation is accepted, so rejected moves keep
     * measuring from the last accepted position.
     */
    private int lastTouchX;
    private int lastTouchY;
    private int touchX;
    private int touchY;
    private int hitCorner;
    private int touchMode;

    private int viewWidth;
    private int viewHeight;
    private boolean enabled;

    private Context context;
    private Paint circlePaint;
    private Paint framePaint;
    private Paint guidePaint;
    private Paint linePaint;

    /**
     * Quadrant regions set in onLayout; each corner must stay inside its own region, so the shape
     * cannot fold over itself across the centre lines.
     */
    private final Rect frameRect = new Rect();
    private final Rect topLeftRect = new Rect();
    private final Rect bottomLeftRect = new Rect();
    private final Rect topRightRect = new Rect();
    private final Rect bottomRightRect = new Rect();

    /**
     * Live corner positions in view pixels, changed in place by touch, reset and restore.
     */
    private final SFPoint topLeftPoint = new SFPoint();
    private final SFPoint bottomLeftPoint = new SFPoint();
    private final SFPoint topRightPoint = new SFPoint();
    private final SFPoint bottomRightPoint = new SFPoint();

    /**
     * Fallback corners given as fractions of the view size (they are scaled by width and height on
     * load), used only when preferences hold no full set.
     */
    private SFPoint initTopLeft = null;
    private SFPoint initBottomLeft = null;
    private SFPoint initTopRight = null;
    private SFPoint initBottomRight = null;

    private String preferenceKey;
    /**
     * File "sp_point_cropview"; entries are preferenceKey followed by "lt", "rt", "lb" or "rb".
     */
    private SharedPreferences prefs;

    private OnLocationListener locationListener;

    public SFCameraPointCropView(Context context) {
        super(context);
        init(context);
    }

    public SFCameraPointCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SFCameraPointCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops a scrolling parent from taking over the gesture while a corner or the frame is
        // being dragged, and releases the parent on finger-up.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            getParent().requestDisallowInterceptTouchEvent(true);

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {

            getParent().requestDisallowInterceptTouchEvent(false);

        }
        return super.dispatchTouchEvent(ev);
    }

    public void attachSharedPreferenceKey(String key) {
        preferenceKey = key;
    }

    /**
     * Returns the key used to build the four preference entry names; null until
     * attachSharedPreferenceKey is called.
     */
    public CharSequence getSharedPreferenceKey() {
        return preferenceKey;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws a fixed border around the whole view, then the four quadrilateral edges (TL-TR,
        // TL-BL, TR-BR, BL-BR), then radius-15 handles so the handles sit on top of the lines.
        canvas.drawRect(frameRect, framePaint);

        canvas.drawLine(topLeftPoint.x, topLeftPoint.y, topRightPoint.x, topRightPoint.y, linePaint);
        canvas.drawLine(topLeftPoint.x, topLeftPoint.y, bottomLeftPoint.x, bottomLeftPoint.y, linePaint);
        canvas.drawLine(topRightPoint.x, topRightPoint.y, bottomRightPoint.x, bottomRightPoint.y, linePaint);
        canvas.drawLine(bottomLeftPoint.x, bottomLeftPoint.y, bottomRightPoint.x, bottomRightPoint.y, linePaint);

        canvas.drawCircle(topLeftPoint.x, topLeftPoint.y, 15, circlePaint);
        canvas.drawCircle(topRightPoint.x, topRightPoint.y, 15, circlePaint);
        canvas.drawCircle(bottomLeftPoint.x, bottomLeftPoint.y, 15, circlePaint);
        canvas.drawCircle(bottomRightPoint.x, bottomRightPoint.y, 15, circlePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = right - left;
        viewHeight = bottom - top;

        // Each quadrant reaches 15 px past the view edges so a 30x30 box around a corner can touch
        // the border. For a 400x300 view, topLeftRect is (-15,-15,200,150), and Rect.contains
        // excludes the right and bottom edges.
        topLeftRect.set(-15, -15, viewWidth / 2, viewHeight / 2);
        bottomLeftRect.set(-15, viewHeight / 2, viewWidth / 2, viewHeight + 15);
        topRightRect.set(viewWidth / 2, -15, viewWidth + 15, viewHeight / 2);
        bottomRightRect.set(viewWidth / 2, viewHeight / 2, viewWidth + 15, viewHeight + 15);
        frameRect.set(0, 0, viewWidth, viewHeight);
        SFCameraMethods.printLogI("crop point view layout viewWidth:" + viewWidth + ", viewHeight:" + viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false while disabled leaves the gesture unconsumed, so no later MOVE or UP
        // reaches this view.
        if (!enabled) {
            return false;
        }

        boolean flag = false;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                // Corners are tested in TL, TR, BL, BR order, and the first within touchRange
                // wins. Example: TL at (15,15) and a touch at (45,40) give offsets 30 and 25, both
                // at most 35, so LT.
                if (Math.abs(lastTouchX - topLeftPoint.x) <= touchRange && Math.abs(lastTouchY - topLeftPoint.y) <= touchRange) {
                    hitCorner = LT;
                } else if (Math.abs(lastTouchX - topRightPoint.x) <= touchRange && Math.abs(lastTouchY - topRightPoint.y) <= touchRange) {
                    hitCorner = RT;
                } else if (Math.abs(lastTouchX - bottomLeftPoint.x) <= touchRange && Math.abs(lastTouchY - bottomLeftPoint.y) <= touchRange) {
                    hitCorner = LB;
                } else if (Math.abs(lastTouchX - bottomRightPoint.x) <= touchRange && Math.abs(lastTouchY - bottomRightPoint.y) <= touchRange) {
                    hitCorner = RB;
                } else {
                    hitCorner = 0x10;
                }

                if (hitCorner != 0x10) {
                    touchMode = EDIT;
                    circlePaint.setColor(Color.GREEN);
                    linePaint.setColor(Color.GREEN);
                } else {
                    // Corners are named in edge order TL→TR→BR→BL. For a square
                    // (0,0),(10,0),(10,10),(0,10) and a touch at (5,5), i, j, k and l are all 50,
                    // so the touch is inside. A touch exactly on an edge gives 0 and falls to
                    // CLEAR.
                    float a = topLeftPoint.x;
                    float b = topLeftPoint.y;
                    float c = topRightPoint.x;
                    float d = topRightPoint.y;
                    float e = bottomRightPoint.x;
                    float f = bottomRightPoint.y;
                    float g = bottomLeftPoint.x;
                    float h = bottomLeftPoint.y;
                    // the touch lies inside the frame when all edge cross products share one sign
                    float i = (c - a) * (lastTouchY - b) - (d - b) * (lastTouchX - a);
                    float j = (e - c) * (lastTouchY - d) - (f - d) * (lastTouchX - c);
                    float k = (g - e) * (lastTouchY - f) - (h - f) * (lastTouchX - e);
                    float l = (a - g) * (lastTouchY - h) - (b - h) * (lastTouchX - g);

                    boolean isPositive = i > 0 && j > 0 && k > 0 && l > 0;
                    boolean isNegative = i < 0 && j < 0 && k < 0 && l < 0;
                    boolean inside = isPositive || isNegative;

                    if (inside) {
                        touchMode = DRAG;
                        circlePaint.setColor(Color.GREEN);
                        linePaint.setColor(Color.GREEN);
                    } else {
                        touchMode = CLEAR;
                    }
                }

                // Redraws so the green highlight shows at once.
                postInvalidate();

                break;

            case MotionEvent.ACTION_MOVE:
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                switch (touchMode) {
                    // A touch that started outside the shape has no effect until the next
                    // ACTION_DOWN.
                    case CLEAR:

                        break;

                    case DRAG:
                        // The delta is measured from the last accepted anchor, not the previous
                        // event.
                        int dx = touchX - lastTouchX;
                        int dy = touchY - lastTouchY;

                        // Each moved corner's 30x30 box is tested by two opposite box corners
                        // against its quadrant. The translation is all-or-nothing: if any corner
                        // would leave its region, none moves and the handles turn red. Example: TL
                        // at (15,15) with dy=-20 tests y=-20, which is below -15, so the move is
                        // refused.
                        boolean a = topLeftRect.contains((int) topLeftPoint.x + dx - 15, (int) topLeftPoint.y + dy - 15);
                        boolean b = topLeftRect.contains((int) topLeftPoint.x + dx + 15, (int) topLeftPoint.y + dy + 15);
                        flag = a && b;

                        if (flag) {
                            a = bottomLeftRect.contains((int) bottomLeftPoint.x + dx - 15, (int) bottomLeftPoint.y + dy + 15);
                            b = bottomLeftRect.contains((int) bottomLeftPoint.x + dx + 15, (int) bottomLeftPoint.y + dy - 15);
                            flag = a && b;
                        }

                        if (flag) {
                            a = topRightRect.contains((int) topRightPoint.x + dx + 15, (int) topRightPoint.y + dy - 15);
                            b = topRightRect.contains((int) topRightPoint.x + dx - 15, (int) topRightPoint.y + dy + 15);
                            flag = a && b;
                        }

                        if (flag) {
                            a = bottomRightRect.contains((int) bottomRightPoint.x + dx + 15, (int) bottomRightPoint.y + dy + 15);
                            b = bottomRightRect.contains((int) bottomRightPoint.x + dx - 15, (int) bottomRightPoint.y + dy - 15);
                            flag = a && b;
                        }

                        if (flag) {
                            topLeftPoint.x += dx;
                            topLeftPoint.y += dy;
                            topRightPoint.x += dx;
                            topRightPoint.y += dy;
                            bottomLeftPoint.x += dx;
                            bottomLeftPoint.y += dy;
                            bottomRightPoint.x += dx;
                            bottomRightPoint.y += dy;
                            lastTouchX = touchX;
                            lastTouchY = touchY;
                        }

                        if (flag) {
                            circlePaint.setColor(Color.GREEN);
                            linePaint.setColor(Color.GREEN);
                        } else {
                            circlePaint.setColor(Color.RED);
                            linePaint.setColor(Color.RED);
                        }
                        postInvalidate();
                        break;

                    case EDIT:
                        // Unlike DRAG, the picked corner snaps to the finger's absolute position,
                        // so its first move can jump by up to touchRange.
                        flag = moveHitPointToTouch();

                        if (flag) {
                            circlePaint.setColor(Color.GREEN);
                            linePaint.setColor(Color.GREEN);
                        } else {
                            circlePaint.setColor(Color.RED);
                            linePaint.setColor(Color.RED);
                        }
                        postInvalidate();
                        break;
                }
                break;

            case MotionEvent.ACTION_UP:

                // Finger-up validates and saves whatever mode the gesture used, including CLEAR.
                flag = false;

                circlePaint.setColor(Color.BLUE);
                linePaint.setColor(Color.BLUE);

                if (TextUtils.isEmpty(preferenceKey)) {
                    if (locationListener != null) {
                        locationListener.locationSaveFailed("保存key为空");
                    }
                } else {

                    // Only after SFPoint's own validity check passes is each corner's centre
                    // required to lie inside its quadrant. Failing either check reports a failure
                    // instead of saving.
                    flag = SFPoint.isInvalid(topLeftPoint) || SFPoint.isInvalid(bottomLeftPoint)
                            || SFPoint.isInvalid(topRightPoint) || SFPoint.isInvalid(bottomRightPoint);

                    if (!flag) {
                        boolean a = topLeftRect.contains((int) topLeftPoint.x, (int) topLeftPoint.y);
                        boolean b = bottomLeftRect.contains((int) bottomLeftPoint.x, (int) bottomLeftPoint.y);
                        boolean c = topRightRect.contains((int) topRightPoint.x, (int) topRightPoint.y);
                        boolean d = bottomRightRect.contains((int) bottomRightPoint.x, (int) bottomRightPoint.y);
                        flag = !(a && b && c && d);
                    }

                    if (flag) {
                        locationListener.locationSaveFailed("绘制框无效(invalid)");
                    } else {
                        // Saves before notifying, so the preferences already hold the shape the
                        // listener is told about.
                        savePoints();
                        notifyLocationPoints();
                    }
                }

                postInvalidate();

                break;
        }

        // Consuming every event while enabled keeps later MOVE and UP events coming to this view.
        return true;
    }

    public void resetCropPoint() {
        // Posted to the UI queue. It places each corner 15 px in from its view corner, e.g.
        // (385,285) for BR in a 400x300 view, and reports them. It neither writes preferences nor
        // calls postInvalidate.
        post(new Runnable() {
            @Override
            public void run() {
                topLeftPoint.set(15, 15);
                bottomLeftPoint.set(15, viewHeight - 15);
                topRightPoint.set(viewWidth - 15, 15);
                bottomRightPoint.set(viewWidth - 15, viewHeight - 15);
                notifyLocationPoints();
            }
        });
    }

    public void restoreFromSp() {
        post(new Runnable() {
            @Override
            public void run() {
                // When no full set is stored and no fallback is set, the load starts a posted
                // reset and returns true. The listener is then told the current corners now and
                // the reset corners later.
                if (loadPointsFromPrefs(SFCameraPointCropView.this)) {
                    notifyLocationPoints();
                } else if (locationListener != null) {
                    locationListener.locationSaveFailed("绘制框读取失败");
                }
                postInvalidate();
            }
        });
    }

    /**
     * Gray marks the disabled state and blue the idle enabled state; touch handling then switches
     * to green or red.
     */
    public void setEnable(boolean flag) {
        enabled = flag;
        if (enabled) {
            circlePaint.setColor(Color.BLUE);
            linePaint.setColor(Color.BLUE);
        } else {
            circlePaint.setColor(Color.GRAY);
            linePaint.setColor(Color.GRAY);
        }
        postInvalidate();
    }

    /**
     * Argument order is lt, rt, lb, rb, which differs from the TL, BL, TR, BR order passed to
     * SFCameraCropPoint.
     */
    public void setInitPoints(SFPoint lt, SFPoint rt, SFPoint lb, SFPoint rb) {
        initTopLeft = lt;
        initTopRight = rt;
        initBottomLeft = lb;
        initBottomRight = rb;
    }

    public void setOnLocationListener(OnLocationListener listener) {
        locationListener = listener;
    }

    /**
     * locationPoints receives corners in view pixels; locationSaveFailed receives a short reason
     * text.
     */
    public interface OnLocationListener {
        void locationPoints(SFCameraCropPoint points);

        void locationSaveFailed(String reason);
    }

    private void init(Context context) {
        this.context = context;
        // Opened once per view; all instances share this file and are kept apart only by
        // preferenceKey.
        prefs = context.getSharedPreferences("sp_point_cropview", Context.MODE_PRIVATE);
        touchX = 0;
        touchY = 0;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStrokeWidth(3);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(4);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStrokeWidth(6);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.YELLOW);

        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setStrokeWidth(2);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(Color.RED);

        // Default placement is deferred with post so it reads the sizes set by onLayout; with
        // sizes still 0, BL would land at (15,-15).
        post(new Runnable() {
            @Override
            public void run() {
                topLeftPoint.set(15, 15);
                bottomLeftPoint.set(15, viewHeight - 15);
                topRightPoint.set(viewWidth - 15, 15);
                bottomRightPoint.set(viewWidth - 15, viewHeight - 15);
            }
        });

        // The view starts disabled, so touches are ignored until setEnable(true).
        setEnable(false);
    }

    private void savePoints() {
        // Stores positions independent of the view size. Example: TL at (40,30) in a 400x300 view
        // is saved as (0.1,0.1), so a restore at 800x600 places it at (80,60).
        SFPoint lt = new SFPoint(topLeftPoint.x / viewWidth, topLeftPoint.y / viewHeight);
        SFPoint lb = new SFPoint(bottomLeftPoint.x / viewWidth, bottomLeftPoint.y / viewHeight);
        SFPoint rt = new SFPoint(topRightPoint.x / viewWidth, topRightPoint.y / viewHeight);
        SFPoint rb = new SFPoint(bottomRightPoint.x / viewWidth, bottomRightPoint.y / viewHeight);

        String ltString = SFPoint.convertToString(lt);
        String lbString = SFPoint.convertToString(lb);
        String rtString = SFPoint.convertToString(rt);
        String rbString = SFPoint.convertToString(rb);

        // An empty string from convertToString for any corner aborts the whole save, so the
        // entries are written as a complete set or not at all.
        if (TextUtils.isEmpty(ltString) || TextUtils.isEmpty(lbString) || TextUtils.isEmpty(rtString) || TextUtils.isEmpty(rbString)) {
            locationListener.locationSaveFailed("绘制框无效(save-empty)");
        } else {

            SharedPreferences.Editor editor = prefs.edit();

            editor.putString(preferenceKey + "lt", ltString);
            editor.putString(preferenceKey + "rt", rtString);
            editor.putString(preferenceKey + "rb", rbString);
            editor.putString(preferenceKey + "lb", lbString);

            // apply() queues the write; the in-memory preferences update at once, so a restore
            // right after sees the new values.
            editor.apply();
            SFCameraMethods.printLogI("camera point do save crop lt:" + ltString + ", rt:" + rtString + ", lb:" + lbString + ", rb:" + rbString);
        }
    }

    /**
     * Reads touchX and touchY set by the current ACTION_MOVE and returns whether the picked corner
     * moved. An unmatched hitCorner leaves every corner in place and returns false.
     */
    private boolean moveHitPointToTouch() {
        boolean flag = false;
        boolean a;
        boolean b;
        switch (hitCorner) {
            case LT:
                // Same two-opposite-corners test as DRAG, but for the single picked corner at the
                // finger position.
                a = topLeftRect.contains(touchX - 15, touchY - 15);
                b = topLeftRect.contains(touchX + 15, touchY + 15);
                flag = a && b;
                if (flag) {
                    topLeftPoint.set(touchX, touchY);
                }
                break;

            case LB:
                a = bottomLeftRect.contains(touchX - 15, touchY + 15);
                b = bottomLeftRect.contains(touchX + 15, touchY - 15);
                flag = a && b;
                if (flag) {
                    bottomLeftPoint.set(touchX, touchY);
                }
                break;

            case RT:
                a = topRightRect.contains(touchX + 15, touchY - 15);
                b = topRightRect.contains(touchX - 15, touchY + 15);
                flag = a && b;
                if (flag) {
                    topRightPoint.set(touchX, touchY);
                }
                break;

            case RB:
                a = bottomRightRect.contains(touchX + 15, touchY + 15);
                b = bottomRightRect.contains(touchX - 15, touchY - 15);
                flag = a && b;
                if (flag) {
                    bottomRightPoint.set(touchX, touchY);
                }
                break;
        }
        return flag;
    }

    /**
     * Static but reads and writes the target's private state; returns true when corners were set
     * or a reset was scheduled.
     */
    private static boolean loadPointsFromPrefs(final SFCameraPointCropView target) {
        if (TextUtils.isEmpty(target.preferenceKey)) {
            SFCameraMethods.printLogI("restore crop point from sp failed sp key is empty");
            return false;
        }
        String ltString = target.prefs.getString(target.preferenceKey + "lt", "");
        String lbString = target.prefs.getString(target.preferenceKey + "lb", "");
        String rtString = target.prefs.getString(target.preferenceKey + "rt", "");
        String rbString = target.prefs.getString(target.preferenceKey + "rb", "");

        boolean result = false;

        boolean write = false;
        // A single missing entry counts as no stored shape, so a partly written set is never mixed
        // with fallback values.
        if (TextUtils.isEmpty(ltString) || TextUtils.isEmpty(lbString) || TextUtils.isEmpty(rtString) || TextUtils.isEmpty(rbString)) {
            SFCameraMethods.printLogI("restore crop point from sp failed 1 lt:" + ltString + ", rt:" + rtString + ", lb:" + lbString + ", rb:" + rbString);
            if (target.initTopLeft == null || target.initBottomLeft == null
                    || target.initTopRight == null || target.initBottomRight == null) {
                SFCameraMethods.printLogI("restore crop point default is null, do reset");
                target.resetCropPoint();
                return true;
            } else {
                SFCameraMethods.printLogI("restore crop point use default");

                // Fallback points are written back after scaling, so later restores read them from
                // preferences.
                write = true;

                // The fallback goes through the same string form as stored data, so both paths
                // share one parse and validity check.
                ltString = SFPoint.convertToString(target.initTopLeft);
                lbString = SFPoint.convertToString(target.initBottomLeft);
                rtString = SFPoint.convertToString(target.initTopRight);
                rbString = SFPoint.convertToString(target.initBottomRight);
            }
        }

        SFPoint lt = SFPoint.convertFromString(ltString);
        SFPoint lb = SFPoint.convertFromString(lbString);
        SFPoint rt = SFPoint.convertFromString(rtString);
        SFPoint rb = SFPoint.convertFromString(rbString);

        if (SFPoint.isInvalid(lt) || SFPoint.isInvalid(lb) || SFPoint.isInvalid(rt) || SFPoint.isInvalid(rb)) {
            SFCameraMethods.printLogI("restore crop point from sp failed 2 lt:" + ltString + ", rt:" + rtString + ", lb:" + lbString + ", rb:" + rbString);
            return false;
        }

        // Turns fractions back into pixels for the current size. Example: (0.1,0.1) in 400x300
        // becomes (40,30).
        lt.x *= target.viewWidth;
        lt.y *= target.viewHeight;
        lb.x *= target.viewWidth;
        lb.y *= target.viewHeight;
        rt.x *= target.viewWidth;
        rt.y *= target.viewHeight;
        rb.x *= target.viewWidth;
        rb.y *= target.viewHeight;

        target.topLeftPoint.set(lt);
        target.bottomLeftPoint.set(lb);
        target.topRightPoint.set(rt);
        target.bottomRightPoint.set(rb);

        result = true;
        SFCameraMethods.printLogI("restore crop point from sp lt:" + target.topLeftPoint + ", rt:" + target.topRightPoint
                + ", lb:" + target.bottomLeftPoint + ", rb:" + target.bottomRightPoint + ", width:" + target.viewWidth + ", height:" + target.viewHeight);

        // savePoints divides by the view size again, so the values written match the fractions
        // just read.
        if (write) {
            target.savePoints();
        }

        return result;
    }

    private void notifyLocationPoints() {
        if (locationListener != null) {
            // Each corner goes into a new SFPoint, so the listener does not hold the view's live
            // point objects. Order is TL, BL, TR, BR.
            SFCameraCropPoint locationPoint = new SFCameraCropPoint(
                    new SFPoint(topLeftPoint),
                    new SFPoint(bottomLeftPoint),
                    new SFPoint(topRightPoint),
                    new SFPoint(bottomRightPoint));
            locationListener.locationPoints(locationPoint);
        }
    }


}
