/*
 * Builds a floating hint dialog that is placed next to an anchor view, with an arrow pointing at
 * that view. The constructor inflates the layout and sets up the window. The `text` and `position`
 * properties (or `updatePosition`) then set what is shown and where. `showAnchoredTo` reads both,
 * measures the text with the content view's paint, and works out the window's width, x and y and
 * the arrow offset. It only changes the window layout, so the caller still calls `show()` to
 * display it.
 */
package com.valsaro.beishop.bdbase.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.minebex.android.hbpoplayer.utils.ContainerUtils
import com.valsaro.minebex.utils.DisplayUtils.dp2px
import com.valsaro.minebex.utils.DisplayUtils.getScreenWidth
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.R
import kotlin.math.ceil
import kotlin.math.min

class AnchorDialog : Dialog {

    companion object {
        @JvmStatic
        fun create(context: Context, cancelable: Boolean): AnchorDialog {
            return AnchorDialog(context, cancelable)
        }

        const val POSITION_TOP = "top"
        const val POSITION_BOTTOM = "bottom"
        /**
         * Both values are in dp and are converted with dp2px wherever they are used in layout
         * arithmetic.
         */
        const val ARROW_WIDTH = 16F
        const val ARROW_MARGIN = 12F
    }

    lateinit var contentText: TextView
    lateinit var topArrow: ImageView
    lateinit var bottomArrow: ImageView
    lateinit var closeButton: TextView

    /**
     * The setter writes to `contentText`, which the constructor assigns before any caller can set
     * the text.
     */
    var text: String? = null
        set(value) {
            field = value
            BdUtils.setTextOrHide(contentText, text)
        }
    /**
     * Only `POSITION_TOP` and `POSITION_BOTTOM` are handled; any other string leaves `params.y`
     * unchanged and hides both arrows.
     */
    var position: String = POSITION_TOP

    constructor(context: Context, cancelable: Boolean) : super(context, R.style.AnchorDialog) {
        // `cancelable` only controls dismissal by touching outside the dialog, not whether the
        // dialog can be cancelled in other ways.
        setCanceledOnTouchOutside(cancelable)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_anchor_floating, null)
        contentText = contentView.findViewById(R.id.tv_dialog_content)
        topArrow = contentView.findViewById(R.id.img_anchor_top)
        bottomArrow = contentView.findViewById(R.id.img_anchor_bottom)
        closeButton = contentView.findViewById(R.id.tv_dialog_close)
        closeButton.setOnClickListener {
            dismiss()
        }
        setContentView(contentView)
        window?.run {
            val params = attributes
            // TOP|LEFT gravity makes `params.x` and `params.y` offsets from the top-left corner,
            // which is what `showAnchoredTo` computes. The 50dp width is only a starting value and
            // is replaced on each placement.
            params.gravity = Gravity.TOP or Gravity.LEFT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = dp2px(50F)
            // Clears the dim flag from the theme so the screen behind the hint stays at full
            // brightness.
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            attributes = params
        }
    }

    fun updatePosition(type: String) {
        // Only stores the value; it takes effect on the next `showAnchoredTo` call.
        this.position = type
    }

    fun showAnchoredTo(view: View) {
        window?.run {
            val target = text
            // A null or empty text returns early and leaves the previous placement as it was.
            if (target.isNullOrEmpty()) {
                return
            }
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val params = attributes
            val bound = Rect()
            val paint: TextPaint = contentText.paint
            paint.getTextBounds(target, 0, target.length, bound)
            // The width is half the measured single-line text width plus 4dp (ARROW_WIDTH/4) plus
            // 108dp, capped at the screen width. For example, at density 3 with 400px of text: 200
            // + 12 + 324 = 536px.
            params.width = min(
                getScreenWidth(context),
                ((bound.right - bound.left) / 2) + dp2px(ARROW_WIDTH / 4) + dp2px(108F)
            )
            // The window is centred on the anchor's horizontal midpoint unless that would run past
            // the right screen edge, in which case it is right-aligned. With left=900 and
            // width=536 on a 1080px screen, 900+268 ≥ 1080, so x = 544.
            if (location[0] + params.width / 2 < getScreenWidth(context)) {
                params.x = location[0] + view.width / 2 - params.width / 2
            } else {
                params.x = getScreenWidth(context) - params.width
            }
            if (position == POSITION_TOP) {
                // Places the dialog 2dp below the anchor's bottom edge, with the status bar height
                // taken off the on-screen y.
                params.y = location[1] - ContainerUtils.getStatusBarHeight(view.context) + view.height + dp2px(2F)
            } else if (position == POSITION_BOTTOM) {
                if (!TextUtils.isEmpty(text)) {
                    // Estimates how the text wraps: the usable line width is the window width
                    // minus 60dp (two margins, the arrow width and 20dp). Lines = ceil(textWidth /
                    // usable width), so 400px over 356px gives 2 lines. Each gap between lines
                    // adds 6dp.
                    val width = params.width - dp2px(ARROW_MARGIN * 2 + ARROW_WIDTH + 20F)
                    val bound = Rect()
                    val paint: TextPaint = contentText.paint
                    text!!.let { paint.getTextBounds(it, 0, it.length, bound) }
                    val actualHeight = ceil((bound.right - bound.left).toDouble() / width.toDouble()).toInt()
                    val spaceHeight = dp2px(6F) * (actualHeight - 1)
                    val height = (bound.bottom - bound.top) * actualHeight
                    // Lifts the dialog above the anchor by the anchor's height, a 12dp margin and
                    // the estimated text block height plus line gaps.
                    params.y =
                        location[1] - ContainerUtils.getStatusBarHeight(view.context) - view.height - dp2px(ARROW_MARGIN) - height - spaceHeight
                } else {
                    params.y =
                        location[1] - ContainerUtils.getStatusBarHeight(view.context) - view.height - dp2px(10 + ARROW_MARGIN + 50F)
                }
            }
            attributes = params

            // Shifts the arrow so that its centre sits over the anchor's centre, relative to the
            // dialog's left edge (x is clamped at 0) and the 12dp content margin. With left=900,
            // x=544, view width 60, density 3: 900−544−36+30−24 = 326.
            topArrow.translationX =
                location[0] - (if (params.x > 0) params.x else 0) - dp2px(ARROW_MARGIN) + view.width / 2F - dp2px(
                    ARROW_WIDTH
                ) / 2F
            bottomArrow.translationX =
                location[0] - (if (params.x > 0) params.x else 0) - dp2px(ARROW_MARGIN) + view.width / 2F - dp2px(
                    ARROW_WIDTH
                ) / 2F
            // Both arrows get the same offset, and only the one matching `position` is shown.
            topArrow.visibility = if (position == POSITION_TOP) View.VISIBLE else View.GONE
            bottomArrow.visibility = if (position == POSITION_BOTTOM) View.VISIBLE else View.GONE
        }
    }

}
