/*
 * Single-choice string picker with search: typing filters the list, and tapping a row selects it
 * and confirms at once through the dialog's confirm-button handler.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogListPickerV2Binding;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;

import java.util.List;

public class StringItemsDialogV2 extends ListPickerDialogV2<String> {

    SimpleRecycleViewAdapter<String> mAdapter;

    public StringItemsDialogV2(Context context, List<String> mListAll, OnListPickerConfirmListener<String> listener) {
        super(context, mListAll, listener);
    }

    @Override
    RecyclerView.Adapter setupAdapter(RecyclerView recyclerView) {
        mAdapter = new SimpleRecycleViewAdapter<String>(getContext(), mListCurData, R.layout.item_list) {
            @Override
            protected void setup(SimpleRecyclerHolder holder, int position, String s) {
                TextView contentTv = holder.findView(R.id.item_tv);
                contentTv.setText(s);
                // The row equal to mSelData is marked selected, and row colours alternate by
                // position: index 0 is white and index 1 is light grey.
                boolean selected = mSelData != null && mSelData.equals(s);
                holder.getRootView().setSelected(selected);
                holder.getRootView().setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F5F8"));
            }
        };
        mAdapter.setOnItemClickListener(new SimpleRecycleViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String data, int position) {
                mSelData = data;
                mAdapter.notifyDataSetChanged();
                // A tap immediately runs the same path as pressing the confirm button, with
                // mSelData already set to the tapped string.
                onViewClicked(((DialogListPickerV2Binding) b).tvConfirmListPicker);
            }
        });
        return mAdapter;
    }

    @Override
    public void onTextChanged(final String text) {
        mListCurData.clear();
        if (TextUtils.isEmpty(text)) {
            mListCurData.addAll(mListAll);
        } else {
            for (String s : mListAll) {
                // Matching is a case-sensitive substring test. With the items apple, grape and
                // melon, the text "ap" keeps apple and grape.
                if (s.contains(text)) {
                    mListCurData.add(s);
                }
            }
        }
        // A selection that the filter has removed is cleared, so it cannot be confirmed while
        // hidden.
        if (mSelData != null && !mListCurData.contains(mSelData)) {
            mSelData = null;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
        // Each show refreshes the rows and empties the search box.
        try {
            mAdapter.notifyDataSetChanged();
            ((DialogListPickerV2Binding) b).etSearch.setText("");
        } catch (Exception e) {
        }
    }
}
