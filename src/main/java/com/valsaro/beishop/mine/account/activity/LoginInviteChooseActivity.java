/*
 * Shows up to three recommended shop owners passed in as JSON, lets the user pick one, and binds
 * the user to that owner's invite code. The selection is kept in a field that the item click
 * listeners update and the bind button reads. Binding takes two requests in a fixed order:
 * requestInviteConfirmInfo fetches details for a confirmation dialog, and only confirming the
 * dialog calls confirmInviteCode. On success, that call records the login type and restarts the
 * main screen in a new task.
 */
package com.valsaro.beishop.mine.account.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.model.InviteConfirm;
import com.valsaro.beishop.mine.account.model.InviteConfirmInfo;
import com.valsaro.beishop.mine.account.model.InviteInfo;
import com.valsaro.beishop.mine.account.request.InviteConfirmInfoGetRequest;
import com.valsaro.beishop.mine.account.request.InviteConfirmRequest;
import com.valsaro.beishop.mine.account.views.InviteCodeConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请码选择
 */
@Router(bundleName = "Mine", value = {"bd/user/invite_choose"})
@PageTag("选择店主页")
public class LoginInviteChooseActivity extends BdBaseActivity {

    // Intent extra with a JSON array of seller entries, parsed into sellerList in initViews.
    public static final String LOGIN_DATA_KEY = "data";
    // Intent extra with the index to show as selected first; it defaults to 0 when absent.
    public static final String SELECTED_NUM_KEY = "selected_num";
    // Intent extra that is never read here, only copied unchanged onto the main-screen intent
    // after a successful bind.
    public static final String BROWSE_ITEM_KEY = "browse_item";
    private HBTopbar topbar;//导航栏
    private Button bindButton;
    private TextView closeText;
    private LinearLayout inviteContainer;

    // Stays null when the data extra is missing or holds malformed JSON; the bind button then does
    // nothing.
    private List<InviteInfo.RecomSellerInfo> sellerList = null;

    // Indexes both sellerList and the children of inviteContainer; the two line up because
    // children are added in list order, starting at 0.
    private int selectedIndex;//当前选中的店主

