/*
 * Builds the product share dialog, whose titles state what the sharer earns, then hands them with
 * the isBdLoginType flag to buildDialogWithProper. show first derives default titles from
 * fansProfit. Third-party login or the ShareInfo texts can then replace them. After that it styles
 * the left title from the 赚 character onward and colors numbers and currency characters in the
 * right title. Share views come from a ProductGenerator created on first use.
 */
package com.valsaro.beishop.bdbase.share.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.BdShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ProductShareDialog;
import com.valsaro.beishop.bdbase.share.view.ProductGenerator;
import com.valsaro.beishop.bdbase.share.view.ShareViewGenerator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ProductShareDialogImpl extends BdShareDialog implements ProductShareDialog {

    private ShareViewGenerator viewGenerator;

    @Override
    public void show(Context context, ShareInfo shareInfo, int fansProfit, ShareDialogAdapter.OnShareDialogListener listener) {
        String fans = DisplayUtils.formatPrice(fansProfit, 100);
        // The text returned by BdUtils.appendPrice is used as a format pattern, so each %s in it
        // is filled with the formatted profit.
        String defaultLeftTitle = String.format(String.valueOf(BdUtils.appendPrice("分享好友下单 赚", fansProfit)), fans);
        SpannableString leftTitle = new SpannableString(defaultLeftTitle);
        String defaultRightTitle = String.format("只要你的好友通过你的链接购买此商品，\n你就能赚到至少%s元利润哦~", fans);
        SpannableString rightTitle = new SpannableString(defaultRightTitle);
        // Third-party login always blanks the left title and forces a fixed right title, even when
        // dlgTitle or dlgDesc are set. Otherwise a non-empty dlgTitle or dlgDesc replaces the
        // profit-based default.
        if (BdLoginState.isThirdPartyType()){
            leftTitle = new SpannableString("");
        }else if (!TextUtils.isEmpty(shareInfo.dlgTitle)) {
            leftTitle = new SpannableString(shareInfo.dlgTitle);
        }
        if (BdLoginState.isThirdPartyType()){
            rightTitle = new SpannableString("分享到");
        }else if (!TextUtils.isEmpty(shareInfo.dlgDesc)) {
            rightTitle = new SpannableString(shareInfo.dlgDesc);
        }
        // Without 赚 the left title gets no styling, as with the blank third-party title. The size
        // span starts just after 赚, or at 赚 itself when it is the last character. For a
        // 10-character title with 赚 at index 7, size covers 8–10 and bold and color cover 7–10.
        // With 赚 at index 9, all three cover 9–10.
        int index = leftTitle.toString().indexOf("赚");
        if (index != -1) {
            //"赚"之后的文字字号为18sp
            leftTitle.setSpan(new AbsoluteSizeSpan(18, true), index + 1 >= leftTitle.toString().length() ? index : index + 1,
                    leftTitle.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //"赚"及之后的文字加粗
            leftTitle.setSpan(new StyleSpan(Typeface.BOLD), index, leftTitle.toString().length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //"赚"及之后的文字颜色
            leftTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), index,
                    leftTitle.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        //匹配到的数字文字变色
        Pattern pattern = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])|[元]|[贝币]");
        // The pattern colors whole numbers and decimals that start with 1–9, decimals below one
        // that end in a nonzero digit, and each single 元, 贝 or 币. For example, in 至少5.00元 it
        // colors 5.00 and 元, and in 0.50 only 0.5 is colored.
        Matcher matcher = pattern.matcher(rightTitle);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            rightTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)),
                    start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // This uses the overload that also takes BdLoginState.isBdLoginType(), as the Vip dialog
        // does.
        buildDialogWithProper(context, leftTitle, rightTitle, shareInfo, BdLoginState.isBdLoginType(), listener);
    }

    @Override
    protected ShareViewGenerator getShareViewGenerator() {
        // Lazily created once per dialog and reused afterwards.
        if (viewGenerator == null) {
            viewGenerator = new ProductGenerator();
        }
        return viewGenerator;
    }
}
