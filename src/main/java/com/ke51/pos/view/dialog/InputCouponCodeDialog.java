/*
 * Redeems a coupon code against an order, either as a store voucher or as a Douyin or Meituan
 * group-buy ticket. The `witch` string holds the current tab, and the keypad confirm key, the
 * confirm button, the scan gun and the Sunmi camera scanner all use it to choose between
 * `confirm()` and `confirmDYMT()`. For store vouchers, `queryCoupon` runs a `SearchCouponTask` and
 * picks a voucher with `CouponUtils.GetBestOne`; its callback then re-enters `confirm()`, which
 * builds a `PayMethod` for `onConfirm`. For group-buy tickets, `queryTicket` posts the code to
 * `prepareThirdCoupon` and expands the reply into `listData` rows. Ticking a row moves its ticket
 * into `chooseData`, which `confirmDYMT` checks against the order before calling `onConfirmDYMT`.
 */
package com.ke51.pos.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.be.network.callback.CallBack;
import com.ke51.pos.AppUtil;
import com.ke51.pos.R;
import com.ke51.pos.base.other.SimpleTextChangedListener;
import com.ke51.pos.databinding.DialogInputCouponCodeBinding;
import com.ke51.pos.model.bean.QueryDyMtResult;
import com.ke51.pos.model.bean.TicketInf;
import com.ke51.pos.model.bean.TicketRelatedInf;
import com.ke51.pos.module.hardware.nfc.scan.SunmiScanner;
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.order.model.Voucher;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.SearchCouponTask;
import com.ke51.pos.utils.CouponUtils;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.ParamsMap;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.pos.utils.SoftKeyboardUtils;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;
import com.ke51.pos.view.widget.KeyboardViewForPay;

import java.util.ArrayList;

/**
 * Implements the scan-gun listener so that codes decoded from key events in `dispatchKeyEvent`
 * arrive at `onScanForBarCode`.
 */
public class InputCouponCodeDialog extends BaseVmDialog<DialogInputCouponCodeBinding> implements ScanGunKeyEventHelper.OnScanListener{
    private Activity activity;
    private Order mOrder;
    private String mOrderNo;
    private float mPriceUnpaid;
    private Voucher voucher;
    /**
     * Set true only by a successful `SearchCouponTask`. Any edit to `etCouponCode` resets it, so
     * `confirm()` always looks up the text currently in the field.
     */
    private boolean usable;
    /**
     * True while a lookup started by `confirm()` is running. While it is set, `dispatchKeyEvent`
     * stops feeding scan-gun keys to the helper. Each error path clears it.
     */
    private boolean mHold;
    private SimpleRecycleViewAdapter<QueryDyMtResult.Result> mAdapterDyMtResult;
    /**
     * Last raw reply from `prepareThirdCoupon`; every list row is a copy of it.
     */
    private QueryDyMtResult.Result resultData;
    /**
     * A copy of the reply whose `coupon_list` holds only the tickets ticked in the list. It is
     * null until a query succeeds, and it is nulled again when the Douyin or Meituan tab is
     * chosen.
     */
    private QueryDyMtResult.Result chooseData;
    private SunmiScanner mSunmiT1miniScanner;
    private ScanGunKeyEventHelper mScanGunKeyEventHelper = new ScanGunKeyEventHelper();

    /**
     * `activity` must be assigned before `init()`, because `init()` builds the Sunmi scanner from
     * it.
     */
    public InputCouponCodeDialog(Activity activity, float priceUnpaid, Order order) {
        super(activity, R.layout.dialog_input_coupon_code);
        this.activity = activity;
        mPriceUnpaid = priceUnpaid;
        mOrder = order;
        this.order = order;
        mOrderNo = order.getNo();
        init();
    }
    public ArrayList<OrderPro> ChooseProlist = new ArrayList<>();
    /**
     * Rows for the ticket list. After a query, each row's `coupon_list` holds exactly one ticket.
     */
    private ArrayList<QueryDyMtResult.Result> listData = new ArrayList<>();
    /**
     * Refers to the same `Order` as `mOrder`; `confirmDYMT` reads the product lines from this
     * field.
     */
    private Order order;

    /**
     * The code last sent by `queryTicket`. It is kept here because `refreshUI` clears `etInputNo`
     * after each query.
     */
    private String inputCode = "";

