/*
 * Builds a vertical list of payment-method rows inside this LinearLayout from the names and
 * per-name settings held by PayConfig, and tracks the user's pick as an integer code.
 * showThridPayMethod reads the name list and row limit, resolves a starting selection, then hands
 * the list to addPayMethodViews, which inflates one row per known name through a per-method
 * builder. Each builder tags its RadioButton with the method's code and registers it with
 * radioGroup, whose change listener copies that tag into thridPayType. Row clicks also report the
 * code to the optional OnPaySelectListener, while bank choice and the bdpay gate go through the
 * other listener interfaces and setBankType.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.dialog.BdPayBeihuaTipDialog;
import com.valsaro.minebex.pay.model.PayWayDescModel;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.PayPromotionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PayConfig;
import com.valsaro.minebex.utils.RadioButtonGroup;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Selection state lives in two ints: thridPayType follows whatever the radio group last reported,
 * while lastThirdPayMethod is the code resolved at the last showThridPayMethod call unless a
 * caller overwrites it through setLastThirdPayMethod.
 */
public class PayThridMethodView extends LinearLayout {

    public static final int REQ_SELECT_BANK = 2001;
    public static final String PAY_METHOD_BEIDAI = "bdpay";
    public static final String PAY_METHOD_HUABEI = "huabei";
    public static final String PAY_METHOD_BEIHUA = "beihua";
    /**
     * Replaced by PayConfig's limit on each showThridPayMethod call; addPayMethodViews treats
     * zero, a negative value or any value at least the list size as no limit.
     */
    private int maxCount = 100;//默认显示的渠道数，超过会显示更多
    public static final int DEFAULT_MAX_COUNT = 100;//缺省值
    private BankType bankType;
    /**
     * Current code, where 0 means nothing resolved yet. It is written by the radio group listener,
     * by findSelectedPayType and by the fallback steps in showThridPayMethod, and it is read as
     * the preselected id when the more row rebuilds the list.
     */
    private int thridPayType = 0;
    private int lastThirdPayMethod = 0;
    /**
     * This field and changeBankButton stay null until a tenpay_bank row is inflated; from then on
     * they point at that row's views, which setBankType updates.
     */
    private TextView bankNameView;
    private Button changeBankButton;
    /**
     * 第三方支付的选择事件
     */
    private OnPaySelectListener payListener;
    private OnBeiDaiSelectListener beidaiListener;
    private OnBankSelectListener bankSelectListener;
    /**
     * Receives every row's RadioButton through addButton; its single change listener is installed
     * at the start of showThridPayMethod, before any row is built.
     */
    private RadioButtonGroup radioGroup = new RadioButtonGroup();

    /**
     * Returns the latest code, for example 3 after the weixin button is reported as checked.
     */
    public int getThridPayType() {
        return thridPayType;
    }


    public PayThridMethodView(Context context) {
        super(context);
    }

    public PayThridMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayThridMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overwrites the given list in place with eight fixed names, in the order that getPayTypeCode
     * maps to codes 2 through 8 and then 11; a null list is left alone.
     */
    private void fillDefaultPayMethods(List<String> payMethods) {
        if (payMethods != null) {
            payMethods.clear();
            payMethods.add("alipay");
            payMethods.add("weixin");
            payMethods.add("tenpay");
            payMethods.add("tenpay_bank");
            payMethods.add("alipay_wap");
            payMethods.add("alipay_web_bank");
            payMethods.add("weixin_daifu");
            payMethods.add("bdpay");
        }
    }

