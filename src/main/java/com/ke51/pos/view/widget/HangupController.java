/*
 * Button that either parks the current order or brings a parked one back, using the shared
 * HangUpManager as the store of parked orders. refreshUI labels it "hang up" with the configured
 * look when the order has items or nothing is parked. Otherwise it labels it "restore" in orange.
 * A badge shows how many orders are parked. call performs the matching action and reports it
 * through the HangupOrderListener, which must be set first.
 */
package com.ke51.pos.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.base.other.HangupListener;
import com.ke51.pos.base.other.HangupOrderListener;
import com.ke51.pos.module.order.model.HangupOrder;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.utils.HangUpManager;
import com.ke51.pos.view.widget.dialog.HangUpListDialog;

public class HangupController extends FrameLayout {
    private TextView tvCount;
    private LinearLayout llContainer;
    private TextView tv;

    private int mBgResId;
    private int mTextColor;

    private Order mOrder;
    private HangupOrderListener listener;

    /**
     * Stores the normal-state look that refreshUI returns to. textColor is a color resource id,
     * resolved through getContext().getColor.
     */
    public void setBgResId(int bgResId, int textColor) {
        this.mBgResId = bgResId;
        this.mTextColor = textColor;
        llContainer.setBackgroundResource(mBgResId);
        tvCount.setTextColor(getContext().getColor(mTextColor));
    }

    public HangupController(Context context) {
        // Each constructor chains to the three-argument one, so init runs exactly once whichever
        // constructor is used.
        this(context, null);
    }

    public HangupController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HangupController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_hangup_controller_v2, this);
        tvCount = findViewById(R.id.tv_count);
        llContainer = findViewById(R.id.ll_container);
        tv = findViewById(R.id.tv);
        setBgResId(R.drawable.selector_btn_blue_radius4, R.color.blue_main);
    }

    public void setOrder(Order order) {
        this.mOrder = order;
        refreshUI(order);
    }

    /**
     * The badge hides when nothing is parked. For example, proCount 0 with two parked orders shows
     * "restore" with badge 2, while proCount 3 shows "hang up" whatever the count.
     */
    public void refreshUI(Order order) {
        int count = mng().getSize();
        float proCount = order.getProCount();

        tvCount.setVisibility(count == 0 ? GONE : VISIBLE);
        tvCount.setText(count + "");
        if (proCount > 0 || count == 0) {
            tv.setText("挂起");
            tvCount.setTextColor(getContext().getColor(mTextColor));
            llContainer.setBackgroundResource(mBgResId);
        } else {
            tv.setText("恢复");
            tvCount.setTextColor(getContext().getColor(R.color.orange));
            llContainer.setBackgroundResource(R.drawable.selector_btn_orange_radius4);
        }
    }

    private HangUpManager mng() {
        return HangUpManager.get();
    }

    public HangupOrderListener getListener() {
        return listener;
    }

    public void setListener(HangupOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without both an order and a listener. The labels are refreshed from the state
     * at this moment, before the action runs.
     */
    public void call(Order order) {
        if (order == null || listener == null) {
            return;
        }
        refreshUI(order);
        if (order.getProCount() > 0) {
            // 挂起
            mng().hangUp(order);
            // After it is handed to the manager, the same order object is cleared and passed, now
            // empty, to onUp.
            order.clear();
            listener.onUp(order);
        } else {
            int count = mng().getSize();
            // With an empty order and nothing parked, there is nothing to restore.
            if (count == 0) {
                return;
            } else if (count == 1) {
                // A single parked order is restored straight into the current order, without
                // showing a chooser.
                order.applyHangupOrder(mng().fetchFirst());
                listener.onFetch(order);
            } else {
                // Two or more parked orders open a list dialog. Recovering one applies it to the
                // current order and notifies onFetch. Replace and clear only refresh the labels.
                HangUpListDialog dialog = new HangUpListDialog(getContext(), new HangupListener() {
                    @Override
                    public void onReplace(HangupOrder hangupOrder) {
                        refreshUI(order);
                    }

                    @Override
                    public void onRecover(HangupOrder hangupOrder) {
                        order.applyHangupOrder(hangupOrder);
                        listener.onFetch(order);
                        refreshUI(order);
                    }

                    @Override
                    public void onClear() {
                        refreshUI(order);
                    }
                });
                dialog.show();
            }
        }
    }
}
