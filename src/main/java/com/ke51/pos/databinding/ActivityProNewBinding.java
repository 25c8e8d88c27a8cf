/*
 * Abstract binding for the activity_pro_new layout. It exposes the code input, picture, the two
 * radio buttons and their group, the title bar and its text views, plus a bindable ProNewVM
 * variable. Subclasses store the vm through the abstract setVm, and getVm reads it back, returning
 * null until a vm has been set. The static factories inflate or bind R.layout.activity_pro_new, by
 * default through DataBindingUtil's default component.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.ProNewVM;

public abstract class ActivityProNewBinding extends ViewDataBinding {
  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final RadioButton rbConfirmIng;

  @NonNull
  public final RadioButton rbOrderAll;

  @NonNull
  public final RadioGroup rgCodeStyle;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCodeStyle;

  @NonNull
  public final TextView tvReceiveAll;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected ProNewVM mVm;

  /**
   * Receives the views already located by the subclass; _localFieldCount is the number of observed
   * fields the subclass tracks.
   */
  protected ActivityProNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etCode, ImageView ivPic, RadioButton rbConfirmIng, RadioButton rbOrderAll,
      RadioGroup rgCodeStyle, RelativeLayout rlTitle, TextView tvBack, TextView tvCodeStyle,
      TextView tvReceiveAll, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCode = etCode;
    this.ivPic = ivPic;
    this.rbConfirmIng = rbConfirmIng;
    this.rbOrderAll = rbOrderAll;
    this.rgCodeStyle = rgCodeStyle;
    this.rlTitle = rlTitle;
    this.tvBack = tvBack;
    this.tvCodeStyle = tvCodeStyle;
    this.tvReceiveAll = tvReceiveAll;
    this.tvTitle = tvTitle;
  }

  /**
   * Implemented by the concrete binding, which stores the vm in mVm.
   */
  public abstract void setVm(@Nullable ProNewVM vm);

  @Nullable
  public ProNewVM getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityProNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_pro_new under the given parent, attaching only when attachToRoot is true.
    return ViewDataBinding.<ActivityProNewBinding>inflateInternal(inflater, R.layout.activity_pro_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityProNewBinding>inflateInternal(inflater, R.layout.activity_pro_new, null, false, component);
  }

  public static ActivityProNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from activity_pro_new and casts the result to this type.
    return (ActivityProNewBinding)bind(component, view, R.layout.activity_pro_new);
  }
}
