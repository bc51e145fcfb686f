/*
 * Custom ConstraintLayout that inflates the growth-value layout into itself and shows one
 * GrowthValueBean: avatar, title, description and a progress bar. Clicking the view opens the
 * bean's target and logs a click event. setData hides the whole view when given null, and
 * otherwise fills the child views and makes the view visible.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeProductModel

import kotlinx.android.synthetic.main.layout_growth_value.view.*

class GrowthValueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_growth_value, this)
    }

    fun setData(data: HomeProductModel.GrowthValueBean?) {
        visibility = if (data == null) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // With null data nothing is rebound, so the child views keep earlier content while hidden.
        data?.let {
            iv_growth_value_avatar?.run { loadImgByUrl(it.mAvatar) }
            tv_growth_value_title?.text = it.mTitle
            tv_growth_value_desc?.text = it.mDesc
            // Each call replaces the listener, so a click always uses the target of the latest
            // data.
            this.setOnClickListener { _ ->
                RouterUtils.tryOpenRoute(context, it.mTarget)
                eventClick {
                    "e_name" to "V0成长值进度点击"
                }
            }

            // Non-zero progress below 10 is raised to 10 (for example 3 shows as 10). 0 stays 0,
            // and 10 or more passes through unchanged.
            pb_growth_value?.progress = if (it.mProgress == 0) {
                0
            } else if (it.mProgress < 10){
                10
            } else {
                it.mProgress
            }

        }
    }
}
