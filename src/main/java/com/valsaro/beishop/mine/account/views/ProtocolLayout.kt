/*
 * Shows a checkbox next to a text line and turns the first and last 《…》 sections of that text into
 * tappable, coloured links. The init block inflates the layout into this view and finds both
 * children, then rewrites the text once. Text set after construction therefore gets no links.
 * isChecked reads the checkbox state each time it is called.
 */
package com.valsaro.beishop.mine.account.views

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.account.activity.PrivacyLinkSpan

class ProtocolLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val itemView: View
    val checkBox: CheckBox
    val protocolText: TextView

    val isChecked: Boolean
        get() = checkBox.isChecked

    init {
        // inflate layout
        itemView = LayoutInflater.from(context).inflate(R.layout.member_protocol_layout, this)

        // initViews
        checkBox = itemView.findViewById(R.id.checkbox)
        protocolText = itemView.findViewById(R.id.tv_rich_text)

        highlightLinks()
    }

    private fun highlightLinks() {
        val text = protocolText.text.toString()
        val ss = SpannableString(text)
        // The first and last 《 》 pairs are located separately. With a single pair, both links
        // cover the same range. For example, in "同意《用户协议》和《隐私政策》" the ranges are 2..8 and 9..15,
        // with the end index exclusive.
        val start1 = text.indexOf("《")
        val end1 = text.indexOf("》") + 1
        val start2 = text.lastIndexOf("《")
        val end2 = text.lastIndexOf("》") + 1
        // The first bracketed section opens the user agreement route and the last one opens the
        // privacy policy route.
        ss.setSpan(PrivacyLinkSpan(context, "beidian://hb/base/user_agreement", false), start1, end1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(PrivacyLinkSpan(context, "beidian://hb/base/privacy_policy", true), start2, end2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#4990E2")), start1, end1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#4990E2")), start2, end2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        protocolText.text = ss
        // A transparent highlight colour hides the background that LinkMovementMethod draws on a
        // tapped link.
        protocolText.highlightColor = ContextCompat.getColor(context, R.color.transparent)
        // Without this movement method, the clickable spans never receive taps.
        protocolText.movementMethod = LinkMovementMethod.getInstance()
    }
}
