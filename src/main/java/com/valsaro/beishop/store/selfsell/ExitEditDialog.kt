/*
 * Shows a sheet at the bottom of the screen with exit and cancel choices. newInstance creates it
 * with no title and a dimmed style. onCreateView inflates the layout and keeps the two text views,
 * and onStart then sizes the window to full width and 184dp tall and wires the clicks. Choosing
 * exit broadcasts an ExitEditEvent on the default EventBus so that listeners elsewhere can react,
 * then dismisses the dialog; cancel only dismisses it.
 */
package com.valsaro.beishop.store.selfsell

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.selfsell.data.ExitEditEvent

import de.greenrobot.event.EventBus

class ExitEditDialog : BdBaseDialogFragment() {

    private var mTvExit: TextView? = null
    private var mTvCancel: TextView? = null

    companion object {
        fun newInstance(): ExitEditDialog {
            val dialog = ExitEditDialog()
            // 1 = STYLE_NO_TITLE
            dialog.setStyle(1, R.style.dialog_dim)
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val contentView = inflater.inflate(R.layout.layout_exit_edit_dialog, container, false)
        mTvExit = contentView.findViewById(R.id.tv_exit) as TextView?
        mTvCancel = contentView.findViewById(R.id.tv_cancel) as TextView?
        return contentView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        window?.run {
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = BdUtils.dp2px(184f)
            params.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
            // Writing attributes back is what applies the changed gravity, size and animation to
            // the window.
            attributes = params
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // initView runs here, after onCreateView has filled mTvExit and mTvCancel; each later
            // onStart runs it again and just replaces the listeners.
            initView()
        }

    }

    private fun initView() {
        mTvExit?.setOnClickListener {
            // Exit posts an ExitEditEvent before closing the dialog.
            EventBus.getDefault().post(ExitEditEvent())
            dismiss()
        }
        mTvCancel?.setOnClickListener {
            dismiss()
        }
    }


}
