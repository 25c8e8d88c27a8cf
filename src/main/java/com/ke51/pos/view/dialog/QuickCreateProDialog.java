/*
 * Collects and submits a product record for a barcode in one of three modes. Built from a barcode,
 * it first runs a cloud lookup: a hit fills the form and switches to cloud mode, and a miss leaves
 * an empty record in custom mode. Built from an existing record, it starts in edit mode. The
 * on-screen keyboard writes into whichever of price, cost or stock is selected, and it shows the
 * gross margin. Confirming checks the price, may ask the user to approve a changed cloud price,
 * copies the form into the record, posts it as JSON with an action chosen from the mode, and hands
 * the returned product to ok.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.be.network.callback.CallBack;
import com.ke51.pos.R;
import com.ke51.pos.base.other.Callback;
import com.ke51.pos.databinding.DialogQuickCreateProBinding;
import com.ke51.pos.model.bean.Cate;
import com.ke51.pos.model.bean.QuickCreateProduct;
import com.ke51.pos.model.bean.Supplier;
import com.ke51.pos.module.product.ProductAnalyse;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.net.http.res.FindProByBarCodeResult;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.TaskResult;
import com.ke51.pos.task.runnable.QueryCloudProductTask;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.DensityUtils;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.ParamsMap;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.pos.view.widget.dialog.CateListPopupWindow;
import com.ke51.pos.view.widget.dialog.OptionalSecondPopupWindow;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快捷建档（云商品）
 */
public class QuickCreateProDialog extends BaseVmDialog<DialogQuickCreateProBinding> {
    /**
     * Mode constants; commit maps them to the action strings custom, create and edit. A dialog
     * built from a barcode starts at 0 (custom), because that constructor never sets mActionMode.
     */
    private static final int ACTION_CUSTOM = 0;// 自建
    private static final int ACTION_CLOUD = 1;// 云商品
    private static final int ACTION_EDIT = 2; // 编辑
    private ProductAnalyse productAnalyse;
    /**
     * Record being edited or created. In barcode mode it stays null until the cloud lookup
     * finishes, which is why onConfirm returns early while it is null.
     */
    QuickCreateProduct mPro;
    private float mCloudOriginPrice;// 云商品原始价格，商户可能修改会把商品价格高改低
    private int mActionMode;
    private CateListPopupWindow mPopupWindowCateList;
    /**
     * Category and supplier picks. Commit copies them into mPro only when they are non-null, so a
     * null keeps the record's existing ids.
     */
    private Cate mSelCate;
    private Supplier mSelSupplier;
    private String mBarcode;

    /**
     * Edit constructor: the record already exists, so no cloud lookup runs.
     */
    public QuickCreateProDialog(Context ctx, QuickCreateProduct pro) {
        super(ctx, R.layout.dialog_quick_create_pro);
        mPro = pro;
        mActionMode = ACTION_EDIT;
    }

