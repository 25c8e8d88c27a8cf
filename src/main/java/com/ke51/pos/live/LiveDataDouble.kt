/*
 * A Double LiveData whose reads default to 0.0 and whose set skips unchanged values.
 */
package com.ke51.pos.live

import androidx.lifecycle.LiveData

class LiveDataDouble : LiveData<Double> {
    constructor(value: Double?) : super(value)
    constructor() : super()

    override fun setValue(value: Double) {
        super.setValue(value)
    }

    override fun postValue(value: Double?) {
        super.postValue(value)
    }

    fun set(value: Double) {
        if (get() != value) {
            super.setValue(value)
        }
    }

    /**
     * With nothing set this gives 0.0, so set(0.0) on a fresh instance notifies nobody.
     */
    public override fun getValue(): Double {
        return super.getValue() ?:0.0
    }

    fun get(): Double {
        return value
    }
}
