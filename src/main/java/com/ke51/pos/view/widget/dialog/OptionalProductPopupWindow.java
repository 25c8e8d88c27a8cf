/*
 * Shows a touchable popup listing products of type T in a vertical RecyclerView, one row per
 * product with its name, price and id. The constructor inflates the layout and builds the adapter
 * over one list that the popup owns. setData later replaces that list's contents in place and
 * refreshes the rows. setClickListener passes row taps through the adapter, and touches outside
 * the popup are accepted.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OptionalProductPopupWindow<T extends ProductItem> extends BasePopupWindow {

    private TextView tvTitle;

    /**
     * The adapter is given this same list instance, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<T> mListPro;

    private RecyclerView lvPro;

    private View llDivede;

    SimpleRecycleViewAdapter<T> mAdapter;

    private final Context mContext;

    /**
     * 13 counts as the default, and only other values override the row layout's text sizes.
     */
    private int mTextSize = 13;

    public OptionalProductPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();

    }

    private void init() {
        mListPro = new ArrayList<>();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_optional_list, null);
        tvTitle = contentView.findViewById(R.id.tv_title);
        lvPro = contentView.findViewById(R.id.rv);
        llDivede = contentView.findViewById(R.id.ll_divide);
        mAdapter = new SimpleRecycleViewAdapter<T>(mContext,
                mListPro,
                R.layout.item_optional_product) {
            @Override
            protected void setup(SimpleRecyclerHolder holder, int position, T data) {
                TextView tvName = holder.findView(R.id.item_tv_name);
                TextView tvId = holder.findView(R.id.item_tv_id);
                // Row text joins the name, " ￥" and the price, for example "Cola ￥3.5".
                tvName.setText(data.getItemName() + " ￥" + data.getPrice());
                tvId.setText(data.getItemId());
                // Example: after setTextSize(16) the name is set to 16 and the id to 14, while the
                // default 13 leaves the layout sizes alone. The size is read at bind time, so rows
                // already shown change only when they are rebound.
                if (mTextSize != 13) {
                    tvName.setTextSize(mTextSize);
                    tvId.setTextSize(mTextSize - 2);
                }
            }
        };
        lvPro.setAdapter(mAdapter);
        lvPro.setLayoutManager(new LinearLayoutManager(mContext));
        setContentView(contentView);
        setTouchable(true);
        setOutsideTouchable(true);
        baseInit();
    }

    public void setData(List<T> data) {
        // data must be non-null; its elements are copied into the list the adapter reads.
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

    public void setTvTitleGone() {
        // Hiding the title also hides the divider under it.
        tvTitle.setVisibility(View.GONE);
        llDivede.setVisibility(View.GONE);
    }

    public void setTextSize(int size) {
        mTextSize = size;
    }

}
