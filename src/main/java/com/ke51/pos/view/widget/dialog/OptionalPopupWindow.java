/*
 * Popup window that lists Optional items by name and id in a RecyclerView, with a title row that
 * can be hidden. setData replaces the rows, and taps on rows go to the listener set through
 * setClickListener.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.module.common.itfc.Optional;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品选项PopupWindow
 */
public class OptionalPopupWindow<T extends Optional> extends BasePopupWindow {
    private RecyclerView lvPro;
    private TextView tvTitle;
    private List<T> mListPro;
    SimpleRecycleViewAdapter<T> mAdapter;
    /**
     * A value of 13 keeps the layout's default sizes; any other value is applied to each row in
     * setup.
     */
    private int mTextSize = 13;
    private final Context mContext;
    private View llDivede;

    public OptionalPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        mListPro = new ArrayList<T>();
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_optional_list, null);
        tvTitle = view.findViewById(R.id.tv_title);
        lvPro = view.findViewById(R.id.rv);
        this.llDivede = view.findViewById(R.id.ll_divide);
        mAdapter = new SimpleRecycleViewAdapter<T>(mContext, mListPro, R.layout.item_optional) {
            @Override
            protected void setup(SimpleRecycleViewAdapter.SimpleRecyclerHolder holder, int position, T optional) {
                TextView tvName = holder.findView(R.id.item_tv_name);
                TextView tvId = holder.findView(R.id.item_tv_id);
                tvName.setText(optional.getItemName());
                tvId.setText(optional.getItemId());

                // A custom size sets the name to that size and the id two smaller, e.g. 16 gives
                // 16 and 14. It applies only to rows bound after the change, because setTextSize
                // does not refresh the list.
                if (mTextSize != 13) {
                    tvName.setTextSize(mTextSize);
                    tvId.setTextSize(mTextSize - 2);
                }
            }
        };
        lvPro.setAdapter(mAdapter);
        lvPro.setLayoutManager(new LinearLayoutManager(mContext));
        setContentView(view);
        setTouchable(true);
        setOutsideTouchable(true);
        baseInit();
    }

    public void setData(List<T> data) {
        // Keeps the same list instance the adapter was built with, copying the new items into it
        // before a full refresh.
        mListPro.clear();
        mListPro.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void setClickListener(SimpleRecycleViewAdapter.OnItemClickListener<T> listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Hides the divider along with the title.
     */
    public void setTvTitleGone() {
        tvTitle.setVisibility(View.GONE);
        this.llDivede.setVisibility(View.GONE);
    }

    public void setTextSize(int sizeDP) {
        mTextSize = sizeDP;
    }
}
