/*
 * Lays out a horizontal row of white, centered labels, one equal-width cell per string, rebuilt
 * wholesale on each refreshView call. Labels wrap to at most two lines, and the cell at position 2
 * uses slightly larger text.
 */
package com.ke51.pos.module.hardware.vice.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ImgItemTwoView extends LinearLayout {

    Context mContext;


    public ImgItemTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    public void refreshView(List<String> itemStrings) {
        // Removing all children first means each call replaces the previous row instead of adding
        // to it.
        this.removeAllViews();
        for (int i = 0; i < itemStrings.size(); i++) {
            String itemString = itemStrings.get(i);
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView textView = new TextView(mContext);
            textView.setTextSize(17);
            // indexOf gives the string's position in the list, so for [a, b, c] only c is at
            // position 2 and is drawn at size 19 instead of 17.
            if (itemStrings.indexOf(itemString) == 2) {
                textView.setTextSize(19);
            }
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setText(itemString + "");
            // Text that needs more than two lines is cut at the end with an ellipsis.
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            relativeLayout.addView(textView, layoutParams);
            addView(relativeLayout);
        }
    }


}
