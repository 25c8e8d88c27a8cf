/*
 * Single-choice product picker built on ListPickerDialog. Each row is a checkbox labelled name(bar
 * code) and is checked only when its position equals mSelectedPosition. Tapping a row records its
 * position and data, redraws the list and calls the confirm listener, dismissing when the listener
 * returns true. Every show clears the selection.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;

import java.util.List;

/**
 * product select dialog
 */
public class ProListDialog extends ListPickerDialog<SuperProduct> {
    /**
     * -1 means nothing is selected, because no row position matches it.
     */
    private int mSelectedPosition = -1;
    private OnListPickerConfirmListener<SuperProduct> onListPickerConfirmListener;

    SimpleRecycleViewAdapter<SuperProduct> adapter;

    public ProListDialog(Context context, List<SuperProduct> listData, OnListPickerConfirmListener<SuperProduct> onListPickerConfirmListener) {
        super(context, listData, onListPickerConfirmListener);
        this.onListPickerConfirmListener = onListPickerConfirmListener;
    }

    @Override
    RecyclerView.Adapter setupAdapter(RecyclerView rv) {
        // Rows are bound from the parent's mListCurData.
        adapter = new SimpleRecycleViewAdapter<SuperProduct>(getContext(), mListCurData, R.layout.item_checkbox_normal) {
            @Override
            protected void setup(SimpleRecyclerHolder holder, int position, SuperProduct item) {
                CheckBox cb = holder.findView(R.id.item_cb_list_picker);
                cb.setText(item.name+"("+item.bar_code+")");
                // For example, after a tap on row 2 only row 2 is checked and marked selected.
                boolean checked = position == ProListDialog.this.mSelectedPosition;
                cb.setChecked(checked);
                holder.getRootView().setSelected(checked);
            }
        };
        adapter.setOnItemClickListener(new SimpleRecycleViewAdapter.OnItemClickListener<SuperProduct>() {
            @Override
            public void onItemClick(SuperProduct selData, int position) {
                mSelectedPosition = position;
                mSelData = selData;
                // Redrawing every row unchecks the row that was selected before.
                adapter.notifyDataSetChanged();
                if (onListPickerConfirmListener != null && onListPickerConfirmListener.onConfirm(selData)) {
                    dismiss();
                }
            }
        });
        return adapter;
    }

    @Override
    public void show() {
        super.show();
        try {
            mSelData = null;
            mSelectedPosition = -1;
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }

    }


}
