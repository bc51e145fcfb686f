/*
 * Renders one small toolbar button as a vertical stack: an icon loaded from image.url above a 10sp
 * HTML title. initView stores the action and builds everything only when a ButtonModel is present.
 * A click dispatches on the action type, either opening the action's target route or asking the
 * host for customer service.
 */
package com.valsaro.beishop.home.detail.bottom

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.pxToDp

class SubButtonView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val PURCHASE = "action_purchase"   //跳转下单
        const val MESSAGE = "action_message"     //跳转客服
    }

    private var actionModel: ActionModel? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    fun initView(buttonInfo: ButtonInfo?, callback: BottomCallback?) {
        actionModel = buttonInfo?.action
        // A null button leaves the view empty and without a click listener, even if an action
        // exists.
        buttonInfo?.button?.apply {

            // The background is left unset unless backgroundColor is a string Color.parseColor accepts.
            runCatching { Color.parseColor(backgroundColor) }.getOrNull()?.let { setBackgroundColor(it) }

            ImageView(context).apply {

                // The icon is a fixed square; the image width and height from the model are not
                // used here.
                layoutParams =  ViewGroup.LayoutParams(pxToDp(22f), pxToDp(22f))

                loadImgByUrl(image?.url)

                this@SubButtonView.addView(this)
            }

            TextView(context).apply {
                textSize = 10f
                text = Html.fromHtml(title)
                gravity = Gravity.CENTER
                this@SubButtonView.addView(this)
            }

            setOnClickListener {
                // Types other than PURCHASE and MESSAGE fall through, and the click does nothing.
                when (actionModel?.type) {
                    PURCHASE -> {
                        RouterUtils.tryOpenRoute(context, actionModel?.target)
                    }
                    MESSAGE -> {
                        callback?.goToCustomerService()
                    }
                }
            }

        }
    }


}
