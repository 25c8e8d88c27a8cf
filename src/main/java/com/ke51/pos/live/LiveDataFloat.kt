/*
 * A nullable Float MutableLiveData whose postValue and setValue overrides only forward to the
 * parent, with no default value or change check.
 */
package com.ke51.pos.live

import androidx.lifecycle.MutableLiveData

class LiveDataFloat : MutableLiveData<Float?> {
    constructor(value: Float?) : super(value)

    constructor() : super()

    public override fun postValue(value: Float?) {
        super.postValue(value)
    }

    public override fun setValue(value: Float?) {
        super.setValue(value)
    }

}
