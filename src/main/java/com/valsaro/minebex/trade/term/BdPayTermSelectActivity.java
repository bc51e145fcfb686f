/*
 * Screen where the user picks an installment plan and a coupon for a pending trade, then confirms
 * payment. Every change goes through loadConfirm: the first open, a retry, a coupon broadcast or a
 * term tap. It fetches a fresh confirmation, keeps it in confirmData and redraws the header, term
 * list, monthly text and protocol from it. Confirming copies the server's chosen term and coupon
 * into the trade held by the static payActivity, optionally after a password check, and lets that
 * activity's trade manager pay. A pay-result broadcast closes the screen.
 */
package com.valsaro.minebex.trade.term;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HtmlCompat;
import com.valsaro.minebex.utils.url.UrlHandlerChain;
import com.valsaro.minebex.views.EmptyView;

@PageTag("贝贷分期")
@Router(bundleName = "Core", value = {"bb/beidai/installment"}, login = true)
public class BdPayTermSelectActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TermSelectAdapter adapter;
    private BdPayConfirm confirmData;
    private EmptyView emptyView;
    private TextView totalMoneyText;
    private TextView couponCountText;
    private TextView couponTagText;
    private TextView loanAvailableText;
    private TextView protocolText;
    private TextView fenqiMoneyText;
    private TextView fenqiCommissionText;

    private TextView actualTitleText;
    private TextView actualDescText;
    private TextView discountTitleText;
    private TextView discountDescText;
    private View actualLayout;
    private View discountLayout;
    private ImageView tipIcon;
    private TextView tipText;

    private int amount;
    private int termNum;
    // Static, so it is shared across instances; it is set by the payment screen through
    // setPayActivity and cleared in onDestroy. While it is null, the confirm, verification and
    // back paths skip their calls into the payment flow.
    private static PayNewActivity payActivity;

    public static void setPayActivity(PayNewActivity activity) {
        payActivity = activity;
    }

    // Falls back to "0" when no payment screen has been registered.
    public String getTradeId() {
        return payActivity != null ? payActivity.tradeManager.tradeInfo.mTradeId : "0";
    }

    // Delegates to the payment screen's trade manager, passing this activity; without a registered
    // payment screen only an error toast appears.
    public void requestVerifyCode() {
        if (payActivity != null) {
            payActivity.tradeManager.payTrade(this);
        } else {
            com.dovar.dtoast.DToast.showToast(this, "验证码获取失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beidai_activity_term_select_detail);
        initViews();
        // A missing extra yields 0 for both values; amount 0 aborts the screen below, while term 0
        // is sent as is.
        amount = getIntent().getIntExtra("amount", 0);
        termNum = getIntent().getIntExtra("term_num", 0);

        // Both receivers are registered before the amount check, so even the early finish path
        // ends in onDestroy, which unregisters them.
        LocalBroadcastManager.getInstance(BdPayTermSelectActivity.this).registerReceiver(couponReceiver, new IntentFilter("com.beirong.beidai.coupon_select"));
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter("com.beirong.beidai.pay_result"));
        if (amount == 0) {
            com.dovar.dtoast.DToast.showToast(this, "参数错误");
            finish();
            return;
        }
        emptyView.resetAsFetching();
        // The first load sends the term from the intent, coupon 0 and prior 0.
        loadConfirm(termNum, 0, 0);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ListDividerDecoration divider = new ListDividerDecoration(this, Color.parseColor("#1A000000"), 1);
        divider.setStartPosition(1);
        divider.setStartOffset(DisplayUtils.dp2px(12.0F));
        recyclerView.addItemDecoration(divider);
        // The list starts empty and is filled on each successful load.
        adapter = new TermSelectAdapter(this, null);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on disabled options are ignored; an enabled one is highlighted at once,
                // before the reload confirms it.
                PayTerm payTerm = adapter.getItem(position);
                if (payTerm.enable) {
                    adapter.setSelectedPosition(position);
                    selectTerm(position);
                }
            }
        });

        tipIcon = findViewById(R.id.iv_bd_tip);
        tipText = findViewById(R.id.tv_bd_tip);
        View header = LayoutInflater.from(this).inflate(R.layout.beidai_layout_beidai_term_header, recyclerView, false);
        // Header and footer are added before the adapter is attached, and their inner views are
        // looked up once and updated on every load.
        adapter.addHeaderView(header);
        View bottom = LayoutInflater.from(this).inflate(R.layout.beidai_layout_beidai_term_bottom, recyclerView, false);
        adapter.addFooterView(bottom);
        totalMoneyText = header.findViewById(R.id.tv_total_money);
        totalMoneyText.getPaint().setFakeBoldText(true);
        couponCountText = header.findViewById(R.id.tv_coupon_count);
        couponTagText = header.findViewById(R.id.tv_coupon_tag);
        // Uses the same tv_total_money id as the header, but is looked up inside the footer, so it
        // is a different view from totalMoneyText.
        loanAvailableText = bottom.findViewById(R.id.tv_total_money);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);

        TextView totalMoneyTitleText = header.findViewById(R.id.tv_total_money_title);
        totalMoneyTitleText.getPaint().setFakeBoldText(true);
        actualLayout = header.findViewById(R.id.rl_actual);
        discountLayout = header.findViewById(R.id.rl_discount);
        actualTitleText = header.findViewById(R.id.tv_actual_title);
        actualDescText = header.findViewById(R.id.tv_actual_desc);
        discountTitleText = header.findViewById(R.id.tv_discount_title);
        discountDescText = header.findViewById(R.id.tv_discount_desc);

        protocolText = findViewById(R.id.tv_protocol);
        // A transparent highlight hides the press colour when a protocol link is tapped.
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        fenqiMoneyText = findViewById(R.id.tv_fenqi_money);
        fenqiCommissionText = findViewById(R.id.tv_fenqi_commission);
        TextView surePayText = findViewById(R.id.tv_sure);
        surePayText.getPaint().setFakeBoldText(true);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        ((View) couponTagText.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs confirmData from a successful load to read the current coupon ID; the
                // amount is the one from the intent.
                MineBexActionManager.performAction("beibeiaction://minebex/beidaipay_couponlist?coupon_id=" + confirmData.choose_coupon_id + "&amount=" + amount + "&from=loanfees");
            }
        });

        HBTopbar titleBar = findViewById(R.id.top_bar);
        titleBar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View view) {
                onBackPressed();
                analyse("选择分期页-回退");
            }
        });
    }

    // Stores the tapped term at once and reloads with coupon 0 and prior 2; the loading dialog is
    // dismissed in the request's onComplete.
    private void selectTerm(int position) {
        PayTerm payTerm = adapter.getItem(position);
        termNum = payTerm.termNum;
        loadConfirm(payTerm.termNum, 0, 2);
        showLoadingDialog();
    }


    @Override
    public void onBackPressed() {
        // Returns the payment screen to step 2 before this screen closes, whether by the top bar
        // arrow or the system back key.
        if (payActivity != null) {
            payActivity.switchPayStep(2);
        }
        super.onBackPressed();
    }

    // Reloads with the coupon ID from the broadcast, term 0 and prior 1; a missing extra sends
    // coupon 0.
    private BroadcastReceiver couponReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLoadingDialog();
            long couponId = intent.getLongExtra("coupon_id", 0);
            loadConfirm(0, couponId, 1);
        }
    };

    // Any pay-result broadcast closes this screen, whatever result the intent carries.
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        // Uses the verification settings from the latest successful confirmation. Type 0 submits
        // without a password, type 1 goes through checkPayPassword, and any other type only
        // records the analytics event.
        if (v.getId() == R.id.tv_sure) {
            TradeCreateResult tradeCreateResult = new TradeCreateResult();
            tradeCreateResult.mVerifyBalanceData = confirmData.mVerifyBalanceData;
            if (tradeCreateResult.mVerifyBalanceData.mType == 0) {
                submitWithToken(null);
            } else if (tradeCreateResult.mVerifyBalanceData.mType == 1) {
                checkPayPassword(tradeCreateResult);
            }
            analyse("选择分期页-确认支付");
        }
    }

    // Does nothing without a result or a registered payment screen. With level 1 a password dialog
    // is shown, and a verified password submits with the returned token. Any other level opens the
    // set-password route instead and submits nothing.
    private void checkPayPassword(final TradeCreateResult result) {
        if (result == null || payActivity == null) {
            return;
        }
        if (result.mVerifyBalanceData != null && result.mVerifyBalanceData.mLevel == 1) {
            BalancePasswordDialog pswdDialog = new BalancePasswordDialog(this, payActivity.tradeManager.tradeInfo.mMemberTel,
                    new BalancePasswordDialog.OnBalancePasswordClickListener() {
                        @Override
                        public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean isFirstInput, int turnOnPayDirectlyResult) {
                            if (result.success) {
                                submitWithToken(result.token);
                            } else {
                                com.dovar.dtoast.DToast.showToast(mContext, "支付密码错误");
                                if (payActivity != null) {
                                    payActivity.switchPayStep(2);
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onVerifyError(Exception e) {
                            com.dovar.dtoast.DToast.showToast(mContext, getString(R.string.error_unknown));
                            if (payActivity != null) {
                                payActivity.switchPayStep(2);
                            }
                            finish();
                        }

                        @Override
                        public void onVerifyComplete() {
                        }
                    });
            // Hides the option to turn on direct payment, so only the password entry is offered
            // here.
            pswdDialog.setTurnOnPayDirectlyVisible(false);
            pswdDialog.show();
        } else {
            String uriString;
            // When the member phone is blank, tel is empty and the route is opened without the tel
            // parameter.
            String tel = payActivity != null && !TextUtils.isEmpty(payActivity.tradeManager.tradeInfo.mMemberTel) ?
                    payActivity.tradeManager.tradeInfo.mMemberTel : "";
            uriString = !TextUtils.isEmpty(tel)
                    ? "beidian://bd/shop/withdraw_setPayPassword?tel=" + tel : "beidian://bd/shop/withdraw_setPayPassword";

            HBRouter.open(AppGlobals.getCurrentActivity(), uriString);
        }
    }

    // Returns silently without a payment screen. It writes the term and coupon from the last
    // confirmation, not from the termNum field, so the submitted plan matches what the screen
    // showed.
    private void submitWithToken(String pswdToken) {
        if (payActivity == null) {
            return;
        }
        payActivity.tradeManager.tradeInfo.mTermNum = confirmData.choose_term_num;
        payActivity.tradeManager.tradeInfo.mBdCouponId = confirmData.choose_coupon_id;
        // A null or empty token is stored as an empty string, which is what the type-0 path sends.
        if (TextUtils.isEmpty(pswdToken)) {
            payActivity.tradeManager.tradeInfo.mPswdToken = "";
        } else {
            payActivity.tradeManager.tradeInfo.mPswdToken = pswdToken;
        }
        showLoadingDialog(getString(R.string.pay_trade), true);
        payActivity.tradeManager.payTrade(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(couponReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(payResultReceiver);
        // Clearing the static reference keeps a later instance from reaching this payment screen
        // unless setPayActivity is called again.
        payActivity = null;
    }
    /***
     * @param prior 加载哪个接口，是本地加载，还是使用优惠券，还是选择分期
     */
    private void loadConfirm(final int termNum, final long couponId, final int prior) {
        // cart_ids is read from the intent on every call, so all reloads use the same cart and
        // amount.
        BdPayConfirmRequest request = new BdPayConfirmRequest(amount, getIntent().getStringExtra("cart_ids"));
        request.setTermNum(termNum);
        request.setCouponId(couponId);
        request.setPrior(prior);
        // onComplete dismisses the loading dialog that the term and coupon paths show before
        // loading.
        request.setRequestListener(new ApiRequestListener<BdPayConfirm>() {
            @Override
            public void onSuccess(BdPayConfirm bdPayConfirm) {
                handleConfirm(bdPayConfirm);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            // A failed response toasts its message and switches the empty view to a retry. The
            // retry repeats the same term and coupon with prior 0 and leaves confirmData as it
            // was.
            public void handleConfirm(BdPayConfirm confirm) {
                if (!confirm.success) {
                    com.dovar.dtoast.DToast.showToast(mContext, confirm.message);
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadConfirm(termNum, couponId, 0);
                        }
                    });
                    return;
                }
                confirmData = confirm;

                // Syncs to the term the server chose, which can differ from the one requested, for
                // example after the coupon path sent term 0.
                BdPayTermSelectActivity.this.termNum = confirm.choose_term_num;

                // A title shows the tip bar with its icon and removes the money block's top
                // margin. Without a title the bar is hidden and an 8dp margin keeps the spacing.
                if (!TextUtils.isEmpty(confirm.title)) {
                    ((View) (tipText.getParent())).setVisibility(View.VISIBLE);
                    tipText.setText(HtmlCompat.fromHtml(confirm.title));
                    ((LinearLayout.LayoutParams) findViewById(R.id.ll_total_money).getLayoutParams()).topMargin = 0;
                    ImageLoader.with(mContext).load(confirm.title_ico).into(tipIcon);
                } else {
                    ((View) (tipText.getParent())).setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) findViewById(R.id.ll_total_money).getLayoutParams()).topMargin = DisplayUtils.dp2px(8.0F);
                }

                emptyView.setVisibility(View.GONE);
                totalMoneyText.setText("¥" + confirm.total_amount);
                ((View) couponCountText.getParent()).setVisibility(confirm.coupon_available_count <= 0 ? View.GONE : View.VISIBLE);
                couponCountText.setText(confirm.coupon_available_count + "张");
                // With no coupon chosen, the tag reads 未使用 with the grey arrow; otherwise it shows
                // the coupon name with the red arrow.
                if (TextUtils.isEmpty(confirm.choose_coupon_name)) {
                    couponTagText.setText("未使用");
                    couponTagText.setTextColor(Color.parseColor("#8f8f8f"));
                    couponTagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.beidai_list_ic_arrow_gray, 0);
                } else {
                    couponTagText.setText(confirm.choose_coupon_name);
                    couponTagText.setTextColor(Color.parseColor("#F24E42"));
                    couponTagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.beidai_list_ic_arrow_red, 0);
                }
                loanAvailableText.setText(confirm.loan_available_text);
                // Empty text is set unchanged. Otherwise the part from the first ¥ to the end is
                // made bold, coloured and 14dp. For "Pay ¥88", pos is 4 and characters 4 to 6 are
                // styled; a ¥ at index 0, or none at all, leaves the text plain.
                if (TextUtils.isEmpty(confirm.total_amount_text)) {
                    fenqiMoneyText.setText(confirm.total_amount_text);
                } else {
                    SpannableString totalAmount = new SpannableString(confirm.total_amount_text);
                    int pos = confirm.total_amount_text.indexOf("¥");
                    if (pos > 0) {
                        totalAmount.setSpan(new StyleSpan(Typeface.BOLD), pos, confirm.total_amount_text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        totalAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#F24E42")), pos, confirm.total_amount_text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        totalAmount.setSpan(new AbsoluteSizeSpan(14, true), pos, confirm.total_amount_text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    fenqiMoneyText.setText(totalAmount);
                }
                // Replaces all rows, then selects the row matching choose_term_num.
                // findPositionByTerm falls back to row 0 when nothing matches, so the monthly text
                // then comes from the first option; this relies on repays having at least one
                // entry.
                adapter.clear();
                adapter.addAll(confirm.repays);
                int position = adapter.findPositionByTerm(confirm.choose_term_num);
                fenqiCommissionText.setText(HtmlCompat.fromHtml(adapter.getItem(position).monthPayAmountText));
                adapter.setSelectedPosition(position);
                renderProtocol(confirm.mProtocol);
                // Each optional header block is hidden when its object is null and filled
                // otherwise.
                if (confirm.actualInfo != null) {
                    actualLayout.setVisibility(View.VISIBLE);
                    actualTitleText.setText(confirm.actualInfo.title);
                    actualDescText.setText(confirm.actualInfo.desc);
                } else {
                    actualLayout.setVisibility(View.GONE);
                }
                if (confirm.discountInfo != null) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountTitleText.setText(confirm.discountInfo.title);
                    discountDescText.setText(confirm.discountInfo.desc);
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                // Network or parse errors also show the failed state, with a retry using the same
                // term and coupon and prior 0.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadConfirm(termNum, couponId, 0);
                    }
                });
            }
        });
        addRequestToQueue(request);
    }

    // Shows an empty text when there is no protocol or no full text. Otherwise each link with text
    // gets a coloured click span over its first occurrence in the full text.
    private void renderProtocol(BdPayConfirm.ProtocolInfo protocolInfo) {
        if (protocolInfo == null) {
            protocolText.setText("");
            return;
        }
        if (protocolInfo == null || TextUtils.isEmpty(protocolInfo.fullText)) {
            protocolText.setText("");
        } else {
            SpannableString content = new SpannableString(protocolInfo.fullText);
            if (protocolInfo.linkTexts != null) {
                // The listener captures this link, so each span opens its own URL through the URL
                // handler chain.
                for (final BdPayConfirm.LinkText link : protocolInfo.linkTexts) {
                    if (TextUtils.isEmpty(link.text)) {
                        continue;
                    }
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlHandlerChain.getInstance().openUrl(link.link, mContext);
                        }
                    };
                    addLinkSpan(content, link.text, listener);
                }
            }
            protocolText.setText(content);
            // LinkMovementMethod is needed for the click spans to receive taps.
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // Only the first occurrence of linkText is linked. If it is absent, indexOf returns -1 and
    // setSpan throws; the catch logs the exception, and the text stays without that link.
    private void addLinkSpan(SpannableString content, String linkText, View.OnClickListener listener) {
        if (TextUtils.isEmpty(linkText)) {
            return;
        }
        String contentString = content.toString();
        try {
            int start = contentString.indexOf(linkText);
            int end = start + linkText.length();
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#4FACFC")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The click is handled by TextLinkSpan wrapping the listener, and the colour comes
            // from the separate foreground span.
            content.setSpan(new TextLinkSpan(this, listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
