/*
 * Shows a bottom-anchored dialog with a title, some content and one dismiss button, all filled
 * from a ShareDesc. Callers get an instance from createDialog and open it with showDialog, which
 * stores the data before showing. onCreateView looks up the three text views. onStart then sizes
 * the window and writes the stored data into those views.
 */
package com.valsaro.beishop.store.fgsetting.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

class FGShareDescDialog : BdBaseDialogFragment() {

    companion object {
        fun createDialog(): FGShareDescDialog {
            val dialog = FGShareDescDialog()
            // Uses no title bar and applies the dialog_dim style.
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim)
            return dialog
        }
    }

    private lateinit var rootView: View
    private lateinit var contentView: TextView
    private lateinit var titleView: TextView
    private lateinit var btnSure: TextView
    /**
     * Set by showDialog; it stays null if the dialog is shown another way, and initData then works
     * from null values.
     */
    private var shareDesc: FGSettingData.ShareDesc? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = layoutInflater.inflate(R.layout.bd_fg_share_desc_dialog, container, false)
        btnSure = rootView.findViewById(R.id.tv_bottom)
        titleView = rootView.findViewById(R.id.tv_title)
        contentView = rootView.findViewById(R.id.tv_content)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The window exists only once the dialog is started. Without a window, the data is not
        // filled in either.
        val window = dialog?.window
        if (window != null) {
            val attributes = window.attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // Full width and a fixed height of 300dp, converted to pixels.
            attributes.height = BdUtils.dp2px(300f)
            attributes.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
            window.attributes = attributes
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            initData()
        }
    }

    private fun initData() {
        BdUtils.setTextOrHide(contentView, shareDesc?.content)
        BdUtils.setTextOrHide(titleView, shareDesc?.title)
        // Falls back to a default label when the data gives none, so the button still has text.
        val buttonText = shareDesc?.buttonText ?: "我知道了"
        BdUtils.setTextOrHide(btnSure, buttonText)
        // Registered again on each onStart; a click only closes the dialog.
        btnSure.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 弹窗显示
     */
    fun showDialog(fragmentManager: FragmentManager?, data: FGSettingData.ShareDesc?) {
        // With no FragmentManager, nothing is stored or shown.
        if(fragmentManager != null) {
            this.shareDesc = data
            show(fragmentManager, "FGShareDescDialog")
        }
    }
}
