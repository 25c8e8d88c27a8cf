/*
 * Shows a list of strings, passes the tapped string and its position to a listener, then closes.
 * The item listener is kept in this class, and ListPickerDialog receives null in its place.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;

import java.util.List;

public class StringItemsDialog extends ListPickerDialog<String> {

    OnListPickerItemListener onItemListener;
    SimpleRecycleViewAdapter<String> mAdapter;

    public StringItemsDialog(Context context, List<String> mListAll, OnListPickerItemListener<String> onItemListener) {
        super(context, mListAll, null);
        this.onItemListener = onItemListener;
    }

    @Override
    RecyclerView.Adapter setupAdapter(RecyclerView recyclerView) {
        // Rows are bound to mListCurData, so the position reported on a click is the index in that
        // current list.
        mAdapter = new SimpleRecycleViewAdapter<String>(getContext(), mListCurData, R.layout.item_list) {
            @Override
            protected void setup(SimpleRecyclerHolder holder, int position, String code) {

                TextView contentTv = holder.findView(R.id.item_tv);
                contentTv.setText(code);
            }
        };
        mAdapter.setOnItemClickListener(new SimpleRecycleViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String data, int position) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(position, data);
                }
                // The dialog closes after every tap, even when no listener is set.
                dismiss();
            }
        });
        return mAdapter;

    }

    @Override
    public void show() {
        super.show();
    }
}
