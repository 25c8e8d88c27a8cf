/*
 * Shows four draggable corner points of a quadrilateral and converts them to and from a 640x480
 * reference frame. setRect stores the points in reference units. setPreview scales them into view
 * pixels and is called from both setRect and onSizeChanged. onDraw paints the four dots and the
 * outline 1-2-4-3. onTouchEvent picks the dot within 40px of a press and moves it with the finger,
 * clamped to the view. get4Point scales the current pixel positions back into reference units.
 */
package com.ke51.pos.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.ke51.pos.R;
import com.ke51.pos.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DotView extends View {
    /**
     * Pixel coordinates of the four dots as x,y pairs, the layout drawPoints expects. It stays
     * null until setPreview succeeds, and while it is null nothing is drawn.
     */
    private float[] pts;
    private float dot1_x, dot1_y, dot2_x, dot2_y, dot3_x, dot3_y, dot4_x, dot4_y;
    private float event_x, event_y;
    private float v_width, v_height;
    /**
     * Corner points in reference-frame units, in order dot1 to dot4.
     */
    private List<Pair<Integer, Integer>> rect;

    /**
     * Set on the first press and never cleared in this class, so isChanged reports whether the
     * user has touched the view at all.
     */
    private boolean mChanged;

    /**
     * Index 0 to 3 of the dot being dragged, or -1 when the press missed every dot.
     */
    private int select_index = 0;

    public DotView(Context context) {
        super(context);
        init();
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    // stored points use a 640x480 reference frame
    private float getYScale() {
        // For example, a view 960px tall gives a scale of 2.0, so reference y 240 maps to 480px.
        return v_height / 480f;
    }

    private float getXScale() {
        return v_width / 640f;
    }

    /**
     * Clamps var to the range 0 to max; with max 640, an input of 700 gives 640 and -5 gives 0.
     */
    private float getValue(float var, float max) {
        var = Math.min(max, var);
        var = var < 0 ? 0 : var;
        return var;
    }

    /**
     * Needs both rect and a measured size. If rect is null or holds fewer than four points, the
     * exception is caught and printed and the previous dots stay. Before layout, the width and
     * height are 0, so every dot lands at 0 until onSizeChanged calls this again.
     */
    private void setPreview() {
        try {
            Pair<Integer, Integer> one = rect.get(0);
            Pair<Integer, Integer> two = rect.get(1);
            Pair<Integer, Integer> three = rect.get(2);
            Pair<Integer, Integer> four = rect.get(3);

            // For example, reference point (320, 240) on a 1280x960 view scales by 2.0 to (640,
            // 480).
            dot1_x = getValue(one.first * getXScale(), v_width);
            dot1_y = getValue(one.second * getYScale(), v_height);
            dot2_x = getValue(two.first * getXScale(), v_width);
            dot2_y = getValue(two.second * getYScale(), v_height);
            dot3_x = getValue(three.first * getXScale(), v_width);
            dot3_y = getValue(three.second * getYScale(), v_height);
            dot4_x = getValue(four.first * getXScale(), v_width);
            dot4_y = getValue(four.second * getYScale(), v_height);

            pts = new float[]{dot1_x, dot1_y, dot2_x, dot2_y, dot3_x, dot3_y, dot4_x, dot4_y};
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        v_width = this.getWidth();
        v_height = this.getHeight();
        setPreview();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pts == null) {
            return;
        }
        // A fresh Paint is made on every frame. The dots are drawn as 30px-wide points, then the
        // width drops to 3 for the edges.
        Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        localPaint.setFilterBitmap(true);
        localPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        localPaint.setAntiAlias(true);
        localPaint.setColor(getResources().getColor(R.color.blue_main));
        localPaint.setStrokeWidth(30);
        canvas.drawPoints(pts, localPaint);

        localPaint.setStrokeWidth(3);

        // The edges run 1-2, 2-4, 4-3 and 3-1, so dot2 and dot3 are diagonal corners rather than
        // neighbours.
        canvas.drawLines(new float[]{dot1_x, dot1_y, dot2_x, dot2_y,
                dot2_x, dot2_y, dot4_x, dot4_y,
                dot4_x, dot4_y, dot3_x, dot3_y,
                dot3_x, dot3_y, dot1_x, dot1_y}, localPaint);

        Path path = new Path();
        path.moveTo(dot1_x, dot1_y);
        path.lineTo(dot2_x, dot2_y);
        path.lineTo(dot4_x, dot4_y);
        path.lineTo(dot3_x, dot3_y);
        path.lineTo(dot1_x, dot1_y);

        localPaint.setColor(getResources().getColor(R.color.transparent));
        canvas.drawPath(path, localPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        event_x = event.getX();
        event_y = event.getY();

        switch (event.getAction()) {
            // Dots are tested in order 1 to 4, so where two hit boxes overlap the lower-numbered
            // dot wins.
            case MotionEvent.ACTION_DOWN:
                mChanged = true;

                if (isRangeOfView(dot1_x, dot1_y, event_x, event_y)) {
                    select_index = 0;
                } else if (isRangeOfView(dot2_x, dot2_y, event_x, event_y)) {
                    select_index = 1;
                } else if (isRangeOfView(dot3_x, dot3_y, event_x, event_y)) {
                    select_index = 2;
                } else if (isRangeOfView(dot4_x, dot4_y, event_x, event_y)) {
                    select_index = 3;
                } else {
                    select_index = -1;
                }
                break;

            // When select_index is -1, no case matches and every dot stays where it is.
            case MotionEvent.ACTION_MOVE:
                switch (select_index) {
                    case 0:
                        // The finger position is clamped to the view, so a dot cannot be dragged
                        // outside its bounds.
                        dot1_x = getValue(event_x, v_width);
                        dot1_y = getValue(event_y, v_height);
                        pts = new float[]{dot1_x, dot1_y, dot2_x, dot2_y, dot3_x, dot3_y, dot4_x, dot4_y};
                        invalidate();
                        savePoint();
                        break;
                    case 1:
                        dot2_x = getValue(event_x, v_width);
                        dot2_y = getValue(event_y, v_height);
                        pts = new float[]{dot1_x, dot1_y, dot2_x, dot2_y, dot3_x, dot3_y, dot4_x, dot4_y};
                        invalidate();
                        savePoint();
                        break;
                    case 2:
                        dot3_x = getValue(event_x, v_width);
                        dot3_y = getValue(event_y, v_height);
                        pts = new float[]{dot1_x, dot1_y, dot2_x, dot2_y, dot3_x, dot3_y, dot4_x, dot4_y};
                        invalidate();
                        savePoint();
                        break;
                    case 3:
                        dot4_x = getValue(event_x, v_width);
                        dot4_y = getValue(event_y, v_height);
                        pts = new float[]{dot1_x, dot1_y, dot2_x, dot2_y, dot3_x, dot3_y, dot4_x, dot4_y};
                        invalidate();
                        savePoint();
                        break;
                }

                break;
        }
        // Returning true for every action keeps the view receiving the rest of the gesture,
        // including moves after a press that hit no dot.
        return true;
    }

    /**
     * Tests against an 80x80 square centred on the dot, exclusive on all edges; for a dot at
     * (100,100), a press must fall strictly between 60 and 140 on each axis.
     */
    private boolean isRangeOfView(float x, float y, float event_x, float event_y) {
        if (event_x > x - 40 && event_x < x + 40 && event_y > y - 40 && event_y < y + 40) {
            return true;
        } else {
            return false;
        }
    }

    private void savePoint() {

    }

    /**
     * Divides by the scale and truncates to int; for example, x = 641px on a 1280px-wide view
     * gives 320.
     */
    public List<Pair<Integer, Integer>> get4Point() {
        List<Pair<Integer, Integer>> list = new ArrayList<>();
        list.add(new Pair((int) (dot1_x / getXScale()), (int) (dot1_y / getYScale())));
        list.add(new Pair((int) (dot2_x / getXScale()), (int) (dot2_y / getYScale())));
        list.add(new Pair((int) (dot3_x / getXScale()), (int) (dot3_y / getYScale())));
        list.add(new Pair((int) (dot4_x / getXScale()), (int) (dot4_y / getYScale())));
        return list;
    }

    public boolean isChanged() {
        return mChanged;
    }

    /**
     * Copies the list by writing it to JSON and reading it back, then recomputes pixel positions.
     * If the view has not been measured yet, the dots sit at 0 until onSizeChanged.
     */
    public void setRect(List<Pair<Integer, Integer>> rect) {
        String json = JsonUtil.INSTANCE.toJson(rect);
        this.rect = JsonUtil.INSTANCE.fromJson(json, new TypeToken<List<Pair<Integer, Integer>>>() {
        }.getType());
        setPreview();
    }
}
