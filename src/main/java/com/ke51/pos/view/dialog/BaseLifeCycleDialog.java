/*
 * A plain Dialog that acts as a LifecycleOwner by feeding its own callbacks into a
 * LifecycleRegistry, so lifecycle-aware observers can be tied to the dialog. onCreate moves the
 * registry to CREATED and onStart moves it to STARTED. onStop sends it straight to DESTROYED, so
 * observers are torn down on the first stop rather than only paused.
 */
package com.ke51.pos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class BaseLifeCycleDialog extends Dialog implements LifecycleOwner {

    /**
     * Created with this as owner, and it is the value getLifecycle returns.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    public BaseLifeCycleDialog(@NonNull Context context) {
        super(context);
    }

    public BaseLifeCycleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseLifeCycleDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public Bundle onSaveInstanceState() {
        // Saving state moves the lifecycle back to CREATED before the dialog's state bundle is
        // built.
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        return super.onSaveInstanceState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        // ON_DESTROY is sent before super.onStop; from STARTED the registry passes through ON_STOP
        // first, so observers receive both events in order.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onStop();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}
