/*
 * Inflates the goods-manager layout into a fragment, binds four buttons and sends every click on
 * them to onViewClick. Binding happens in onCreateView, before onViewCreated runs initData and
 * then initView, so both of those can rely on the bound fields. Only a click on the all button
 * reaches refresh. The other three buttons fall through the switch and do nothing.
 */
package com.ke51.pos.view.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ke51.pos.R;

public class GoodsManagerFrag extends Fragment {
    RadioButton rbAll;

    View mRbAll;
    View mRbCommon;
    View mRbLoose;
    View mRbNoStandard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_goods_manager, container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initData();
        initView();
    }

    public void initView() {
    }

    public void refresh() {
    }

    public void initData() {
    }

    /**
     * Dispatches on the clicked view's id, which must match one of the ids looked up in bindView.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rb_all:
                refresh();
                break;
        }
    }

    /**
     * Must run on the freshly inflated layout: findViewById returns null for an id the layout
     * lacks, and setting a listener on null would throw. rb_all is looked up twice, so rbAll and
     * mRbAll refer to the same view.
     */
    public void bindView(View view) {
        rbAll = view.findViewById(R.id.rb_all);

        mRbAll = view.findViewById(R.id.rb_all);
        mRbCommon = view.findViewById(R.id.rb_common);
        mRbLoose = view.findViewById(R.id.rb_loose);
        mRbNoStandard = view.findViewById(R.id.rb_noStandard);
        mRbAll.setOnClickListener(view1 -> {
            onViewClick(view1);
        });
        mRbCommon.setOnClickListener(view1 -> {
            onViewClick(view1);
        });
        mRbLoose.setOnClickListener(view1 -> {
            onViewClick(view1);
        });
        mRbNoStandard.setOnClickListener(view1 -> {
            onViewClick(view1);
        });
    }
}
