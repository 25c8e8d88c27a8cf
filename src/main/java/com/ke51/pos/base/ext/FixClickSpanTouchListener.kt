/*
 * Touch listener for a TextView that handles clicks itself. It records the time of each
 * ACTION_DOWN. If a later event of the same gesture arrives after the long-press timeout, it fires
 * a long click. Otherwise, on ACTION_UP it calls the first ClickableSpan under the finger, or
 * falls back to performClick. The two fields carry state from the down event to the later events
 * of one gesture.
 */
package com.ke51.pos.base.ext

import android.text.Layout
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView

class FixClickSpanTouchListener : View.OnTouchListener {
  /**
   * A value of -1 means no pending press. It is reset once a long click fires, so that only one
   * long click fires per gesture.
   */
  private var mLastActionDownTime: Long = -1
  private var mLongClickFired = false

  override fun onTouch(v:View, event: MotionEvent): Boolean {
    val action = event.action
    if (v is TextView) {
      val widget: TextView = v

      val text: CharSequence = widget.text
      if (action == MotionEvent.ACTION_DOWN) {
        mLastActionDownTime = System.currentTimeMillis()
        mLongClickFired = false
      } else {
        val currTime = System.currentTimeMillis()
        // There is no timer, so this check runs on move or up events only. A long click fires on
        // the first such event after the timeout, not at the moment the timeout passes.
        if (mLastActionDownTime != -1L
          && currTime - mLastActionDownTime >= ViewConfiguration.getLongPressTimeout()
        ) {
          mLastActionDownTime = -1
          mLongClickFired = true
          return v.performLongClick()
        }

        if (action == MotionEvent.ACTION_UP && !mLongClickFired) {
          if (text is Spanned) {
            // Turns view coordinates into text-layout coordinates by removing the padding and
            // adding the scroll, then maps them to a character offset.
            var x: Int = event.getX().toInt()
            var y: Int = event.getY().toInt()
            x -= widget.getTotalPaddingLeft()
            y -= widget.getTotalPaddingTop()
            x += widget.getScrollX()
            y += widget.getScrollY()
            val layout: Layout = widget.getLayout()
            val line: Int = layout.getLineForVertical(y)
            val off: Int = layout.getOffsetForHorizontal(line, x.toFloat())

            val links: Array<ClickableSpan>? = text.getSpans(off, off, ClickableSpan::class.java)
            if (links != null && links.isNotEmpty()) {
              links[0].onClick(v)
            } else {
              v.performClick()
            }
          } else {
            v.performClick()
          }
        }
      }
      // Consuming every TextView event stops the view's own click handling, which is why clicks
      // and long clicks are fired by hand above.
      return true
    }
    return false
  }

}