    // initViews looks up views by id, so it must run after setContentView.
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_login_invite_choose);

        initViews();
    }

    private void initViews() {
        topbar = findViewById(R.id.hb_topbar);
        bindButton = findViewById(R.id.btn_bind);
        closeText = findViewById(R.id.tv_close);
        inviteContainer = findViewById(R.id.ll_invite);

        topbar.setTitle("成为他的专属粉丝");
        // The middle topbar view may be absent, so the style is applied only when it is found.
        TextView tv = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if (tv != null) {
            tv.setTextSize(16);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                trackClick("选择店主头像页面的返回按钮点击");
                finish();
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("确认绑定按钮点击");
                // The child-count check also rejects indexes beyond the shown items: only three
                // items are built, so a preselected index of 3 from the intent cannot be bound.
                if (sellerList == null || selectedIndex < 0 || selectedIndex >= sellerList.size()
                        || selectedIndex >= inviteContainer.getChildCount()) {
                    return;
                }
                // The seller's offerUid is sent as the offer code to look up.
                requestInviteConfirmInfo(sellerList.get(selectedIndex).offerUid);
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(" 手动输入邀请码按钮点击");
                finish();
            }
        });

        // Read before the items are built so that the loop can mark the default choice.
        selectedIndex = getIntent().getIntExtra(SELECTED_NUM_KEY,0);
        // Gson returns null for a null string, so a missing extra leaves sellerList null rather
        // than throwing.
        try{
             sellerList = new Gson().fromJson(getIntent().getStringExtra(LOGIN_DATA_KEY),
                      new TypeToken<ArrayList<InviteInfo.RecomSellerInfo>>(){}.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        if (sellerList != null && !sellerList.isEmpty()){
            // Clears whatever the layout holds so that only the generated items remain.
            inviteContainer.removeAllViews();
            for (int i =0;i<sellerList.size();i++){
                // This returns from initViews itself, not just the loop, and it caps the list at
                // three items; it is harmless only because nothing follows the loop.
                if (i > 2){
                    return;
                }
                View child = LayoutInflater.from(this).inflate(R.layout.layout_invite_list_big_item,inviteContainer,false);
                CircleImageView avatar = child.findViewById(R.id.iv_avatar);//头像
                ImageView selector = child.findViewById(R.id.iv_selector);//选中的图标
                TextView name = child.findViewById(R.id.tv_name);
                TextView code = child.findViewById(R.id.tv_code);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                //宽度=（布局宽 - padding宽）/ 3
                lp.width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(24))/3;
                child.setLayoutParams(lp);

                if (!TextUtils.isEmpty(sellerList.get(i).avatar)){
                    ImageLoader.with(this).load(sellerList.get(i).avatar).centerCrop().into(avatar);
                }
                if (!TextUtils.isEmpty(sellerList.get(i).nick)){
                    name.setText(sellerList.get(i).nick);
                }
                if (!TextUtils.isEmpty(sellerList.get(i).offerUid)){
                    code.setText("邀请码:"+sellerList.get(i).offerUid);
                }
                // Keeps a per-item copy of i that the click listener can capture.
                int count = i;
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackClick("选择店主页面的店主头像的点击");

                        selectedIndex = count;
                        // Repaints every child, so exactly one item shows the golden border and
                        // the tick icon after each tap.
                        for (int j=0;j<inviteContainer.getChildCount();j++){
                            View view = inviteContainer.getChildAt(j);
                            ImageView select = view.findViewById(R.id.iv_selector);
                            if (count == j){
                                //点击的
                                view.setBackgroundResource(R.drawable.shape_gray_radius_golden_line);
                                select.setVisibility(View.VISIBLE);
                            }else {
                                //非点击的
                                view.setBackgroundResource(R.drawable.shape_gray_radius);
                                select.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // Items not preselected keep their layout background and only hide the tick.
                if (i == selectedIndex){
                    //默认选中值
                    child.setBackgroundResource(R.drawable.shape_gray_radius_golden_line);
                    selector.setVisibility(View.VISIBLE);
                }else {
                    selector.setVisibility(View.GONE);
                }
                inviteContainer.addView(child);
            }
        }

    }

    // Fetches confirmation details for the chosen code and shows them in a dialog. Confirming uses
    // info.offerCode from the response, not the argument. A server failure shows its message, and
    // a network error shows a generic toast.
    private void requestInviteConfirmInfo(String offer_code) {
        InviteConfirmInfoGetRequest request = new InviteConfirmInfoGetRequest();
        request.setOfferCode(offer_code);
        request.setRequestListener(new ApiRequestListener<InviteConfirmInfo>() {
            @Override
            public void onSuccess(final InviteConfirmInfo info) {
                if (info.success) {
                    InviteCodeConfirmDialog inviteCodeConfirmDialog = new InviteCodeConfirmDialog(LoginInviteChooseActivity.this, info, new InviteCodeConfirmDialog.InviteCodeConfirmListener() {
                        @Override
                        public void onConfirm() {
                            trackClick("选择店主头像页面的确认按钮的点击");
                            confirmInviteCode(info.offerCode);
                        }
                    });
                    inviteCodeConfirmDialog.setCancelListener(new InviteCodeConfirmDialog.InviteCodeCancelListener() {
                        @Override
                        public void onCancel() {
                            trackClick("选择店主头像页面的取消按钮的点击");
                        }
                    });
                    inviteCodeConfirmDialog.show();
                } else {
                    DToast.showToast(LoginInviteChooseActivity.this, info.message);
                }
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(LoginInviteChooseActivity.this, "网络连接错误");
            }

            @Override
            public void onComplete() {

            }
        });
        // The request is sent here, after its listener is attached, so no callback is missed.
        ApiBlockChecker.sendRequest(request);
    }

    // Completes the binding. On success it saves the returned login type and opens the main screen
    // with a webview for the returned link. On failure it only shows a toast.
    private void confirmInviteCode(String offerCode) {
        InviteConfirmRequest request = new InviteConfirmRequest();
        request.setOfferCode(offerCode);
        request.setRequestListener(new ApiRequestListener<InviteConfirm>() {
            @Override
            public void onSuccess(InviteConfirm inviteConfirm) {
                if (inviteConfirm.success) {
                    // The login type is stored in memory for the running process and in
                    // preferences so that it outlasts a restart.
                    BdLoginState.loginType = inviteConfirm.userLoginType;
                    PreferenceUtils.put(LoginInviteChooseActivity.this, "bd_login_type", inviteConfirm.userLoginType);
                    Intent intent = ActivityLauncher2.getMainIntent(LoginInviteChooseActivity.this);
                    // Tab 0 plus the webview activity and the URL tell the main screen what to
                    // open on arrival.
                    intent.putExtra("tab", 0);
                    intent.putExtra("aactivity","webview");
                    intent.putExtra("url",inviteConfirm.link);
                    intent.putExtra(BROWSE_ITEM_KEY,getIntent().getStringExtra(BROWSE_ITEM_KEY));
                    // Starts the main screen in a fresh task, which removes this page and the
                    // earlier login pages from the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ActivityLauncher2.startActivity(LoginInviteChooseActivity.this, intent);
                    LoginInviteChooseActivity.this.finish();
                } else {
                    DToast.showToast(LoginInviteChooseActivity.this, inviteConfirm.message);
                }
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(LoginInviteChooseActivity.this, "网络连接错误");
            }

            @Override
            public void onComplete() {

            }
        });

        ApiBlockChecker.sendRequest(request);
    }

    // Every click event from this page carries its router path, so the events can be grouped by
    // page.
    private void trackClick(String event) {
        Map<String, Object> pa = new HashMap<>();
        pa.put("router", "bd/user/invite_choose");
        AnalyseTracker.getInstance().trackClickEvent(event, pa);
    }


}