    /**
     * Create constructor: the barcode drives a cloud lookup in initData, and the mode stays custom
     * unless that lookup succeeds.
     */
    public QuickCreateProDialog(Context ctx, String barcode) {
        super(ctx, R.layout.dialog_quick_create_pro);
        mBarcode = barcode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        if (mPro == null) {
            // A non-cancelable progress dialog blocks input until the lookup callback dismisses it
            // on either branch.
            showProgressDialog("请稍后", false);
            TaskManager.get().addTask(new QueryCloudProductTask(mBarcode), new Callback<TaskResult<QuickCreateProduct>>() {
                @Override
                public void callback(TaskResult<QuickCreateProduct> taskResult) {
                    if (taskResult.isSucceed()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("bar_code", mBarcode);

                        dismissProgressDialog();
                        // Only a successful lookup switches to cloud mode, which later triggers
                        // the price-change confirmation and the create action.
                        mActionMode = ACTION_CLOUD;
                        // 记录原始价格
                        mCloudOriginPrice = DecimalUtil.INSTANCE.trim(taskResult.getData().price);
                        b.tvHint.setText("该条码未建档，已智能同步云商品数据，请确认商品信息并且建档");
                        apply(taskResult.getData());
                    } else {
                        dismissProgressDialog();
                        toast(taskResult.getErrMsg());
                        // On failure the form stays blank but mPro becomes an empty record, so
                        // confirming submits a custom product with whatever the user typed.
                        mPro = new QuickCreateProduct();
                    }

                }
            });
        } else {
            // An id of 0 means unset; nonzero ids are resolved against the shop configuration,
            // passed as strings.
            int supplierId = mPro.supplier_id;
            int cateId = mPro.cate_id;

            if (cateId != 0) {
                mSelCate = ShopConfUtils.get().getCateById(cateId + "");
            }
            if (supplierId != 0) {
                mSelSupplier = ShopConfUtils.get().getSupplierById(supplierId + "");
            }
        }


        // Runs on the keyboard's click callback. Example: price 10 and cost 6 give percent(4, 10)
        // = 0.4, shown as 40.00%. A blank or zero cost leaves the previous margin text unchanged.
        b.keyboard.setOnClickListener(() -> {
            String priceStr = b.tvPrice.getText().toString().trim();
            String costPriceStr = b.tvPriceCost.getText().toString().trim();

            float priceFloat = 0;
            float costPriceFloat = 0;
            if (!TextUtils.isEmpty(priceStr)) {
                priceFloat = Float.parseFloat(priceStr);
            }

            // A zero or blank price would divide by zero in percent, so the listener stops here
            // with a toast.
            if (Math.abs(priceFloat) < 1.0E-12) {
                toast("售价为空，无法计算毛利率");
                return;
            }

            if (!TextUtils.isEmpty(costPriceStr)) {
                costPriceFloat = Float.parseFloat(costPriceStr);
            }
            //计算毛利率，前提是商品成本 和 商品价格都大于零才计算毛利率
            if (priceFloat > 0 && costPriceFloat > 0) {
                String percent = percent(priceFloat - costPriceFloat, priceFloat);
                b.tvProfit.setVisibility(View.VISIBLE);
                b.tvProfit.setText("毛利率 : " + percent);
            }

        });
    }

    private void apply(QuickCreateProduct pro) {
        // Resets both picks before repopulating. This clears the supplier resolved in initData,
        // and the category is matched again, here by name rather than by id; when no shop category
        // has that name, the field shows the placeholder and mSelCate stays null.
        if (pro == null) return;
        mSelCate = null;
        mSelSupplier = null;
        mPro = pro;
        b.tvBarcode.setText(pro.bar_code);
        b.etName.setText(pro.name);
        b.etCate.setText("请选择分类");
        if (!TextUtils.isEmpty(pro.cate_name)) {
            List<Cate> cates = ShopConfUtils.get().getCateList();
            if (cates != null) {
                for (Cate c : cates) {
                    if (!TextUtils.isEmpty(c.name) && c.name.equals(pro.cate_name)) {
                        mSelCate = c;
                        b.etCate.setText(c.name);
                        break;
                    }
                }
            }
        }
        b.tvPrice.setText(DecimalUtil.INSTANCE.format(pro.price));
        b.tvPriceCost.setText(DecimalUtil.INSTANCE.format(pro.cost_price));
        // Points the keyboard at the price field and highlights it, which is the same state a
        // tv_price click sets.
        b.keyboard.setTextView(b.tvPrice);

        b.tvPrice.setBackgroundResource(R.drawable.border_orange_shape);
        b.keyboard.setClickable(true);

        // Unlike the keyboard listener, this shows the margin even when cost is 0 (price 10 gives
        // 100.00%) or above the price (a negative margin).
        if (pro.price > 0) {
            String percent = percent(pro.price - pro.cost_price, pro.price);
            b.tvProfit.setVisibility(View.VISIBLE);
            b.tvProfit.setText("毛利率 : " + percent);
        }
    }

