/*
 * A SearchBar that only restyles the search icon image and the search button's text color, and
 * otherwise behaves identically.
 */
package com.ke51.pos.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.ke51.pos.R;

public class SearchbarForWeigh extends SearchBar {

    public SearchbarForWeigh(Context context) {
        super(context);
    }

    public SearchbarForWeigh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchbarForWeigh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void afterInit() {
        binding.ivSearch.setImageResource(R.mipmap.ic_search_green);
        binding.tvSearch.setTextColor(Color.parseColor("#02B45E"));
    }
}
