/*
 * Connects the frag_takeaway_sub_elema layout to its binding. A static table assigns the twenty
 * view ids to slots 1 to 20, mapBindings fills a 21-slot array from the inflated tree with the
 * root ConstraintLayout at 0, and the private constructor casts each slot into the parent's
 * fields. The ElemaVM reaches the binding through setVm or through setVariable with id 3, and is
 * only stored. invalidateAll marks a rebind as pending, and executeBindings clears that mark
 * without updating any view.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class FragTakeawaySubElemaBindingImpl extends FragTakeawaySubElemaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are numbered in layout order. For example, R.id.btn_bind maps to 20 and
        // R.id.iv_binding maps to 13, which become the first and second constructor arguments
        // below.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_title_desc, 2);
        sViewsWithIds.put(R.id.tv_index_1, 3);
        sViewsWithIds.put(R.id.tv_index_1_desc, 4);
        sViewsWithIds.put(R.id.iv_index_1_img, 5);
        sViewsWithIds.put(R.id.tv_index_2, 6);
        sViewsWithIds.put(R.id.tv_index_2_desc, 7);
        sViewsWithIds.put(R.id.iv_index_2_img, 8);
        sViewsWithIds.put(R.id.tv_index_3, 9);
        sViewsWithIds.put(R.id.tv_index_3_desc, 10);
        sViewsWithIds.put(R.id.iv_index_3_img, 11);
        sViewsWithIds.put(R.id.iv_frame_right, 12);
        sViewsWithIds.put(R.id.iv_binding, 13);
        sViewsWithIds.put(R.id.iv_home, 14);
        sViewsWithIds.put(R.id.iv_meituan, 15);
        sViewsWithIds.put(R.id.tv_name, 16);
        sViewsWithIds.put(R.id.tv_bind_state, 17);
        sViewsWithIds.put(R.id.tv_bind_time, 18);
        sViewsWithIds.put(R.id.tv_unbind_time, 19);
        sViewsWithIds.put(R.id.btn_bind, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragTakeawaySubElemaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 21 is the root slot 0 plus the twenty indices in sViewsWithIds, so the array
        // covers index 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragTakeawaySubElemaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's alphabetical parameter order, which is why the indices jump
        // around: bindings[20] goes to btnBind, then bindings[13] goes to ivBinding. Passing 0
        // means no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag that mapBindings read from the root ConstraintLayout.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so that DataBindingUtil can find it from the view
        // later.
        setRootTag(root);
        // Runs last so that the rebind is requested only once the object is complete.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value; any nonzero flag makes hasPendingBindings
                // return true.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the writers of mDirtyFlags, so it sees their latest value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the binding id of the vm variable
        if (3 == variableId) {
            setVm((com.ke51.pos.vm.takeaway.ElemaVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ke51.pos.vm.takeaway.ElemaVM Vm) {
        // Only stores the reference, without setting a dirty bit or requesting a rebind.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always reports no change, since no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags; no view is assigned from mVm or any other variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
