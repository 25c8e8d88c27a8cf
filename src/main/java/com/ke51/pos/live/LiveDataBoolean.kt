/*
 * A Boolean LiveData that starts false unless given a value, with toggling and chainable setters.
 */
package com.ke51.pos.live

import androidx.lifecycle.MutableLiveData

class LiveDataBoolean : MutableLiveData<Boolean> {
    constructor() : super(false)

    constructor(value: Boolean) : super(value)

    /**
     * Notifies observers only when the value differs, so calling set(true) twice triggers them
     * once.
     */
    fun set(value: Boolean) {
        if (get() != value) {
            super.setValue(value)
        }
    }

    fun switch() {
        set(!get())
    }

    public override fun postValue(value: Boolean?) {
        super.postValue(value)
    }

    public override fun setValue(value: Boolean?) {
        super.setValue(value)
    }

    fun isFalse(): Boolean {
        return !get()
    }

    fun invert(): LiveDataBoolean {
        set(!get())
        return this
    }

    /**
     * Reads the current value now but applies the inverse later, so two quick calls on false both
     * post true.
     */
    fun invertPost(): LiveDataBoolean {
        postValue(!get())
        return this;
    }

    fun setTrue(): LiveDataBoolean {
        set(true)
        return this;
    }

    fun setFalse(): LiveDataBoolean {
        set(false)
        return this;
    }

    /**
     * Throws if setValue or postValue stored null, because the cast is to a non-null Boolean.
     */
    fun get(): Boolean {
        return value as Boolean
    }
}
