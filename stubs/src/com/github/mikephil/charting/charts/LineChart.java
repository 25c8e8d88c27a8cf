// Stand-in for MPAndroidChart's LineChart (the chart library is not served): a view that draws
// each data set as a polyline with a dot per point, x scaled between the axis minimum and
// maximum and y between 0 and the largest value; it shows the no-data text while it has no data.
// A tap picks the nearest point, shows the marker there and tells the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The description and legend are stored here, but onDraw never draws them, while the library's
     * chart draws both.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private LineData data;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    /**
     * These zoom flags are stored but never read, so pinch and double-tap do nothing here; in the
     * library they gate those touch gestures.
     */
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private float scaleX = 1f;
    private IMarker marker;
    private OnChartValueSelectedListener listener;
    private Entry highlighted;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    /** Zooms x by scaleX around the given point; a factor of 0 or less resets the zoom. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // Only x is zoomed, and about the left padding rather than the given point, because px
        // multiplies the offset from the padding by scaleX; scaleY, x and y are ignored, whereas
        // the library zooms both axes around (x, y).
        this.scaleX = scaleX > 0 ? this.scaleX * scaleX : 1f;
        invalidate();
    }

    private float px(float x) {
        float min = xAxis.getAxisMinimum();
        float max = xAxis.getAxisMaximum() > min ? xAxis.getAxisMaximum() : min + 1;
        return getPaddingLeft() + (x - min) / (max - min) * (getWidth() - getPaddingLeft() - getPaddingRight()) * scaleX;
    }

    private float py(float y, float yMax) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Here y always runs from 0 to the largest value, while the library's y axis by default
        // spans the data's minimum to its maximum.
        return getPaddingTop() + h - (yMax > 0 ? y / yMax : 0) * h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(28f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float yMax = data.getYMax();
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setStrokeWidth(1f);
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
        }
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1);
                Entry b = entries.get(i);
                canvas.drawLine(px(a.getX()), py(a.getY(), yMax), px(b.getX()), py(b.getY(), yMax), paint);
            }
            paint.setColor(set.getCircleColor());
            for (Entry e : entries) {
                canvas.drawCircle(px(e.getX()), py(e.getY(), yMax), set.getCircleRadius(), paint);
            }
        }
        if (highlighted != null && marker instanceof View) {
            View mv = (View) marker;
            canvas.save();
            canvas.translate(px(highlighted.getX()) + marker.getOffset().x, py(highlighted.getY(), yMax) + marker.getOffset().y);
            mv.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry best = null;
            int bestSet = -1;
            float bestDist = Float.MAX_VALUE;
            List<ILineDataSet> sets = data.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (Entry e : sets.get(s).getEntries()) {
                    float d = Math.abs(px(e.getX()) - event.getX());
                    if (d < bestDist) {
                        bestDist = d;
                        best = e;
                        bestSet = s;
                    }
                }
            }
            highlighted = best;
            if (best != null) {
                Highlight h = new Highlight(best.getX(), best.getY(), bestSet);
                if (marker != null) {
                    marker.refreshContent(best, h);
                }
                if (listener != null) {
                    listener.onValueSelected(best, h);
                }
            } else if (listener != null) {
                listener.onNothingSelected();
            }
            invalidate();
        }
        return true;
    }
}
