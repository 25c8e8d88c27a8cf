/*
 * An Int LiveData starting at 0 that steps by one within optional bounds set through chainable
 * setters.
 */
package com.ke51.pos.live

import androidx.lifecycle.MutableLiveData

class LiveDataInt : MutableLiveData<Int> {
    /**
     * A maxValue of 0 means no upper limit in plusOne; minValue defaults to 0, so reduceOne stops
     * at 0 unless lowered.
     */
    private var maxValue = 0
    private var minValue = 0

    constructor() : super(0)

    constructor(value: Int) : super(value)

    public override fun postValue(value: Int?) {
        super.postValue(value)
    }

    public override fun setValue(t: Int?) {
        super.setValue(t)
    }

    /**
     * Throws if setValue or postValue stored null; set maps null to 0 instead.
     */
    fun get(): Int {
        return value as Int
    }

    fun set(value: Int?) {
        super.setValue(value ?: 0)
    }

    fun setMaxValue(num: Int): LiveDataInt {
        maxValue = num
        return this
    }

    fun setMinValue(num: Int): LiveDataInt {
        minValue = num
        return this;
    }

    /**
     * Decrements only while above minValue, e.g. with min 0 a value of 1 becomes 0 and a further
     * call leaves it at 0.
     */
    fun reduceOne(): LiveDataInt {
        if (value!! > minValue) {
            value = value!! - 1
        }
        return this
    }

    /**
     * With maxValue 5, a value of 5 stays 5 because 6 exceeds it, while 4 becomes 5.
     */
    fun plusOne(): LiveDataInt {
        if (maxValue != 0 && value!! + 1>maxValue) {
            return this
        }
        value = value!! + 1
        return this
    }
}
