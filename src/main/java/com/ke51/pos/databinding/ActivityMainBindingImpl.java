/*
 * Shows five text values from a MainVM on the main screen: date-time, device serial, version name,
 * device model and shop info, each held in a LiveDataString. Each source owns one bit in
 * mDirtyFlags. setVm sets the vm bit 0x20, a LiveData change callback sets that field's own bit,
 * and invalidateAll sets the all bit 0x40. executeBindings takes and clears the bits under the
 * lock. For each dirty source it re-reads the field, re-registers its observer under local field
 * id 0 to 4, and then writes text only to the views whose bits were set.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions get fixed slots 6 to 20 in the bindings array.
        // Slots 0 to 5 are the root and the expression-bound views, which mapBindings finds
        // through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ke51.pos.R.id.rv_tab, 6);
        sViewsWithIds.put(com.ke51.pos.R.id.ll_version, 7);
        sViewsWithIds.put(com.ke51.pos.R.id.iv_helper, 8);
        sViewsWithIds.put(com.ke51.pos.R.id.tv_helper, 9);
        sViewsWithIds.put(com.ke51.pos.R.id.tv_teache, 10);
        sViewsWithIds.put(com.ke51.pos.R.id.iv_arrow, 11);
        sViewsWithIds.put(com.ke51.pos.R.id.ll_pro_ver, 12);
        sViewsWithIds.put(com.ke51.pos.R.id.tv_pro_ver, 13);
        sViewsWithIds.put(com.ke51.pos.R.id.tv_pro_ver_time, 14);
        sViewsWithIds.put(com.ke51.pos.R.id.iv_locker, 15);
        sViewsWithIds.put(com.ke51.pos.R.id.iv_rmb, 16);
        sViewsWithIds.put(com.ke51.pos.R.id.iv_printer, 17);
        sViewsWithIds.put(com.ke51.pos.R.id.iv_wifi, 18);
        sViewsWithIds.put(com.ke51.pos.R.id.tv_msg, 19);
        sViewsWithIds.put(com.ke51.pos.R.id.fl_container, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * Starts with every bit set, so nothing can look clean before the constructor's invalidateAll
     * resets it to the all bit 0x40.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the slot count, matching the highest index 20 plus one; a view mapped past it
        // would not fit in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed local fields, one per LiveDataString at ids 0 to 4,
        // which onFieldChange and updateLiveDataRegistration index into.
        super(bindingComponent, root, 5
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag removes the binding marker mapBindings used to locate this view, so the
        // marker does not stay on the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvShop.setTag(null);
        this.tvTime.setTag(null);
        // Associates this binding with the root view so a later bind on the same root can reuse it
        // instead of mapping again.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so all five texts get filled once a
        // vm is set or even while it is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings includes 0x40, so this single bit forces
                // all five sources to be re-read.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set by a LiveData change not yet applied, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the variable id of vm; this same id is passed to notifyPropertyChanged in setVm.
        // Any other id is reported as not handled by returning false.
        if (3 == variableId) {
            setVm((com.ke51.pos.vm.MainVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ke51.pos.vm.MainVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Every source mask also includes 0x20, so a new vm, or null, re-reads all five fields
            // and moves their observers to the new LiveData objects.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration: 0 dateTime, 1 deviceSn, 2
        // versionName, 3 deviceModel, 4 shopInfo. Unknown ids return false and trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmDateTime((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 1 :
                return onChangeVmDeviceSn((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 2 :
                return onChangeVmVersionName((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 3 :
                return onChangeVmDeviceModel((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 4 :
                return onChangeVmShopInfo((com.ke51.pos.live.LiveDataString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmDateTime(com.ke51.pos.live.LiveDataString VmDateTime, int fieldId) {
        // Only fieldId 0, a change of the whole value, is acted on; returning true reports that a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDeviceSn(com.ke51.pos.live.LiveDataString VmDeviceSn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmVersionName(com.ke51.pos.live.LiveDataString VmVersionName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDeviceModel(com.ke51.pos.live.LiveDataString VmDeviceModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShopInfo(com.ke51.pos.live.LiveDataString VmShopInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change arriving during this pass sets a
            // fresh bit for the next pass rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmDateTimeGetValue = null;
        com.ke51.pos.live.LiveDataString vmDeviceModel = null;
        com.ke51.pos.vm.MainVM vm = mVm;
        java.lang.String vmShopInfoGetValue = null;
        java.lang.String vmVersionNameGetValue = null;
        com.ke51.pos.live.LiveDataString vmShopInfo = null;
        java.lang.String vmDeviceSnGetValue = null;
        com.ke51.pos.live.LiveDataString vmVersionName = null;
        com.ke51.pos.live.LiveDataString vmDateTime = null;
        com.ke51.pos.live.LiveDataString vmDeviceSn = null;
        java.lang.String vmDeviceModelGetValue = null;

        // 0x7f covers all seven bits; with none set there is nothing to read.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x61 is dateTime 0x1 plus vm 0x20 plus all 0x40. If only deviceSn changed, the flags
            // are 0x2 and only the 0x62 block below runs.
            if ((dirtyFlags & 0x61L) != 0) {
                if (vm != null) {
                    // read vm.dateTime
                    vmDateTime = vm.getDateTime();
                }
                // Called even when vmDateTime is null, so the observer on a previous LiveData is
                // dropped when the vm or its field goes away.
                updateLiveDataRegistration(0, vmDateTime);

                // A null vm or field leaves the value null, so the view's text is set to null
                // rather than keeping stale text.
                if (vmDateTime != null) {
                    // read vm.dateTime.value
                    vmDateTimeGetValue = vmDateTime.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (vm != null) {
                    // read vm.deviceSn
                    vmDeviceSn = vm.getDeviceSn();
                }
                updateLiveDataRegistration(1, vmDeviceSn);

                if (vmDeviceSn != null) {
                    // read vm.deviceSn.value
                    vmDeviceSnGetValue = vmDeviceSn.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (vm != null) {
                    // read vm.versionName
                    vmVersionName = vm.getVersionName();
                }
                updateLiveDataRegistration(2, vmVersionName);

                if (vmVersionName != null) {
                    // read vm.versionName.value
                    vmVersionNameGetValue = vmVersionName.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (vm != null) {
                    // read vm.deviceModel
                    vmDeviceModel = vm.getDeviceModel();
                }
                updateLiveDataRegistration(3, vmDeviceModel);

                if (vmDeviceModel != null) {
                    // read vm.deviceModel.value
                    vmDeviceModelGetValue = vmDeviceModel.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (vm != null) {
                    // read vm.shopInfo
                    vmShopInfo = vm.getShopInfo();
                }
                updateLiveDataRegistration(4, vmShopInfo);

                if (vmShopInfo != null) {
                    // read vm.shopInfo.value
                    vmShopInfoGetValue = vmShopInfo.getValue();
                }
            }
        }
        // Each write uses the same mask as its read block, so a view is only touched when the
        // value it shows was actually re-read.
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vmVersionNameGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmDeviceModelGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmDeviceSnGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShop, vmShopInfoGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, vmDateTimeGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.dateTime
        flag 1 (0x2L): vm.deviceSn
        flag 2 (0x4L): vm.versionName
        flag 3 (0x8L): vm.deviceModel
        flag 4 (0x10L): vm.shopInfo
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
    flag mapping end*/
}
