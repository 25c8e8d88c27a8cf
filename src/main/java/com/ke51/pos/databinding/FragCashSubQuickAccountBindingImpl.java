/*
 * Highlights the payment radio button that matches AccountQuickVM's pay style. The model's
 * LiveDataInt pay style is observed in slot 0. A change to it, setVm and invalidateAll each set
 * one bit in mDirtyFlags. The next executeBindings pass reads the value, compares it with 0, 1 and
 * 2, and gives the matching button the selected border drawable and the other buttons the plain
 * one. The text views and the keypad are exposed only as view references.
 */
package com.ke51.pos.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ke51.pos.R;

public class FragCashSubQuickAccountBindingImpl extends FragCashSubQuickAccountBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Places views that have ids but no bound expressions at slots 4–9. Slots 1–3 are the three
    // radio buttons whose backgrounds are bound, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_close, 4);
    sViewsWithIds.put(R.id.tv_name, 5);
    sViewsWithIds.put(R.id.rg_pay_style, 6);
    sViewsWithIds.put(R.id.tv_price, 7);
    sViewsWithIds.put(R.id.tv_confirm, 8);
    sViewsWithIds.put(R.id.keyboard, 9);
  }

  @NonNull
  private final FrameLayout mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragCashSubQuickAccountBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 is the bindings array size, covering slots 0 through 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragCashSubQuickAccountBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 1 reserves a single observer slot, used for the pay style LiveData.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[4]
        , (com.ke51.pos.view.widget.KeyboardViewForNum) bindings[9]
        , (android.widget.RadioButton) bindings[1]
        , (android.widget.RadioButton) bindings[2]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.RadioGroup) bindings[6]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.rbPayCash.setTag(null);
    this.rbPayWeixin.setTag(null);
    this.rbPayZhifubao.setTag(null);
    setRootTag(root);
    // Sets bit 0x4, which the 0x7 mask includes, so the first pass assigns all three backgrounds.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (3 == variableId) {
      setVm((com.ke51.pos.vm.AccountQuickVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x2 makes the next pass re-read payStyle from the new model. With null, the value unboxes
   * to 0 and cash is highlighted.
   */
  public void setVm(@Nullable com.ke51.pos.vm.AccountQuickVM Vm) {
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVmPayStyle((com.ke51.pos.live.LiveDataInt) object, fieldId);
    }
    return false;
  }
  /**
   * Only a whole-value change (fieldId 0) sets bit 0x1 and returns true, which makes the base
   * class schedule a rebind.
   */
  private boolean onChangeVmPayStyle(com.ke51.pos.live.LiveDataInt VmPayStyle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int vmPayStyle = 0;
    boolean vmPayStyleCash = false;
    com.ke51.pos.live.LiveDataInt vmPayStyle1 = null;
    boolean vmPayStyleWeixin = false;
    java.lang.Integer vmPayStyle2 = null;
    boolean vmPayStyleZhifubao = false;
    Drawable rbPayCashBackground = null;
    Drawable rbPayWeixinBackground = null;
    Drawable rbPayZhifubaoBackground = null;
    com.ke51.pos.vm.AccountQuickVM vm = mVm;

    // Any of the three bits triggers a full recompute; only one value is observed, so there are no
    // per-field masks.
    if ((dirtyFlags & 0x7L) != 0) {


        if (vm != null) {
          // read vm.payStyle
          vmPayStyle1 = vm.getPayStyle();
        }
        // Registering null, when there is no model or the getter returns none, removes the slot 0
        // observer left by an earlier model.
        updateLiveDataRegistration(0, vmPayStyle1);


        // safeUnbox turns a null Integer into 0, so a missing value selects cash. A value of 2
        // makes only the zhifubao flag true. A value of 5 leaves all three flags false, so every
        // button gets the plain border.
        if (vmPayStyle1 != null) {
          // read vm.payStyle.value
          vmPayStyle2 = vmPayStyle1.getValue();
        }


        // read ViewDataBinding.safeUnbox(vm.payStyle.value)
        vmPayStyle = ViewDataBinding.safeUnbox(vmPayStyle2);


        // read (ViewDataBinding.safeUnbox(vm.payStyle.value)) == (0)
        vmPayStyleCash = (vmPayStyle) == (0);
        // read (ViewDataBinding.safeUnbox(vm.payStyle.value)) == (2)
        vmPayStyleZhifubao = (vmPayStyle) == (2);
        // read (ViewDataBinding.safeUnbox(vm.payStyle.value)) == (1)
        vmPayStyleWeixin = (vmPayStyle) == (1);
      if((dirtyFlags & 0x7L) != 0) {
        dirtyFlags |= vmPayStyleCash ? 0x10L : 0x8L;
      }
      if((dirtyFlags & 0x7L) != 0) {
        dirtyFlags |= vmPayStyleZhifubao ? 0x100L : 0x80L;
      }
      if((dirtyFlags & 0x7L) != 0) {
        dirtyFlags |= vmPayStyleWeixin ? 0x40L : 0x20L;
      }
        // the button of the selected pay style gets the highlighted border
        rbPayCashBackground = ((vmPayStyleCash) ? (AppCompatResources.getDrawable(rbPayCash.getContext(), R.drawable.border_background_orange_2dp_sel)) : (AppCompatResources.getDrawable(rbPayCash.getContext(), R.drawable.border_background_orange_2dp)));
        // Each drawable is loaded through AppCompatResources with the button's own context, on
        // every pass that reaches this point.
        rbPayZhifubaoBackground = ((vmPayStyleZhifubao) ? (AppCompatResources.getDrawable(rbPayZhifubao.getContext(), R.drawable.border_background_orange_2dp_sel)) : (AppCompatResources.getDrawable(rbPayZhifubao.getContext(), R.drawable.border_background_orange_2dp)));
        rbPayWeixinBackground = ((vmPayStyleWeixin) ? (AppCompatResources.getDrawable(rbPayWeixin.getContext(), R.drawable.border_background_orange_2dp_sel)) : (AppCompatResources.getDrawable(rbPayWeixin.getContext(), R.drawable.border_background_orange_2dp)));
    }
    // All three backgrounds are recomputed and set together, so one button loses its highlight in
    // the same pass that another gains it.
    if ((dirtyFlags & 0x7L) != 0) {
      ViewBindingAdapter.setBackground(this.rbPayCash, rbPayCashBackground);
      ViewBindingAdapter.setBackground(this.rbPayWeixin, rbPayWeixinBackground);
      ViewBindingAdapter.setBackground(this.rbPayZhifubao, rbPayZhifubaoBackground);
    }
  }
  /* flag mapping
      flag 0 (0x1L): vmPayStyle
      flag 1 (0x2L): vm
      flag 2 (0x4L): null
    flag mapping end*/
}
