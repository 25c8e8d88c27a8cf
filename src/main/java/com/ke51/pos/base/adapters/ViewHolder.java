/*
 * Inflates one item layout, tags the view with its holder and caches child views by id, so
 * recycled rows skip both inflation and repeated findViewById.
 */
package com.ke51.pos.base.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of one list/grid item view for CommonAdapter, caching its child views by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the view is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // The recycled view must come from this class with the same layout; otherwise the cast
        // fails or the wrong layout is reused.
        return (ViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not in the layout caches null, so it is searched again on each call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