    /**
     * Order matters: the listener is set before any row exists, and the selection is resolved
     * before rows are inflated, because each builder checks its button only when its code equals
     * the selected id. A null name list returns right after logging, leaving the bank type and
     * rows untouched. With expand true only the first maxCount rows plus a more row are shown;
     * otherwise every row is shown.
     */
    public void showThridPayMethod(BankType bankType, boolean expand) {
        radioGroup.clear();
        radioGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every button added by the builders carries an Integer tag, so this cast reads
                // the method code of the reported button; the isChecked flag is not consulted.
                thridPayType = (Integer) buttonView.getTag();
            }
        });
        List<String> payMethods = PayConfig.getInstance().getPayWayList();
        maxCount = PayConfig.getInstance().getLimit();
        if (payMethods == null) {
            Logger.get("pay_tag").debug("payMethods is empty");
            return;
        }
        // Stored before rows are built, so a tenpay_bank row inflated below can show the bank
        // description right away.
        setBankType(bankType);

        // 尝试找到thridPayType, 否则，默认选中第一个
        findSelectedPayType(payMethods);
        // 默认选中第一个
        if (thridPayType == 0 && payMethods.size() > 0) {
            thridPayType = getPayTypeCode(payMethods.get(0));
        }
        lastThirdPayMethod = thridPayType;
        // Keyed by code rather than name, so the check below compares directly with the selected
        // code. Only a flag equal to 1 counts here, whereas the row builders disable a row for any
        // nonzero flag.
        HashMap<Integer, String> disabledPayMethods = new HashMap<>();
        for (int i = 0; i < payMethods.size(); i++) {
            String id = payMethods.get(i);
            if (getDisableFlag(id) == 1)
                disabledPayMethods.put(getPayTypeCode(id), id);
        }
        // Walks the list in order and takes the first name whose code is not disabled, updating
        // both fields. If every entry is disabled, the loop finds nothing and the disabled code
        // stays selected. Example: with alipay and weixin in the list and alipay flagged 1, the
        // selection moves from 2 to 3.
        if (disabledPayMethods.containsKey(lastThirdPayMethod)) {
            // 选中不可用，重新选一个
            for (int i = 0; i < payMethods.size(); i++) {
                String id = payMethods.get(i);
                if (!disabledPayMethods.containsKey(getPayTypeCode(id))) {
                    thridPayType = getPayTypeCode(id);
                    lastThirdPayMethod = thridPayType;
                    break;
                }
            }
        }
        if (expand) {
            // The applepay name is removed from this list object before counting, so it never gets
            // a row and does not count toward maxCount here. The other branch leaves it in the
            // list, where no builder matches it and it produces no row.
            removeApplePay(payMethods);
            addPayMethodViews(payMethods, this, thridPayType, maxCount);
            // Example: eight names with a limit of 3 show three rows followed by a more row.
            if(payMethods.size()>maxCount) {
                addMoreButton(this, payMethods);
            }
        } else {
            addAllPayMethodViews(payMethods, this, thridPayType);
        }

    }


    /**
     * Removes the first applepay occurrence and returns the same list; null or empty input is
     * returned unchanged.
     */
    private List<String> removeApplePay(List<String> payWays) {
        if (payWays != null && !payWays.isEmpty() && payWays.contains("applepay")) {
            payWays.remove("applepay");
        }
        return payWays;
    }

    /**
     * Unknown names map to 2 in getPayTypeCode, so a list holding any unrecognised name keeps a
     * current code of 2 even without an alipay entry. The returned code is ignored by
     * showThridPayMethod, which reads the field instead.
     */
    private int findSelectedPayType(List<String> payWays) {
        boolean hit = false;
        for (String payway : payWays) {
            if (thridPayType == getPayTypeCode(payway)) {
                hit = true;
                break;
            }
        }

        if (hit) {
            return thridPayType;
        } else {
            return thridPayType = 0;
        }

    }

    /**
     * Translates a name into the code used for button tags, listener callbacks and selection.
     * Codes 9 and 12 are never produced, and any unmatched name, including null, falls through to
     * 2, the same code as alipay.
     */
    private int getPayTypeCode(String payway) {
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
        } else if (TextUtils.equals(payway, PAY_METHOD_BEIDAI)) {
            return 11;
        } else if (TextUtils.equals(payway,  PAY_METHOD_BEIHUA)) {
            return 13;
        }else if (TextUtils.equals(payway,  PAY_METHOD_HUABEI)) {
            return 10;
        }

        return 2;
    }

    public void setOnBankSelectListener(OnBankSelectListener listener) {
        bankSelectListener = listener;
    }

    /**
     * Can also be called after rows exist: once a tenpay_bank row has been inflated, it shows the
     * bank description and reveals the change button. Passing null only clears the stored type;
     * the displayed name and button stay as they were.
     */
    public void setBankType(BankType bankType) {
        this.bankType = bankType;
        if (this.bankType != null && bankNameView != null && changeBankButton != null) {
            bankNameView.setText(this.bankType.mDesc);
            changeBankButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 获得 promotionText
     */
    private String getPromotionText(String payWay) {
        // Like the other lookups below, this rereads PayConfig's model map on each call and
        // returns an empty string when the map is null or empty, the name has no model, or the
        // field is empty, so callers never get null.
        HashMap<String, PayWayDescModel> models = PayConfig.getInstance().getPayWayModels();

        if (models == null || models.size() == 0) {
            return "";
        }
        if (models.get(payWay) == null) {
            return "";
        }
        if (!TextUtils.isEmpty(models.get(payWay).promotionText)) {
            return models.get(payWay).promotionText;
        } else {
            return "";
        }
    }

    /**
     * Returns the model's desc under the same empty-string rules; builders keep the layout's own
     * sub-tip text when it is empty.
     */
    private String getPayDesc(String payWay) {
        HashMap<String, PayWayDescModel> models = PayConfig.getInstance().getPayWayModels();

        if (models == null || models.size() == 0) {
            return "";
        }
        if (models.get(payWay) == null) {
            return "";
        }
        if (TextUtils.isEmpty(models.get(payWay).desc)) {
            return "";
        } else {
            return models.get(payWay).desc;
        }
    }

    /**
     * Returns 0 for a missing map or model, so unlisted names count as enabled; otherwise the raw
     * disable value is passed through, which showThridPayMethod compares with 1 and the row
     * builders compare with 0.
     */
    private int getDisableFlag(String payWay) {
        HashMap<String, PayWayDescModel> models = PayConfig.getInstance().getPayWayModels();

        if (models == null || models.size() == 0) {
            return 0;
        }
        if (models.get(payWay) == null) {
            return 0;
        }
        return models.get(payWay).disable;
    }

    /**
     * Used with getTipText only when the beihua tip icon is tapped, to fill the dialog's title and
     * body.
     */
    private String getTipTitle(String payWay) {
        HashMap<String, PayWayDescModel> models = PayConfig.getInstance().getPayWayModels();

        if (models == null || models.size() == 0) {
            return "";
        }
        if (models.get(payWay) == null) {
            return "";
        }
        if (TextUtils.isEmpty(models.get(payWay).tipTitle)) {
            return "";
        } else {
            return models.get(payWay).tipTitle;
        }
    }

    /**
     * An empty result hides the beihua tip icon; any other value is passed to ImageLoader as the
     * image source.
     */
    private String getTipIcon(String payWay) {
        HashMap<String, PayWayDescModel> models = PayConfig.getInstance().getPayWayModels();

        if (models == null || models.size() == 0) {
            return "";
        }
        if (models.get(payWay) == null) {
            return "";
        }
        if (TextUtils.isEmpty(models.get(payWay).tipIcon)) {
            return "";
        } else {
            return models.get(payWay).tipIcon;
        }
    }

    private String getTipText(String payWay) {
        HashMap<String, PayWayDescModel> models = PayConfig.getInstance().getPayWayModels();

        if (models == null || models.size() == 0) {
            return "";
        }
        if (models.get(payWay) == null) {
            return "";
        }
        if (TextUtils.isEmpty(models.get(payWay).tipText)) {
            return "";
        } else {
            return models.get(payWay).tipText;
        }
    }

    /**
     * Inflates rows in list order for indexes below the effective limit, each appended to the
     * container. Names with no builder are skipped but still use up a slot, so a limit of 3 over
     * alipay, an unknown name, weixin and tenpay shows only alipay and weixin. Only the alipay,
     * weixin and huabei builders receive the disable flag; the beihua builder looks up its own
     * values from the name.
     */
    private void addPayMethodViews(List<String> payMethods, ViewGroup container, int selectedId, int maxCount) {
        // A limit past the end is cut to the list size so that get(i) stays in range.
        if (maxCount >= payMethods.size()||maxCount<=0) {// maxCount小于等于0代表没设限
            maxCount = payMethods.size();
        }
        for (int i = 0; i < maxCount;i++) {
            String payWay = payMethods.get(i);
            if (TextUtils.equals(payWay, "alipay")) {
                addAlipayView(container, selectedId, getPromotionText(payWay), getPayDesc(payWay), getDisableFlag(payWay));
            } else if (TextUtils.equals(payWay, "weixin")) {
                addWeixinView(container, selectedId, getPromotionText(payWay), getPayDesc(payWay), getDisableFlag(payWay));
            } else if (TextUtils.equals(payWay, "tenpay")) {// 财付通
                addTenpayView(container, selectedId, getPromotionText(payWay), getPayDesc(payWay));
            } else if (TextUtils.equals(payWay, "tenpay_bank")) {// 财付通网银支付
                addTenpayBankView(container, selectedId, getPromotionText(payWay));
            } else if (TextUtils.equals(payWay, "alipay_wap")) {// 手机版支付宝
                addAlipayWapView(container, selectedId, getPromotionText(payWay), getPayDesc(payWay));
            } else if (TextUtils.equals(payWay, "alipay_web_bank")) {// 支付宝网银支付
                addAlipayWebBankView(container, selectedId, getPromotionText(payWay), getPayDesc(payWay));
            } else if (TextUtils.equals(payWay, "weixin_daifu")) {// 微信代付
                addWeixinOtherView(container, selectedId, getPromotionText(payWay), getPayDesc(payWay));
            } else if (TextUtils.equals(payWay, PAY_METHOD_BEIDAI)) {// 贝代付
                addBeidaiView(container, selectedId, getPromotionText(payWay), getPayDesc(payWay));
            } else if (TextUtils.equals(payWay, PAY_METHOD_BEIHUA)) {// 消费分期
                addBeihuaView(container, selectedId, payWay);
            }else if(TextUtils.equals(payWay, PAY_METHOD_HUABEI)){
                addAlipayHuabeiView(container,selectedId,getPromotionText(payWay),getPayDesc(payWay), getDisableFlag(payWay));
            }
        }
    }

    //支付宝钱包支付
    private void addAlipayView(ViewGroup container, int selectedId, String promotionText, String desc, int disable) {
        // View.inflate with a root attaches the row and returns that root, so the lookups below
        // search the whole container, not only this row.
        final View alipayView = View.inflate(getContext(), R.layout.layout_pay_method_alipay, container);
        final RadioButton alipayBox = (RadioButton) alipayView.findViewById(R.id.cb_pay_with_alipay_client);
        // A disabled row gets no click handler and a disabled button, so tapping it neither checks
        // it nor notifies payListener.
        if (disable == 0) {
            alipayView.findViewById(R.id.rl_pay_with_alipay_client).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alipayBox.setChecked(true);
                    if (payListener != null) {
                        payListener.onPayMethodSelected(2);
                    }
                }
            });
        } else {
            alipayBox.setEnabled(false);
        }

        TextView alipayPromotionText = (TextView) alipayView.findViewById(R.id.tv_pay_with_promotion_alipay);
        // Server promotion text wins. When it is empty, the alipay text from PayPromotionUtils is
        // used, and the label is hidden only if both are empty.
        if (TextUtils.isEmpty(promotionText)) {
            if (!TextUtils.isEmpty(PayPromotionUtils.findPayPromotion("alipay"))) {
                alipayPromotionText.setVisibility(VISIBLE);
                alipayPromotionText.setText(PayPromotionUtils.findPayPromotion("alipay"));
            } else {
                alipayPromotionText.setVisibility(GONE);
            }
        } else {
            alipayPromotionText.setVisibility(VISIBLE);
            alipayPromotionText.setText(promotionText);
        }
        //add support for subTips
        TextView tvSubTips = (TextView) alipayView.findViewById(R.id.tv_pay_with_alipay_client_sub_tips);
        // An empty desc keeps whatever sub-tip text the layout defines.
        if (!TextUtils.isEmpty(desc)) {
            tvSubTips.setText(desc);
        }

        // Tag 2 must equal getPayTypeCode("alipay") so that preselection through selectedId and
        // the group listener's cast agree on the same code.
        alipayBox.setTag(2);
        if (2 == selectedId) {
            alipayBox.setChecked(true);
        }
        radioGroup.addButton(alipayBox);
    }

    private void addAlipayHuabeiView(ViewGroup container, int selectedId, String promotionText, String desc, int disable) {
        // Same shape as the alipay row but with code 10; an empty promotion text hides the label,
        // with no fallback source.
        final View huabeiView = View.inflate(getContext(), R.layout.layout_pay_method_alipay_huabei, container);
        final RadioButton huabeiRb = (RadioButton) huabeiView.findViewById(R.id.rb_pay_with_alipay_huabei_client);
        if (disable == 0) {
            huabeiView.findViewById(R.id.rl_pay_with_alipay_huabei_client).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    huabeiRb.setChecked(true);
                    if (payListener != null) {
                        payListener.onPayMethodSelected(10);
                    }
                }
            });
        } else {
            huabeiRb.setEnabled(false);
        }

        TextView alipayPromotionText = (TextView) huabeiView.findViewById(R.id.tv_pay_with_promotion_alipay_huabei);
        if (TextUtils.isEmpty(promotionText)) {
            alipayPromotionText.setVisibility(GONE);
        } else {
            alipayPromotionText.setVisibility(VISIBLE);
            alipayPromotionText.setText(promotionText);
        }
        //add support for subTips
        TextView tvSubTips = (TextView) huabeiView.findViewById(R.id.tv_pay_with_alipay_huabei_client_sub_tips);
        if (!TextUtils.isEmpty(desc)) {
            tvSubTips.setText(desc);
        }

        huabeiRb.setTag(10);
        if (10 == selectedId) {
            huabeiRb.setChecked(true);
        }
        radioGroup.addButton(huabeiRb);
    }


    private void addMoreButton(final ViewGroup container, final List<String> payMethods) {
        // The more row is inflated last, after the limited rows. Tapping it removes every child of
        // the container, the more row included, and rebuilds all names with the current
        // thridPayType preselected, so a choice made among the first rows stays checked.
        View v = View.inflate(getContext(), R.layout.layout_pay_method_more, container);
        View moreView = v.findViewById(R.id.ll_pay_method_more);
        moreView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                addAllPayMethodViews(payMethods, container, thridPayType);
            }
        });


    }
    /**
     * Passes the full size as the limit, which addPayMethodViews never cuts further.
     */
    private void addAllPayMethodViews(List<String> payMethods, ViewGroup container, int selectedId) {
        addPayMethodViews(payMethods, container, selectedId, payMethods.size());
    }

    //财付通网银支付
    private void addTenpayBankView(ViewGroup container, int selectedId, String promotionText) {
        // This row has no disable flag. Tapping it checks the button and, when no bank has been
        // chosen yet (bankType null or its mBankType equal to "0"), asks bankSelectListener to
        // pick one before code 5 is reported to payListener.
        View tenpayBankView = View.inflate(getContext(), R.layout.layout_pay_method_tenpay_bank, container);
        final RadioButton tenpayBankBox = (RadioButton) tenpayBankView.findViewById(R.id.cb_pay_with_tenpay_bank);
        tenpayBankView.findViewById(R.id.rl_pay_with_tenpay_bank).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tenpayBankBox.setChecked(true);

                if ((bankType == null || TextUtils.equals(bankType.mBankType, "0")) && tenpayBankBox.isEnabled()) {
                    if (bankSelectListener != null) {
                        bankSelectListener.onBankSelected();
                    }
                }
                if (payListener != null) {
                    payListener.onPayMethodSelected(5);
                }
            }
        });


        TextView tenpayBankPromotionText = (TextView) tenpayBankView.findViewById(R.id.tv_pay_with_promotion_tenpay_bank);
        if (TextUtils.isEmpty(promotionText)) {
            tenpayBankPromotionText.setVisibility(GONE);
        } else {
            tenpayBankPromotionText.setVisibility(VISIBLE);
            tenpayBankPromotionText.setText(promotionText);
        }

        tenpayBankBox.setTag(5);
        if (5 == selectedId) {
            tenpayBankBox.setChecked(true);
        }
        radioGroup.addButton(tenpayBankBox);

        // These fields are what setBankType writes into later, so a bank chosen after this row is
        // built still reaches the screen.
        bankNameView = (TextView) tenpayBankView.findViewById(R.id.tv_pay_with_tenpay_bank_name);
        changeBankButton = (Button) tenpayBankView.findViewById(R.id.btn_change_bank);
        // The change button always re-selects this row and requests a bank without checking
        // bankType, but it does not report code 5 to payListener.
        changeBankButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tenpayBankBox.setChecked(true);
                if (tenpayBankBox.isEnabled() && bankSelectListener != null) {
                    bankSelectListener.onBankSelected();
                }

            }
        });


        // Without a bank type, the name and the button keep their layout defaults.
        if (bankType != null) {
            bankNameView.setText(bankType.mDesc);
            changeBankButton.setVisibility(VISIBLE);
        }

    }

    //支付宝网银支付
    private void addAlipayWebBankView(ViewGroup container, int selectedId, String promotionText, String desc) {
        // No disable handling: the row is always clickable and reports code 7.
        View alipayWebBankView = View.inflate(getContext(), R.layout.layout_pay_method_alipay_web_bank, container);
        final RadioButton alipayWebBankBox = (RadioButton) alipayWebBankView.findViewById(R.id.cb_pay_with_alipay_web_bank);
        alipayWebBankView.findViewById(R.id.rl_pay_with_alipay_web_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayWebBankBox.setChecked(true);
                if (payListener != null) {
                    payListener.onPayMethodSelected(7);
                }
            }
        });
        TextView alipayWebBankPromotionText = (TextView) alipayWebBankView.findViewById(R.id.tv_pay_with_promotion_alipay_web_bank);
        if (TextUtils.isEmpty(promotionText)) {
            alipayWebBankPromotionText.setVisibility(GONE);
        } else {
            alipayWebBankPromotionText.setVisibility(VISIBLE);
            alipayWebBankPromotionText.setText(promotionText);
        }
        //add support for subTips
        TextView tvSubTips = (TextView) alipayWebBankView.findViewById(R.id.tv_pay_with_alipay_web_bank_sub_tips);
        if (!TextUtils.isEmpty(desc)) {
            tvSubTips.setText(desc);
        }

        alipayWebBankBox.setTag(7);
        if (7 == selectedId) {
            alipayWebBankBox.setChecked(true);
        }
        radioGroup.addButton(alipayWebBankBox);
    }

    //手机版支付宝支付
    private void addAlipayWapView(ViewGroup container, int selectedId, String promotionText, String desc) {
        // Code 6, always clickable; the promotion label is hidden when its text is empty.
        View alipayWapView = View.inflate(getContext(), R.layout.layout_pay_method_alipay_wap, container);
        final RadioButton alipayWapBox = (RadioButton) alipayWapView.findViewById(R.id.cb_pay_with_alipay_wap_client);
        alipayWapView.findViewById(R.id.rl_pay_with_alipay_wap_client).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayWapBox.setChecked(true);
                if (payListener != null) {
                    payListener.onPayMethodSelected(6);
                }
            }
        });
        TextView alipayWapPromotionText = (TextView) alipayWapView.findViewById(R.id.tv_pay_with_promotion_alipay_wap);
        if (TextUtils.isEmpty(promotionText)) {
            alipayWapPromotionText.setVisibility(GONE);
        } else {
            alipayWapPromotionText.setVisibility(VISIBLE);
            alipayWapPromotionText.setText(promotionText);
        }

        TextView tvSubTips = (TextView) alipayWapView.findViewById(R.id.tv_pay_with_alipay_client_sub_tips);
        if (!TextUtils.isEmpty(desc)) {
            tvSubTips.setText(desc);
        }

        alipayWapBox.setTag(6);
        if (6 == selectedId) {
            alipayWapBox.setChecked(true);
        }
        radioGroup.addButton(alipayWapBox);
    }

    //微信客户端支付
    private void addWeixinView(ViewGroup container, int selectedId, String promotionText, String desc, int disable) {
        // Code 3, with the same disable handling as the alipay row but no promotion fallback.
        View weixinView = View.inflate(getContext(), R.layout.layout_pay_method_weixin, container);
        final RadioButton weixinBox = (RadioButton) weixinView.findViewById(R.id.cb_pay_with_wechat);
        if (disable == 0) {
            weixinView.findViewById(R.id.rl_pay_with_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    weixinBox.setChecked(true);
                    if (payListener != null) {
                        payListener.onPayMethodSelected(3);
                    }
                }
            });
        } else {
            weixinBox.setEnabled(false);
        }
        TextView weixinPromotionText = (TextView) weixinView.findViewById(R.id.tv_pay_with_promotion_weixin);
        if (TextUtils.isEmpty(promotionText)) {
            weixinPromotionText.setVisibility(GONE);
        } else {
            weixinPromotionText.setVisibility(VISIBLE);
            weixinPromotionText.setText(promotionText);
        }

        TextView tvSubTips = (TextView) weixinView.findViewById(R.id.tv_pay_with_wechat_sub_tips);
        if (!TextUtils.isEmpty(desc)) {
            tvSubTips.setText(desc);
        }

        weixinBox.setTag(3);
        if (3 == selectedId) {
            weixinBox.setChecked(true);
        }
        radioGroup.addButton(weixinBox);
    }

    //消费分期
    private void addBeihuaView(ViewGroup container, int selectedId, final String payWay) {
        // Unlike the other builders, this one receives the name and looks up the disable flag,
        // promotion text, desc and tip values itself.
        View beihuaView = View.inflate(getContext(), R.layout.layout_pay_method_beihua, container);
        final RadioButton beihuaBox = (RadioButton) beihuaView.findViewById(R.id.cb_pay_with_beihua);
        int disable = getDisableFlag(payWay);
        String promotionText = getPromotionText(payWay);
        String desc = getPayDesc(payWay);
        if (disable == 0) {
            beihuaView.findViewById(R.id.rl_pay_with_beihua).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beihuaBox.setChecked(true);
                    if (payListener != null) {
                        payListener.onPayMethodSelected(13);
                    }
                    // A page event is tracked on every click of an enabled row, after payListener
                    // is told code 13.
                    BdUtils.trackPageEvent("消费分期入口_贝店白条勾选", null);
                }
            });
        } else {
            beihuaBox.setEnabled(false);
        }
        TextView beihuaPromotionText = (TextView) beihuaView.findViewById(R.id.tv_pay_with_promotion_beihua);
        if (TextUtils.isEmpty(promotionText)) {
            beihuaPromotionText.setVisibility(GONE);
        } else {
            beihuaPromotionText.setVisibility(VISIBLE);
            beihuaPromotionText.setText(promotionText);
        }

        TextView tvSubTips = (TextView) beihuaView.findViewById(R.id.tv_pay_with_beihua_sub_tips);
        if (!TextUtils.isEmpty(desc)) {
            tvSubTips.setText(desc);
        }
        ImageView igView = (ImageView)beihuaView.findViewById(R.id.iv_tip);
        // getTipIcon is called twice, each call rereading PayConfig; the dialog's title and text
        // are looked up when the icon is tapped, not when the row is built.
        if(!TextUtils.isEmpty(getTipIcon(payWay))){
            igView.setVisibility(VISIBLE);
            ImageLoader.with(igView.getContext()).load(getTipIcon(payWay)).into(igView);
            igView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog needs a fragment manager from BaseActivity; in any other context
                    // the tap does nothing.
                    if (getContext() instanceof BaseActivity) {
                        BdPayBeihuaTipDialog.Companion.create().show(((BaseActivity) getContext()).getSupportFragmentManager(), getTipTitle(payWay), getTipText(payWay));
                    }
                }
            });
        }else{
            igView.setVisibility(GONE);
        }

        beihuaBox.setTag(13);
        if (13 == selectedId) {
            beihuaBox.setChecked(true);
        }
        radioGroup.addButton(beihuaBox);
        //曝光UV
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("e_name", "消费分期入口曝光UV");
        BdUtils.trackEvent("target_show", hashMap);
    }

    //财付通支付
    private void addTenpayView(ViewGroup container, int selectedId, String promotionText, String desc) {
        // Code 4, always clickable; the promotion label is hidden when its text is empty.
        View tenpayView = View.inflate(getContext(), R.layout.layout_pay_method_tenpay, container);
        final RadioButton tenpayBox = (RadioButton) tenpayView.findViewById(R.id.cb_pay_with_tenpay);

        tenpayView.findViewById(R.id.rl_pay_with_tenpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tenpayBox.setChecked(true);
                if (payListener != null) {
                    payListener.onPayMethodSelected(4);
                }
            }
        });
        TextView tenpayPromotionText = (TextView) tenpayView.findViewById(R.id.tv_pay_with_promotion_tenpay);
        if (TextUtils.isEmpty(promotionText)) {
            tenpayPromotionText.setVisibility(GONE);
        } else {
            tenpayPromotionText.setVisibility(VISIBLE);
            tenpayPromotionText.setText(promotionText);
        }

        TextView tvSubTips = (TextView) tenpayView.findViewById(R.id.tv_pay_with_tenpay_sub_tips);
        if (!TextUtils.isEmpty(desc)) {
            tvSubTips.setText(desc);
        }

        tenpayBox.setTag(4);
        if (4 == selectedId) {
            tenpayBox.setChecked(true);
        }
        radioGroup.addButton(tenpayBox);
    }

    //微信代付
    private void addWeixinOtherView(ViewGroup container, int selectedId, String promotionText, String desc) {
        View weixinOtherView = View.inflate(getContext(), R.layout.layout_pay_method_weixin_other_pay, container);
        // The sub-tip text takes the first non-empty value among desc, promotion text and a fixed
        // default line; this row has no separate promotion label and no disable handling.
        final TextView weixinOtherTips = (TextView) DisplayUtils.findView(weixinOtherView, R.id.tv_pay_with_weixin_other_client_sub_tips);
        if (TextUtils.isEmpty(desc)) {
            weixinOtherTips.setText(TextUtils.isEmpty(promotionText) ? "帮你付款才是真爱" : promotionText);
        } else {
            weixinOtherTips.setText(desc);
        }
        final RadioButton weixinOtherBox = (RadioButton) weixinOtherView.findViewById(R.id.cb_pay_with_weixin_other_client);
        weixinOtherView.findViewById(R.id.rl_pay_with_weixin_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weixinOtherBox.setChecked(true);
                if (payListener != null) {
                    payListener.onPayMethodSelected(8);
                }
            }
        });

        weixinOtherBox.setTag(8);
        if (8 == selectedId) {
            weixinOtherBox.setChecked(true);
        }
        radioGroup.addButton(weixinOtherBox);
    }

    //贝代付
    private void addBeidaiView(ViewGroup container, int selectedId, String promotionText, String desc) {
        View beidaiView = View.inflate(getContext(), R.layout.layout_pay_method_beidai_pay, container);
        TextView beidaiPromotionText = (TextView) beidaiView.findViewById(R.id.tv_pay_with_promotion_weixin_other);
        if (TextUtils.isEmpty(promotionText)) {
            beidaiPromotionText.setVisibility(GONE);
        } else {
            beidaiPromotionText.setVisibility(VISIBLE);
            beidaiPromotionText.setText(promotionText);
        }

        TextView tvSubTips = (TextView) beidaiView.findViewById(R.id.tv_pay_with_beidai_sub_tips);
        if (!TextUtils.isEmpty(desc)) {
            tvSubTips.setText(desc);
        }

        final RadioButton beidaibtn = (RadioButton) beidaiView.findViewById(R.id.cb_pay_with_beidai);
        beidaiView.findViewById(R.id.rl_pay_with_beidai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is gated: the row is checked and code 11 reported only when
                // beidaiListener exists and canSelectBeidai returns true, so with no listener set
                // this row can never be chosen by tapping. The click event is tracked whether or
                // not selection was allowed.
                if (beidaiListener != null && beidaiListener.canSelectBeidai()) {
                    beidaibtn.setChecked(true);
                    if (payListener != null) {
                        payListener.onPayMethodSelected(11);
                    }
                }
                HashMap<String, Object> beidaiMap = new HashMap<>();
                beidaiMap.put("e_name","贝店结算页-贝分期选择点击");
                beidaiMap.put("router","bb/trade/pay");
                AnalyseTracker.getInstance().trackEvent("event_click",beidaiMap);
            }
        });

        beidaibtn.setTag(11);
        if (11 == selectedId) {
            beidaibtn.setChecked(true);
        }
        radioGroup.addButton(beidaibtn);

        // An exposure event is sent on every build of this row.
        HashMap<String, Object> beidaiMap = new HashMap<>();
        beidaiMap.put("e_name","贝店结算页-贝分期支付方式曝光");
        beidaiMap.put("router","bb/trade/pay");
        AnalyseTracker.getInstance().trackEvent("float_start",beidaiMap);
    }

    /**
     * Holds the code resolved by showThridPayMethod, not later taps, unless setLastThirdPayMethod
     * replaces it.
     */
    public int getLastThirdPayMethod() {
        return lastThirdPayMethod;
    }

    /**
     * Overwrites the stored code without touching any button or thridPayType.
     */
    public void setLastThirdPayMethod(int payMethod) {
        lastThirdPayMethod = payMethod;
    }

    /**
     * Only row clicks call this listener, so a button checked through preselection when rows are
     * built is not reported to it.
     */
    public void setOnPaySelectListener(OnPaySelectListener listener) {
        this.payListener = listener;
    }

    public void setOnBeiDaiSelectListener(OnBeiDaiSelectListener listener) {
        beidaiListener = listener;
    }

    /**
     * Receives the code of a tapped row: 2, 3, 4, 5, 6, 7, 8, 10, 11 or 13.
     */
    public interface OnPaySelectListener {
        void onPayMethodSelected(int type);
    }

    /**
     * Consulted on each tap of the bdpay row; returning false leaves the previous choice in place.
     */
    public interface OnBeiDaiSelectListener {
        boolean canSelectBeidai();
    }

    /**
     * Fired with no argument; setBankType is the only way a bank reaches this view.
     */
    public interface OnBankSelectListener {
        void onBankSelected();
    }

}
