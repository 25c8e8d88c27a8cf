/*
 * A searchable generic list picker. The subclass supplies the adapter and can override
 * onTextChanged to filter mListCurData. Confirm passes mSelData to the listener and dismisses when
 * the listener returns true. Cancelling by an outside touch is switched off while the search box
 * has text or focus. A touch-down that the base check flags hides the keyboard and clears focus
 * from the search box.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.base.other.SimpleTextChangedListener;
import com.ke51.pos.databinding.DialogListPickerV2Binding;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPickerDialogV2<T> extends BaseVmDialog<DialogListPickerV2Binding> {

    List<T> mListCurData = new ArrayList<>();
    List<T> mListAll;

    /**
     * May be null; confirm then does nothing and the dialog stays open.
     */
    private OnListPickerConfirmListener<T> onListPickerConfirmListener;
    T mSelData;
    private RecyclerView.Adapter mAdapter;
    private Handler mHandler;

    public ListPickerDialogV2(Context context, List<T> listAll, OnListPickerConfirmListener<T> listener) {
        super(context, R.layout.dialog_list_picker_v2);
        mListAll = listAll;
        mListCurData.addAll(listAll);
        onListPickerConfirmListener = listener;
        initView();
    }

    private void initView(){
        mAdapter = setupAdapter(b.rvListPicker);
        b.rvListPicker.setAdapter(mAdapter);
        b.rvListPicker.setLayoutManager(new LinearLayoutManager(getContext()));
        b.etSearch.addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Empty text hides the clear icon and allows outside-touch cancel; any text turns
                // that cancel off.
                boolean empty = TextUtils.isEmpty(text);
                b.ivSearchClean.setVisibility(empty ? View.GONE : View.VISIBLE);
                ListPickerDialogV2.this.onTextChanged(text);
                setCanceledOnTouchOutside(empty);
            }
        });
        b.etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Created lazily on the first focus change, with the no-argument constructor,
                // which binds it to the current thread's looper.
                if(mHandler == null) {
                    mHandler = new Handler();
                }
                // Applied 200 ms later, so losing focus re-enables outside cancel even while text
                // remains, overriding the text watcher's setting.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCanceledOnTouchOutside(!hasFocus);
                    }
                }, 200);
            }
        });
        bindClick(this::onViewClicked, b.ivCloseListPicker, b.tvConfirmListPicker,
                b.ivSearchClean);
    }

    abstract RecyclerView.Adapter setupAdapter(RecyclerView rvListPicker);

    public void onTextChanged(String text) {

    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_list_picker:
                if(onListPickerConfirmListener != null) {
                    // mSelData may be null when nothing is selected; the listener decides whether
                    // that is acceptable.
                    if(onListPickerConfirmListener.onConfirm(mSelData)){
                        dismiss();
                    }
                }
                break;
            case R.id.iv_search_clean:
                // Clearing fires the text watcher with empty text, which hides the icon, allows
                // outside cancel and calls onTextChanged("").
                b.etSearch.setText("");
                break;
            case R.id.iv_close_list_picker:
                // Goes through onDismiss so a subclass can override the close behaviour.
                onDismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Returns this so calls can be chained, typed as the raw class.
     */
    public ListPickerDialogV2 setTitle(String title) {
        b.tvTitle.setText(title);
        return this;
    }

    public ListPickerDialogV2 setSearchable(boolean searchable) {
        b.rlSearch.setVisibility(searchable ? View.VISIBLE : View.GONE);
        return this;
    }

    public void onDismiss() {
        dismiss();
    }

    public void setOnListPickerConfirmListener(OnListPickerConfirmListener<T> onListPickerConfirmListener) {
        this.onListPickerConfirmListener = onListPickerConfirmListener;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Checked only on touch-down. Clearing focus here triggers the focus listener, which
        // re-enables outside cancel 200 ms later.
        if (action == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                hideSoftInput(view);
                b.etSearch.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Same rules as in the first picker: the selection stays only if still present, and the
     * adapter is refreshed only while showing. mListCurData is reset to the full list, dropping
     * any search filter.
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
