/*
 * A MutableLiveData that hands each setValue to only the first observer whose wrapper runs, using
 * one shared pending flag.
 */
package com.ke51.pos.live

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 只会给一个观察者发送通知,避免过度刷新
 */
open class SingleEventLiveData<T> : MutableLiveData<T> {

    /**
     * Starts false, so a value given to the constructor is never delivered.
     */
    private val mPending = AtomicBoolean(false)

    constructor() : super()
    constructor(value: T?) : super(value)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // The first wrapper to clear the flag forwards the value; other observers, and
        // re-deliveries on lifecycle restart, see false and skip.
        super.observe(owner, Observer { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    public override fun setValue(t: T?) {
        mPending.set(true)
        super.setValue(t)
    }

    /**
     * Fires an event carrying null, for events that have no payload.
     */
    fun call() {
        setValue(null)
    }
}
