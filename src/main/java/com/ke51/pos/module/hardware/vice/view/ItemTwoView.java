/*
 * Lays out a horizontal row of white size-17 labels, each centered in an equal-weight cell;
 * refreshView discards the old row and builds one cell per string in list order.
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

public class ItemTwoView extends LinearLayout {

    Context mContext;


    public ItemTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    public void refreshView(List<String> itemStrings) {
        // Old cells are removed first, so calling again with a shorter list leaves no stale cells
        // behind.
        this.removeAllViews();
        for (int i = 0; i < itemStrings.size(); i++) {
            String itemString = itemStrings.get(i);
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            // Every cell has weight 1, so four strings each get a quarter of the row's width.
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView textView = new TextView(mContext);
            textView.setTextSize(17);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setText(itemString + "");
            relativeLayout.addView(textView, layoutParams);
            addView(relativeLayout);
        }
    }

}
