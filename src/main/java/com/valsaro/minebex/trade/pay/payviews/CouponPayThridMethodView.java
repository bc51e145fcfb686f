/*
 * Builds a radio-style list of third-party payment methods and tracks the chosen one as an integer
 * code in thridPayType. showThridPayMethod clears the old rows, reads the method names from
 * PayConfig, checks or picks the selection, optionally reorders and trims the list, and then
 * inflates one row per name through addPayMethodViews. Each row's RadioButton is tagged with its
 * payTypeOf code and added to payMethodGroup, whose single listener copies the tag of the reported
 * button into thridPayType. The bank-card row also keeps its bank name label and change button in
 * fields so setBankType can update them, and it asks OnBankSelectListener to pick a bank when
 * needed.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.PayDescHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PayConfig;
import com.valsaro.minebex.utils.RadioButtonGroup;

import java.util.HashMap;
import java.util.List;

public class CouponPayThridMethodView extends LinearLayout {

    /**
     * Implemented by the host to start bank selection; called from the bank-card row when it is
     * tapped without a usable bank, or when its change button is tapped.
     */
    public interface OnBankSelectListener {
        void onBankSelected();
    }

    public static final int REQ_SELECT_BANK = 2001;

    /**
     * Holds every RadioButton created by the add...View methods; its one listener writes the
     * Integer tag of the button it reports into thridPayType.
     */
    private RadioButtonGroup payMethodGroup = new RadioButtonGroup();

    /**
     * Current selection as a payTypeOf code from 2 to 8; 0 means none, and showThridPayMethod
     * replaces it with the first entry's code when the list is not empty.
     */
    private int thridPayType = 0;

    /**
     * This and changeBankButton point at views inside the most recently inflated bank-card row and
     * stay null until one is built; setBankType skips the UI update while they are null.
     */
    private TextView bankNameView;

    private Button changeBankButton;

    /**
     * Bank passed to showThridPayMethod or setBankType; the bank-card row reads it when it is
     * built and when it is tapped.
     */
    private BankType selectedBank;

    private OnBankSelectListener bankSelectListener;

    public int getThridPayType() {
        return thridPayType;
    }

    public CouponPayThridMethodView(Context context) {
        super(context);
    }

    public CouponPayThridMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponPayThridMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 支付列表
     */
    private void fillPayMethods(List<String> payList) {
        // A null list is ignored; otherwise its contents are replaced in place by the seven known
        // names, in the same order as their codes 2 to 8 in payTypeOf.
        if (payList == null) {
            return;
        }
        payList.clear();
        payList.add("alipay");
        payList.add("weixin");
        payList.add("tenpay");
        payList.add("tenpay_bank");
        payList.add("alipay_wap");
        payList.add("alipay_web_bank");
        payList.add("weixin_daifu");
    }

    /**
     * 设置支付手段
     * @param isOneDayComboTrade 为 true 时预选默认支付方式，只显示前三种支付方式并显示更多按钮
     */
    public void showThridPayMethod(BankType bank, boolean isOneDayComboTrade) {
        // Resets the group and the rows so a repeat call rebuilds from scratch instead of adding a
        // second set of buttons.
        payMethodGroup.clear();
        removeAllViews();
        // The cast expects every button in the group to carry an Integer tag, which each
        // add...View method sets before calling addButton.
        payMethodGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                thridPayType = (Integer) buttonView.getTag();
            }
        });
        List<String> payList = PayConfig.getInstance().getPayWayList();

        // With no list the view stays empty and thridPayType keeps its old value; the null is only
        // logged.
        if (payList == null) {
            Logger.get("pay_tag").debug("payMethods:" + payList);
            return;
        }

        // Stored before the rows are built so addTenpayBankView can show the bank name while
        // inflating.
        setBankType(bank);

        // Sets thridPayType to 0 when no name in the list maps to it, so a selection from an
        // earlier list is dropped.
        findSelectedIndex(payList);
        if (isOneDayComboTrade) {
            preselectPayType(payList);
        }
        // With no valid selection the first entry becomes selected, e.g. ["weixin", "alipay"]
        // gives 3.
        if (thridPayType == 0 && payList.size() > 0) {
            thridPayType = payTypeOf(payList.get(0));
        }
        // Snapshot used to check the matching button while the rows are built.
        int selectedType = thridPayType;
        // The short form leaves out "applepay" and shows at most three rows; a More row appears
        // only when entries remain after the first three. The fallback above runs on the list
        // before "applepay" is removed.
        if (isOneDayComboTrade) {
            removeApplePay(payList);
            addPayMethodViews(payList, this, selectedType, 3);
            if (payList.size() > 3) {
                addMoreButton(this, payList);
            }
        } else {
            addPayMethodViews(payList, this, selectedType);
        }
    }

    /**
     * Removes the first "applepay" entry in place and returns the same list; null and empty lists
     * come back untouched.
     */
    private List<String> removeApplePay(List<String> payList) {
        if (payList == null) {
            return payList;
        }
        if (payList.isEmpty()) {
            return payList;
        }
        if (payList.contains("applepay")) {
            payList.remove("applepay");
        }
        return payList;
    }

    /**
     * Keeps thridPayType and returns it if any name in payWays maps to it; otherwise sets and
     * returns 0. Names payTypeOf does not know map to 2, so a selection of 2 survives whenever
     * such a name is present.
     */
    private int findSelectedIndex(List<String> payWays) {
        for (String payWay : payWays) {
            if (thridPayType == payTypeOf(payWay)) {
                return thridPayType;
            }
        }
        // 选择的支付方式不在支付列表中
        thridPayType = 0;
        return thridPayType;
    }

    /**
     * 将当前选择的支付方式和默认支付方式移到列表最前
     */
    private void preselectPayType(List<String> payways) {
        // 如果选择的支付方式在支付方式列表中, 则将该支付方式置于最前
        if (thridPayType != 0) {
            moveToFront(payways, thridPayType);
        }

        // 将默认支付方式移动到第一位，若其在列表中则选中它
        String paywayByDefault = PayConfig.getInstance().getPayWay();
        if (TextUtils.isEmpty(paywayByDefault)) {
            return;
        }
        moveToFront(payways, payTypeOf(paywayByDefault));
        // The selection switches to the default only if that exact name is in the list; otherwise
        // the earlier selection stays.
        for (String paywayFromList : payways) {
            if (TextUtils.equals(paywayByDefault, paywayFromList)) {
                thridPayType = payTypeOf(paywayByDefault);
            }
        }
    }

    /**
     * Moves the first entry whose code equals payType to index 0 by shifting the entries before it
     * one place right, keeping their order. Not found (-1) or already first (0) returns early.
     * Example: [a,b,c,d] with c matching gives [c,a,b,d].
     */
    private void moveToFront(List<String> payways, int payType) {
        int selectedIndex = -1;
        for (int i = 0; i < payways.size(); i++) {
            if (payTypeOf(payways.get(i)) == payType) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex < 1) {
            return;
        }
        String payway = payways.get(selectedIndex);
        while (selectedIndex > 0) {
            payways.set(selectedIndex, payways.get(selectedIndex - 1));
            selectedIndex--;
        }
        payways.set(0, payway);
    }

    /**
     * Maps a configured name to the integer code used as the button tag and in thridPayType; any
     * other name, including null or "applepay", falls back to 2, the "alipay" code.
     */
    private int payTypeOf(String payway) {
        if (TextUtils.equals(payway, "alipay")) {
            return 2;
        } else if (TextUtils.equals(payway, "weixin")) {
            return 3;
        } else if (TextUtils.equals(payway, "tenpay")) {
            return 4;
        } else if (TextUtils.equals(payway, "tenpay_bank")) {
            return 5;
        } else if (TextUtils.equals(payway, "alipay_wap")) {
            return 6;
        } else if (TextUtils.equals(payway, "alipay_web_bank")) {
            return 7;
        } else if (TextUtils.equals(payway, "weixin_daifu")) {
            return 8;
        }
        // default
        return 2;
    }

    public void setOnBankSelectListener(OnBankSelectListener listener) {
        bankSelectListener = listener;
    }

    public void setBankType(BankType bank) {
        selectedBank = bank;
        // The bank is always stored; the label and button are updated only if a bank-card row
        // already exists, otherwise addTenpayBankView applies the stored bank when it builds the
        // row.
        if (selectedBank == null || bankNameView == null || changeBankButton == null) {
            return;
        }
        bankNameView.setText(selectedBank.mDesc);
        changeBankButton.setVisibility(View.VISIBLE);
    }

    private String getPromoText(String type) {
        // Returns the promotion text configured for the name, or "" when the map is null or holds
        // no non-empty entry for it, so callers never get null.
        HashMap<String, String> map = PayConfig.getInstance().getPayWayTexts();
        if (map == null) {
            return "";
        }

        if (!TextUtils.isEmpty(map.get(type))) {
            return map.get(type);
        }
        return "";
    }

    private void addPayMethodViews(final List<String> payWays, final ViewGroup group, int type,
                                   int maxCount) {
        // A maxCount of 0 or less, or one not smaller than the list, shows all entries; e.g. 5
        // names with maxCount 3 shows the first 3.
        int showCount = maxCount;
        if (showCount >= payWays.size() || showCount <= 0) {
            showCount = payWays.size();
        }
        for (int i = 0; i < showCount; i++) {
            String payway = payWays.get(i);
            // Names without a branch here, such as "applepay", produce no row.
            if (TextUtils.equals(payway, "alipay")) {
                String promoText = getPromoText(payway);
                addAlipayView(group, type, promoText);
            } else if (TextUtils.equals(payway, "weixin")) {
                String promoText = getPromoText(payway);
                String findPayDesc = PayDescHelper.findPayDesc(payway);
                addWeixinView(group, type, promoText, findPayDesc);
            } else if (TextUtils.equals(payway, "tenpay")) {
                String promoText = getPromoText(payway);
                addTenpayView(group, type, promoText);
            } else if (TextUtils.equals(payway, "tenpay_bank")) {
                String promoText = getPromoText(payway);
                addTenpayBankView(group, type, promoText);
            } else if (TextUtils.equals(payway, "alipay_wap")) {
                String promoText = getPromoText(payway);
                addAlipayWapView(group, type, promoText);
            } else if (TextUtils.equals(payway, "alipay_web_bank")) {
                String promoText = getPromoText(payway);
                addAlipayWebBankView(group, type, promoText);
            } else if (TextUtils.equals(payway, "weixin_daifu")) {
                String promoText = getPromoText(payway);
                addWeixinOtherView(group, type, promoText);
            }
        }
    }

    private void addAlipayView(final ViewGroup group, int type, String promoText) {
        // With a non-null parent, View.inflate attaches the layout to group and returns group
        // itself, so the findViewById calls search the whole group and take the first match; each
        // row's ids must therefore occur once in it.
        View alipayView = View.inflate(getContext(), R.layout.coupon_layout_pay_method_alipay, group);
        final RadioButton alipayBox
                = (RadioButton) alipayView.findViewById(R.id.cb_pay_with_alipay_client);
        // Tapping anywhere on the row checks its radio button, the same as tapping the button.
        alipayView.findViewById(R.id.rl_pay_with_alipay_client)
                .setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alipayBox.setChecked(true);
                            }
                        });
        // The tag is the payTypeOf code for "alipay"; the group listener reads it back into
        // thridPayType.
        alipayBox.setTag(2);
        if (2 == type) {
            alipayBox.setChecked(true);
        }
        payMethodGroup.addButton(alipayBox);
    }

    /**
     * The More row is appended after the first rows; tapping it clears group and rebuilds every
     * entry of payways with the current thridPayType checked.
     */
    private void addMoreButton(final ViewGroup group, final List<String> payways) {
        View more = View.inflate(getContext(), R.layout.layout_pay_method_more, group);
        more.findViewById(R.id.ll_pay_method_more)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        group.removeAllViews();
                        addPayMethodViews(payways, group, thridPayType);
                    }
                });
    }

    private void addPayMethodViews(final List<String> payWays, final ViewGroup group, int type) {
        addPayMethodViews(payWays, group, type, payWays.size());
    }

    private void addTenpayBankView(final ViewGroup group, int type, String promoText) {
        View tenpayBankView = View.inflate(getContext(), R.layout.layout_pay_method_tenpay_bank, group);
        final RadioButton tenpayBankBox = (RadioButton)
                tenpayBankView.findViewById(R.id.cb_pay_with_tenpay_bank);
        tenpayBankView.findViewById(R.id.rl_pay_with_tenpay_bank)
                .setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                tenpayBankBox.setChecked(true);
                                // The bank picker opens on a row tap only when no real bank is
                                // chosen (null, or mBankType "0"), the box is enabled and a
                                // listener is set; otherwise the tap just selects the row.
                                if ((selectedBank == null
                                        || TextUtils.equals(selectedBank.mBankType, "0"))
                                        && tenpayBankBox.isEnabled() && bankSelectListener != null) {
                                    bankSelectListener.onBankSelected();
                                }
                            }
                        });

        TextView promoTv = (TextView) tenpayBankView.findViewById(R.id.tv_pay_with_promotion_tenpay_bank);
        // Empty promotion text hides the label; GONE also removes its space from the row.
        if (TextUtils.isEmpty(promoText)) {
            promoTv.setVisibility(View.GONE);
        } else {
            promoTv.setVisibility(View.VISIBLE);
            promoTv.setText(promoText);
        }
        tenpayBankBox.setTag(5);
        if (5 == type) {
            tenpayBankBox.setChecked(true);
        }
        payMethodGroup.addButton(tenpayBankBox);

        // These fields are replaced each time this row is inflated, so setBankType always updates
        // the latest bank-card row.
        bankNameView = (TextView) tenpayBankView.findViewById(R.id.tv_pay_with_tenpay_bank_name);
        changeBankButton = (Button) tenpayBankView.findViewById(R.id.btn_change_bank);
        // Unlike a row tap, the change button asks for a bank even when one is already chosen,
        // after selecting this row.
        changeBankButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tenpayBankBox.setChecked(true);
                if (tenpayBankBox.isEnabled() && bankSelectListener != null) {
                    bankSelectListener.onBankSelected();
                }
            }

        });
        // Without a bank, the name label and the change button keep whatever the layout defines.
        if (selectedBank != null) {
            bankNameView.setText(selectedBank.mDesc);
            changeBankButton.setVisibility(View.VISIBLE);
        }
    }

    private void addAlipayWebBankView(final ViewGroup group, int type, String promoText) {
        View ali = View.inflate(getContext(), R.layout.layout_pay_method_alipay_web_bank, group);
        final RadioButton alipayWebBankBox
                = (RadioButton) ali.findViewById(R.id.cb_pay_with_alipay_web_bank);
        ali.findViewById(R.id.rl_pay_with_alipay_web_bank)
                .setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alipayWebBankBox.setChecked(true);
                            }
                        });
        TextView promoTv = (TextView) ali.findViewById(R.id.tv_pay_with_promotion_alipay_web_bank);
        if (TextUtils.isEmpty(promoText)) {
            promoTv.setVisibility(View.GONE);
        } else {
            promoTv.setVisibility(View.VISIBLE);
            promoTv.setText(promoText);
        }
        alipayWebBankBox.setTag(7);
        if (7 == type) {
            alipayWebBankBox.setChecked(true);
        }
        payMethodGroup.addButton(alipayWebBankBox);
    }

    private void addAlipayWapView(final ViewGroup group, int type, String promoText) {
        View alipayWapView = View.inflate(getContext(), R.layout.layout_pay_method_alipay_wap, group);
        final RadioButton alipayWapBox
                = (RadioButton) alipayWapView.findViewById(R.id.cb_pay_with_alipay_wap_client);
        alipayWapView.findViewById(R.id.rl_pay_with_alipay_wap_client)
                .setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alipayWapBox.setChecked(true);
                            }
                        });
        TextView promoTv = (TextView) alipayWapView.findViewById(R.id.tv_pay_with_promotion_alipay_wap);
        if (TextUtils.isEmpty(promoText)) {
            promoTv.setVisibility(View.GONE);
        } else {
            promoTv.setVisibility(View.VISIBLE);
            promoTv.setText(promoText);
        }
        alipayWapBox.setTag(6);
        if (6 == type) {
            alipayWapBox.setChecked(true);
        }
        payMethodGroup.addButton(alipayWapBox);
    }

    private void addWeixinView(final ViewGroup group, int type, String promoText, String findPayDesc) {
        View weixinView = View.inflate(getContext(), R.layout.coupon_layout_pay_method_weixin, group);
        final RadioButton weixinBox =
                (RadioButton) weixinView.findViewById(R.id.cb_pay_with_wechat);
        weixinView.findViewById(R.id.rl_pay_with_wechat)
                .setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                weixinBox.setChecked(true);
                            }
                        });
        weixinBox.setTag(3);
        if (3 == type) {
            weixinBox.setChecked(true);
        }
        payMethodGroup.addButton(weixinBox);
    }

    private void addTenpayView(final ViewGroup group, int type, String promoText) {
        View tenpayView = View.inflate(getContext(), R.layout.layout_pay_method_tenpay, group);
        final RadioButton tenpayBox = (RadioButton) tenpayView.findViewById(R.id.cb_pay_with_tenpay);
        tenpayView.findViewById(R.id.rl_pay_with_tenpay)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tenpayBox.setChecked(true);
                            }
                        });

        TextView promoTv = (TextView) tenpayView.findViewById(R.id.tv_pay_with_promotion_tenpay);
        if (TextUtils.isEmpty(promoText)) {
            promoTv.setVisibility(View.GONE);
        } else {
            promoTv.setVisibility(View.VISIBLE);
            promoTv.setText(promoText);
        }
        tenpayBox.setTag(4);
        if (4 == type) {
            tenpayBox.setChecked(true);
        }
        payMethodGroup.addButton(tenpayBox);
    }

    private void addWeixinOtherView(final ViewGroup group, int type, String promo) {
        View weixinOther =
                View.inflate(getContext(), R.layout.layout_pay_method_weixin_other_pay, group);
        TextView promoTv = (TextView) DisplayUtils.findView(weixinOther,
                R.id.tv_pay_with_weixin_other_client_sub_tips);
        // An empty or null promotion text is replaced by a fixed default line, so this row always
        // shows a subtitle.
        promoTv.setText(TextUtils.isEmpty(promo) ? "帮你付款才是真爱" : promo);
        final RadioButton weixinOtherBox =
                (RadioButton) weixinOther.findViewById(R.id.cb_pay_with_weixin_other_client);
        weixinOther.findViewById(R.id.rl_pay_with_weixin_other)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                weixinOtherBox.setChecked(true);
                            }
                        });
        weixinOtherBox.setTag(8);
        if (8 == type) {
            weixinOtherBox.setChecked(true);
        }
        payMethodGroup.addButton(weixinOtherBox);
    }
}
