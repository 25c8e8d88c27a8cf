/*
 * Shows a read-only view of a takeaway order and fills its labels from the order in the
 * constructor. It offers close, confirm and print buttons. Confirm and print pass the order to
 * empty hooks meant to be overridden, and neither closes the dialog. Closing hides the soft
 * keyboard first.
 */
package com.ke51.pos.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogTakewasyItemDetailBinding;
import com.ke51.pos.model.bean.SuspenseOrderDetail;
import com.ke51.pos.utils.SoftKeyboardUtils;
import com.ke51.pos.view.adapter.OrderProAdapter;

public class TakeawayDetailDialog extends BaseVmDialog<DialogTakewasyItemDetailBinding> {

    private SuspenseOrderDetail mOrder;
    private Activity activity;

    public TakeawayDetailDialog(Activity activity, SuspenseOrderDetail data) {
        super(activity, R.layout.dialog_takewasy_item_detail);
        // Centres the window and lets a tap outside or the back key close it. init runs from here,
        // so the binding b must already exist when the superclass constructor returns.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.activity = activity;
        mOrder = data;
        init();
    }

    public void init() {

        b.tvNo.setText("订单编号：" + mOrder.order.no);
        b.tvName.setText("顾客姓名： ####");
        b.tvTime.setText("下单时间：" + mOrder.order.create_time);
        b.tvStatus.setText("订单状态：" + mOrder.order.status);
        // Two known platform names, matched by substring, get fixed source labels, and any other
        // type is shown as given. With a null type the label keeps its layout text.
        if (mOrder.order.order_type != null) {
            if (mOrder.order.order_type.contains("美团")) {
                b.tvFrom.setText("订单来源：美团外卖");
            } else if (mOrder.order.order_type.contains("饿了么")) {
                b.tvFrom.setText("订单来源：饿了么外卖");
            } else {
                b.tvFrom.setText("订单来源：" + mOrder.order.order_type);
            }
        }
        b.tvAddress.setText("配送地址：" + mOrder.order.address);
        b.tvDeliveryPrice.setText("¥" + mOrder.order.delivery_price);
        b.tvPackgePrice.setText("¥" + mOrder.order.package_price);
        b.tvPreferentiaPrice.setText("¥" + mOrder.order.discount_price);
        b.tvAmountPrice.setText("¥" + mOrder.order.price);
        b.listProduct.setAdapter(new OrderProAdapter(activity, mOrder.order.product_list));

        b.ivClose.setOnClickListener(v -> {
            dismiss();
        });
        b.tvReceiveOk.setOnClickListener(v -> {
            onConfirm(mOrder);
        });
        b.tvOrderPrint.setOnClickListener(v -> {
            onPrint(mOrder);
        });
    }

    public void onConfirm(SuspenseOrderDetail data) {
    }

    public void onPrint(SuspenseOrderDetail data) {
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard while the window still exists, before the dialog is removed.
        SoftKeyboardUtils.hideSoftKeyboard(getWindow().getDecorView(), getContext());
        super.dismiss();
    }

}
