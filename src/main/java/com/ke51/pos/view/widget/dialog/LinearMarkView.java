/*
 * Chart marker that, when a point on a line chart is highlighted, shows that point's date and
 * transaction amount, taken from the LineInfo attached to the entry.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.ke51.pos.R;
import com.ke51.pos.module.report.LineInfo;

/**
 * 线形图标注View
 */
public class LinearMarkView extends MarkerView {

    private TextView tvContent;
    private MPPointF mOffset;

    public LinearMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tv);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Each entry must carry a LineInfo as its data, or this cast fails.
        LineInfo info = (LineInfo) e.getData();
        String s = info.getNew_date() + "\n\u4EA4\u6613\u91D1\u989D:" + info.getValue();
        tvContent.setText(s);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Computed once and cached, so the marker sits centred above the point; for example, a
        // 120x60 view gives (-60, -60).
        if (mOffset == null)
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        return mOffset;
    }
}
