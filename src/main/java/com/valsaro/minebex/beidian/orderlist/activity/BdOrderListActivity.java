/*
 * Shows the seller's order lists as a pager of status tabs, with a three-way switch between
 * platform, self-supplied and distributed goods, plus a balance view when opened with an income
 * status. onCreate reads configured switch labels, then parseIntentExtras turns the intent into
 * statusType, source and subSource, and initViews builds the tab list, pager adapter and top bar
 * from those three values. A switch tap changes subSource and runs initViews again. The list
 * fragments call back through OnFragmentListener for hide mode, current tab, tab index and route,
 * and push counts and header text back through updateTabCounts and updateHeader. Hide toggles and
 * finished return applications are broadcast over EventBus.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.fragment.AftersaleRecordFragment;
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.event.ShopHideEvent;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.order.adapter.CancelReasonAdapter;
import com.valsaro.minebex.order.model.OrderConfig;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.model.OrderReturnApply;
import com.valsaro.minebex.order.model.OrderReturnReason;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.request.OrderReturnApplyRequest;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.event.TabEvent;
import com.valsaro.beishop.bdbase.view.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "Core", value = {"bd/sale/order_list", "bd/trade/order_list"}, login = true)
@PageTag(id = true, value = "我的订单")
public class BdOrderListActivity extends BdBaseActivity implements BdOrderListFragment.OnFragmentListener {

    public static final int LIMIT = 16;
    public static final String TYPE_KEY = "type";

    // Tagged "status" for analytics; initViews fills it from the intent's raw "status" extra,
    // using an empty string when that extra is missing or empty.
    @IdTag("status")
    private String statusFilter;
    private ViewPagerAnalyzer viewPager; //订单状态切换器
    private PagerSlidingTabStrip tabStrip;
    private TextView topDescView;//订单状态描述
    private String source; //区别是从“我的店铺”还是“我的订单”进入
    // shopHidden is 0 when visible and 1 when hidden, flipped by the hide icons. statusType is the
    // numeric code set by parseIntentExtras: 0 for all orders, 1 to 5 for single order tabs, 10
    // and 11 for the income views that have no tab strip.
    private int shopHidden = 0, statusType; //小店是否隐藏  type类型
    // Read from the "isinvite" extra; a value of 1 makes finish() open the home screen as a fresh
    // task.
    private int inviteFlag;
    private TabPagerAdapter tabAdapter;

    private SwitchButton switchButton;
    private List<String> orderTypeTabs;
    @IdTag("sub_source")
    private String subSource;  //self:自主供货 agent:分销商品  platform:平台商品
    // Stays false through onCreate's first initViews, so the switch's starting position is set
    // only once and tab taps are tracked only after the screen has been built.
    private boolean initialized = false;
    private Dialog returnDialog;
    private ImageView hideImage;
    private ImageView searchImage;
    // Keeps the reason id of the most recent return application that was sent.
    private int returnReasonId = 0;

    // Reads viewPager when called, and viewPager is null until onCreate has run initViews, so the
    // listener only wraps a real pager after that point.
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        return Arrays.asList(new PageLifeCycleListener[]{new ViewPagerPageListener(viewPager)});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_bd_order_list);

        // When the order config supplies a non-empty tab list, its labels replace the switch's own
        // texts. Otherwise the switch keeps its layout texts.
        OrderConfig config = ConfigManager.getInstance().getConfig(OrderConfig.class);
        if (config != null) {
            orderTypeTabs = config.mOrderTypeTabs;
        }
        switchButton = findViewById(R.id.switch_btn);
        if (orderTypeTabs != null && !orderTypeTabs.isEmpty()) {
            switchButton.setButtonTexts(orderTypeTabs);
        }

        //解析Intent数据
        parseIntentExtras();
        //初始化视图
        initViews(true);
        initialized = true;
    }

    // Rebuilds the status tabs, adapter and top bar for the current statusType, source and
    // subSource. onCreate calls it with fromCreate true, and the switch listener calls it with
    // false whenever subSource changes. Listeners are registered again on each call.
    private void initViews(boolean fromCreate) {
        topDescView = findViewById(R.id.top_desc);
        // Maps subSource to a switch index (platform 0, self 1, agent 2) only on the first build.
        // Later builds keep whatever the user selected.
        if (!initialized) {
            switch (subSource) {
                case "platform":
                    switchButton.setCheckedView(0);
                    break;
                case "self":
                    switchButton.setCheckedView(1);
                    break;
                case "agent":
                    switchButton.setCheckedView(2);
                    break;
                default:
                    switchButton.setCheckedView(0);
                    break;
            }
        }
        // Index 0, 1 and 2 map to platform, self and agent; any other index keeps the platform
        // defaults.
        switchButton.setViewCheckedListener(new SwitchButton.OnViewCheckedListener() {
            @Override
            public void onViewChecked(int viewIndex) {
                String source = "platform";
                String event_name = "平台商品订单tab";
                switch (viewIndex) {
                    case 0:
                        source = "platform";
                        event_name = "平台商品订单tab";
                        break;
                    case 1:
                        source = "self";
                        event_name = "自主供货订单tab";
                        break;
                    case 2:
                        source = "agent";
                        event_name = "分销商品订单tab";
                        break;
                    default:
                        break;
                }
                if (initialized) {
                    EventTracker.getInstance().trackClick(event_name, null);
                }

                // A rebuild happens only when the source changes. For example, tapping index 1
                // while subSource is already "self" only records the click.
                if (!source.equals(subSource)) {
                    subSource = source;
                    initViews(false);
                }
            }
        });

        HBTopbar topbar = (HBTopbar) DisplayUtils.findView(this, R.id.top_bar);
        LinearLayout layout = findViewById(R.id.ll_topbar);
        hideImage = findViewById(R.id.iv_hide);
        searchImage = findViewById(R.id.iv_search);
        topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {

            @Override
            public void onTopbarClick(View view) {
                finish();
            }
        });

        tabStrip = findViewById(R.id.pager_tabs);
        viewPager = findViewById(R.id.viewpager);

        // Tags the pager's analytics events with the current sub_source.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sub_source", subSource);
        viewPager.setAdditionMap(hashMap);

        List<Pair<Integer, String>> orderTabs = new ArrayList<>();
        // Income views (10 and above) hide the tab strip and use one untitled page whose status
        // code is statusType itself.
        if (statusType >= 10) {
            findViewById(R.id.fl_tab_container).setVisibility(View.GONE);
            findViewById(R.id.tab_container_divider).setVisibility(View.GONE);
            orderTabs.add(new Pair<>(statusType, ""));
        } else {
            //初始化订单列表状态tab
            tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red_ff4965));
            tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
            tabStrip.setTypeface(FontUtils.getTypeface(getResources()), Typeface.NORMAL);
            // Example builds: platform with my_order gives 全部(0), 待付款(1), 待成团(2), 待收货(3), 评价(4).
            // Platform with my_shop gives 全部, 待付款, 待收货, 已完成(4), 售后(-1). Self with my_shop gives
            // 全部, 待发货(5), 待收货, 已完成.
            orderTabs.add(new Pair<>(0, "全部"));

            if ("platform".equals(subSource)) {
                orderTabs.add(new Pair<>(1, "待付款"));
            } else {
                orderTabs.add(new Pair<>(5, "待发货"));
            }
            if (TextUtils.equals(source, "my_order")) {
                orderTabs.add(new Pair<>(2, "待成团"));
            }
            orderTabs.add(new Pair<>(3, "待收货"));

            String title = TextUtils.equals(source, "my_shop") ? "已完成" : "评价";
            orderTabs.add(new Pair<>(4, title));

            if ("platform".equals(subSource) && "my_shop".equals(source)) {
                orderTabs.add(new Pair<>(-1, "售后"));
            }
        }
        // shopHidden goes into the adapter's int slot, so every fragment it creates gets the hide
        // mode that was in effect when this adapter was built.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), source, orderTabs, shopHidden, subSource, null);
        viewPager.setThisViewPageAdapterBeforePageReady(fromCreate);
        viewPager.setAdapter(tabAdapter);
        // The pager jumps to a tab only for statusType 1 to 9. On the first build, tab analytics
        // are paused while the matching tab is selected. If statusType 1 is requested under
        // "self", where 待发货(5) replaces 待付款(1), nothing matches and the first tab stays selected.
        // Rebuilds go back to the first tab.
        if (statusType < 10) {
            tabStrip.setViewPager(viewPager);
            if (statusType > 0) {
                if (fromCreate) {
                    viewPager.disableAnalyseTab(true);
                    for (int i = 0; i < orderTabs.size(); i++) {
                        if (orderTabs.get(i).first == statusType) {
                            viewPager.setCurrentItem(i);
                        }
                    }
                    viewPager.disableAnalyseTab(false);
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        }
        Intent intent = getIntent();
        String status = intent.getStringExtra("status");
        statusFilter = TextUtils.isEmpty(status) ? "" : status;

        // Entering from the shop shows the row with the search and hide icons and keeps the
        // default top bar title.
        if (TextUtils.equals(source, "my_shop")) {
            layout.setVisibility(View.VISIBLE);
            //如果从“我的店铺”tab过来，显示搜索和切换小店隐藏模式图标
            searchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BdOrderListActivity.this, BdOrderListSearchActivity.class);
                    intent.putExtra("from_type","my_shop");
                    startActivity(intent);
                }
            });

            hideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips shopHidden and its icon, then broadcasts the new value so subscribers
                    // can refresh. getHideMode reports this same field to the fragments.
                    if (shopHidden == 0) {
                        hideImage.setImageResource(R.drawable.ic_shop_conceal);
                        shopHidden = 1;
                    } else {
                        hideImage.setImageResource(R.drawable.ic_shop_look);
                        shopHidden = 0;
                    }
                    EventBus.getDefault().post(new ShopHideEvent(shopHidden));
                }
            });
        } else {
            // The title comes from the "title" extra, falling back to the default order title.
            String text = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(text)) {
                topbar.setTitle(text);
            } else {
                topbar.setTitle("我的订单");
            }
            // Only status 10 gets the balance styling: gradient status-bar strip, white back arrow
            // and the "余额" title. Status 11 takes the normal path.
            if(statusType!=10){
                TextView title = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
                if (title != null) {
                    title.setTextSize(16);
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                layout.setVisibility(View.GONE);
            }else {
                //余额流水背景
                View viewTop=findViewById(R.id.view_top);
                viewTop.setVisibility(View.VISIBLE);
                StatusBarHelper.setStatusBarColor(this, 0, true);
                // The status-bar strip has height 0 below Lollipop; on newer versions its height
                // matches the status bar.
                int top = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?  DisplayUtils.getStatusBarHeight(this) : 0;
                viewTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, top));
                viewTop.setBackground(getResources().getDrawable(R.drawable.bg_order_balance_red_gradient));
                topbar.setDiviedLine(false);
                TextView title=(TextView)topbar.getTopbarView(Layout.MIDDLE, 1);
                topbar.setBackground(getResources().getDrawable(R.drawable.bg_order_balance_red_gradient));
                topbar.setLeftIcon(R.drawable.bd_ic_nav_backarrow_white, new HBTopbar.OnClickListener() {

                    @Override
                    public void onTopbarClick(View view) {
                        finish();
                    }
                });
                if (title != null) {
                    title.setTextSize(16);
                    title.setText("余额");
                    title.setTextColor(getResources().getColor(R.color.white));
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                layout.setVisibility(View.GONE);
            }
            //余额流水不需要搜索功能
            if (statusType != 10) {
                topbar.setRightIcon(R.drawable.business_orderlist_ic_nav_search, new HBTopbar.OnClickListener() {

                    @Override
                    public void onTopbarClick(View view) {
                        Intent intent = new Intent(BdOrderListActivity.this, BdOrderListSearchActivity.class);
                        intent.putExtra("from_type", "my_order");
                        startActivity(intent);

                        Map<String, Object> map = new HashMap<>();
                        map.put("e_name", "App我的订单_搜索入口点击");
                        EventTracker.getInstance().trackEvent("event_click", map);
                    }
                });
            }
            // Guarded by fromCreate so that switching sub-source, which runs initViews again, does
            // not add a second hide icon. The icon appears only for the BD login type and outside
            // the balance view.
            if (fromCreate && BdLoginState.isBdLoginType() && statusType != 10) {
                //topbar右上角添加切换小店隐藏模式图标
                final ImageView shopView = new ImageView(this);
                shopView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_shop_look));
                shopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shopHidden == 0) {
                            shopView.setImageResource(R.drawable.ic_shop_conceal);
                            shopHidden = 1;
                        } else {
                            shopView.setImageResource(R.drawable.ic_shop_look);
                            shopHidden = 0;
                        }
                        EventBus.getDefault().post(new ShopHideEvent(shopHidden));
                    }
                });
                topbar.addRightView(shopView);
            }

        }
    }

    // Stores the per-status counts in the adapter, then refreshes the strip so each title is
    // rebuilt through getPageTitle with its count suffix.
    public void updateTabCounts(HashMap<String, Integer> map) {
        // The income views have no tab strip, so counts are ignored.
        if (statusType >= 10) {
            return;
        }
        tabAdapter.setTabCounts(map);
        tabStrip.notifyDataSetChanged();
    }

    // Takes the help link, the description text and the income header from the loaded list. A
    // titled helpModel resets the back arrow and, for status 10 only, adds a right subtitle that
    // opens helpModel.url. Text s shows under the tabs unless it is empty or the view is status
    // 10. A non-null model shows the total-income block and wires the detail and help buttons for
    // status 10.
    public void updateHeader(final OrderListModel.OrderHelpModel helpModel, String s, final OrderListModel.OrderWaitIncomeTitleModel model) {
        if (helpModel != null && !TextUtils.isEmpty(helpModel.title)) {
            HBTopbar topbar = (HBTopbar) DisplayUtils.findView(this, R.id.top_bar);
            topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {

                @Override
                public void onTopbarClick(View view) {
                    finish();
                }
            });
            if(statusType==10){
                topbar.setRightSubTitle(helpModel.title, new HBTopbar.OnClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        Ads ads = new Ads();
                        ads.target = helpModel.url;
                        AdsHandlerChain.handleAds(ads, BdOrderListActivity.this);
                    }
                });
            }

        }

        if (!TextUtils.isEmpty(s)) {
            if (statusType == 10) {
                //余额流水不需要订单文案
                topDescView.setVisibility(View.GONE);
            } else {
                topDescView.setVisibility(View.VISIBLE);
                topDescView.setText(s);
            }

        } else {
            topDescView.setVisibility(View.GONE);
        }
        if (model != null) {
            HBTopbar topbar = (HBTopbar) DisplayUtils.findView(this, R.id.top_bar);
            if(statusType==10){
                topbar.findViewById(R.id.ll_totle_income).setVisibility(View.VISIBLE);
                topbar.findViewById(R.id.iv_nav_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the model's income-detail target and records the click.
                        RouterUtils.tryOpenRoute(BdOrderListActivity.this, model.mIncomeInfoTarget);
                        Map<String, Object> map = new HashMap<>();
                        map.put("e_name", "我的店_余额_提现明细_点击");
                        EventTracker.getInstance().trackEvent("event_click", map);
                    }
                });
                topbar.findViewById(R.id.iv_nav_help).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterUtils.tryOpenRoute(BdOrderListActivity.this, model.mHelpTarget);
                        Map<String, Object> map = new HashMap<>();
                        map.put("e_name", "我的店_余额_帮助_点击");
                        EventTracker.getInstance().trackEvent("event_click", map);
                    }
                });
            }

        }
    }

    @Override
    public void finish() {
        // Opening from an invite flow returns to the home screen's first tab with the back stack
        // cleared. The dialog event is posted on every close.
        if (inviteFlag == 1) {
            Intent intent = TradeRouter.homeIntent(this);
            intent.putExtra("from_pay", true);
            intent.putExtra("tab", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityLauncher2.startActivity(this, intent);
        }
        EventBus.getDefault().post(new DialogEvent(2, false));
        super.finish();

    }

    // Each tab is a pair of status code and label. Code -1 is the after-sale tab; every other code
    // becomes an order list fragment for that status.
    private static class TabPagerAdapter extends BaseFragmentStateAdapter {

        private List<Pair<Integer, String>> tabs;
        private String source;
        private int statusType;
        private String subSource;
        private HashMap<String, Integer> tabCounts;

        /**
         * The statusType parameter is forwarded unchanged to every order fragment. tabCounts may
         * be null, in which case titles show no counts.
         */
        TabPagerAdapter(FragmentManager fm, String source, List<Pair<Integer, String>> orderTabs, int statusType, String subSource, HashMap<String, Integer> tabCounts) {
            super(fm);
            tabs = orderTabs;
            this.source = source;
            this.subSource = subSource;
            this.statusType = statusType;
            this.tabCounts = tabCounts;
        }

        @Override
        public Fragment getItem(int position) {
            // The -1 code is checked first because the after-sale tab uses a different fragment
            // from the order lists.
            if (tabs.get(position).first == -1) {
                return AftersaleRecordFragment.newInstance("my_shop");
            }
            return BdOrderListFragment.newInstance(tabs.get(position).first, source, statusType, subSource);
        }

        /**
         * Looks up the count under the key that OrderTabStatus gives for the tab's code. For
         * example, tab (3, "待收货") with a count of 7 shows "待收货(7)"; a missing, zero or negative
         * count shows the bare label.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            int count = 0;
            if (tabCounts != null) {
                Integer i = tabCounts.get(OrderTabStatus.getStatusValue((int) tabs.get(position).first));
                if (i != null) {
                    count = i;
                }
            }

            if (count > 0) {
                return tabs.get(position).second + "(" + count + ")";
            } else {
                return tabs.get(position).second;
            }

        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        public String getTabTitle(int position) {
            return tabs.get(position).second;
        }

        /**
         * Only replaces the map. Titles change once the caller refreshes the strip, as
         * updateTabCounts does.
         */
        public void setTabCounts(HashMap<String, Integer> map) {
            this.tabCounts = map;
        }

        /**
         * Find tab index by order status type
         */
        public int findTabIndex(int statsType) {
            // Returns the first tab whose code matches, and 0 when none does, so unknown types
            // land on the first tab.
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).first == statsType) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * 解析Intent传过来的数据，获取status和source数据
     */
    private void parseIntentExtras() {
        // Maps the status string to statusType; an unknown status gives 0, and a missing one
        // leaves statusType unchanged. An absent or empty source also keeps its previous value,
        // which is null on the first parse, so initViews treats it as neither my_order nor
        // my_shop. Only "self" and "platform" are accepted as sub_source; any other value,
        // including "agent", becomes "platform".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            inviteFlag = bundle.getInt("isinvite", 0);
            String status = bundle.getString("status");
            if (status != null) {
                if ("waiting_for_pay".equals(status)) {
                    statusType = 1;
                } else if ("wait_for_ship_receive".equals(status)) {
                    statusType = 3;
                } else if ("wait_for_pintuan".equals(status)) {
                    statusType = 2;
                } else if ("done".equals(status)) {
                    statusType = 4;
                } else if ("wait_for_income".equals(status)) {
                    statusType = 10;
                } else if ("total_income".equals(status)) {
                    statusType = 11;
                } else if ("wait_for_ship".equals(status)) {
                    statusType = 5;
                } else {
                    statusType = 0;
                }
            }
            String sourceStr = bundle.getString("source");
            if (!TextUtils.isEmpty(sourceStr)) {
                switch (sourceStr) {
                    case "my_order":
                    case "my_shop":
                        source = sourceStr;
                        break;
                    default:
                        source = "my_order";
                }
            }

            String type = bundle.getString("sub_source");
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "self":
                    case "platform":
                        subSource = type;
                        break;
                    default:
                        subSource = "platform";
                }
            } else {
                subSource = "platform";
            }

        } else {
            // With no extras at all, the screen opens on all platform orders as "my_order".
            statusType = 0;
            source = "my_order";
            subSource = "platform";
        }
    }

    /**
     * 当前选中的tab位置
     */
    @Override
    public int getCurrentTabIndex() {
        // Fragments use this to tell whether their tab is the one on screen.
        return viewPager.getCurrentItem();
    }

    /**
     * 获取小店是否隐藏模式
     */
    @Override
    public int getHideMode() {
        // Returns the same value the hide icons broadcast in ShopHideEvent.
        return shopHidden;
    }

    @Override
    public int getTabIndexForType(int orderType) {
        // Delegates to the adapter, so an unmatched type gives 0.
        return tabAdapter.findTabIndex(orderType);
    }

    @Override
    public String getRouter(List<String> datas, final int position) {
        // Returns the "router_target" extra, or the default order-list route when that extra is
        // empty, whatever list and position are passed in.
        String routerTarget = HBRouter.getString(getIntent().getExtras(), "router_target");
        if (TextUtils.isEmpty(routerTarget)) {
            routerTarget = "bd/trade/order_list";
        }
        return routerTarget;
    }

    // Builds a dialog that lists the reasons' descriptions in order, so list positions line up
    // with mOrderReturnReasons. A null list or null reasons shows nothing. Cancel closes the
    // dialog and clears the field; OK sends the selected reason.
    public void showReturnReasonDialog(final OrderReturnReasonList reasonList, final String orderId) {
        if (reasonList == null || reasonList.mOrderReturnReasons == null) {
            return;
        }

        List<String> reasons = new ArrayList<>();
        for (OrderReturnReason reason : reasonList.mOrderReturnReasons) {
            reasons.add(reason.desc);
        }


        LinearLayout returnView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.trade_refund_layout, null);
        returnDialog = new Dialog(this, R.style.AftersaleNoContentDialogTheme);
        returnDialog.getWindow().setContentView(returnView);

        returnView.findViewById(R.id.moment_btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnDialog.dismiss();
                returnDialog = null;
            }
        });
        TextView title = (TextView) returnView.findViewById(R.id.tv_title);
        title.setText(reasonList.title);
        ListView reasonListView = (ListView) returnView.findViewById(R.id.trade_select_list);
        final CancelReasonAdapter adapter = new CancelReasonAdapter(this, reasons);
        reasonListView.setAdapter(adapter);
        returnView.findViewById(R.id.moment_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = adapter.getSelectedPosition();
                // A position outside the list sends nothing and leaves the dialog open. For
                // example, with three reasons, -1 or 3 is ignored.
                if (position >= 0 && position < reasonList.mOrderReturnReasons.size()) {
                    returnReasonId = reasonList.mOrderReturnReasons.get(position).reason_id;

                    OrderReturnApplyRequest request = new OrderReturnApplyRequest();
                    request.setOrderId(orderId);
                    request.setReasonId(returnReasonId);
                    // The shared returnApplyListener handles the reply. The loading dialog shown
                    // next is dismissed there on both success and error.
                    request.setRequestListener(returnApplyListener);
                    request.setLoadingType(1);
                    addRequestToQueue(request);
                    showLoadingDialog(R.string.aftersale_loading_message_process);
                }

            }
        });
        returnDialog.show();
    }

    // Handles the server's reply to a return application.
    private SimpleListener<OrderReturnApply> returnApplyListener = new SimpleListener<OrderReturnApply>() {

        @Override
        public void onSuccess(OrderReturnApply orderReturnApply) {
            handleReturnApply(orderReturnApply);
        }

        // Shows any server message. On success it closes the reason dialog and posts a TabEvent so
        // order lists can reload.
        public void handleReturnApply(OrderReturnApply orderReturnApply) {
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(orderReturnApply.message)) {
                DToast.showToast(BdOrderListActivity.this, orderReturnApply.message);
            }
            if (orderReturnApply.success) {
                if (returnDialog != null && returnDialog.isShowing()) {
                    returnDialog.dismiss();
                    returnDialog = null;
                }
                DToast.showToast(BdOrderListActivity.this, orderReturnApply.message);
                EventBus.getDefault().post(new TabEvent());
            }
        }

        @Override
        public void onError(Exception e) {
            // Closes the loading dialog before the base class handles the exception, so no spinner
            // is left on screen.
            dismissLoadingDialog();
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };
}
