/*
 * A MutableLiveData holding any value, whose postValue and setValue overrides only forward to the
 * parent and make both public.
 */
package com.ke51.pos.live

import androidx.lifecycle.MutableLiveData

open class LiveDataAny: MutableLiveData<Any>{
    constructor() : super()
    constructor(value: Any?) : super(value)

    public override fun postValue(value: Any?) {
        super.postValue(value)
    }

    public override fun setValue(t: Any?) {
        super.setValue(t)
    }
}
