/*
 * Keyboard listener for the finished order: confirm closes the pay screen, and delete and digit
 * keys do nothing.
 */
package com.ke51.pos.view.act

import com.ke51.pos.view.widget.KeyboardViewV3

class OrderFinishKeyboardListener(private val payAct: PayAct) : KeyboardViewV3.KeyboardOnClickListener {
    override fun onClickDelete(newVal: String?) {

    }

    override fun onClickNum(newVal: String?) {

    }

    override fun onClickConfirm() {
        payAct.finish()
    }
}
