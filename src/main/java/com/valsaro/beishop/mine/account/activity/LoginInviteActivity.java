/*
 * Runs the screen where a user either picks a recommended inviter or types an invite code before
 * entering the main app. On creation it fetches invite info, and the reply picks one of two
 * panels: a seller-avatar "bind" panel when sellers are recommended, otherwise a code-input panel.
 * The user can switch from the bind panel to the code panel. Each path fetches confirmation
 * details for a code or seller id and shows a confirm dialog. Confirming (or skipping) sends the
 * confirm request, whose success relaunches the main screen on a web tab and closes this one. Two
 * agreement flags, one per panel, gate every submit action.
 */
package com.valsaro.beishop.mine.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.adapter.FansBindSellerAdapter;
import com.valsaro.beishop.mine.account.model.InviteConfirm;
import com.valsaro.beishop.mine.account.model.InviteConfirmInfo;
import com.valsaro.beishop.mine.account.model.InviteInfo;
import com.valsaro.beishop.mine.account.request.InviteConfirmInfoGetRequest;
import com.valsaro.beishop.mine.account.request.InviteConfirmRequest;
import com.valsaro.beishop.mine.account.request.InviteInfoGetRequest;
import com.valsaro.beishop.mine.account.views.InviteCodeConfirmDialog;
import com.valsaro.beishop.mine.MineConfig;
import com.valsaro.minebex.utils.HtmlCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

@PageTag("邀请码填写页")
@Router(value = {"bd/user/invite"}, bundleName = "Mine")
public class LoginInviteActivity extends BdBaseActivity {

    private HBTopbar topbar;
    private RelativeLayout inviteCodeLayout;
    private EditText inviteCodeInput;
    private Button loginButton;
    private TextView ruleText;
    private TextView callServiceText;
    private TextView callServiceBottomText;
    private LinearLayout inviteInfoLayout;
    private LinearLayout inviteLayout;
    private TextView inviteDescText;
    private ImageView oldInviteImage;
    private ImageView newInviteImage;
    private RelativeLayout codeInputContainer;
    private LinearLayout registFansContainer;
    private RecyclerView sellerRecycler;
    private Button bindButton;
    private TextView manualInputText;
    private TextView ruleRegistFansText;
    private TextView richTextFan;
    private MineConfig config;
    private TextView richTextInput;

    // Serialized browse-item data from the invite info reply, passed unchanged to the main screen
    // after confirmation; it stays empty when the reply had no browse item.
    private String browseItemJson = "";
    private ImageView ruleInputIcon;
    // Agreement state for the code-input panel, checked by default; the avatar rows it builds also
    // read it.
    private boolean inputAgreeChecked = true;

