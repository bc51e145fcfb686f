/*
 * A view that the user can drag by moving its margins, and that still acts as a clickable view. A
 * press is classed as a click or a drag from how far the finger travels. Once the distance passes
 * twice the system touch slop, each move adds the raw-coordinate delta to leftMargin and
 * topMargin. When the gesture ends, a tap becomes performClick, and the margins are clamped so the
 * view stays inside its parent and below a 30 dp top band.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * des     : # 可拖动的浮窗(最好用父布局是FrameLayout)
 */

class FloatView : View {
    /**
     * This is never reset to false, so the else-branch below only runs while a drag is in
     * progress.
     */
    private var isDragging: Boolean? = null //是否处于拖动状态，初始化时为空，点击时值为非true，拖动时时值为true
    private var lastRawX: Float = 0.toFloat()
    private var lastRawY: Float = 0.toFloat()
    private var touchSlop: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        val viewConfiguration = ViewConfiguration.get(context)
        // Shifting left by one doubles the system slop, for example 8 px becomes 16 px.
        touchSlop = viewConfiguration.scaledTouchSlop shl 1
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = null
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val curRawX = event.rawX
                val curRawY = event.rawY
                if (isDragging == null) {
                    // Squared distance is compared with the squared doubled slop: with a threshold
                    // of 16, a move of more than 16 px starts a drag.
                    if (Math.pow((curRawX - lastRawX).toDouble(), 2.0) + Math.pow((curRawY - lastRawY).toDouble(), 2.0) > touchSlop * touchSlop) {
                        isDragging = true
                        // Moving the anchor to where the drag starts keeps the view from jumping
                        // by the distance already travelled.
                        lastRawX = curRawX
                        lastRawY = curRawY
                    }
                } else if (isDragging!!) {
                    // Without margin layout params the view cannot move, so the event falls back
                    // to default View handling.
                    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return super.onTouchEvent(event)
                    params.leftMargin += (curRawX - lastRawX).toInt()
                    params.topMargin += (curRawY - lastRawY).toInt()
                    requestLayout()
                    lastRawX = curRawX
                    lastRawY = curRawY
                }
            }
            // A cancelled gesture is handled like a release, so an untouched press still fires a
            // click.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging == null)
                    performClick()
                clampToParent()
            }
        }
        // Consuming every event, including DOWN, is what makes Android deliver the rest of the
        // gesture to this view.
        return true
    }

    private fun clampToParent() {
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return

        if (params.leftMargin < 0) {
            params.leftMargin = 0
        }
        if (params.topMargin < dpToPx(30)) {
            params.topMargin = dpToPx(30)
        }

        // With a parent 1080 px wide and a 200 px view, a leftMargin of 950 is pulled back to 880.
        // These checks run after the lower bounds, so a view larger than its parent ends up with a
        // negative margin.
        if (params.leftMargin + width > (parent as View).width) {
            params.leftMargin = (parent as View).width - width
        }
        if (params.topMargin + height > (parent as View).height) {
            params.topMargin = (parent as View).height - height
        }

        requestLayout()
    }

    private fun dpToPx(dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 gives
        // 82.5, plus 0.5 is 83.
        return (dp.toFloat() * scale + 0.5).toInt()
    }
}
