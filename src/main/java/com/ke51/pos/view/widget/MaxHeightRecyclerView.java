/*
 * A RecyclerView that caps its measured height at a size read from the maxHeight_RecyclerView
 * styleable. Within that cap the list sizes to its content, and beyond it the list scrolls. The
 * single-argument constructor skips initialize, so the cap stays 0 and no limit applies.
 */
package com.ke51.pos.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;

public class MaxHeightRecyclerView extends RecyclerView {
       private int mHeightMax;

           public MaxHeightRecyclerView(Context context) {
               super(context);
           }

           public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
               super(context, attrs);
               initialize(context, attrs);
           }

           public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
               super(context, attrs, defStyle);
               initialize(context, attrs);
           }

           private void initialize(Context context, AttributeSet attrs) {
               TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.maxHeight_RecyclerView);
               // Reads the first attribute of the styleable, defaulting to 0. The match_parent and
               // wrap_content constants come back negative, and the check in onMeasure treats them
               // as no limit.
               mHeightMax = typedArray.getLayoutDimension(0, mHeightMax);
               typedArray.recycle();
           }

           // Limit the height to mHeightMax when it is set

           @Override
           protected void onMeasure(int widthSpec, int heightSpec) {
               int heightSpec_new;
               if (mHeightMax > 0) {
                   // The parent's height spec is discarded entirely. With a 300px cap, the list
                   // measures at most 300px whatever space the parent offers.
                   heightSpec_new = View.MeasureSpec.makeMeasureSpec(mHeightMax,
                           View.MeasureSpec.AT_MOST);
               } else {
                   heightSpec_new = heightSpec;
               }

               super.onMeasure(widthSpec, heightSpec_new);
           }
}
