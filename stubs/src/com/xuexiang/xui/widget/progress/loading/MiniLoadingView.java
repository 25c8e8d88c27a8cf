// Stand-in for XUI's MiniLoadingView (com.xuexiang.xui.widget.progress.loading), which no registry serves:
// a small spinner that turns while started.
package com.xuexiang.xui.widget.progress.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MiniLoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAngle;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mAngle = (mAngle + 30) % 360;
            invalidate();
            if (mRunning) {
                postDelayed(this, 80);
            }
        }
    };

    public MiniLoadingView(Context context) {
        this(context, null);
    }

    public MiniLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(4);
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            post(mTick);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    public boolean isStart() {
        return mRunning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        for (int i = 0; i < 12; i++) {
            mPaint.setAlpha(255 - i * 18);
            double a = Math.toRadians(mAngle - i * 30);
            canvas.drawLine(cx + (float) Math.cos(a) * r / 2, cy + (float) Math.sin(a) * r / 2,
                    cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, mPaint);
        }
    }
}
