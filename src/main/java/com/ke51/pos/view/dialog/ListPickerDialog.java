/*
 * A generic list picker. It keeps the caller's full list plus a separate display list, and a
 * subclass supplies the RecyclerView adapter. Its confirm click does nothing, and replace swaps in
 * new data, dropping a selection that is no longer present.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogListPickerBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPickerDialog<T> extends BaseVmDialog<DialogListPickerBinding> {

    /**
     * A separate ArrayList, so clear() in replace never empties the caller's list; mListAll keeps
     * the caller's reference.
     */
    List<T> mListCurData = new ArrayList<>();
    List<T> mListAll;

    T mSelData;
    private RecyclerView.Adapter mAdapter;

    public ListPickerDialog(Context context, List<T> listAll, OnListPickerConfirmListener<T> listener) {
        super(context, R.layout.dialog_list_picker);
        mListAll = listAll;
        mListCurData.addAll(listAll);
        initView();
    }

    private void initView(){
        // Called from the constructor chain, so in a subclass's setupAdapter, that subclass's own
        // field initializers and constructor body have not run yet.
        mAdapter = setupAdapter(b.rvListPicker);
        b.rvListPicker.setAdapter(mAdapter);
        b.rvListPicker.setLayoutManager(new LinearLayoutManager(getContext()));
        bindClick(this::onViewClicked, b.tvConfirmListPicker);
    }

    abstract RecyclerView.Adapter setupAdapter(RecyclerView rvListPicker);


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_list_picker:
            default:
                break;
        }
    }

    public void onDismiss() {
        dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Example: a selection stays only if the new list contains it by equals. The adapter is
     * notified only when it exists and the dialog is showing.
     */
    public void replace(List<T> data) {
        mListAll = data;
        mListCurData.clear();
        mListCurData.addAll(mListAll);
        if(mSelData != null && !mListAll.contains(mSelData)) {
            mSelData = null;
        }
        if(mAdapter != null && isShowing()) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
