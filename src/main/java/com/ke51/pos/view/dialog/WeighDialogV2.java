/*
 * Runs a weighing dialog for loose products. It lists categories and products, takes live readings
 * from the scale through the listener callbacks, shows a running total for the selected product,
 * and adds an order line whose quantity is the weight converted to the product's unit. reloadData
 * groups products by category id into mMapCatePro, and selectCate refills mListProCur, the list
 * the product grid adapter shows. show registers with EventBus, onStart reloads, resets and starts
 * watching the scale, onStop stops watching, and dismiss unregisters. AI match events fill a
 * separate result category and switch the grid to single-click adding.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ke51.pos.R;
import com.ke51.pos.base.adapters.CommonAdapter;
import com.ke51.pos.base.adapters.ViewHolder;
import com.ke51.pos.databinding.DialogWeighV2Binding;
import com.ke51.pos.model.bean.Cate;
import com.ke51.pos.module.ai.AIScalesUtils;
import com.ke51.pos.module.event.AIScaleMatchEvent;
import com.ke51.pos.module.event.DataChangeEvent;
import com.ke51.pos.module.event.ToastMsgEvent;
import com.ke51.pos.module.hardware.scales.ScalesManager;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.product.ProPoolSuper;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.module.setting.setting.WeighConfig;
import com.ke51.pos.module.tts.SpeechUtils;
import com.ke51.pos.utils.ImageUtils;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.pos.utils.SoftKeyboardUtils;
import com.ke51.pos.view.widget.KeyboardViewFull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeighDialogV2 extends BaseVmDialog<DialogWeighV2Binding> implements WeightParsedListener {

    /**
     * Set true by onAdded each time pick puts a product into the order.
     */
    private boolean mAdded;
    private CommonAdapter<SuperProduct> mAdapterPro;
    private CommonAdapter<Cate> mAdapterCate;
    /**
     * Backing list of the category adapter; after a reload index 0 is the "all" entry and, with AI
     * enabled, index 1 is the AI result entry.
     */
    private List<Cate> mListCate;
    /**
     * Backing list of the product grid adapter, so it is only cleared and refilled in place, never
     * reassigned, or the grid would keep showing the old list.
     */
    private List<SuperProduct> mListProCur;
    private Map<String, List<SuperProduct>> mMapCatePro;
    /**
     * True after construction, after a DataChangeEvent of type 0 or 1, and when show finds AI
     * enabled with no AI category yet; reloadData rebuilds only while it is set.
     */
    private boolean mNeedReload;
    private Cate mCateAIResult;
    private Cate mCateAll;
    /**
     * Compared by identity with mCateAll and mCateAIResult, both to highlight the category row and
     * to tell pick whether the product came from the AI category.
     */
    private Cate mCateCur;
    private SuperProduct mProCur;
    private List<SuperProduct> mListProAIResult;
    private boolean mSearchMode = false;
    private WeighConfig mConfig;
    private List<SuperProduct> mListProAll;
    private boolean mStable;
    /**
     * Latest raw scale reading; the display divides it by 1000, while order quantities go through
     * ScalesManager.getWeightByUnit.
     */
    private float mCurWeight;
    /**
     * Turned on by any AI match event and off again by show; while on, tapping a weighed product
     * adds it at once.
     */
    private boolean mSingleClickModel;
    /**
     * True only after showWithAiResult; show and "add and continue" clear it.
     */
    private boolean mFromAi;

    /**
     * The lists must exist before initView, because setupAdapter hands them to the adapters;
     * mNeedReload makes the first reloadData build them.
     */
    public WeighDialogV2(Context context) {
        super(context, R.layout.dialog_weigh_v2);
        mNeedReload = true;
        initData();
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        mConfig = new WeighConfig().load();
        reloadData();
    }

    public void initView() {
        setupAdapter();
        // Filters all loose products by a case-insensitive substring of name, no, bar code and
        // cn_py joined together, e.g. "ab" matches a product whose cn_py is "xab". The "all" row
        // is highlighted without calling selectCate, which would replace the filtered results.
        // Empty text restores the full list.
        b.searchBar.setSearchAction(s -> {
            mSearchMode = !TextUtils.isEmpty(s);
            if (mSearchMode) {
                mListProCur.clear();
                mCateCur = mCateAll;
                for (SuperProduct pro : mListProAll) {
                    String searchText = String.format("%s%s%s%s", pro.name, pro.no, pro.bar_code, pro.cn_py);
                    if (searchText.toUpperCase().contains(s.toUpperCase())) {
                        mListProCur.add(pro);
                    }
                }
                mAdapterCate.notifyDataSetChanged();
                mAdapterPro.notifyDataSetChanged();
            } else {
                selectCate(mCateAll);
            }
        });
        initKeyboard();
        bindClick(this::onViewClicked, b.llAdd, b.btnZero, b.btnTare,
                b.btnAiMatch, b.btnClose, b.llAddAndContinue);
    }

    private void openScales() {
        ScalesManager.get().open();
    }

    /**
     * Always creates any missing collection, but rebuilds the content only when mNeedReload is
     * set. For example, shop categories A, B and C with products only in A and C give [全部, AI识别结果,
     * A, C] when AI is enabled.
     */
    private void reloadData() {
        if (mListCate == null) {
            mListCate = new ArrayList<>();
        }
        if (mListProCur == null) {
            mListProCur = new ArrayList<>();
        }
        if (mMapCatePro == null) {
            mMapCatePro = new HashMap<>();
        }
        if (mListProAIResult == null) {
            mListProAIResult = new ArrayList<>();
        }
        if (mNeedReload) {
            mListCate.clear();
            mListProCur.clear();
            mMapCatePro.clear();
            mListCate.addAll(ShopConfUtils.get().getCateList());
            mListProAll = ProPoolSuper.get().getLooseProList();
            //组装分类菜品
            for (SuperProduct pro : mListProAll) {
                String cateId = pro.getCateId();
                if (!mMapCatePro.containsKey(cateId)) {
                    mMapCatePro.put(cateId, new ArrayList<>());
                }
                mMapCatePro.get(cateId).add(pro);
            }
            //移除没有商品的分类
            Iterator<Cate> iterator = mListCate.iterator();
            // Drops shop categories with no loose product. This also means selectCate always finds
            // a map entry for a listed real category.
            while (iterator.hasNext()) {
                Cate next = iterator.next();
                if (!mMapCatePro.containsKey(next.getItemId())) {
                    iterator.remove();
                }
            }
            //全部
            if (mCateAll == null) {
                mCateAll = new Cate();
                mCateCur = mCateAll;
            }
            mCateAll.name = "全部";
            mCateAll.id = "-1";
            // Inserted after pruning, because id "-1" has no entry in the map and would otherwise
            // be removed.
            mListCate.add(0, mCateAll);
            //ai模式
            if (mConfig.ai_enable) {
                //AI识别分类
                if (mCateAIResult == null) {
                    mCateAIResult = new Cate();
                    mCateAIResult.name = "AI识别结果";
                    mCateAIResult.id = "-2";
                }
                mListCate.add(1, mCateAIResult);
            }

            //当前商品
            mListProCur.clear();
            // A reload shows every loose product again, whatever category was selected before.
            mListProCur.addAll(mListProAll);

            mNeedReload = false;
        }
    }

    private void initKeyboard() {
        b.keyboardFull.setKeyboardOnClickListener(new KeyboardViewFull.KeyboardOnClickListener() {
            @Override
            public void onClickBackspace() {
                backspace();
            }

            @Override
            public void onClickLetter(String string) {
                b.searchBar.getSearchEditText().append(string);
            }

            @Override
            public void onClickNext() {
            }
        });
        b.keyboard.setTextView(b.searchBar.getSearchEditText());
    }

    /**
     * Rebuilds the text without its last character; does nothing when the field is empty.
     */
    private void backspace() {
        EditText etKeyboardValue = b.searchBar.getSearchEditText();
        int length = etKeyboardValue.length();
        if (length > 0) {
            String sub = etKeyboardValue.getText().toString().substring(0, length - 1);
            etKeyboardValue.setText(sub);
        }
    }

    private void setupAdapter() {
        //分类列表
        mAdapterCate = new CommonAdapter<Cate>(getContext(), mListCate, R.layout.item_cate_weigh_v2) {
            @Override
            public void convert(ViewHolder holder, Cate item, int pos) {
                ((TextView) holder.getView(R.id.tv_cate)).setText(item.getItemName());
                holder.getView(R.id.fl_root_view).setSelected(mCateCur != null && mCateCur == item);
            }
        };
        b.lvCate.setAdapter(mAdapterCate);
        b.lvCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cate item = mListCate.get(position);
                selectCate(item);
            }
        });
        //商品列表
        mAdapterPro = new CommonAdapter<SuperProduct>(getContext(), mListProCur, R.layout.item_pro_weigh_v2) {
            @Override
            public void convert(ViewHolder holder, SuperProduct item, int pos) {
                TextView tvProCode = (TextView) holder.getView(R.id.item_tv_pro_barcode);
                TextView tvProName = (TextView) holder.getView(R.id.item_tv_pro_name);
                TextView tvProPrice = (TextView) holder.getView(R.id.item_tv_pro_price);
                TextView tvProUnit = (TextView) holder.getView(R.id.item_tv_pro_unit);
                ImageView imgPro = (ImageView) holder.getView(R.id.item_iv_pro);
                //加载图片
                RequestOptions options = new RequestOptions()
                        .centerCrop().error(R.mipmap.ic_shoppingcar_v2)
                        .placeholder(R.mipmap.ic_shoppingcar_v2);
                String picUrl = ImageUtils.getPicUrl(item.getPic_url());
                Glide.with(WeighDialogV2.this.getContext()).load(picUrl).apply(options).into(imgPro);
                tvProCode.setText(item.bar_code);
                tvProName.setText(item.name);
                tvProPrice.setText(decimalUtil.format(item.price));
                tvProUnit.setText(" 元/" + item.unit_name);

                // Matched by proid rather than identity, because mProCur holds the object returned
                // by copy(), not the grid's own instance.
                if (mProCur != null && mProCur.proid.equals(item.proid)) {
                    holder.getConvertView().setBackgroundResource(R.drawable.shape_border_blue_bg_thin_green);
                } else {
                    holder.getConvertView().setBackgroundResource(R.drawable.shape_bg_weigh_pro);
                }
            }
        };
        b.gvProduct.setAdapter(mAdapterPro);
        b.gvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuperProduct item = mListProCur.get(position);
                // Single-click mode: a weighed product is added straight away with the current
                // weight and the dialog closes. A product not sold by weight falls through to
                // onPickPro, which ignores it.
                if (mSingleClickModel && item.isUnitOfWeight()) {
                    if (mCurWeight <= 0) {
                        toast("错误的重量信息，请重新称重！");
                        return;
                    }
                    OrderPro pro = new OrderPro(item);
                    // Quantity is the raw reading converted to the product's unit name, then
                    // passed through decimalUtil.trim with 5.
                    pro.num = decimalUtil.trim(ScalesManager.getWeightByUnit(mCurWeight, pro.unit_name), 5);
                    pro.is_loose = true;
                    pick(pro);
                    dismiss();
                } else {
                    onPickPro(item);
                }
            }
        });
    }

    /**
     * Only products sold by weight can become the current selection; taps on other products change
     * nothing.
     */
    private void onPickPro(SuperProduct item) {
        if (item.isUnitOfWeight()) {
            selectPro(item);
        }
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_ai_match:
                // The reading is cast to int, so its fractional part is dropped before matching;
                // mStable comes from the latest stability callback.
                AIScalesUtils.get().aiMatching((int) mCurWeight, mStable, true);
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_tare:
                ScalesManager.get().tare();
                break;
            case R.id.btn_zero:
                ScalesManager.get().zero();
                break;
            case R.id.ll_add:
                add2ShoppingCart(false);
                break;
            case R.id.ll_add_and_continue:
                mFromAi = false;
                add2ShoppingCart(true);
                break;
        }
    }

    /**
     * Checks a selected product first, then a positive weight. With continueAdd the dialog stays
     * open but selection and search are reset; otherwise it closes.
     */
    private void add2ShoppingCart(boolean continueAdd) {
        SuperProduct proCur = mProCur;
        if (proCur == null) {
            toast("请先选中商品");
            return;
        }

        if (mCurWeight <= 0) {
            toast("错误的重量信息，请重新称重！");
            return;
        }

        //加入购物车
        OrderPro pro = new OrderPro(proCur);
        pro.num = decimalUtil.trim(ScalesManager.getWeightByUnit(mCurWeight, pro.unit_name), 5);
        pro.is_loose = true;
        pick(pro);
        if (continueAdd) {
            reset();
        } else {
            dismiss();
        }
    }

    private void pick(OrderPro pro) {
        OrderManager.get().addPro(pro);
        ToastMsgEvent event = new ToastMsgEvent("已添加：" + pro.name);
        EventBus.getDefault().post(event);

        // AI marking only happens for readings of 10 or more. For example, a reading of 9.8 still
        // adds the product but sends no mark.
        if (mCurWeight >= 10) {
            boolean isAiCate = mCateCur == mCateAIResult;
            AIScalesUtils.get().aiMark(pro, (int) mCurWeight, isAiCate);
        }
        onAdded();
    }

    public void onAdded() {
        mAdded = true;
    }

    /**
     * Also refreshes the grid so the highlight moves to the new product, and fills the info panel;
     * the total updates on the next weight callback.
     */
    private void selectPro(SuperProduct item) {
        mProCur = item.copy();
        mAdapterPro.notifyDataSetChanged();
        b.tvProName.setText(item.name);
        b.tvProBarCode.setText(item.bar_code);
        b.tvUnitPrice.setText(decimalUtil.format(mProCur.price));
    }

    /**
     * Id "-1" shows all loose products, "-2" the last AI results, any other id its grouped list
     * from mMapCatePro.
     */
    private void selectCate(Cate item) {
        mCateCur = item;
        mListProCur.clear();
        String cateId = item.getItemId();

        if (cateId.equals("-1")) {
            mListProCur.addAll(mListProAll);
        } else if (cateId.equals("-2")) {
            mListProCur.addAll(mListProAIResult);
        } else {
            mListProCur.addAll(mMapCatePro.get(cateId));
        }
        mAdapterCate.notifyDataSetChanged();
        mAdapterPro.notifyDataSetChanged();
    }

    /**
     * Runs on every showing: reloads only if flagged, clears the old selection and search, then
     * opens the scale and registers for weight callbacks.
     */
    @Override
    protected void onStart() {
        super.onStart();
        reloadData();
        reset();
        openScales();
        ScalesManager.get().addWatcher(true, this);
    }

    /**
     * Returns to the "all" category with no product selected and puts placeholder text back in the
     * info panel.
     */
    private void reset() {
        mProCur = null;
        mCateCur = mCateAll;
        mListProCur.clear();
        mListProCur.addAll(mListProAll);
        mAdapterPro.notifyDataSetChanged();
        mAdapterCate.notifyDataSetChanged();
        b.searchBar.getSearchEditText().setText("");

        b.tvProName.setText("未选择商品");
        b.tvProBarCode.setText("");
        b.tvUnitPrice.setText("0.00");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangeEvent event) {
        int type = event.getType();

        // Only flags the reload; the lists are rebuilt on the next onStart, not while the dialog
        // is showing.
        if (type == 1 || type == 0) {
            mNeedReload = true;
        }
    }

    @Override
    protected void onStop() {
        // The scale stays open when AI is enabled and is closed otherwise; the weight watcher is
        // removed either way.
        if (!mConfig.ai_enable) {
            ScalesManager.get().close();
        }
        SoftKeyboardUtils.hideSoftKeyboard(getWindow().getDecorView(), getContext());
        ScalesManager.get().removeWatcher(this);
        super.onStop();
    }

    /**
     * Ignored unless AI is enabled. A clear event closes a dialog opened from an AI result when
     * the reading is at most 10, otherwise it returns to "all". Matched ids are looked up among
     * loose products; a single match is also selected. No match or failure returns to "all", with
     * a toast when needAlert is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AIScaleMatchEvent event) {
        if (!mConfig.ai_enable) {
            return;
        }
        mSingleClickModel = true;
        if (event.suc) {
            if (event.clear) {
                if (mFromAi && mCurWeight <= 10) {
                    dismiss();
                } else {
                    selectCate(mCateAll);
                }
                return;
            }
            List<String> item = event.item;
            List<SuperProduct> proList = new ArrayList<>();
            if (item != null) {
                for (SuperProduct pro : mListProAll) {
                    if (item.contains(pro.proid)) {
                        proList.add(pro);
                    }
                }
            }
            if (!proList.isEmpty()) {
                if (mConfig.ai_beep) {
                    SpeechUtils.get().beep();
                }
                mListProAIResult.clear();
                mListProAIResult.addAll(proList);
                // With two or more matches nothing is selected, and the cashier picks from the AI
                // category.
                if(proList.size()==1) {
                    selectPro(proList.get(0));
                }
                selectCate(mCateAIResult);
            } else {
                selectCate(mCateAll);
                if (event.needAlert) {
                    EventBus.getDefault().post(new ToastMsgEvent("未识别商品，请手动选择商品帮助AI学习"));
                }
            }
        } else {
            selectCate(mCateAll);
            if (event.needAlert) {
                EventBus.getDefault().post(new ToastMsgEvent("未识别商品，请手动选择商品帮助AI学习"));
            }
        }
    }

    /**
     * Reloads the weighing config on every show. If AI was turned on after the lists were built,
     * it flags a reload so onStart adds the AI category. It also clears old AI results and leaves
     * the AI category, whose list would otherwise be stale. Registration is guarded so repeated
     * shows do not register twice.
     */
    @Override
    public void show() {
        mSingleClickModel = false;
        mConfig = mConfig.load();
        if (mConfig.ai_enable && mCateAIResult == null) {
            mNeedReload = true;
        }
        mListProAIResult.clear();
        mFromAi = false;
        if (mCateCur == mCateAIResult) {
            selectCate(mCateAll);
        }
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * mFromAi is set only after the event is handled; show has just cleared it, so a clear event
     * passed here returns to "all" instead of closing.
     */
    public void showWithAiResult(AIScaleMatchEvent event) {
        show(1.0f, 1.0f);
        onEventMainThread(event);
        mFromAi = true;
    }

    /**
     * Called off the UI thread, so only the field is written here and the views are updated in the
     * posted Runnable. For example, a reading of 1500 shows as 1.5 after dividing by 1000. If the
     * unit conversion gives 1.5 and the price is 12, the total shown is 18.
     */
    @Override
    public void onWeightParsed(final float weight) {
        mCurWeight = weight;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String totalPrice = "0.00";
                SuperProduct pro = mProCur;
                if (pro != null) {
                    float unitPrice = decimalUtil.trim(pro.price);//原数据库存的商品单价
                    String unitName = pro.unit_name;
                    String reSetWeight = decimalUtil.format3(ScalesManager.getWeightByUnit(weight, unitName));
                    float realWeight = decimalUtil.trim(reSetWeight, 5);

                    //按单位换算后的重量计算总价
                    float prTotalPrice = decimalUtil.trim(unitPrice * realWeight);
                    totalPrice = decimalUtil.format(prTotalPrice);
                }
                b.tvWeight.setText(decimalUtil.format3(decimalUtil.trim(weight / 1000f, 5)));
                b.tvTotalPrice.setText(totalPrice);
            }
        });
    }

    /**
     * mStable is the flag passed to AI matching from the match button; onFloating clears it.
     */
    @Override
    public void onWeightKeep(float weight) {
        mStable = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                b.tvWeighStatus.setText("稳定");
                b.tvWeighStatus.setTextColor(getContext().getResources().getColor(R.color.dark_green));
            }
        });
    }

    @Override
    public void onFloating() {
        mStable = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                b.tvWeighStatus.setText("不稳定");
                b.tvWeighStatus.setTextColor(getContext().getResources().getColor(R.color.red));
            }
        });
    }

    /**
     * Unregisters from EventBus on every close; show registers again on the next opening.
     */
    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

}
