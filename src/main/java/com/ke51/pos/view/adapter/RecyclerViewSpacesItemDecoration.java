/*
 * Puts the same pixel insets around every item of a RecyclerView, taken from a map the caller
 * builds. RecyclerView calls getItemOffsets for each child, and the rect it returns is added
 * around that child.
 */
package com.ke51.pos.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Spacing around each item of a RecyclerView, in px, read from the keys "top_decoration",
 * "bottom_decoration", "left_decoration" and "right_decoration"; a missing key is 0.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The constructor keeps the caller's map itself, so later changes to it are read on the next
     * offset query.
     */
    private final HashMap<String, Integer> mSpaceValueMap;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap) {
        this.mSpaceValueMap = spaceValueMap;
    }

    /**
     * A null map or a missing key gives 0. For example, a map holding only top_decoration=8 yields
     * 8 on top and 0 on the other three sides.
     */
    private int space(String key) {
        Integer v = mSpaceValueMap == null ? null : mSpaceValueMap.get(key);
        return v == null ? 0 : v;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every position gets the same rect, so the first and last items also get full spacing,
        // and neighbours end up top plus bottom apart.
        outRect.top = space("top_decoration");
        outRect.left = space("left_decoration");
        outRect.right = space("right_decoration");
        outRect.bottom = space("bottom_decoration");
    }
}
