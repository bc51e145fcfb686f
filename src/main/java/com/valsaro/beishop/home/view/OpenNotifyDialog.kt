/*
 * Shows a fixed-width centred dialog with a title, a description, an icon and a button that opens
 * the system notification settings. show(manager, title, desc, icon) fills the three text fields
 * before the fragment is added. onCreateView can refill them from saved state, and
 * onSaveInstanceState writes them back. The views are bound in refreshPage from onStart, so the
 * fields must be set by then.
 */
package com.valsaro.beishop.home.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.NotificationSettingsHelper
import com.valsaro.beishop.home.R

/**
 * Title, description and icon live in fields; they are set by show(manager, title, desc,
 * icon), kept in the saved instance state and are not saved in the arguments bundle.
 */
class OpenNotifyDialog : BaseDialogFragment() {
    /**
     * The fragment tag is passed to FragmentManager by show(manager, title, desc, icon).
     */
    private val TAG_OPEN_NOTIFY_DIALOG = "open_notify_dialog"
    private lateinit var mContentView: View
    private lateinit var mTitle: String
    private lateinit var mDesc: String
    private lateinit var mIcon: String

    companion object {
        fun newInstance(): OpenNotifyDialog {
            return OpenNotifyDialog().apply {
                // STYLE_NO_TITLE with the dialog_dim theme is applied before the dialog is
                // created, so it takes effect on first show.
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fields are restored only when a title was saved; a missing desc or icon then falls
        // back to an empty string.
        savedInstanceState?.getString("title")?.let {
            mTitle = it
            mDesc = savedInstanceState.getString("desc") ?: ""
            mIcon = savedInstanceState.getString("icon") ?: ""
        }
        mContentView = inflater.inflate(R.layout.dialog_open_notify, container, false)
        return mContentView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The initialization check keeps saving from throwing when the dialog was created without
        // show(manager, title, desc, icon).
        if (::mTitle.isInitialized && ::mDesc.isInitialized && ::mIcon.isInitialized) {
            outState.putString("title", mTitle)
            outState.putString("desc", mDesc)
            outState.putString("icon", mIcon)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window ?: return
        val params: WindowManager.LayoutParams = window.attributes
        params.gravity = Gravity.CENTER
        // The width is fixed at 300dp converted to pixels, and the height follows the content.
        params.width = BdUtils.dp2px(300f)
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs on every onStart, so the listeners are bound again and the icon is reloaded each
        // time the dialog becomes visible.
        refreshPage()
    }

    private fun refreshPage() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_title).setText(mTitle)
        requireView().findViewById<TextView>(R.id.tv_desc).setText(mDesc)
        requireView().findViewById<TextView>(R.id.tv_open_notify).setOnClickListener {
            NotificationSettingsHelper.openNotificationSettings(getActivity())
            dialog?.dismiss()
        }
        // The branch is picked by checking in order: a non-empty icon with webp enabled goes
        // through plain Glide, so "a.gif" takes this branch when webpEnabled is true. A non-empty
        // ".gif" icon otherwise goes through Glide as a GIF. Any other icon, including an empty
        // one, falls back to ImageLoader with its default placeholder.
        if (!TextUtils.isEmpty(mIcon) && ImageLoader.webpEnabled) {
            Glide.with(getActivity()!!).load(mIcon).into(requireView().findViewById<ImageView>(R.id.iv_notify))
        } else if (!TextUtils.isEmpty(mIcon) && mIcon?.endsWith(".gif") == true) {
            Glide.with(getActivity()!!).asGif().load(mIcon).into(requireView().findViewById<ImageView>(R.id.iv_notify))
        } else {
            ImageLoader.with(getActivity()).load(mIcon).defaultPlaceholder()
                .into(requireView().findViewById<ImageView>(R.id.iv_notify))
        }
    }

    fun show(manager: FragmentManager, title: String, desc: String, icon: String) {
        mTitle = title
        mDesc = desc
        mIcon = icon
        // The fields are assigned before the fragment is added, so they are set by the time
        // onStart calls refreshPage.
        show(manager, TAG_OPEN_NOTIFY_DIALOG)
    }
}
