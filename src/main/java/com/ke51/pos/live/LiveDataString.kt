/*
 * A String LiveData that never stores null: constructors and setters turn null into an empty
 * string. setValue chooses between setting and posting by the calling thread, and a separate raw
 * text can be kept alongside the shown value.
 */
package com.ke51.pos.live

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ThreadUtils

open class LiveDataString : MutableLiveData<String> {

    private var rawData: String? = null

    constructor() : super("")

    constructor(v: String?) : super(v ?: "")

    fun setRawText(rawData: String?): LiveDataString {
        this.rawData = rawData
        return this
    }

    /**
     * Returns the raw text when one was set, otherwise the current value.
     */
    fun getRawText(): String {
        return rawData ?: value!!
    }

    /**
     * Off the main thread the value is posted, so it lands later and a get right after may still
     * return the old text.
     */
    override fun setValue(t: String?) {
        if (ThreadUtils.isMainThread()) {
            super.setValue(t ?: "")
        } else {
            super.postValue(t ?: "")
        }
    }

    fun set(t: String?) {
        setValue(t ?: "")
    }

    fun get():String {
        return value!!
    }

    override fun postValue(t: String?) {
        super.postValue(t ?: "")
    }

    fun clear() {
        set("")
    }

    fun isEmpty(): Boolean {
        return TextUtils.isEmpty(value)
    }

    fun isNotEmpty(): Boolean {
        return !isEmpty()
    }

    fun getLength(): Int {
        return value!!.length
    }

    override fun toString(): String {
        return value!!
    }
}
