/*
 * A Long LiveData whose overrides keep the parent's protected postValue and setValue, forwarding
 * them unchanged.
 */
package com.ke51.pos.live

import androidx.lifecycle.LiveData

class LiveDataLong : LiveData<Long> {
    constructor(value: Long?) : super(value)

    constructor():super()

    override fun postValue(value: Long?) {
        super.postValue(value)
    }

    override fun setValue(value: Long?) {
        super.setValue(value)
    }
}
