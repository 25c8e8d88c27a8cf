/*
 * A string LiveData filled from a Boolean, which is passed through the given converter and stored
 * as the resulting text.
 */
package com.ke51.pos.live

import com.blankj.utilcode.util.Utils

open class LiveDataBool2String(private var convert: Utils.Func1<String, Boolean>): LiveDataString(){

    fun setBool(text: Boolean) {
        set(convert.call(text));
    }
}
