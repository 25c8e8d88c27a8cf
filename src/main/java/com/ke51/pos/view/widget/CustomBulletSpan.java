/*
 * Draws a filled circular bullet in a paragraph's leading margin and reserves room for it plus a
 * gap before the text. getLeadingMargin sizes the indent. drawLeadingMargin paints the circle only
 * on the first line of the span, optionally in its own color, and puts the shared paint back the
 * way it found it.
 */
package com.ke51.pos.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * customize bullet span from api {@link android.text.style.BulletSpan}
 */
public class CustomBulletSpan implements LeadingMarginSpan {
    private final int mGapWidth;
    private final boolean mWantColor;
    private final int mColor;
    private final int mBulletRadius;

    public CustomBulletSpan(int gapWidth, boolean wantColor, int color, int bulletRadius) {
        mGapWidth = gapWidth;
        mWantColor = wantColor;
        mColor = color;
        mBulletRadius = bulletRadius;
    }

    public int getLeadingMargin(boolean first) {
        // The indent is the bullet's diameter plus the gap; for example, radius 4 and gap 10 give
        // an 18px indent.
        return 2 * mBulletRadius + mGapWidth;
    }

    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Wrapped lines after the first start past the span start, so only the first line gets a
        // bullet. text must be a Spanned, or this cast throws.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style oldStyle = p.getStyle();
            int oldColor = 0;

            if (mWantColor) {
                oldColor = p.getColor();
                p.setColor(mColor);
            }

            p.setStyle(Paint.Style.FILL);

            // dir is +1 for left-to-right text and -1 for right-to-left, so the centre sits one
            // radius inward from x. Vertically, the circle is centred halfway between the line's
            // top and bottom.
            c.drawCircle(x + dir * mBulletRadius, (top + bottom) / 2.0f,
                    mBulletRadius, p);

            if (mWantColor) {
                p.setColor(oldColor);
            }

            // The same Paint goes on to draw the text, so its style and, if changed, its color are
            // restored.
            p.setStyle(oldStyle);
        }
    }
}