    /**
     * Returns cash divided by sale as a percentage with two decimals; the two factors of 100
     * cancel out. Example: percent(2.5, 10) gives 0.25, formatted as 25.00%. Callers guard sale
     * against zero.
     */
    public String percent(float cash, float sale) {
        double sale_cost = (double) 100 * cash / ((double) 100 * sale);
        DecimalFormat df = new DecimalFormat("##.00%");
        // The pattern has no required integer digit, so a zero ratio is returned as a literal to
        // keep the leading 0.
        if (Math.abs(sale_cost) < 1.0E-12) {
            return "0.00%";
        }

        return df.format(sale_cost);
    }


    private void initView() {
        setCanceledOnTouchOutside(false);
        b.tvPrice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        b.tvPrice.getPaint().setAntiAlias(true);
        // In barcode mode mPro is still null here while the lookup runs, so only the barcode is
        // shown; apply fills in the rest from the callback.
        if (mPro != null) {
            apply(mPro);
        } else {
            b.tvBarcode.setText(mBarcode);
        }

        if (mSelCate != null) {
            b.etCate.setText(mSelCate.name);
        }
        Rect bounds = new Rect(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
        b.btnCancel.setOnClickListener((v) -> dismiss());
        b.btnOk.setOnClickListener((v) -> onConfirm());
        // The category field and its arrow share one handler, and each of the three numeric fields
        // routes the keyboard to itself.
        bindClick(this::onClick, b.ivClose, b.etCate, b.tvChoice, b.tvPrice, b.tvPriceCost, b.tvInventoryNum, b.tvShowSuggest);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_cate:
            case R.id.tv_choice:
                // The category popup is built once and then reused; its width spans the category
                // field plus its arrow button.
                if (mPopupWindowCateList == null) {
                    mPopupWindowCateList = new CateListPopupWindow(getContext());
                    mPopupWindowCateList.setTvTitle("选择分类");
                    mPopupWindowCateList.setWidth(b.etCate.getWidth() + b.tvChoice.getWidth());
                    // A first-level item and a child pick are handled the same way: the chosen
                    // Cate becomes the selection and the popup closes.
                    mPopupWindowCateList.setOnListenItemChildClick(new OptionalSecondPopupWindow.OnListenItemChildClick() {

                        @Override
                        public void onItemChildClick(Object cate) {
                            mSelCate = (Cate) cate;
                            b.etCate.setText(mSelCate.name);
                            mPopupWindowCateList.dismiss();
                        }

                        @Override
                        public void onItemClick(Object cate) {
                            mSelCate = (Cate) cate;
                            b.etCate.setText(mSelCate.name);
                            mPopupWindowCateList.dismiss();
                        }
                    });
                }
                if (!mPopupWindowCateList.isShowing()) {
                    mPopupWindowCateList.showAsDropDown(b.etCate);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            // Each numeric field click retargets the keyboard and moves the orange border to that
            // field, so only one input is highlighted at a time.
            case R.id.tv_inventory_num: // 库存
                b.keyboard.setTextView(b.tvInventoryNum);
                b.tvPrice.setBackgroundResource(R.drawable.border_gray_shape);
                b.tvPriceCost.setBackgroundResource(R.drawable.border_gray_shape);
                b.tvInventoryNum.setBackgroundResource(R.drawable.border_orange_shape);
                break;
            case R.id.tv_price: // 售价
                b.keyboard.setTextView(b.tvPrice);
                b.tvPrice.setBackgroundResource(R.drawable.border_orange_shape);
                b.tvPriceCost.setBackgroundResource(R.drawable.border_gray_shape);
                b.tvInventoryNum.setBackgroundResource(R.drawable.border_gray_shape);
                break;
            case R.id.tv_price_cost: // 成本
                b.keyboard.setTextView(b.tvPriceCost);
                b.tvPrice.setBackgroundResource(R.drawable.border_gray_shape);
                b.tvPriceCost.setBackgroundResource(R.drawable.border_orange_shape);
                b.tvInventoryNum.setBackgroundResource(R.drawable.border_gray_shape);
                break;
            case R.id.tv_show_suggest:
                //点击查看价格建议
                if (productAnalyse != null) {
                    ProductAnalyseDialog.OnConfirmListener suggestListener = new ProductAnalyseDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String price) {
                            b.tvPrice.setText(DecimalUtil.INSTANCE.format(price));
                        }
                    };
                    new ProductAnalyseDialog(mContext, productAnalyse, 1, suggestListener).show();
                }
                break;
        }

    }

    /**
     * 确定建档
     */
    private void onConfirm() {
        // 点确定，检查键盘输入是否正确
        if (mPro == null) return;

        // Reads the price straight from the text view; any value that is not above 0 is rejected.
        float price = DecimalUtil.INSTANCE.trim(b.tvPrice);
        if (price <= 0) {
            toast("请输入正确的金额");
            return;
        }
        // A blank name is replaced before commit, so the record is never sent without a name.
        if (TextUtils.isEmpty(b.etName.getText().toString())) {
            b.etName.setText("未命名商品");
        }
        // In cloud mode, when the entered price differs from the cloud price, the user must confirm in a
        // dialog before commit runs.
        if (mActionMode == ACTION_CLOUD && mCloudOriginPrice != price) {
            AlertDialog dialog = new AlertDialog(getContext()) {
                @Override
                public void onConfirm() {
                    commit();
                }
            };
            dialog.setTitle("确认价格");
            dialog.setHint(String.format("确认修改价格为 %s ", DecimalUtil.INSTANCE.format(price)));
            dialog.show();
        } else {
            commit();
        }

    }

    private void commit() {
        String action;
        // Mode-to-action mapping: edit for an existing record, create for a cloud match, and
        // custom otherwise.
        if (mActionMode == ACTION_EDIT) {
            action = "edit";
        } else if (mActionMode == ACTION_CLOUD) {
            action = "create";
        } else {
            action = "custom";
        }

        // The selected category is written to both the cate_* and the category_* pairs.
        if (mSelCate != null) {
            mPro.cate_id = DecimalUtil.INSTANCE.parseInt(mSelCate.id);
            mPro.category_id = mPro.cate_id;
            mPro.cate_name = mSelCate.name;
            mPro.category_name = mPro.cate_name;
        }
        if (mSelSupplier != null) {
            mPro.supplier_id = DecimalUtil.INSTANCE.parseInt(mSelSupplier.getId());
        }
        // Every form field is read back into mPro here, overwriting what the lookup or the caller
        // supplied.
        mPro.bar_code = b.tvBarcode.getText().toString();
        mPro.name = b.etName.getText().toString();
        mPro.price = DecimalUtil.INSTANCE.trim(b.tvPrice);
        mPro.cost_price = DecimalUtil.INSTANCE.trim(b.tvPriceCost);
        mPro.inventory_num = DecimalUtil.INSTANCE.trim(b.tvInventoryNum);

        // The whole record goes as one JSON string under data, next to the action.
        ParamsMap map = map("action", action).add("data", JsonUtil.INSTANCE.toJson(mPro));
        showProgressDialog();
        tp5Api().initProduct(map).enqueue(new CallBack<FindProByBarCodeResult>() {
            @Override
            public void success(FindProByBarCodeResult result) {
                dismissProgressDialog();
                FindProByBarCodeResult.Result data = result.getResult();
                // Success needs the success flag, a result and a product; only then does the
                // dialog close and pass the saved product to ok. Otherwise the dialog stays open
                // and shows the server message.
                if (result.isSuccess() && data != null && data.getPro() != null) {
                    dismiss();
                    ok(data.getPro());
                } else {
                    toast(result);
                }
            }

            @Override
            public void failure(Throwable e) {
                toast("网络不给力");
                dismissProgressDialog();
            }
        });
    }

    /**
     * Hook for callers that receives the product the server returns after a successful save; it
     * does nothing here.
     */
    public void ok(SuperProduct pro) {

    }

}
