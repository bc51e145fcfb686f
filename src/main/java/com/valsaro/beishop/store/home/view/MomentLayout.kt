/*
 * A LinearLayout that, once switched into intercepting mode, takes touches away from its children.
 * It hands each touch to the first registered view whose on-screen bounds contain the touch point.
 * Registered views keep their insertion order, and a view added twice is kept once.
 */
package com.valsaro.beishop.store.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

class MomentLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var whiteList = mutableSetOf<View>()

    private var intercepting: Boolean = false

    fun interceptTouchEvents(intercept: Boolean) {
        this.intercepting = intercept
    }

    /**
     * While intercepting is false, children receive touches as usual.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return intercepting
    }

    /**
     * Touch coordinates are raw screen positions, so they are compared with each view's screen
     * location rather than with its position inside this layout.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val x = event?.rawX?.toInt()
        val y = event?.rawY?.toInt()
        // forward the event to the first whitelisted view under the touch point
        whiteList.forEach {
            if (isPointInView(it, x!!, y!!)) {
                val location = intArrayOf(0, 0)
                it.getLocationOnScreen(location)
                val childEvent = MotionEvent.obtain(event!!)
                // Shifts the copy into the target's own coordinates: a touch at screen (500, 900)
                // on a view placed at (100, 800) arrives as (400, 100).
                childEvent.setLocation(event.rawX - location[0], event.rawY - location[1])
                it.onTouchEvent(childEvent)
                childEvent.recycle()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun isPointInView(view: View, x: Int, y: Int): Boolean {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        // Both edges count as inside.
        return y in top..bottom && x in left..right
    }

    fun addWhiteList(view: View) {
        whiteList.add(view)
    }
}
