/*
 * Turns the key events of a keyboard-style scanner into barcode strings. analysisKeyEvent adds one
 * character per key-down to a shared buffer. The character comes either from the event's unicode
 * value or from getCharByKeyEvent, which uses the tracked Shift state. Each event reschedules a
 * finishing runnable on the main-thread handler: at once for Enter when finishEnter allows it,
 * otherwise after messageDelay milliseconds with no input. The runnable hands the trimmed buffer
 * to the listener and clears it. onDestroy cancels any pending finish and drops the listener.
 */
package com.ke51.pos.module.hardware.scangun

import android.util.Log
import android.view.KeyEvent
import com.ke51.pos.utils.MainThreadExecutor

/**
 * <pre>
 *     desc   : 按键处理事件
 * </pre>
 */

class ScanGunKeyEventHelper {
   /**
    * True while a Shift key is held. It selects uppercase letters and shifted symbols.
    */
   private  var mCaps: Boolean = false
    private var mOnScanListener: OnScanListener? = null
    /**
     * Quiet time in milliseconds after the last key event before the buffer counts as a finished
     * scan.
     */
    var messageDelay = 500L

    /**
     * The buffer is cleared even when the result is blank, so a stray Enter still resets state
     * without notifying anyone.
     */
    fun performScanSuccess(bar_code:String) {
        if (!bar_code.isEmpty()) {
            mOnScanListener?.onScanForBarCode(bar_code)
        }
        //扫码完成，清空之前的结果，准备下次扫码
        mStringBufferResult.setLength(0)
    }
    companion object{
        private const val ACTION_DATA_CODE_RECEIVED = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED"
    }

    /**
     * Holds the scan in progress. It is shared by key handling and the finishing runnable, and
     * only performScanSuccess clears it.
     */
    private val mStringBufferResult = StringBuffer()
    private val mScanningFinishedRunnable: Runnable = Runnable {
            val result = mStringBufferResult.toString().trim()
            performScanSuccess(result)
        }

    var fetchOriginal:Boolean = false //true时直接取按键的unicode字符，false时由按键码转换字符

