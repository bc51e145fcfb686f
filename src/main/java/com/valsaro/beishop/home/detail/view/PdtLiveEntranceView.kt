/*
 * Live-stream entrance on the product detail page. setData fills the title, animated image and
 * optional button text, and resizes the view depending on whether the button shows. It then
 * installs a click that tracks, navigates and posts a UserEvent.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.event.UserEvent
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.LiveInfo
import de.greenrobot.event.EventBus

/**
 * 用于商详展示直播入口
 */
class PdtLiveEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr){
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pdt_live_entrance_view,this,true)
        setBackgroundResource(R.drawable.bg_pdt_live_entrance_view)
    }

    fun setData(id : Int, liveInfo :LiveInfo){
        findViewById<TextView>(R.id.tv_text)?.text = liveInfo.title
        findViewById<ImageView>(R.id.iv_gif).loadImgByUrl(liveInfo.img)
        // With button text the entrance is sized 50 by 80 through pxToDp, and without it 56 by 54.
        if(!TextUtils.isEmpty((liveInfo.buttonTitle))){
            findViewById<TextView>(R.id.tv_btn_text)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_btn_text)?.text = liveInfo.buttonTitle
            // layoutParams is null until the view has been given parameters, for example by being
            // added to a parent; before that the resize is skipped.
            layoutParams?.width = 50f.pxToDp()
            layoutParams?.height = 80f.pxToDp()
        }else{
            findViewById<TextView>(R.id.tv_btn_text)?.visibility = View.GONE
            layoutParams?.width = 56f.pxToDp()
            layoutParams?.height = 54f.pxToDp()
        }
        // The tracking map carries the product id passed in and the live id, and the event is sent
        // before routing.
        setOnClickListener {
            val param = hashMapOf(
                "e_name" to "商详页_${liveInfo.title}布点点击",
                "router" to "bd/product/detail",
                "item_id" to id,
                "live_id" to liveInfo.liveId
            )

            EventTracker.getInstance().send("event_click", param)
            RouterUtils.tryOpenRoute(context, liveInfo.target)
            // This is posted after navigation to every UserEvent subscriber on the default bus.
            EventBus.getDefault().post(UserEvent())
        }
    }

}
