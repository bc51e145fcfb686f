/*
 * Click listener that does nothing; it replaces an earlier growth-card listener.
 */
package com.valsaro.beishop.mine.home

import android.view.View

/**
 * @Description: 空的点击事件
 */
class NoOpClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
