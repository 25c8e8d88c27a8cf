/*
 * Binds the order statistics layout to an OrderStatVM. It finds the layout's views, reads six
 * LiveData sources from the vm, and writes their string values, or the fields of the last order,
 * into text views. It also passes rebinds on to seven included item_activity_info bindings. A
 * change to the vm, to one of its sources or to an included binding sets a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits and refreshes only the
 * views whose masks they hit. The constructor calls invalidateAll, so the first pass touches every
 * view, and each later pass follows the set bits.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.ke51.pos.R;

public class FragOrderStatBindingImpl extends FragOrderStatBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 11 of the 42-slot binding array is the layout that holds seven item_activity_info
        // includes, and their bindings go into slots 12 to 18 in the order listed.
        sIncludes = new IncludedLayouts(42);
        sIncludes.setIncludes(11, 
            new String[] {"item_activity_info", "item_activity_info", "item_activity_info", "item_activity_info", "item_activity_info", "item_activity_info", "item_activity_info"},
            new int[] {12, 13, 14, 15, 16, 17, 18},
            new int[] {R.layout.item_activity_info, R.layout.item_activity_info, R.layout.item_activity_info, R.layout.item_activity_info, R.layout.item_activity_info, R.layout.item_activity_info, R.layout.item_activity_info});
        // These views have an id but no binding expression. Each id maps to the slot, from 19 to
        // 41, where mapBindings stores the view, and the constructor hands those slots to the base
        // class cast to their types.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_order_last, 19);
        sViewsWithIds.put(R.id.ll_cash, 20);
        sViewsWithIds.put(R.id.ll_face_swiping, 21);
        sViewsWithIds.put(R.id.chart, 22);
        sViewsWithIds.put(R.id.rv_stat, 23);
        sViewsWithIds.put(R.id.btn_nonstandard_pro, 24);
        sViewsWithIds.put(R.id.ll_red_packet, 25);
        sViewsWithIds.put(R.id.rl_activity, 26);
        sViewsWithIds.put(R.id.iv_bg, 27);
        sViewsWithIds.put(R.id.iv_close, 28);
        sViewsWithIds.put(R.id.iv_title, 29);
        sViewsWithIds.put(R.id.tv_1, 30);
        sViewsWithIds.put(R.id.iv_1000, 31);
        sViewsWithIds.put(R.id.tv_rule, 32);
        sViewsWithIds.put(R.id.tv_enter, 33);
        sViewsWithIds.put(R.id.rl_activity_detail, 34);
        sViewsWithIds.put(R.id.iv_close_Detail, 35);
        sViewsWithIds.put(R.id.iv_activity_rule, 36);
        sViewsWithIds.put(R.id.iv_activity_detail, 37);
        sViewsWithIds.put(R.id.iv_hongbao, 38);
        sViewsWithIds.put(R.id.tv_tip, 39);
        sViewsWithIds.put(R.id.tv_gain_income, 40);
        sViewsWithIds.put(R.id.tv_gain_income_continue, 41);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows the vm's today face count. It is kept here next to mboundView0 and mboundView9 because
     * it has no id to reach it by.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Shows the vm's month face count.
     */
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * mapBindings walks root once and fills a 42-slot array. Slots 0 to 11 are the views with
     * bindings or includes, which it finds by their tags, slots 12 to 18 are the includes, and
     * slots 19 to 41 are the id-only views.
     */
    public FragOrderStatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private FragOrderStatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observable slots, one for each case in onFieldChange: seven included
        // item bindings and six vm LiveData sources.
        super(bindingComponent, root, 13
            , (androidx.cardview.widget.CardView) bindings[24]
            , (com.github.mikephil.charting.charts.PieChart) bindings[22]
            , (com.ke51.pos.databinding.ItemActivityInfoBinding) bindings[12]
            , (com.ke51.pos.databinding.ItemActivityInfoBinding) bindings[13]
            , (com.ke51.pos.databinding.ItemActivityInfoBinding) bindings[14]
            , (com.ke51.pos.databinding.ItemActivityInfoBinding) bindings[15]
            , (com.ke51.pos.databinding.ItemActivityInfoBinding) bindings[16]
            , (com.ke51.pos.databinding.ItemActivityInfoBinding) bindings[17]
            , (com.ke51.pos.databinding.ItemActivityInfoBinding) bindings[18]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[34]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Makes this binding the container of each included item binding, so the items take part
        // in this binding's rebinds.
        setContainedBinding(this.item1);
        setContainedBinding(this.item2);
        setContainedBinding(this.item3);
        setContainedBinding(this.item4);
        setContainedBinding(this.item5);
        setContainedBinding(this.item6);
        setContainedBinding(this.item7);
        // Clears the tag that mapBindings used to find each bound view, now that every such view
        // is held in a field.
        this.ivActivityIncome.setTag(null);
        this.llDetailList.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvChangePrice.setTag(null);
        this.tvCount.setTag(null);
        this.tvDiscountPrice.setTag(null);
        this.tvFinishTime.setTag(null);
        this.tvMouthCount.setTag(null);
        this.tvTodayCount.setTag(null);
        this.tvTotalPrice.setTag(null);
        // Ties this binding to root so it can be looked up from the view later.
        setRootTag(root);
        // Sets the full-refresh bit so the first pass writes every view. This replaces the
        // all-ones value from the field initializer, which has already run by this point in the
        // constructor.
        invalidateAll();
    }

    /**
     * Assigns only bit 0x4000, which every mask in executeBindings includes, so the next pass
     * rereads all six sources. Assigning instead of OR-ing drops any pending bits, and the full
     * pass covers them. Each item binding is invalidated as well, so the items also refresh in
     * full.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        item1.invalidateAll();
        item2.invalidateAll();
        item3.invalidateAll();
        item4.invalidateAll();
        item5.invalidateAll();
        item6.invalidateAll();
        item7.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding has any dirty bit or if any of the seven item bindings has
     * pending work. The lock covers only the read of mDirtyFlags, and each child is asked in turn
     * after that.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (item1.hasPendingBindings()) {
            return true;
        }
        if (item2.hasPendingBindings()) {
            return true;
        }
        if (item3.hasPendingBindings()) {
            return true;
        }
        if (item4.hasPendingBindings()) {
            return true;
        }
        if (item5.hasPendingBindings()) {
            return true;
        }
        if (item6.hasPendingBindings()) {
            return true;
        }
        if (item7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 3 is accepted, as the vm. The cast throws ClassCastException for an object
     * that is not an OrderStatVM, and null is passed on to setVm. Any other id returns false and
     * changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setVm((com.ke51.pos.vm.OrderStatVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2000 is part of all six vm masks, so the next pass fetches every LiveData source from
     * the new vm and moves the observers over to them. notifyPropertyChanged(3) tells listeners of
     * this binding that vm changed.
     */
    @Override
    public void setVm(@Nullable com.ke51.pos.vm.OrderStatVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Hands the same lifecycle owner to every item binding, so the included layouts observe
     * against the lifecycle this binding uses.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        item1.setLifecycleOwner(lifecycleOwner);
        item2.setLifecycleOwner(lifecycleOwner);
        item3.setLifecycleOwner(lifecycleOwner);
        item4.setLifecycleOwner(lifecycleOwner);
        item5.setLifecycleOwner(lifecycleOwner);
        item6.setLifecycleOwner(lifecycleOwner);
        item7.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Sends a change from observable slot localFieldId to its handler. The slot numbers match
     * those passed to updateLiveDataRegistration for the vm sources (3, 5, 7, 9, 10 and 12), and
     * the other seven belong to the item bindings. A true result makes the base class schedule a
     * rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem2((com.ke51.pos.databinding.ItemActivityInfoBinding) object, fieldId);
            case 1 :
                return onChangeItem6((com.ke51.pos.databinding.ItemActivityInfoBinding) object, fieldId);
            case 2 :
                return onChangeItem7((com.ke51.pos.databinding.ItemActivityInfoBinding) object, fieldId);
            case 3 :
                return onChangeVmMMouthCount((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 4 :
                return onChangeItem3((com.ke51.pos.databinding.ItemActivityInfoBinding) object, fieldId);
            case 5 :
                return onChangeVmMTodayCount((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 6 :
                return onChangeItem4((com.ke51.pos.databinding.ItemActivityInfoBinding) object, fieldId);
            case 7 :
                return onChangeVmMTodayFaceCount((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 8 :
                return onChangeItem1((com.ke51.pos.databinding.ItemActivityInfoBinding) object, fieldId);
            case 9 :
                return onChangeVmLastOrder((androidx.lifecycle.MutableLiveData<com.ke51.pos.model.bean.LastOrderModel>) object, fieldId);
            case 10 :
                return onChangeVmMMonthFaceCount((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 11 :
                return onChangeItem5((com.ke51.pos.databinding.ItemActivityInfoBinding) object, fieldId);
            case 12 :
                return onChangeVmActivityTotal((com.ke51.pos.live.LiveDataString) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, which data binding uses for a change to the whole
     * object, and ORs in its own bit from the flag mapping. Any other fieldId returns false, so no
     * rebind is requested.
     */
    private boolean onChangeItem2(com.ke51.pos.databinding.ItemActivityInfoBinding Item2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem6(com.ke51.pos.databinding.ItemActivityInfoBinding Item6, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem7(com.ke51.pos.databinding.ItemActivityInfoBinding Item7, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is tested by the 0x6008 mask, which rereads mMouthCount and rewrites only
     * tvMouthCount.
     */
    private boolean onChangeVmMMouthCount(com.ke51.pos.live.LiveDataString VmMMouthCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem3(com.ke51.pos.databinding.ItemActivityInfoBinding Item3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: a new value in the vm's today count arrives as onFieldChange(5, source, 0) and sets
     * 0x20. In executeBindings, 0x20 & 0x76a8 and 0x20 & 0x6020 are non-zero, so tvTodayCount is
     * reread and rewritten. 0x20 & 0x6008 is zero, so tvMouthCount is left alone.
     */
    private boolean onChangeVmMTodayCount(com.ke51.pos.live.LiveDataString VmMTodayCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem4(com.ke51.pos.databinding.ItemActivityInfoBinding Item4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMTodayFaceCount(com.ke51.pos.live.LiveDataString VmMTodayFaceCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem1(com.ke51.pos.databinding.ItemActivityInfoBinding Item1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * One bit, 0x200, covers all five last-order text views, since they read fields of the single
     * LastOrderModel held in this LiveData.
     */
    private boolean onChangeVmLastOrder(androidx.lifecycle.MutableLiveData<com.ke51.pos.model.bean.LastOrderModel> VmLastOrder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMMonthFaceCount(com.ke51.pos.live.LiveDataString VmMMonthFaceCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Item bits such as 0x800 are tested by no mask in executeBindings. They only make
     * hasPendingBindings and the coming pass see a change, and the item's own views are refreshed
     * by executeBindingsOn at the end of every pass.
     */
    private boolean onChangeItem5(com.ke51.pos.databinding.ItemActivityInfoBinding Item5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmActivityTotal(com.ke51.pos.live.LiveDataString VmActivityTotal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags under the lock, so a change that lands during the pass sets
     * fresh bits for a later pass instead of being wiped out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null. When vm, one of its LiveData sources or that source's value
        // is null, the matching views therefore receive null text.
        java.lang.String vmLastOrderTotalPrice = null;
        java.lang.String vmLastOrderDiscountPrice = null;
        java.lang.String vmLastOrderFinishTime = null;
        java.lang.String vmMMonthFaceCountValue = null;
        java.lang.String vmActivityTotalValue = null;
        java.lang.String vmMTodayFaceCountValue = null;
        java.lang.String vmLastOrderChangePrice = null;
        java.lang.String vmMMouthCountValue = null;
        java.lang.String vmLastOrderProCount = null;
        java.lang.String vmMTodayCountValue = null;
        com.ke51.pos.live.LiveDataString vmMMouthCount = null;
        com.ke51.pos.live.LiveDataString vmMTodayFaceCount = null;
        // vm is read once into a local, so the whole pass works against a single vm object.
        com.ke51.pos.vm.OrderStatVM vm = mVm;
        androidx.lifecycle.MutableLiveData<com.ke51.pos.model.bean.LastOrderModel> vmLastOrder = null;
        com.ke51.pos.live.LiveDataString vmMMonthFaceCount = null;
        com.ke51.pos.live.LiveDataString vmActivityTotal = null;
        com.ke51.pos.model.bean.LastOrderModel vmLastOrderJavaLangObjectNull = null;
        com.ke51.pos.live.LiveDataString vmMTodayCount = null;

        // 0x76a8 is the union of the six source bits with 0x2000 (new vm) and 0x4000 (full
        // refresh). When only item bits are set, no vm source is read at all.
        if ((dirtyFlags & 0x76a8L) != 0) {


                // 0x6008 is 0x4000 | 0x2000 | 0x8: a full refresh, a new vm, or a change to
                // mMouthCount.
                if ((dirtyFlags & 0x6008L) != 0) {

                        if (vm != null) {
                            // read vm.mMouthCount
                            vmMMouthCount = vm.getMMouthCount();
                        }
                        // Moves slot 3's observer to the current LiveData, or drops it when
                        // vmMMouthCount is null. Later changes to that source then come back
                        // through onFieldChange(3, ...).
                        updateLiveDataRegistration(3, vmMMouthCount);


                        if (vmMMouthCount != null) {
                            // read vm.mMouthCount.value
                            vmMMouthCountValue = vmMMouthCount.getValue();
                        }
                }
                if ((dirtyFlags & 0x6020L) != 0) {

                        if (vm != null) {
                            // read vm.mTodayCount
                            vmMTodayCount = vm.getMTodayCount();
                        }
                        updateLiveDataRegistration(5, vmMTodayCount);


                        if (vmMTodayCount != null) {
                            // read vm.mTodayCount.value
                            vmMTodayCountValue = vmMTodayCount.getValue();
                        }
                }
                if ((dirtyFlags & 0x6080L) != 0) {

                        if (vm != null) {
                            // read vm.mTodayFaceCount
                            vmMTodayFaceCount = vm.getMTodayFaceCount();
                        }
                        updateLiveDataRegistration(7, vmMTodayFaceCount);


                        if (vmMTodayFaceCount != null) {
                            // read vm.mTodayFaceCount.value
                            vmMTodayFaceCountValue = vmMTodayFaceCount.getValue();
                        }
                }
                // 0x6200 is 0x4000 | 0x2000 | 0x200, the last-order bit.
                if ((dirtyFlags & 0x6200L) != 0) {

                        if (vm != null) {
                            // read vm.lastOrder
                            vmLastOrder = vm.getLastOrder();
                        }
                        updateLiveDataRegistration(9, vmLastOrder);


                        if (vmLastOrder != null) {
                            // read vm.lastOrder.value
                            vmLastOrderJavaLangObjectNull = vmLastOrder.getValue();
                        }


                        // With no last-order value, all five strings stay null, and the five
                        // last-order text views are set to null text together.
                        if (vmLastOrderJavaLangObjectNull != null) {
                            // read vm.lastOrder.value.total_price
                            vmLastOrderTotalPrice = vmLastOrderJavaLangObjectNull.total_price;
                            // read vm.lastOrder.value.discount_price
                            vmLastOrderDiscountPrice = vmLastOrderJavaLangObjectNull.discount_price;
                            // read vm.lastOrder.value.finish_time
                            vmLastOrderFinishTime = vmLastOrderJavaLangObjectNull.finish_time;
                            // read vm.lastOrder.value.change_price
                            vmLastOrderChangePrice = vmLastOrderJavaLangObjectNull.change_price;
                            // read vm.lastOrder.value.pro_count
                            vmLastOrderProCount = vmLastOrderJavaLangObjectNull.pro_count;
                        }
                }
                if ((dirtyFlags & 0x6400L) != 0) {

                        if (vm != null) {
                            // read vm.mMonthFaceCount
                            vmMMonthFaceCount = vm.getMMonthFaceCount();
                        }
                        updateLiveDataRegistration(10, vmMMonthFaceCount);


                        if (vmMMonthFaceCount != null) {
                            // read vm.mMonthFaceCount.value
                            vmMMonthFaceCountValue = vmMMonthFaceCount.getValue();
                        }
                }
                // 0x7000 is 0x4000 | 0x2000 | 0x1000, the activityTotal bit.
                if ((dirtyFlags & 0x7000L) != 0) {

                        if (vm != null) {
                            // read vm.activityTotal
                            vmActivityTotal = vm.getActivityTotal();
                        }
                        updateLiveDataRegistration(12, vmActivityTotal);


                        if (vmActivityTotal != null) {
                            // read vm.activityTotal.value
                            vmActivityTotalValue = vmActivityTotal.getValue();
                        }
                }
        }
        // Each view write uses the same mask as the read that produced its value. A view is
        // written only in passes where that value was actually read; otherwise the still-null
        // local would blank it.
        if ((dirtyFlags & 0x7000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ivActivityIncome, vmActivityTotalValue);
        }
        if ((dirtyFlags & 0x6080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, vmMTodayFaceCountValue);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, vmMMonthFaceCountValue);
        }
        // All five last-order views are rewritten together, because they share one dirty bit.
        if ((dirtyFlags & 0x6200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChangePrice, vmLastOrderChangePrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCount, vmLastOrderProCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiscountPrice, vmLastOrderDiscountPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFinishTime, vmLastOrderFinishTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalPrice, vmLastOrderTotalPrice);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMouthCount, vmMMouthCountValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTodayCount, vmMTodayCountValue);
        }
        // The seven item bindings are executed on every pass, whatever bits were set, after this
        // binding's own views.
        executeBindingsOn(item1);
        executeBindingsOn(item2);
        executeBindingsOn(item3);
        executeBindingsOn(item4);
        executeBindingsOn(item5);
        executeBindingsOn(item6);
        executeBindingsOn(item7);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item2
        flag 1 (0x2L): item6
        flag 2 (0x4L): item7
        flag 3 (0x8L): vm.mMouthCount
        flag 4 (0x10L): item3
        flag 5 (0x20L): vm.mTodayCount
        flag 6 (0x40L): item4
        flag 7 (0x80L): vm.mTodayFaceCount
        flag 8 (0x100L): item1
        flag 9 (0x200L): vm.lastOrder
        flag 10 (0x400L): vm.mMonthFaceCount
        flag 11 (0x800L): item5
        flag 12 (0x1000L): vm.activityTotal
        flag 13 (0x2000L): vm
        flag 14 (0x4000L): null
    flag mapping end*/
}
