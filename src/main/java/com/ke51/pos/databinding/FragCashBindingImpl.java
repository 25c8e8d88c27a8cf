/*
 * Keeps nine views of the cash screen in step with a CashVM, driven by six LiveData properties:
 * curWeigh, emptyIconShow, totalPrice, vipLoginInfo, isQuickAccount and totalCount. State lives in
 * one long mask, mDirtyFlags, guarded by synchronized(this). LiveData callbacks reach
 * onFieldChange and set bits 0–5, setVm sets bit 6 and invalidateAll sets bit 7, and each path
 * requests a rebind. executeBindings takes and clears the mask and re-reads only the properties
 * whose own bit, the vm bit or the full bit is set. It then re-subscribes to those properties and
 * writes the matching views.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

import lib.base.adapters.ViewsBindingAdapterKt;

public class FragCashBindingImpl extends FragCashBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 11–26 are located by id; slots 0–10 are absent from this table, so mapBindings
        // finds them by their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_cashier, 11);
        sViewsWithIds.put(R.id.search_bar, 12);
        sViewsWithIds.put(R.id.rv_pro, 13);
        sViewsWithIds.put(R.id.fl_camera, 14);
        sViewsWithIds.put(R.id.sf_camera_view, 15);
        sViewsWithIds.put(R.id.sf_camera_point_crop_view, 16);
        sViewsWithIds.put(R.id.ll_member, 17);
        sViewsWithIds.put(R.id.tv_account_quick_2, 18);
        sViewsWithIds.put(R.id.iv_arrow, 19);
        sViewsWithIds.put(R.id.hc, 20);
        sViewsWithIds.put(R.id.tv_codeless, 21);
        sViewsWithIds.put(R.id.ll_weigh, 22);
        sViewsWithIds.put(R.id.ll_quick_pay_scan, 23);
        sViewsWithIds.put(R.id.tv_pay_style, 24);
        sViewsWithIds.put(R.id.fl_right, 25);
        sViewsWithIds.put(R.id.vp_right, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * These views have no public handle: mboundView2 takes emptyIconShow visibility and
     * mboundView5 the totalCount text, while mboundView1 only has its tag cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView5;

    public FragCashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots cover indices 0 through 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragCashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields give one LiveData observer slot per view-model property, numbered 0–5
        // as in onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[25]
            , (com.ke51.pos.view.widget.HangupController) bindings[20]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.ke51.pos.view.widget.SearchBar) bindings[12]
            , (com.mitator.cameralibrary.camera.view.SFCameraPointCropView) bindings[16]
            , (com.mitator.cameralibrary.camera.view.SFCameraServicePreviewView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[26]
            );
        // Each view captured by tag (slots 0–10) has its tag reset to null.
        this.llPay.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rlAccountQuick.setTag(null);
        this.tvAccountQuick.setTag(null);
        this.tvClear.setTag(null);
        this.tvCurWeigh.setTag(null);
        this.tvMemberInfo.setTag(null);
        this.tvTotalPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 (bit 7) is part of every mask tested in executeBindings, so a full
                // invalidate re-reads all six properties and rewrites all nine views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 3 is the only one accepted; other ids return false and leave state
        // untouched.
        boolean variableSet = true;
        // 3 is the id of the "vm" variable
        if (3 == variableId) {
            setVm((com.ke51.pos.vm.CashVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ke51.pos.vm.CashVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x40 is also in every block mask, so a new vm re-reads all six properties and
            // moves each LiveData subscription to the new object's instances.
            mDirtyFlags |= 0x40L;
        }
        // Notifies property listeners that variable 3 changed, then schedules the rebind that
        // applies it.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, so case n matches the
        // property registered under n in executeBindings; unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCurWeigh((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 1 :
                return onChangeVmEmptyIconShow((com.ke51.pos.live.LiveDataBoolean) object, fieldId);
            case 2 :
                return onChangeVmTotalPrice((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 3 :
                return onChangeVmVipLoginInfo((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 4 :
                return onChangeVmIsQuickAccount((com.ke51.pos.live.LiveDataBoolean) object, fieldId);
            case 5 :
                return onChangeVmTotalCount((com.ke51.pos.live.LiveDataString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCurWeigh(com.ke51.pos.live.LiveDataString VmCurWeigh, int fieldId) {
        // fieldId 0 is what a LiveData value change reports. Setting bit 0x1 and returning true
        // makes the base class schedule a rebind that touches only the curWeigh view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEmptyIconShow(com.ke51.pos.live.LiveDataBoolean VmEmptyIconShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTotalPrice(com.ke51.pos.live.LiveDataString VmTotalPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmVipLoginInfo(com.ke51.pos.live.LiveDataString VmVipLoginInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsQuickAccount(com.ke51.pos.live.LiveDataBoolean VmIsQuickAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTotalCount(com.ke51.pos.live.LiveDataString VmTotalCount, int fieldId) {
        // Bit 0x20 selects the 0xe0 blocks, so totalCount is re-read and only mboundView5's text
        // is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed under the lock, so a change arriving mid-pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals keep null or false when their block is skipped. Each is written to views only
        // under the same mask, so those defaults never reach the screen.
        java.lang.String vmGetCurWeighGetValue = null;
        com.ke51.pos.live.LiveDataString vmTotalPrice = null;
        boolean vmIsQuickAccountNotVmIsQuickAccountGetValue = false;
        java.lang.String vmTotalCountGetValue = null;
        java.lang.Boolean vmIsQuickAccountGetValue = null;
        java.lang.Boolean vmEmptyIconShowGetValue = null;
        boolean vmIsQuickAccountVmIsQuickAccountGetValue = false;
        com.ke51.pos.live.LiveDataBoolean vmIsQuickAccount = null;
        com.ke51.pos.live.LiveDataString vmCurWeigh = null;
        java.lang.String vmVipLoginInfoGetValue = null;
        com.ke51.pos.live.LiveDataBoolean vmEmptyIconShow = null;
        com.ke51.pos.live.LiveDataString vmTotalCount = null;
        java.lang.String vmTotalPriceGetValue = null;
        com.ke51.pos.live.LiveDataString vmVipLoginInfo = null;
        // Read once so every block in this pass works from the same view model reference.
        com.ke51.pos.vm.CashVM vm = mVm;

        // 0xff covers all eight flags; with a clean mask nothing is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 = 0x80 | 0x40 | 0x01, meaning a full rebind, a new vm, or a curWeigh change.
            // For example, a totalPrice change alone sets 0x4, and 0x4 & 0xc1 is 0, so this block
            // is skipped.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (vm != null) {
                        // read vm.curWeigh
                        vmCurWeigh = vm.getCurWeigh();
                    }
                    // Called even when vmCurWeigh is null, so slot 0 drops any observer left on a
                    // previous vm's LiveData; otherwise it subscribes to the current one.
                    updateLiveDataRegistration(0, vmCurWeigh);


                    if (vmCurWeigh != null) {
                        // read vm.curWeigh.getValue()
                        vmGetCurWeighGetValue = vmCurWeigh.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (vm != null) {
                        // read vm.emptyIconShow
                        vmEmptyIconShow = vm.getEmptyIconShow();
                    }
                    updateLiveDataRegistration(1, vmEmptyIconShow);


                    if (vmEmptyIconShow != null) {
                        // read vm.emptyIconShow.getValue()
                        vmEmptyIconShowGetValue = vmEmptyIconShow.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (vm != null) {
                        // read vm.totalPrice
                        vmTotalPrice = vm.getTotalPrice();
                    }
                    updateLiveDataRegistration(2, vmTotalPrice);


                    if (vmTotalPrice != null) {
                        // read vm.totalPrice.getValue()
                        vmTotalPriceGetValue = vmTotalPrice.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (vm != null) {
                        // read vm.vipLoginInfo
                        vmVipLoginInfo = vm.getVipLoginInfo();
                    }
                    updateLiveDataRegistration(3, vmVipLoginInfo);


                    if (vmVipLoginInfo != null) {
                        // read vm.vipLoginInfo.getValue()
                        vmVipLoginInfoGetValue = vmVipLoginInfo.getValue();
                    }
            }
            // isQuickAccount yields two values: the raw Boolean, which may be null, and the
            // negation of its unboxed form.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (vm != null) {
                        // read vm.isQuickAccount
                        vmIsQuickAccount = vm.isQuickAccount();
                    }
                    updateLiveDataRegistration(4, vmIsQuickAccount);


                    // safeUnbox below maps a null Boolean to false. With no vm or no value, the
                    // negation is true: llPay, rlAccountQuick and tvClear receive true while
                    // tvAccountQuick receives null.
                    if (vmIsQuickAccount != null) {
                        // read vm.isQuickAccount.getValue()
                        vmIsQuickAccountGetValue = vmIsQuickAccount.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isQuickAccount.getValue())
                    vmIsQuickAccountVmIsQuickAccountGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmIsQuickAccountGetValue);


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(vm.isQuickAccount.getValue())
                    vmIsQuickAccountNotVmIsQuickAccountGetValue = !vmIsQuickAccountVmIsQuickAccountGetValue;
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (vm != null) {
                        // read vm.totalCount
                        vmTotalCount = vm.getTotalCount();
                    }
                    updateLiveDataRegistration(5, vmTotalCount);


                    if (vmTotalCount != null) {
                        // read vm.totalCount.getValue()
                        vmTotalCountGetValue = vmTotalCount.getValue();
                    }
            }
        }
        // View writes follow all reads and use the same masks, so each view changes only when its
        // own property, the vm or the full flag changed.
        if ((dirtyFlags & 0xd0L) != 0) {

            // Three views take the negated flag and tvAccountQuick takes the raw one, so the two
            // groups get opposite values whenever the flag is non-null.
            ViewsBindingAdapterKt.bindVisible(this.llPay, vmIsQuickAccountNotVmIsQuickAccountGetValue);
            ViewsBindingAdapterKt.bindVisible(this.rlAccountQuick, vmIsQuickAccountNotVmIsQuickAccountGetValue);
            ViewsBindingAdapterKt.bindVisible(this.tvAccountQuick, vmIsQuickAccountGetValue);
            ViewsBindingAdapterKt.bindVisible(this.tvClear, vmIsQuickAccountNotVmIsQuickAccountGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // Passes the Boolean as read, null included, with no safeUnbox step.
            ViewsBindingAdapterKt.bindVisible(this.mboundView2, vmEmptyIconShowGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, vmTotalCountGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The same string drives both the visibility, through visibleOrGoneForStr, and the
            // displayed text.
            ViewsBindingAdapterKt.visibleOrGoneForStr(this.tvCurWeigh, vmGetCurWeighGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurWeigh, vmGetCurWeighGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMemberInfo, vmVipLoginInfoGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalPrice, vmTotalPriceGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.curWeigh
        flag 1 (0x2L): vm.emptyIconShow
        flag 2 (0x4L): vm.totalPrice
        flag 3 (0x8L): vm.vipLoginInfo
        flag 4 (0x10L): vm.isQuickAccount
        flag 5 (0x20L): vm.totalCount
        flag 6 (0x40L): vm
        flag 7 (0x80L): null
    flag mapping end*/
}
