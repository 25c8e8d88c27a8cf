/*
 * Maps the pay screen's left pane into typed fields: price labels, discount, erase, coupon and
 * bonus rows, the member label and the pay method list. Nothing is bound afterwards. The public
 * constructor has mapBindings fill a 14-slot array, and the private one casts each slot into the
 * base constructor. invalidateAll then queues one executeBindings pass, which only clears
 * mDirtyFlags. The dirty flag is the only state, read and written while synchronized on the
 * binding.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ke51.pos.R;

/**
 * Binding for layout_pay2_left_content with no layout variables: it only exposes the views found by id.
 */
public class LayoutPay2LeftContentBindingImpl extends LayoutPay2LeftContentBinding  {

    /**
     * The layout has no include tags, so mapBindings gets null and fills only the root and the id
     * slots.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each value is the slot the private constructor reads the view from; slot 0 is the root.
        sViewsWithIds.put(R.id.tv_total_price, 1);
        sViewsWithIds.put(R.id.tv_unpaid_price, 2);
        sViewsWithIds.put(R.id.tv_paid_price, 3);
        sViewsWithIds.put(R.id.tv_discount_price, 4);
        sViewsWithIds.put(R.id.tv_change_price, 5);
        sViewsWithIds.put(R.id.tv_member, 6);
        sViewsWithIds.put(R.id.ll_discount, 7);
        sViewsWithIds.put(R.id.ll_erase, 8);
        sViewsWithIds.put(R.id.ll_erase_fen, 9);
        sViewsWithIds.put(R.id.ll_coupon, 10);
        sViewsWithIds.put(R.id.ll_bonus, 11);
        sViewsWithIds.put(R.id.ll_query_pay, 12);
        sViewsWithIds.put(R.id.rv_pay_method, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutPay2LeftContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at 0 plus the thirteen ids above at 1 to 13; the count must exceed
        // the largest slot number used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutPay2LeftContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 11 (ll_bonus) goes
        // first. A new view therefore needs a new slot above and a matching parameter here. The 0
        // means no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the layout tag the root was inflated with, which mapBindings has already read.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // mDirtyFlags is all ones from its initializer, which runs right after super;
        // invalidateAll narrows it to 0x1 and queues the first pass.
        invalidateAll();
    }

    /**
     * Any nonzero flag means work is pending; requestRebind queues executeBindings for later
     * rather than running it now.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings first runs, since the flags start
     * nonzero.
     */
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
        return true;
    }

    /**
     * No observable fields are registered, so there is never a change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions there is nothing to set on the views; clearing the flags is the whole
     * pass, after which hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
