/*
 * Lays out a horizontal row of centered gray header labels, one equal-width cell per string. Each
 * call to refreshView rebuilds the whole row from the given list.
 */
package com.ke51.pos.module.hardware.vice.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ImgHeadTwoView extends LinearLayout {

    Context mContext;


    public ImgHeadTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mContext = getContext();
    }

    /**
     * Clears the old cells first, so repeated calls replace the row rather than append to it; an
     * empty list leaves the row blank.
     */
    public void refreshView(List<String> itemStrings) {
        this.removeAllViews();
        for (int i = 0; i < itemStrings.size(); i++) {
            String itemString = itemStrings.get(i);
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            // Weight 1 on every cell splits the row evenly, e.g. three strings give three cells of
            // a third of the width each.
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView textView = new TextView(mContext);
            textView.setTextSize(17);
            textView.setTextColor(Color.parseColor("#c0c4cf"));
            // Concatenating with an empty string turns a null entry into the text null.
            textView.setText(itemString + "");
            relativeLayout.addView(textView, layoutParams);
            addView(relativeLayout);
        }
    }

}
