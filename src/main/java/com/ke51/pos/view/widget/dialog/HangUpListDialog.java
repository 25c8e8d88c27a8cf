/*
 * Dialog that lists parked (hung-up) orders held by HangUpManager and lets the cashier restore
 * one, delete one or clear them all. The constructor copies the manager's map values into a local
 * list, and that list backs the RecyclerView adapter; deletes change both the manager and the
 * list. Restoring, deleting and clearing report back through the HangupListener given at
 * construction. When the shop config holds an edit password, delete, clear and the cover branch of
 * restore first go through the shared prompt from verifyPsw.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.base.other.HangupListener;
import com.ke51.pos.module.order.model.HangupOrder;
import com.ke51.pos.utils.DateUtil;
import com.ke51.pos.utils.HangUpManager;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;
import com.ke51.pos.view.dialog.AlertDialog;
import com.ke51.pos.view.dialog.BaseDialog;
import com.ke51.pos.view.dialog.HangupMsgDialog;
import com.ke51.pos.view.dialog.VerifyPswDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HangUpListDialog extends BaseDialog {
    private static final String TAG = HangUpListDialog.class.getCanonicalName();

    private RecyclerView rvOrder;
    /**
     * Snapshot of the manager's orders, taken once in the constructor; afterwards only remove
     * changes it, so changes made to the manager elsewhere do not appear in the open dialog.
     */
    private List<HangupOrder> mListHandUpOrder = new ArrayList<>();
    private SimpleRecycleViewAdapter<HangupOrder> mAdapterHangupOrder;
    private TextView tv_clear_hangup_product;
    private TextView tv_title;
    private RelativeLayout rlCancel;
    private VerifyPswDialog mDialogVerifyPsw;
    private HangupListener mListener;
    private HangUpManager mHangUpMng;
    /**
     * Read once at construction; when it is null or empty, delete, clear and cover act without
     * asking for a password.
     */
    private String mPasswordForEdit;

    private int mCurPosition = 0;
    private Context context;


    public HangUpListDialog(Context context, HangupListener listener) {
        super(context);
        this.context = context;
        mListener = listener;
        mHangUpMng = HangUpManager.get();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
        // Rows follow the map's own iteration order, which decides the number shown in each row.
        for (Map.Entry<String, HangupOrder> item : mHangUpMng.getMap().entrySet()) {
            mListHandUpOrder.add(item.getValue());
        }

        mPasswordForEdit = ShopConfUtils.get().editShoppingCartPsw();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hangup_list_market);
        initView();
    }

    private void initView() {
        rlCancel = findViewById(R.id.layout_cancel);
        rvOrder = findViewById(R.id.list_shop);
        tv_clear_hangup_product = findViewById(R.id.tv_clear_hangup_order);
        tv_title = findViewById(R.id.tv_title);

        mAdapterHangupOrder = new SimpleRecycleViewAdapter<HangupOrder>(getContext(), mListHandUpOrder, R.layout.item_hangup_market) {

            @Override
            protected void setup(SimpleRecycleViewAdapter.SimpleRecyclerHolder holder, final int position, HangupOrder data) {
                // Rows alternate in colour: even positions are white and odd positions get the
                // fixed tint.
                holder.getRootView().setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F5F8"));

                TextView tvTime = holder.findView(R.id.tv_time);
                TextView tvName = holder.findView(R.id.item_tv_template_name);
                TextView tvPrice = holder.findView(R.id.tv_price);
                ImageView ivDelete = holder.findView(R.id.btn_delete);

                String hang_up_id = data.getHang_up_id();
                // The hang-up id is parsed as a millisecond timestamp and shown as hours and
                // minutes; an id that is not a number makes Long.parseLong throw
                // NumberFormatException.
                String time = DateUtil.INSTANCE.date2String(new Date(Long.parseLong(hang_up_id)), "HH:mm");
                // Rows are numbered from 1, e.g. position 0 with time 09:05 shows "1. 09:05".
                tvTime.setText(true ? String.format("%s. %s", position + 1, time) : time);
                String name = data.getName();
                // When the order has a number, the number goes before the name with a fixed label;
                // otherwise only the name is shown.
                tvName.setText(!TextUtils.isEmpty(data.getNo()) ? "\u5E8F\u53F7\uFF1A" + data.getNo() + "\uFF0C" + name : name);
                tvPrice.setText(data.getPrice() + "\u5143");

                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no password configured the order is deleted at once; otherwise it
                        // is deleted only when the typed text equals the password exactly, and on
                        // a mismatch the callback shows a toast and returns false.
                        if (TextUtils.isEmpty(mPasswordForEdit)) {
                            HangUpListDialog.this.remove(data);
                        } else {
                            verifyPsw(new VerifyPswDialog.CallBack() {
                                @Override
                                public boolean onConfirm(String psw) {
                                    if (mPasswordForEdit.equals(psw)) {
                                        HangUpListDialog.this.remove(data);
                                        return true;
                                    }
                                    toast("\u5BC6\u7801\u9519\u8BEF");
                                    return false;
                                }
                            });
                        }
                    }
                });

            }

        };
        // Tapping a row anywhere other than its delete icon starts the restore flow in
        // onSelectItem.
        mAdapterHangupOrder.setOnItemClickListener(new SimpleRecycleViewAdapter.OnItemClickListener<HangupOrder>() {
            @Override
            public void onItemClick(HangupOrder data, int item_position) {
                onSelectItem(data);
            }
        });
        rvOrder.setAdapter(mAdapterHangupOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));

        tv_clear_hangup_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a password, a plain confirm dialog guards the clear; with one, the
                // password prompt takes its place.
                if (TextUtils.isEmpty(mPasswordForEdit)) {
                    new AlertDialog(getContext()) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            // Clears the manager and tells the listener, then closes the confirm
                            // dialog and this list dialog; the local list is left as is because
                            // this dialog closes too.
                            HangUpListDialog.this.mHangUpMng.clear();
                            HangUpListDialog.this.mListener.onClear();
                            dismiss();
                            HangUpListDialog.this.dismiss();
                        }
                    }.setTitle("\u63D0\u793A").setHint("\u786E\u5B9A\u8981\u6E05\u7A7A\u6240\u6709\u6302\u8D77\u8BA2\u5355\u5417").setHintTextSize(20).setCancelText("\u53D6\u6D88").setConfirmText("\u786E\u5B9A").show();
                } else {
                    verifyPsw(new VerifyPswDialog.CallBack() {
                        @Override
                        public boolean onConfirm(String psw) {
                            if (psw.equals(mPasswordForEdit)) {
                                mHangUpMng.clear();
                                mListener.onClear();
                                dismiss();
                                HangUpListDialog.this.dismiss();
                                return true;
                            }
                            toast("\u5BC6\u7801\u9519\u8BEF");
                            return false;
                        }
                    });
                }
            }
        });

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * If the current cart has items, HangupMsgDialog offers to replace it with the parked order or
     * cover it; with an empty cart the order is restored straight away and this dialog closes.
     * Each path fetches the order from the manager by its hang-up id and passes it to the
     * listener.
     */
    private void onSelectItem(final HangupOrder data) {
        if (!OrderManager.get().isEmpty()) {
            new HangupMsgDialog(context, new HangupMsgDialog.HangupRecoveryListener() {
                @Override
                public void onReplace() {
                    mListener.onReplace(mHangUpMng.fetch(data.getHang_up_id()));
                    dismiss();
                }

                @Override
                public void onCover() {
                    // Only the cover choice is guarded by the password; replace goes through
                    // without a check.
                    if (!TextUtils.isEmpty(mPasswordForEdit)) {
                        verifyPsw(new VerifyPswDialog.CallBack() {
                            @Override
                            public boolean onConfirm(String psw) {
                                if (psw.equals(mPasswordForEdit)) {
                                    mListener.onRecover(mHangUpMng.fetch(data.getHang_up_id()));
                                    dismiss();
                                    return true;
                                }
                                toast("\u5BC6\u7801\u9519\u8BEF");
                                return false;
                            }
                        });
                    } else {
                        mListener.onRecover(mHangUpMng.fetch(data.getHang_up_id()));
                        dismiss();
                    }

                }
            });
        } else {
            mListener.onRecover(mHangUpMng.fetch(data.getHang_up_id()));
            dismiss();
        }
    }

    /**
     * One prompt dialog is created lazily and reused. While it is already showing, a new request
     * is ignored, so the callback from the first request stays in force. The input is reset to
     * empty each time the prompt opens.
     */
    public void verifyPsw(VerifyPswDialog.CallBack callBack) {
        if (mDialogVerifyPsw == null)
            mDialogVerifyPsw = new VerifyPswDialog(getContext()).setHint("\u8F93\u5165\u5BC6\u7801\u4EE5\u7EE7\u7EED\u64CD\u4F5C");
        if (!mDialogVerifyPsw.isShowing()) {
            mDialogVerifyPsw.setCallBack(callBack);
            mDialogVerifyPsw.show();
            mDialogVerifyPsw.setDefValue("");
        }
    }

    /**
     * Removes the order from the manager and from the local list, then refreshes every row so the
     * 1-based numbers and colours shift up. The dialog closes once the list is empty. The
     * listener's onClear fires after every single removal, not only when the last order is gone.
     */
    private void remove(HangupOrder data) {
        HangUpManager.get().remove(data.getHang_up_id());
        mListHandUpOrder.remove(data);
        mAdapterHangupOrder.notifyDataSetChanged();
        if (mListHandUpOrder.size() == 0)
            this.dismiss();
        if (mListener != null)
            mListener.onClear();
    }
}