   /**
    * Key-up events add no character but still restart the finish timer.
    */
   @Synchronized public fun analysisKeyEvent(event: KeyEvent?) {
        if (event == null) {return}
        checkLetterStatus(event)
       val aChar:Char
        if (fetchOriginal) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                aChar = event.unicodeChar.toChar()
                println("aChar = ${aChar.code} $aChar")
                // Keys with no printable character, such as Shift, report unicode 0 and are
                // skipped.
                if (aChar!=0.toChar()) {
                    mStringBufferResult.append(aChar)
                }
            } else {
                aChar = 0.toChar()
            }
        } else {
           aChar= if (event.action == KeyEvent.ACTION_DOWN) {
                getCharByKeyEvent(event, mCaps)
            } else {
                0.toChar()
            }
            if (aChar != 0.toChar()) {
                mStringBufferResult.append(aChar)
                Log.i("scan","aChar.code = ${aChar.code} mStringBufferResult = $mStringBufferResult")
            } else {
                Log.i("scan","aChar.code 0 = ${aChar.code} mStringBufferResult = $mStringBufferResult")
            }
        }

        // Enter ends a scan only when it produced no character. In key-code mode both its down and
        // up events qualify, because getCharByKeyEvent maps Enter to 0. In fetchOriginal mode
        // Enter's key-down yields a newline, so only its key-up qualifies.
        val isEnter = event.keyCode == KeyEvent.KEYCODE_ENTER && aChar == 0.toChar()

        if (isEnter&&finishEnter()) {
            Log.i("scan","isEnter = $isEnter mStringBufferResult = $mStringBufferResult")
            //扫码完成
            MainThreadExecutor.getHandler().removeCallbacks(mScanningFinishedRunnable)
            // Removing before posting keeps at most one run pending. A later run on an already
            // cleared buffer notifies nobody.
            MainThreadExecutor.getHandler().post(mScanningFinishedRunnable)
        } else {
            //在messageDelay时间内无新扫码输入，则视为扫码结束
            MainThreadExecutor.getHandler().removeCallbacks(mScanningFinishedRunnable)
            // For example, with a delay of 500, keys arriving 20 ms apart keep pushing the finish
            // back, so it fires 500 ms after the last key.
            MainThreadExecutor.getHandler().postDelayed(mScanningFinishedRunnable, messageDelay)
        }
    }

    /**
     * 回车键是否视为扫码结束
     */
   open fun finishEnter():Boolean{
        return true
    }

    /**
     * 判断输入的是否大小写
     *
     * @param event
     */
    private fun checkLetterStatus(event: KeyEvent) {
        val keyCode = event.keyCode
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            mCaps = event.action == KeyEvent.ACTION_DOWN
        }
    }

    /**
     * 按键码转换为字符
     * @param event
     * @return
     */
    fun getCharByKeyEvent(event: KeyEvent, caps: Boolean): Char {
        val value: Char
        // 是否在a~z范围内   （29，54）
        value = if (event.keyCode >= KeyEvent.KEYCODE_A && event.keyCode <= KeyEvent.KEYCODE_Z) {
            (event.keyCode - KeyEvent.KEYCODE_A + (if (caps) 'A' else 'a').code).toChar()
        } else {
            if (event.keyCode >= KeyEvent.KEYCODE_0 && event.keyCode <= KeyEvent.KEYCODE_9) {
                (event.keyCode - KeyEvent.KEYCODE_0 + '0'.code).toChar()
            } else {
                when (event.keyCode) {
                    // 符号 .
                    KeyEvent.KEYCODE_PERIOD -> return '.'

                    // 符号 -
                    KeyEvent.KEYCODE_MINUS -> return if (caps) '_' else '-'

                    // 符号 /
                    KeyEvent.KEYCODE_SLASH -> return '/'

                    // 符号 \
                    KeyEvent.KEYCODE_BACKSLASH -> return if (caps) '|' else '\\'

                    // 符号 ;
                    KeyEvent.KEYCODE_SEMICOLON -> return if (caps) ':' else ';'
                }
                return 0.toChar()
            }
        }
        return value

    }

    fun setOnScanListener(onScanListener: OnScanListener?) {
        mOnScanListener = onScanListener
    }

    /**
     * The partial buffer is left as it is.
     */
    fun onDestroy() {
        MainThreadExecutor.getHandler().removeCallbacks(mScanningFinishedRunnable)
        mOnScanListener = null
    }

    interface OnScanListener {
        fun onScanForBarCode(bar_code: String)
    }

    /**
     * Reads the partial scan without clearing it.
     */
    fun getString(): String {
        return mStringBufferResult.toString().trim()
    }

    /**
     * Letter keys map to lowercase by their offset from 0x61. Other keys fall back to
     * KeyEvent.number.
     */
    private fun code2char(ev: KeyEvent): Char {
        val number = ev.number
        return if (ev.keyCode >= KeyEvent.KEYCODE_A && ev.keyCode <= KeyEvent.KEYCODE_Z) {
            ((ev.keyCode - KeyEvent.KEYCODE_A) + 0x61).toChar()
        } else number
    }

    /**
     * True for a non-up event on a digit, numpad digit, letter, delete or Enter key.
     */
    private fun isSupport(ev: KeyEvent): Boolean {
        val action = ev.action
        return if (action == KeyEvent.ACTION_UP) {
            false
        } else ev.keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && ev.keyCode <= KeyEvent.KEYCODE_NUMPAD_9
                || ev.keyCode >= KeyEvent.KEYCODE_0 && ev.keyCode <= KeyEvent.KEYCODE_9
                || ev.keyCode >= KeyEvent.KEYCODE_A && ev.keyCode <= KeyEvent.KEYCODE_Z
                || ev.keyCode == KeyEvent.KEYCODE_DEL
                || ev.keyCode == KeyEvent.KEYCODE_ENTER
    }
}
