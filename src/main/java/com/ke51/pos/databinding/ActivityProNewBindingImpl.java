/*
 * Binds a ProNewVM to an inflated layout and styles two radio buttons, rbOrderAll and
 * rbConfirmIng, from the integer held in the model's selBarcodeState LiveDataInt. Three things set
 * bits in mDirtyFlags: setVm or setVariable storing the model, invalidateAll covering the first
 * pass, and onFieldChange reporting a change in the observed LiveDataInt. setVm and invalidateAll
 * also request a rebind. executeBindings later takes and clears those bits under the object lock,
 * reads the state and writes both buttons' backgrounds and text colors. The other views are only
 * captured and exposed.
 */
package com.ke51.pos.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ke51.pos.R;
import com.ke51.pos.live.LiveDataInt;
import com.ke51.pos.vm.ProNewVM;

public class ActivityProNewBindingImpl extends ActivityProNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root,
        // and slots 1 and 2, the two radio buttons, have no id entry here and are found through
        // their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_title, 3);
        sViewsWithIds.put(R.id.tv_back, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.iv_pic, 6);
        sViewsWithIds.put(R.id.tv_receive_all, 7);
        sViewsWithIds.put(R.id.tv_code_style, 8);
        sViewsWithIds.put(R.id.rg_code_style, 9);
        sViewsWithIds.put(R.id.et_code, 10);
    }
    /**
     * Root layout of the screen, taken from bindings slot 0.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityProNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count, 0 through 10, so it must grow with any new index added to
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityProNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only selBarcodeState, registered under id
        // 0. The casts follow the superclass parameter order, so slot 10 becomes the EditText and
        // slot 6 the ImageView.
        super(bindingComponent, root, 1
                , (EditText) bindings[10]
                , (ImageView) bindings[6]
                , (RadioButton) bindings[2]
                , (RadioButton) bindings[1]
                , (RadioGroup) bindings[9]
                , (RelativeLayout) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root and both radio buttons carried binding tags used to locate them, and those tags
        // are cleared once the views are captured.
        this.mboundView0.setTag(null);
        this.rbConfirmIng.setTag(null);
        this.rbOrderAll.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings styles the buttons even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-invalidation bit; 0x2 marks a new model and 0x1 a change in
            // selBarcodeState, and executeBindings acts when any of the three (mask 0x7) is set.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings has run, and again after any new dirty
            // bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 is the only variable, the vm; any other id returns false so the caller knows the
        // value was not taken.
        if (3 == variableId) {
            setVm((ProNewVM) variable);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable ProNewVM Vm) {
        // A null model is accepted; executeBindings then treats the state as 0.
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that variable 3 changed before the rebind is queued.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the selBarcodeState LiveDataInt registered in executeBindings; no other
        // id is observed.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSelBarcodeState((LiveDataInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSelBarcodeState(LiveDataInt VmSelBarcodeState, int fieldId) {
        // fieldId 0 means the observed value as a whole changed: it sets bit 0x1 and returns true
        // to report that the binding is now dirty.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a change arriving during this
        // pass sets fresh bits for a later pass instead of being cleared with these.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveDataInt vmSelBarcodeState = null;
        Integer vmSelBarcodeStateValue = null;
        boolean vmSelBarcodeStateIsOrderAll = false;
        boolean vmSelBarcodeStateIsConfirmIng = false;
        int rbOrderAllTextColor = 0;
        int rbConfirmIngTextColor = 0;
        Drawable rbOrderAllBackground = null;
        Drawable rbConfirmIngBackground = null;

        ProNewVM vm = mVm;

        // Any of the three bits (new model, new value, full invalidation) recomputes all four
        // styling values; with none set, nothing is read or written.
        if ((dirtyFlags & 0x7L) != 0) {
            if (vm != null) {
                vmSelBarcodeState = vm.getSelBarcodeState();
            }
            // Runs on every recompute, even when vm or its LiveDataInt is null, so the observer
            // follows the current LiveDataInt and one that was replaced or removed stops being
            // watched.
            updateLiveDataRegistration(0, vmSelBarcodeState);

            if (vmSelBarcodeState != null) {
                vmSelBarcodeStateValue = vmSelBarcodeState.getValue();
            }
            // safeUnbox turns a null value into 0, so a missing model or an unset value highlights
            // rbOrderAll.
            int selBarcodeState = ViewDataBinding.safeUnbox(vmSelBarcodeStateValue);

            // state 0 highlights "order all", state 1 highlights "confirming"
            vmSelBarcodeStateIsOrderAll = selBarcodeState == 0;
            vmSelBarcodeStateIsConfirmIng = selBarcodeState == 1;
            if((dirtyFlags & 0x7L) != 0) {
                if(vmSelBarcodeStateIsOrderAll) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(vmSelBarcodeStateIsConfirmIng) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                }
            }

            // A button whose state matches gets the selector_btn_orange background with white
            // text, otherwise border_background_deep_gray with orange text; for example state 1
            // gives rbOrderAll gray with orange and rbConfirmIng orange with white, and state 2
            // leaves both unhighlighted.
            Context rbOrderAllContext = rbOrderAll.getContext();
            if(vmSelBarcodeStateIsOrderAll) {
                rbOrderAllBackground = AppCompatResources.getDrawable(rbOrderAllContext, R.drawable.selector_btn_orange);
            }
            else {
                rbOrderAllBackground = AppCompatResources.getDrawable(rbOrderAllContext, R.drawable.border_background_deep_gray);
            }
            if(vmSelBarcodeStateIsOrderAll) {
                rbOrderAllTextColor = getColorFromResource(rbOrderAll, R.color.white);
            }
            else {
                rbOrderAllTextColor = getColorFromResource(rbOrderAll, R.color.orange);
            }
            if(vmSelBarcodeStateIsConfirmIng) {
                rbConfirmIngTextColor = getColorFromResource(rbConfirmIng, R.color.white);
            }
            else {
                rbConfirmIngTextColor = getColorFromResource(rbConfirmIng, R.color.orange);
            }
            if(vmSelBarcodeStateIsConfirmIng) {
                rbConfirmIngBackground = AppCompatResources.getDrawable(rbConfirmIng.getContext(), R.drawable.selector_btn_orange);
            }
            else {
                rbConfirmIngBackground = AppCompatResources.getDrawable(rbConfirmIng.getContext(), R.drawable.border_background_deep_gray);
            }
        }
        // Both buttons are written in the same pass, so states 0 and 1 highlight exactly one of
        // them and any other value highlights neither.
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindingAdapter.setBackground(this.rbConfirmIng, rbConfirmIngBackground);
            this.rbConfirmIng.setTextColor(rbConfirmIngTextColor);
            ViewBindingAdapter.setBackground(this.rbOrderAll, rbOrderAllBackground);
            this.rbOrderAll.setTextColor(rbOrderAllTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