    public void init() {
        // Field initializers, including `witch = ""`, run before the constructor body, so this
        // assignment holds and the dialog opens on the store-voucher tab.
        witch = "common";

        b.etCouponCode.addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                usable = false;
                // Text set by the keypad or by a scan would otherwise leave the cursor where it
                // was.
                b.etCouponCode.setSelection(b.etCouponCode.getText().length());//设置新的光标所在位置
            }
        });

        b.keyboard.setMaxLeng(20);
        b.keyboard.setTextView(b.etCouponCode);
        b.keyboard.setRemark("系统输入法", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.showSoftKeyboard(b.etCouponCode, getContext());
            }
        });

        // The keypad's confirm key routes by tab in the same way as the confirm button.
        b.keyboard.setKeyboardOnClickListener(new KeyboardViewForPay.SimpleListener() {
            @Override
            public void onSimpleClickConfirm() {
                if (witch.equals("common")) {
                    confirm();
                } else {
                    confirmDYMT();
                }

            }
        });

        // `TYPE_NULL` keeps the system keyboard from opening for this field. Input comes from the
        // on-screen keypad, a scanner, or the "系统输入法" button.
        b.etInputNo.setInputType(InputType.TYPE_NULL);
        mScanGunKeyEventHelper.setOnScanListener(InputCouponCodeDialog.this);
        if (AppUtil.isSupportSunmiScanner()) {
            mSunmiT1miniScanner = new SunmiScanner(activity, new SunmiScanner.OnT1miniScanListener() {
                @Override
                public void onT1miniScanResult(String result) {
                    // Checked before `setText`. On the store tab, a camera scan confirms only if
                    // the field was empty beforehand; a scan into a filled field just replaces the
                    // code. On the other tabs, the scan queries at once.
                    boolean isEmpty = TextUtils.isEmpty(b.etCouponCode.getText().toString());
                    if (witch.equals("common")) {
                        b.etCouponCode.setText(result);
                    } else {
                        b.etInputNo.setText(result);
                        queryTicket();
                        return;
                    }
                    if (isEmpty) {
                        onViewClicked(b.tvConfirm);
                    }
                }
            });
            // Starts the camera preview on `surfaceView`; `onStop` stops it.
            mSunmiT1miniScanner.onStart(b.surfaceView);
        }

        b.etInputNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                b.etInputNo.setSelection(b.etInputNo.getText().length());//设置新的光标所在位置
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        b.etInputNo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下回车键时查询券
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    queryTicket();
                    return true; // 消费事件，防止重复触发
                }
                return false; // 继续分发其他按键事件
            }
        });
        // Covers the done action when the system keyboard is open, in addition to the hardware
        // Enter key handled above.
        b.etInputNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 输入法完成动作或回车键时查询券
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    queryTicket();
                    return true;
                }
                return false;
            }
        });
        // `llDialogContent` has no case in `onViewClicked`. Registering it makes it clickable, so
        // taps inside the content stop there instead of reaching `rlBackground`, which dismisses
        // the dialog.
        bindClick(this::onViewClicked, b.ivClose, b.tvVerf, b.tvConfirm, b.rlBackground, b.llDialogContent, b.tvTitleCommon, b.tvTitleDouyin, b.tvTitleMeituan, b.btVerify);
    }

    private void confirm() {
        String code = b.etCouponCode.getText().toString();
        // The first call only starts a lookup. The task's `ok` callback sets `usable` and calls
        // `confirm()` again, and that second call reaches the code below.
        if (!usable) {
            queryCoupon(false);
            return;
        }
        // `GetBestOne` may leave `voucher` null; the next attempt then has to query again.
        if (voucher == null) {
            toast("错误的券");
            usable = false;
            mHold = false;
            return;
        }
        PayMethod payMethod = PayMethod.newVoucherPayMethod(voucher, mOrderNo);

        //套餐券：取得订单中的套餐商品
        String voucherType = voucher.getType();
        String proid = voucher.getPackage_proid();
        // A voucher with no type is paid as built, with no change to the order.
        if (TextUtils.isEmpty(voucherType)) {

        } else if (voucherType.equals("套餐券")) {

            // Package vouchers apply to the first combo line whose `proid` equals the voucher's
            // `package_proid`.
            OrderPro pro = null;
            for (OrderPro orderPro : mOrder.prolist) {
                if (orderPro.proid.equals(proid) && orderPro.isCombo()) {

                    pro = orderPro;
                    break;
                }
            }
            if (pro == null) {
                toast("未找到套餐商品:" + voucher.getName());
                mHold = false;
                return;
            } else {
                // Any discount on that combo line is removed, and the order totals are recounted,
                // so the voucher is set against an undiscounted line.
                if (pro.hasDiscounts()) {
                    pro.setGift(false);
                    pro.setDiscountRate(10);
                    pro.promotion_plan_diff_price = 0;
                    pro.promotion_plan_no = "";
                    pro.promotion_staged_diff_price = 0;
                    pro.promotion_combo_diff_price = 0;
                    mOrder.recountDiscountPrice();
                }

                // The voucher covers one unit at original price. For example, a combo line whose
                // single original price is 58 gives `payMethod.price` 58, whatever its quantity.
                payMethod.price = pro.getSingleOriginalPrice();
            }
        }

        onConfirm(payMethod);

        dismiss();
    }

    private void confirmDYMT() {
        // At least one ticket must be ticked in the list.
        if (chooseData == null || chooseData.coupon_list == null || chooseData.coupon_list.size() == 0) {
            toast("请先选择券...", false);
            return;
        }

        // A cash voucher is worth the sum of the ticked face prices. For example, two ticked
        // tickets at 50 each give 100.
        if (chooseData.type.equals("代金券")) {
            float useLimitPrice = 0;
            for (TicketInf li : chooseData.coupon_list) {
                useLimitPrice += li.price;
            }
            onConfirmDYMT(chooseData, useLimitPrice, inputCode, witch);
            dismiss();
        } else {
            if (chooseData.prolist.size()!=0){
                // Each ticked ticket must be covered by the order's non-gift lines of every
                // related product.
                int usedCount = chooseData.coupon_list.size();
                float price = 0;
                boolean valid = true;
                for (TicketRelatedInf ticketRel : chooseData.prolist) {
                    int availableCount = 0;//现有符合
                    boolean exists = false;//团购品是否存在
                    float price1 =0;
                    for (OrderPro op : order.prolist) {
                        if (op.gift_from.equals("未赠送") && op.proid.equals(String.valueOf(ticketRel.proid))){
                            // If several lines share the `proid`, the last matching line's price
                            // is the one used.
                            price1 =op.price;
                            availableCount = availableCount + (int)op.num;
                            exists = true;
                        }
                    }
                    // For example, a ticket listing 2 of product A, with 3 tickets ticked and A
                    // priced 12, adds 2*3*12 = 72. It also needs at least 6 non-gift A in the
                    // order.
                    price +=ticketRel.num*usedCount*price1;
                    //需存在，且数量满足
                    if (availableCount < ticketRel.num * usedCount) {
                        valid = false;
                        break;
                    }
                    // With no matching line, `availableCount` stays 0, so this check only matters
                    // when `ticketRel.num` times `usedCount` is 0 or less.
                    if (!exists) {
                        valid = false;
                    }
                    if (!valid) {
                        break;
                    }
                }
                if (valid) {
                    // Meituan gets a single entry carrying the count. For example, 3 ticked
                    // tickets become one copy of the first with `num` 3. Douyin keeps one entry
                    // per ticket.
                    if (witch.equals("meituan")) {
                        TicketInf ticketInf = chooseData.coupon_list.get(0).copy();
                        int size = chooseData.coupon_list.size();
                        chooseData.coupon_list.clear();
                        chooseData.coupon_list.add(ticketInf);
                        chooseData.coupon_list.get(0).num = size;
                    }
                    onConfirmDYMT(chooseData, price, inputCode, witch);
                    dismiss();
                } else {
                    toast("该笔订单无法满足团购券的使用条件！", false);
                }
            }else{
                // A ticket with no product list lets the cashier pick order lines. The price is
                // the sum of each picked line's `price`, without multiplying by quantity.
                new TuanGouProChooseDialog(mContext,new TuanGouProChooseDialog.onConfirmListener() {
                    @Override
                    public void onConfirm(ArrayList<OrderPro> result) {
                        //循环增加prolist的price
                        float price = 0;
                        for (OrderPro op : result) {
                            price = price + op.price;
                        }
                        onConfirmDYMT(chooseData, price, inputCode, witch);
                        dismiss();
                    }
                },order.prolist).show();
            }
        }

    }

    private void queryTicket() {
        String code = b.etInputNo.getText().toString();
        inputCode=code;
        // The platform label sent to the server comes from the tab; the store tab would send an
        // empty type.
        String type = witch.equals("douyin") ? "抖音" : (witch.equals("meituan") ? "美团" : "");
        if (TextUtils.isEmpty(code)) {
            toast("券码不能为空", false);
        } else {
            showProgressDialog("正在查询券信息...");
            // Old rows are cleared before the request, so tickets from a previous code disappear
            // even if the new query fails.
            listData.clear();
            if (mAdapterDyMtResult != null) {
                mAdapterDyMtResult.notifyDataSetChanged();
            }
            ParamsMap map = new ParamsMap()
                    .add("shop_id", ShopConfUtils.get().getShopId())
                    .add("code", code)
                    .add("type", type);

            HttpApi.INSTANCE
                    .getTp5Api()
                    .prepareThirdCoupon(map)
                    .enqueue(new CallBack<QueryDyMtResult>() {
                        @Override
                        public void success(QueryDyMtResult result) {
                            // A reply without a result leaves the list empty, as it was already
                            // cleared above.
                            if (result.result == null) {
                                toast("查询错误，请检查券码");
                            } else {
                                // `chooseData` starts with an empty `coupon_list`; ticking rows
                                // fills it.
                                resultData = result.result;
                                chooseData = result.result.copy();
                                chooseData.coupon_list.clear();//清空后重新赋值
                                Log.i("抖音返回值", JsonUtil.INSTANCE.toJson(resultData));

                                if (witch.equals("douyin")) {
                                    //获取券的种类数量
                                    int ticketSize = result.result.coupon_list.size();

                                    // On Douyin, each returned ticket becomes its own row. For
                                    // example, 2 tickets give 2 rows.
                                    for (int i = 0; i < ticketSize; i++) {
                                        listData.add(resultData.copy());
                                        listData.get(i).coupon_list.clear();//清空
                                        listData.get(i).coupon_list.add(result.result.coupon_list.get(i).copy());
                                    }
                                } else {
                                    //按第一张券的可用数量生成列表
                                    int number = result.result.coupon_list.get(0).max_num;
                                    // On Meituan, `max_num` identical rows are built from the
                                    // first ticket, so the cashier ticks as many as they want to
                                    // redeem. For example, `max_num` 3 gives 3 rows.
                                    for (int i = 0; i < number; i++) {
                                        listData.add(resultData.copy());
                                        listData.get(i).coupon_list.clear();
                                        listData.get(i).coupon_list.add(result.result.coupon_list.get(0).copy());
                                    }
                                }
                                Log.i("数组值", JsonUtil.INSTANCE.toJson(listData));
                                refreshUI();
                            }
                            // The progress dialog is closed on both success branches and also on
                            // failure.
                            dismissProgressDialog();
                        }

                        @Override
                        public void failure(Throwable t) {
                            toast(t.getMessage());
                            dismissProgressDialog();
                        }
                    });
        }
    }

    private void refreshUI() {
        // A new adapter is built over `listData` on each call, including the call made on a tab
        // switch after the list was cleared.
        mAdapterDyMtResult = new SimpleRecycleViewAdapter<QueryDyMtResult.Result>(getContext(), listData, R.layout.item_douyin_list) {
            @Override
            protected void setup(SimpleRecycleViewAdapter.SimpleRecyclerHolder holder, int pos, QueryDyMtResult.Result data) {
                int number = data.coupon_list.get(0).max_num;
                for (int i = 0; i < number; i++) {
                    // Rows alternate between white and light grey by position.
                    holder.getRootView().setBackgroundColor(pos % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F5F8"));

                    TextView tv_name = holder.findView(R.id.tv_name);
                    TextView tv_price = holder.findView(R.id.tv_price);
                    CheckBox cb_choose = holder.findView(R.id.cb_choose);
                    RelativeLayout rl_all = holder.findView(R.id.rl_all);
                    String name = data.coupon_list.get(0).title;
                    double price = data.coupon_list.get(0).price;
                    tv_name.setText(name);
                    tv_price.setText(String.valueOf(price));

                    // Tapping anywhere on the row toggles the box, which fires the listener set
                    // below.
                    rl_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean checked = cb_choose.isChecked();
                            cb_choose.setChecked(!checked); // 手动切换勾选状态，触发监听器
                        }
                    });
                    // The listener is detached first, so restoring the checked state on a recycled
                    // holder does not add tickets to, or remove them from, `chooseData`.
                    cb_choose.setOnCheckedChangeListener(null);
                    // The checked state comes from whether the row's ticket is in
                    // `chooseData.coupon_list`.
                    cb_choose.setChecked(chooseData.coupon_list.contains(data.coupon_list.get(0)));
                    cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // The row's own ticket object is added or removed, so
                                // `chooseData.coupon_list` grows and shrinks with the ticks.
                                chooseData.coupon_list.add(data.coupon_list.get(0));
                            } else {
                                chooseData.coupon_list.remove(data.coupon_list.get(0));
                            }
                        }
                    });
                }
            }
        };
        b.rvInf.setAdapter(mAdapterDyMtResult);
        b.rvInf.setLayoutManager(new LinearLayoutManager(getContext()));
        // The input is cleared for the next scan; the code that was queried stays in `inputCode`.
        b.etInputNo.setText("");
    }

    /**
     * Current tab: "common", "douyin" or "meituan". `init()` sets it to "common".
     */
    private String witch = "";

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.rl_background:
                dismiss();
                break;
            case R.id.tv_verf:
                // Check only. With `verf` true, a found voucher just shows "该券可用" and sets
                // `usable`, and `mHold` is not raised.
                queryCoupon(true);
                break;
            case R.id.tv_confirm:
                if (witch.equals("common")) {
                    confirm();
                } else {
                    confirmDYMT();
                }
                break;
            case R.id.bt_verify:
                queryTicket();
                break;
            case R.id.tv_title_common:
                b.llDouyin.setVisibility(View.GONE);
                b.llCommon.setVisibility(View.VISIBLE);
                b.tvTitleCommon.setTextColor(getContext().getColor(R.color.black));
                b.tvTitleCommon.setTypeface(Typeface.DEFAULT_BOLD);
                b.tvTitleDouyin.setTextColor(getContext().getColor(R.color.text_gray));
                b.tvTitleDouyin.setTypeface(Typeface.DEFAULT);
                b.tvTitleMeituan.setTextColor(getContext().getColor(R.color.text_gray));
                b.tvTitleMeituan.setTypeface(Typeface.DEFAULT);

                b.etCouponCode.requestFocus();
                // The keypad and its system-keyboard button are re-pointed at the store-voucher
                // field.
                b.keyboard.setTextView(b.etCouponCode);
                b.keyboard.setRemark("系统输入法", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoftKeyboardUtils.showSoftKeyboard(b.etCouponCode, getContext());
                    }
                });
                witch = "common";
                break;
            case R.id.tv_title_douyin:
                b.llCommon.setVisibility(View.GONE);
                b.llDouyin.setVisibility(View.VISIBLE);
                b.tvTitleDouyin.setTextColor(getContext().getColor(R.color.black));
                b.tvTitleDouyin.setTypeface(Typeface.DEFAULT_BOLD);
                b.tvTitleCommon.setTextColor(getContext().getColor(R.color.text_gray));
                b.tvTitleCommon.setTypeface(Typeface.DEFAULT);
                b.tvTitleMeituan.setTextColor(getContext().getColor(R.color.text_gray));
                b.tvTitleMeituan.setTypeface(Typeface.DEFAULT);
                b.image.setImageResource(R.mipmap.douyin);

                b.etInputNo.requestFocus();
                b.keyboard.setTextView(b.etInputNo);
                b.keyboard.setRemark("系统输入法", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoftKeyboardUtils.showSoftKeyboard(b.etInputNo, getContext());
                    }
                });
                // Clearing the rows and the selection keeps tickets queried on the other platform
                // from being confirmed here.
                listData.clear();
                chooseData = null;
                refreshUI();
                b.tvTips.setText("请扫描或输入抖音团购券");
                witch = "douyin";
                break;
            case R.id.tv_title_meituan:
                b.llCommon.setVisibility(View.GONE);
                b.llDouyin.setVisibility(View.VISIBLE);
                b.tvTitleDouyin.setTextColor(getContext().getColor(R.color.text_gray));
                b.tvTitleDouyin.setTypeface(Typeface.DEFAULT);
                b.tvTitleMeituan.setTextColor(getContext().getColor(R.color.black));
                b.tvTitleMeituan.setTypeface(Typeface.DEFAULT_BOLD);
                b.tvTitleCommon.setTextColor(getContext().getColor(R.color.text_gray));
                b.tvTitleCommon.setTypeface(Typeface.DEFAULT);
                b.image.setImageResource(R.mipmap.meituan);
                b.etInputNo.requestFocus();
                b.keyboard.setTextView(b.etInputNo);
                b.keyboard.setRemark("系统输入法", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoftKeyboardUtils.showSoftKeyboard(b.etInputNo, getContext());
                    }
                });
                // Cleared for the same reason as on the Douyin tab.
                listData.clear();
                chooseData = null;
                refreshUI();
                b.tvTips.setText("请扫描或输入美团团购券");
                witch = "meituan"; // 设置当前为美团团购

                break;
            default:
                break;
        }
    }

    //verf是否要预校验

    private void queryCoupon(boolean verf) {
        // Only the lookup made on the way to payment holds scan-gun input; a check-only lookup
        // leaves it open.
        if (!verf) {
            mHold = true;
        }
        String code = b.etCouponCode.getText().toString();
        // An empty code ends the attempt and releases the hold.
        if (TextUtils.isEmpty(code)) {
            toast("请先输入券码");
            mHold = false;
            return;
        }
        SearchCouponTask searchCouponTask = new SearchCouponTask(code, mOrderNo) {
            @Override
            public void onOffline() {

            }

            @Override
            public void onLoginSucceed() {

            }

            @Override
            public void ok(ArrayList<Voucher> s) {
                Order o = mOrder;
                try {
                    // Exceptions from choosing a voucher are shown as a toast and release the
                    // hold, leaving `usable` unchanged.
                    voucher = CouponUtils.GetBestOne(s, o);
                    usable = true;
                    if (verf) {
                        toast("该券可用");
                    } else {
                        // With `usable` now true, this call goes on to build the payment.
                        confirm();
                    }
                } catch (Exception e) {
                    toast(e.getMessage());
                    mHold = false;
                    return;
                }

            }

            @Override
            public void onError(String msg) {
                toast(msg);
                mHold = false;
            }
        };
        // `TaskManager` runs the lookup, and its callbacks come back through the overrides above.
        TaskManager.get().addTask(searchCouponTask);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //扫码枪按键交给扫码助手解析
        if (DeviceUtil.INSTANCE.isScanGun(event) && !mHold) {
            // Returning false after feeding the helper keeps the scan-gun keys from being typed
            // into the focused field. While `mHold` is set, the keys pass through normally.
            mScanGunKeyEventHelper.analysisKeyEvent(event);
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Empty hook that callers override to apply the voucher payment; the dialog dismisses itself
     * afterwards.
     */
    public void onConfirm(PayMethod payMethod) {
    }

    /**
     * Empty hook for group-buy results. It receives the ticked selection, the price computed in
     * `confirmDYMT`, the queried code and the tab name.
     */
    public void onConfirmDYMT(QueryDyMtResult.Result result, float getPrice, String inputCode, String witch) {
    }

    @Override
    public void onScanForBarCode(String code) {
        if (witch.equals("common")) {
            // `setText` fires the text listener, which resets `usable`, so the `confirm()` below
            // always starts a fresh lookup for the scanned code.
            b.etCouponCode.setText(code);
            confirm();
        } else {
            b.etInputNo.setText(code);
            queryTicket();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the camera scanner if one was created and releases the scan-gun helper.
        if (mSunmiT1miniScanner != null) {
            mSunmiT1miniScanner.onStop();
        }
        mScanGunKeyEventHelper.onDestroy();
        mSunmiT1miniScanner = null;
    }
    @Override
    public void dismiss() {
        // Hides any system keyboard that was opened for the code fields before the window goes
        // away.
        SoftKeyboardUtils.hideSoftKeyboard(getWindow().getDecorView(), getContext());
        super.dismiss();
    }
}
