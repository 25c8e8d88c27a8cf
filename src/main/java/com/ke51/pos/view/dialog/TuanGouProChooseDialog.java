/*
 * Lets the user pick individual units of group-buy products. Each incoming product line is
 * expanded into one row per unit, and checked rows are collected into a selection list. Confirm
 * hands that list to the listener and closes; cancel and the return area only close. The rows are
 * built in onCreate, so the input list must be given to the constructor before the dialog is
 * shown.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;

import java.util.ArrayList;

/**
 * Func:
 * 团购商品的选择 Dialog
 */
public class TuanGouProChooseDialog extends BaseDialog {

    private Button btCancel;
    private Button btConfirm;
    private LinearLayout llReturn;

    private RecyclerView rvProlist;

    /**
     * Holds the input lines as given. mNewProlist holds the per-unit copies shown in the list, and
     * mChooseProlist holds the copies that are currently checked.
     */
    public ArrayList<OrderPro> mProlist = new ArrayList<>();
    public ArrayList<OrderPro> mNewProlist = new ArrayList<>();

    public ArrayList<OrderPro> mChooseProlist = new ArrayList<>();
    private SimpleRecycleViewAdapter<OrderPro> mAdapterTuanGouChoose;
    private final onConfirmListener onConfirmListener;


    public TuanGouProChooseDialog(Context context, onConfirmListener onConfirmListener, ArrayList<OrderPro> mProlist) {
        super(context);
        this.mProlist = mProlist;
        this.onConfirmListener = onConfirmListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tuangou_list);
        initData();
        initView();
    }

    private void initData() {
        for (OrderPro orderPro : mProlist) {
            // The quantity is truncated to an int, so 2.5 units give two rows and a quantity of
            // zero or less gives none. Each copy carries the name, price and barcode with num set
            // to 1.
            int num = (int) orderPro.num;
            for (int i = 0; i < num; i++) {
                OrderPro orderPro1 = new OrderPro();
                orderPro1.num = 1;
                orderPro1.name = orderPro.name;
                orderPro1.price = orderPro.price;
                orderPro1.bar_code = orderPro.bar_code;
                mNewProlist.add(orderPro1);
            }
        }
    }

    private void initView() {
        llReturn = findViewById(R.id.ll_return);
        btCancel = findViewById(R.id.bt_cancel);
        btConfirm = findViewById(R.id.bt_confirm);
        rvProlist = findViewById(R.id.list_pro);
        mAdapterTuanGouChoose = new SimpleRecycleViewAdapter<OrderPro>(getContext(),
                mNewProlist, R.layout.item_tuangou_pro) {
            @Override
            protected void setup(SimpleRecyclerHolder holder, int position, OrderPro data) {

                CheckBox cbChoose = holder.findView(R.id.check_one);
                TextView tvName = holder.findView(R.id.tv_name);
                TextView tvBarcode = holder.findView(R.id.tv_barcode);
                TextView tvPrice = holder.findView(R.id.tv_price);
                TextView tvNum = holder.findView(R.id.tv_num);
                TextView tvTotalPrice = holder.findView(R.id.tv_total_price);
                LinearLayout llAll = holder.findView(R.id.ll_all);

                // A tap anywhere on the row toggles the checkbox, which fires its change listener
                // and updates the selection.
                llAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cbChoose.isChecked()) {
                            cbChoose.setChecked(false);
                        } else {
                            cbChoose.setChecked(true);
                        }
                    }
                });
                tvName.setText(data.name);
                tvBarcode.setText(data.bar_code);
                tvPrice.setText(String.valueOf(data.price));
                tvNum.setText(String.valueOf(data.num));
                // Each row is a single unit, so the total column shows the unit price.
                tvTotalPrice.setText(String.valueOf(data.price));
                // The old listener is removed before the checked state is restored, so a recycled
                // row does not add or remove items while it is being rebound.
                cbChoose.setOnCheckedChangeListener(null);
                // contains relies on OrderPro.equals to decide whether this row is already chosen.
                cbChoose.setChecked(mChooseProlist.contains(data));
                //点击事件
                cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            mChooseProlist.add(data);
                        } else {
                            mChooseProlist.remove(data);
                        }

                    }
                });
            }
        };

        rvProlist.setAdapter(mAdapterTuanGouChoose);
        rvProlist.setLayoutManager(new LinearLayoutManager(getContext()));

        llReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the mChooseProlist field itself, and then the dialog
                // closes.
                onConfirmListener.onConfirm(mChooseProlist);
                dismiss();
            }

        });
    }

    public interface onConfirmListener {
        void onConfirm(ArrayList<OrderPro> mChooseProlist);
    }


}
