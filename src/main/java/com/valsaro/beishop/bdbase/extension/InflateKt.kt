/*
 * Inflates a layout with the group's context. By default the group is the parent, so the root's
 * layout_ attributes become params, but the view is not attached. With useParent false,
 * LayoutInflater has no parent and drops those attributes.
 */
package com.valsaro.beishop.bdbase.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 *  便捷的灵活的布置布局；
 */

fun <T : ViewGroup> T.inflate(
    @LayoutRes layoutId: Int,
    useParent: Boolean = true,
    attachToRoot: Boolean = false
): View {
    return if (useParent) {
        LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
    } else {
        LayoutInflater.from(context).inflate(layoutId, null, attachToRoot)
    }
}
