/*
 * Lets the user pick one of four fixed industry names, highlights a default, and passes the picked
 * name to onConfirm. The layout is bound in onCreate. When from is "suixingfu", the last two rows
 * are hidden and mListView holds only the first two. setDefValue stores which row show()
 * highlights, as an index into mListIndustry. Each row click maps to the name at the same index
 * and dismisses the dialog.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ke51.pos.R;

import java.util.Arrays;
import java.util.List;

public class IndustryListDialog extends BaseDialog {

    private String from;
    /**
     * This order must match the rows in mListView and the indexes in onViewClicked: 0 retail row,
     * 1 supermarket, 2 self-service, 3 market.
     */
    private List<String> mListIndustry = Arrays.asList("零售", "商超", "自助", "生鲜");
    private List<LinearLayout> mListView;
    /**
     * The mLl fields point to the same views as the ll fields below; clicks are wired through the
     * mLl set, while visibility and selection use the ll set.
     */
    private View mLlIndustryRetail;
    private View mLlIndustrySupermarket;
    private View mLlIndustrySelfService;
    private View mLlIndustryMarket;
    private View mTvCancel;
    private LinearLayout llIndustryRetail;
    private LinearLayout llIndustrySupermarket;
    private LinearLayout llIndustrySelfService;
    private LinearLayout llIndustryMarket;
    /**
     * Defaults to 0, so the first row is highlighted when no valid default has been set.
     */
    private int mIdx;

    public IndustryListDialog(Context context) {
        super(context);
    }

    public IndustryListDialog(Context context, String from) {
        super(context);
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_select_industry);
        bindView(getWindow().getDecorView());
        if ("suixingfu".equals(from)) {
            llIndustrySelfService.setVisibility(View.GONE);
            llIndustryMarket.setVisibility(View.GONE);
            // mListView stays null until onCreate runs.
            mListView = Arrays.asList(llIndustryRetail, llIndustrySupermarket);
        } else {
            mListView = Arrays.asList(llIndustryRetail, llIndustrySupermarket, llIndustrySelfService, llIndustryMarket);
        }
    }

    public IndustryListDialog setDefValue(String str) {
        int indexOf = mListIndustry.indexOf(str);
        // An unknown name keeps the previous index; for example, "生鲜" sets 3, and an unknown
        // string leaves mIdx unchanged.
        if (indexOf >= 0) {
            mIdx = indexOf;
        }
        return this;
    }

    private void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_industry_retail:
                // dismiss runs here even when an override of onConfirm does not dismiss.
                onConfirm(mListIndustry.get(0));
                dismiss();
                break;
            case R.id.ll_industry_supermarket:
                onConfirm(mListIndustry.get(1));
                dismiss();
                break;
            case R.id.ll_industry_self_service:
                onConfirm(mListIndustry.get(2));
                dismiss();
                break;
            case R.id.ll_industry_market:
                onConfirm(mListIndustry.get(3));
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * By default this only closes the dialog; override it to receive the chosen name.
     */
    public void onConfirm(String trade) {
        dismiss();
    }

    private void initData() {
    }

    @Override
    public void show() {
        // On the first show, super.show() triggers onCreate, which fills mListView before the loop
        // below reads it.
        super.show();
        // Every row is cleared before the default is marked. For example, setDefValue("生鲜") gives
        // mIdx 3, but in "suixingfu" mode the list size is 2, so no row is highlighted.
        for (LinearLayout view : mListView) {
            view.setSelected(false);
        }

        // 部分行业被隐藏时，默认值可能超出列表范围
        if (mIdx >= 0 && mIdx < mListView.size()) {
            mListView.get(mIdx).setSelected(true);
        }
    }

    private void bindView(View view) {
        llIndustryRetail = view.findViewById(R.id.ll_industry_retail);
        llIndustrySupermarket = view.findViewById(R.id.ll_industry_supermarket);
        llIndustrySelfService = view.findViewById(R.id.ll_industry_self_service);
        llIndustryMarket = view.findViewById(R.id.ll_industry_market);

        mLlIndustryRetail = view.findViewById(R.id.ll_industry_retail);
        mLlIndustrySupermarket = view.findViewById(R.id.ll_industry_supermarket);
        mLlIndustrySelfService = view.findViewById(R.id.ll_industry_self_service);
        mLlIndustryMarket = view.findViewById(R.id.ll_industry_market);
        mTvCancel = view.findViewById(R.id.tv_cancel);

        // onClick
        mLlIndustryRetail.setOnClickListener(v -> onViewClicked(v));
        mLlIndustrySupermarket.setOnClickListener(v -> onViewClicked(v));
        mLlIndustrySelfService.setOnClickListener(v -> onViewClicked(v));
        mLlIndustryMarket.setOnClickListener(v -> onViewClicked(v));
        mTvCancel.setOnClickListener(v -> onViewClicked(v));
    }

}