    private ImageView ruleFanIcon;
    // Agreement state for the bind panel, kept apart from the input panel's flag so each panel's
    // checkbox toggles on its own.
    private boolean fanAgreeChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_login_invite);

        // Views must be bound before the request starts, because the reply handler writes straight
        // into these fields.
        initView();
        loadInviteInfo();
    }


    // Binds every view and loads the config, then styles the two agreement texts and the top bar
    // title.
    private void initView() {
        topbar = findViewById(R.id.hb_topbar);
        inviteCodeLayout = findViewById(R.id.layout_invite_code);
        inviteCodeInput = findViewById(R.id.edt_invite_code);
        loginButton = findViewById(R.id.btn_login);
        ruleText = findViewById(R.id.tv_rule);
        callServiceText = findViewById(R.id.tv_call_service);
        callServiceBottomText = findViewById(R.id.tv_call_service_bottom);
        inviteInfoLayout = findViewById(R.id.ll_invite_info);
        inviteLayout = findViewById(R.id.ll_invite);
        inviteDescText = findViewById(R.id.invite_desc);
        oldInviteImage = findViewById(R.id.iv_invite_old);
        newInviteImage = findViewById(R.id.iv_invite_new);
        codeInputContainer = findViewById(R.id.rl_code_input_container);
        registFansContainer = findViewById(R.id.ll_regist_fans_container);
        sellerRecycler = findViewById(R.id.rv_seller);
        bindButton = findViewById(R.id.btn_bind);
        manualInputText = findViewById(R.id.tv_manual_input_code);
        ruleRegistFansText = findViewById(R.id.tv_rule_regist_fans);
        // The config must be assigned before the setProtocolSpans calls below, which read its
        // policy links.
        config = ConfigManager.getInstance().getConfig(MineConfig.class);
        richTextFan = findViewById(R.id.tv_rich_text_fan);
        richTextInput = findViewById(R.id.tv_rich_text_input);
        ruleInputIcon = findViewById(R.id.iv_rule_input);
        ruleFanIcon = findViewById(R.id.iv_rule_fan);

        setProtocolSpans(richTextFan);
        setProtocolSpans(richTextInput);

        TextView tvTitle = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if (tvTitle != null) {
            tvTitle.setTextSize(16);
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar
                .OnClickListener() {
            @Override
            public void onTopbarClick(View view) {
                // Back in the top bar closes this screen and then opens the login route, the same
                // as the system back key.
                finish();
                jumpToLogin();
            }
        });
    }

    /**
     * 加载邀请信息
     */
    private void loadInviteInfo() {
        // Starts the first request; the reply decides which panel is shown through
        // handleInviteInfo.
        InviteInfoGetRequest request = new InviteInfoGetRequest();
        request.setRequestListener(new ApiRequestListener<InviteInfo>() {
            @Override
            public void onSuccess(InviteInfo result) {
                handleResult(result);
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(LoginInviteActivity.this, "网络连接错误");
            }

            public void handleResult(InviteInfo info) {
                // A failed reply shows its server message, while a null reply is ignored and the
                // screen stays blank.
                if (info != null && info.success) {
                    handleInviteInfo(info);
                } else if (info != null) {
                    DToast.showToast(LoginInviteActivity.this, info.message);
                }
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * 加载邀请码二次确认信息
     */
    private void loadInviteConfirmInfo(String offerCode) {
        // Fetches the details for one code or seller id, so the user can confirm before the invite
        // is bound.
        InviteConfirmInfoGetRequest request = new InviteConfirmInfoGetRequest();
        request.setOfferCode(offerCode);
        request.setRequestListener(new ApiRequestListener<InviteConfirmInfo>() {
            @Override
            public void onSuccess(final InviteConfirmInfo result) {
                handleResult(result);
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(LoginInviteActivity.this, "网络连接错误");
            }

            public void handleResult(final InviteConfirmInfo info) {
                // On success a dialog shows the details, and only its confirm button goes on to
                // confirmInvite with the code echoed back in the reply and skip set to false.
                if (info.success) {
                    final InviteCodeConfirmDialog dialog = new InviteCodeConfirmDialog(LoginInviteActivity.this, info, new InviteCodeConfirmDialog.InviteCodeConfirmListener() {
                        @Override
                        public void onConfirm() {
                            confirmInvite(info.offerCode, false);
                            trackEvent("选择店主头像页面的确认按钮的点击");
                        }
                    });
                    dialog.setCancelListener(new InviteCodeConfirmDialog.InviteCodeCancelListener() {
                        @Override
                        public void onCancel() {
                            trackEvent("选择店主头像页面的取消按钮的点击");
                        }
                    });
                    dialog.show();
                } else {
                    DToast.showToast(LoginInviteActivity.this, info.message);
                }
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * 确认邀请信息
     */
    private void confirmInvite(String offerCode, boolean skip) {
        // Sends the final binding; skip true with an empty code is the path that proceeds without
        // any inviter.
        InviteConfirmRequest request = new InviteConfirmRequest();
        request.setOfferCode(offerCode);
        request.setSkip(skip);
        request.setRequestListener(new ApiRequestListener<InviteConfirm>() {
            @Override
            public void onSuccess(InviteConfirm result) {
                handleResult(result);
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(LoginInviteActivity.this, "网络连接错误");
            }

            public void handleResult(final InviteConfirm first) {
                if (first.success) {
                    // The login type is kept both in the shared static state and in preferences,
                    // so it outlives this process.
                    BdLoginState.loginType = first.userLoginType;
                    PreferenceUtils.save(LoginInviteActivity.this, "bd_login_type", first.userLoginType);

                    // The main screen is told to open tab 0 and load the returned link in a web
                    // view, carrying the browse-item JSON along.
                    Intent intent = ActivityLauncher2.getMainIntent(LoginInviteActivity.this);
                    intent.putExtra("tab", 0);
                    intent.putExtra("aactivity", "webview");
                    // 获取url
                    intent.putExtra("url", first.link);
                    // BrowseItemInfo数据
                    intent.putExtra("browse_item", browseItemJson);
                    // 新建任务并清空原有任务栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    // Because of NEW_TASK plus CLEAR_TASK the old task, this screen included, is
                    // dropped; the finish call below also ends this screen.
                    ActivityLauncher2.startActivity(LoginInviteActivity.this, intent);

                    finish();

                } else {
                    DToast.showToast(LoginInviteActivity.this, first.message);
                }
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    // Applies the invite info: it stores the browse item, loads the two banner images when URLs
    // are given, then picks the panel.
    private void handleInviteInfo(final InviteInfo info) {
        if (info.mBrowseItemInfo != null) {
            browseItemJson = new Gson().toJson(info.mBrowseItemInfo);
        }
        if (!TextUtils.isEmpty(info.couponRegisterIcon)) {
            ImageLoader.with(this).load(info.couponRegisterIcon)
                    .into(oldInviteImage);
        }
        if (!TextUtils.isEmpty(info.coupoIDnownloadcon)) {
            ImageLoader.with(this).load(info.coupoIDnownloadcon)
                    .into(newInviteImage);
        }
        // 有推荐的店主头像
        if (info.sellerInfo != null) {
            // 空白兼容处理，防止api返回空数组
            if (!info.sellerInfo.isEmpty()) {
                // 最多显示3个头像
                if (info.sellerInfo.size() > 3) {
                    // Trims to the first three sellers; for example a list of 5 keeps indexes 0 to
                    // 2. subList is a view over the original list, which is then stored back on
                    // the info object.
                    info.sellerInfo = info.sellerInfo.subList(0, 3);
                }
                // A non-empty seller list shows the bind panel; a null or empty list falls back to
                // the code-input panel.
                showFansBindView(info);

            } else {
                showInviteCodeView(info);
            }
        } else {
            showInviteCodeView(info);
        }
    }

    /**
     * 成为他人的邀请粉丝
     */
    private void showFansBindView(final InviteInfo info) {
        // Shows the bind panel: a horizontal seller list, a bind button and a link to switch to
        // manual code entry.
        if (info == null) {
            return;
        }
        registFansContainer.setVisibility(View.VISIBLE);
        codeInputContainer.setVisibility(View.GONE);

        topbar.setTitle("接受他的邀请升级店主");
        // 主标题
        if (!TextUtils.isEmpty(info.newCouponsDesc)) {
            inviteDescText.setText(HtmlCompat.fromHtml(info.newCouponsDesc));
        }
        sellerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final FansBindSellerAdapter adapter = new FansBindSellerAdapter(this, info.sellerInfo);
        adapter.setOnItemClickListener(new FansBindSellerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@Nullable View view, @Nullable InviteInfo.RecomSellerInfo item) {

                if (!fanAgreeChecked) {
                    DToast.showToast(LoginInviteActivity.this, "需同意《示例商城用户协议》和《示例商城用户隐私政策》才可完成注册");
                    return;
                }

                // Marks the tapped seller in the adapter and redraws the whole list so only the
                // new choice shows as selected, then asks for confirmation of that seller's id.
                adapter.setSelectedOfferUid(item.offerUid);
                adapter.notifyDataSetChanged();

                loadInviteConfirmInfo(adapter.getSelectedOfferUid());
                trackEvent("成为他的邀请粉丝页面_头像点击");

            }
        });
        sellerRecycler.setAdapter(adapter);
        if (!TextUtils.isEmpty(info.btnContent)) {
            bindButton.setText(info.btnContent);
        }
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fanAgreeChecked) {
                    DToast.showToast(LoginInviteActivity.this, "需同意《示例商城用户协议》和《示例商城用户隐私政策》才可完成注册");
                    return;
                }

                // The bind button sends whichever id the adapter currently holds as selected.
                loadInviteConfirmInfo(adapter.getSelectedOfferUid());
                trackEvent("成为他的邀请粉丝页面_立即绑定按钮点击");

            }
        });

        // 手动输入邀请码
        manualInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches panels by reusing the same info object, so the code panel gets the same
                // seller list and texts.
                showInviteCodeView(info);
                trackEvent("成为他的邀请粉丝页面_手动填写邀请码点击");
            }
        });

        // 规则
        ruleRegistFansText.setText(info.offerRules);

        ruleFanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the checkbox image to match; tap handlers read the flag
                // at tap time, so no further refresh is needed.
                fanAgreeChecked = !fanAgreeChecked;

                if (fanAgreeChecked) {
                    ruleFanIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_sel));
                } else {
                    ruleFanIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_nor));
                }

            }
        });

    }

    /**
     * 显示邀请码输入框
     */
    private void showInviteCodeView(final InviteInfo info) {

        // Shows the code-input panel. Its confirm button starts disabled and becomes active only
        // once the code field has text.
        if (info == null) {
            return;
        }

        registFansContainer.setVisibility(View.GONE);
        codeInputContainer.setVisibility(View.VISIBLE);

        topbar.setTitle("填写邀请码");

        if (!TextUtils.isEmpty(info.couponsDesc)) {
            inviteDescText.setText(HtmlCompat.fromHtml(info.couponsDesc));
        }
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text greys out and disables the button; non-empty text enables it and
                // turns it red, but only when it was disabled, which skips redundant background
                // updates while typing.
                if (s.length() == 0) {
                    loginButton.setClickable(false);
                    loginButton.setBackgroundResource(R.drawable.shape_login_btn_grey_radius);
                } else {
                    if (!loginButton.isClickable()) {
                        loginButton.setClickable(true);
                        loginButton.setBackgroundResource(R.drawable.shape_login_btn_red_radius);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inviteCodeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    trackEvent("邀请码输入框点击");
                }
                // Returning false lets the field still handle the touch for focus and cursor; the
                // listener only records the tap.
                return false;
            }
        });

        if (!TextUtils.isEmpty(info.btnContent)) {
            loginButton.setText(info.btnContent);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!inputAgreeChecked) {
                    DToast.showToast(LoginInviteActivity.this, "需同意《示例商城用户协议》和《示例商城用户隐私政策》才可完成注册");
                    return;
                }
                // The typed code goes to the confirmation request unchanged, with no trimming or
                // length check here.
                loadInviteConfirmInfo(inviteCodeInput.getText().toString());
                trackEvent("输入邀请码页面的确认按钮");
            }
        });
        // Must follow setOnClickListener, which on Android makes the view clickable again; without
        // this line the button would start active with an empty field.
        loginButton.setClickable(false);
        ruleText.setText(info.offerRules);
        // Uses the server title as the hint when present, otherwise a fixed default prompt.
        inviteCodeInput.setHint(TextUtils.isEmpty(info.internalTitle) ? "请输入邀请码" : info.internalTitle);
        ruleInputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputAgreeChecked = !inputAgreeChecked;

                if (inputAgreeChecked) {
                    ruleInputIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_sel));
                } else {
                    ruleInputIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_nor));
                }

            }
        });

        if (!TextUtils.isEmpty(info.offerCode)) {
            // Placed after the watcher is attached, so a prefilled code fires onTextChanged and
            // enables the confirm button right away.
            inviteCodeInput.setText(info.offerCode);
        }

        // 跳过填写邀请码的文案
        final String skipInviteCodeText = MineConfig.getSkipInviteCodeText();
        // 有推荐的店主头像
        if (info.sellerInfo != null && !info.sellerInfo.isEmpty()) {
            // With recommended sellers the avatar row is shown, and the skip link moves to the
            // bottom text while the top one is hidden.
            inviteLayout.setVisibility(View.VISIBLE);
            inviteInfoLayout.setVisibility(View.VISIBLE);
            showSellerAvatars(info.sellerInfo);
            callServiceText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(skipInviteCodeText)) {
                // INVISIBLE rather than GONE keeps the bottom text's space in the layout even when
                // no skip text is configured.
                callServiceBottomText.setVisibility(View.INVISIBLE);
            } else {
                callServiceBottomText.setVisibility(View.VISIBLE);
                callServiceBottomText.setText(skipInviteCodeText);
                callServiceBottomText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipping sends an empty code with skip true and goes through the same
                        // success path as a normal confirmation.
                        confirmInvite("", true);
                        trackEvent("跳过填写邀请码_按钮点击");
                    }
                });
            }

        } else {
            // Without sellers the avatar area is removed, and the skip link, if configured, uses
            // the top text instead.
            inviteLayout.setVisibility(View.GONE);
            inviteInfoLayout.setVisibility(View.GONE);
            callServiceBottomText.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(skipInviteCodeText)) {
                callServiceText.setVisibility(View.GONE);
            } else {
                callServiceText.setVisibility(View.VISIBLE);
                callServiceText.setText(skipInviteCodeText);
                callServiceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmInvite("", true);
                        trackEvent("跳过填写邀请码_按钮点击");
                    }
                });
            }

        }
    }

    /**
     * 显示头像列表
     */
    private void showSellerAvatars(final List<InviteInfo.RecomSellerInfo> list) {
        // Clears earlier avatars so repeated calls don't stack rows, then adds at most three items
        // (indexes 0, 1 and 2).
        inviteLayout.removeAllViews();
        for (int n = 0; n < list.size(); ++n) {
            // 最多显示3个
            if (n > 2) {
                return;
            }
            final InviteInfo.RecomSellerInfo seller = list.get(n);

            View root = LayoutInflater.from(LoginInviteActivity.this).inflate(R.layout.layout_invite_list_item, inviteLayout, false);
            CircleImageView icon = root.findViewById(R.id.iv_avatar);
            TextView name = root.findViewById(R.id.tv_name);
            if (!TextUtils.isEmpty(list.get(n).avatar)) {
                ImageLoader.with(LoginInviteActivity.this).load(list.get(n).avatar).circleCrop().into(icon);
            }
            if (!TextUtils.isEmpty(list.get(n).nick)) {
                name.setText(list.get(n).nick);
            }

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatars sit on the code-input panel, so they check that panel's agreement
                    // flag, not the bind panel's.
                    if (!inputAgreeChecked) {
                        DToast.showToast(LoginInviteActivity.this, "需同意《示例商城用户协议》和《示例商城用户隐私政策》才可完成注册");
                        return;
                    }

                    trackEvent("输入邀请码页面的店主头像的点击");
                    // The seller's id is sent through the same confirmation request as a typed
                    // code.
                    loadInviteConfirmInfo(seller.offerUid);
                }
            });

            // Zero width with weight 1 splits the row evenly, so two avatars each take half and
            // three each take a third.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            inviteLayout.addView(root, param);

        }
    }

    /**
     * 上报点击统计事件
     */
    private void trackEvent(String content) {
        // Every event carries this screen's route so all clicks from here can be grouped together.
        Map<String, Object> data = new HashMap<>();
        data.put("router", "bd/user/invite");
        AnalyseTracker.getInstance().recordEvent(content, data);
    }

    // Colours the two bracketed agreement titles in a text view's current text and makes each one
    // clickable when its URL is configured.
    private void setProtocolSpans(TextView textView) {
        String content = textView.getText().toString();
        SpannableString spanString = new SpannableString(content);
        // The first opening and first closing mark bound the first title, and the last pair bounds
        // the second; the +1 makes the end include the closing mark. For example, in "同意《A》和《B》"
        // the spans cover 2 to 5 and 6 to 9. With a single pair both spans cover the same range.
        // The text is expected to contain both marks, because an index of -1 would make setSpan
        // reject the range.
        int firstPosition = content.indexOf(("《"));
        int secondPosition = content.indexOf("》") + 1;
        int thirdPosition = content.lastIndexOf("《");
        int forthPosition = content.lastIndexOf("》") + 1;

        // A click span is added only when that policy URL is present; the colour below is applied
        // either way.
        if (config != null && config.policy != null && !TextUtils.isEmpty(config.policy.mUserProtocol)) {
            spanString.setSpan(new LoginInviteActivity.UrlClickSpan(config.policy.mUserProtocol), firstPosition, secondPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (config != null && config.policy != null && !TextUtils.isEmpty(config.policy.mPrivacyProtocol)) {
            spanString.setSpan(new LoginInviteActivity.UrlClickSpan(config.policy.mPrivacyProtocol), thirdPosition, forthPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#4990E2")), firstPosition, secondPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#4990E2")), thirdPosition, forthPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(spanString);
        // A transparent highlight removes the tint on pressed links, and LinkMovementMethod is
        // what lets the click spans receive taps.
        textView.setHighlightColor(getResources().getColor(R.color.transparent));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        // The default handling closes this screen first, and then the login route is opened in its
        // place.
        super.onBackPressed();
        jumpToLogin();
    }

    private void jumpToLogin() {
        HBRouter.open(this, "minebex://bd/user/login");
    }

    // An inner (non-static) class, so the span can use the enclosing activity as the context for
    // opening a route.
    class UrlClickSpan extends ClickableSpan {
        private String url;

        UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // An empty URL makes the tap do nothing instead of trying to open a route.
            if (!TextUtils.isEmpty(url)) {
                RouterUtils.tryOpenRoute(LoginInviteActivity.this, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling the superclass drops the default link colour and underline, so the
            // colour comes only from the separate ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }
}
