/*
 * Shows the order list as five ViewPager tabs, each an OrderListFragment for its position, and
 * records ad impressions for the visible tab. onCreate only picks the starting tab from the intent
 * extras. The tabs, pager and ad request are built on the first onResume, guarded by initialized.
 * Loaded ads are kept in adsModel, announced on the default EventBus, and reported through
 * trackAdShow when a page is selected, while objects registered with addDestroyListener are told
 * when the activity is destroyed.
 */
package com.valsaro.minebex.order.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.rtlog.RtLogger;
import com.valsaro.minebex.utils.AdsNewManager;
import com.valsaro.minebex.utils.AdsUpdateEvent;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GetNewAdsRequest;
import com.valsaro.minebex.utils.NewAdsModel;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@PageTag
@Deprecated
@Router(bundleName = "Core", value = {"bb/trade/order_list", "order_list"}, login = true)
public class OrderListActivity extends BdBaseActivity implements OrderListFragment.OnFragmentListener {

	public final static String TYPE_KEY = "type";

	private ViewPager viewPager;
	private int selectedTab = 0;
	// Makes the tab and ad setup in onResume run once per activity instance, not on every return
	// to the foreground.
	private boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		setContentView(R.layout.activity_order_list);

		parseTabFromIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!initialized) {
			initialized = true;

			initTabs();
			loadAds();
		}
	}

	private void initTabs() {
		HBTopbar hbTopbar = (HBTopbar) DisplayUtils.findView(this,R.id.top_bar);
		hbTopbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {
			@Override
			public void onTopbarClick(View v) {
				finish();
			}
		});
		hbTopbar.setRightIcon(R.drawable.business_orderlist_ic_nav_search,
				new HBTopbar.OnClickListener() {
					@Override
					public void onTopbarClick(View v) {
						Intent intent = new Intent(OrderListActivity.this,
								OrderListSearchActivity.class);
						startActivity(intent);
					}
				});

		final PagerSlidingTabStrip pagerTabs = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerTabs.setTabTextColorSelected(getResources().getColor(R.color.bg_red_ff4965));
		pagerTabs.setTextColor(getResources().getColor(R.color.text_main_33));
		pagerTabs.setTypeface(FontUtils.getTypeface(getResources()), Typeface.NORMAL);
		viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
		pagerTabs.setViewPager(viewPager);

		// Only values 1 to 4 move the pager here; any other value leaves it on the first tab.
		if (selectedTab > 0 && selectedTab <= 4) {
			viewPager.setCurrentItem(selectedTab);
		}

		// The listener is added after setCurrentItem, so the initial tab selection does not report
		// an ad show through it.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				trackAdShow(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	// 根据intent参数确定初始tab
	private void parseTabFromIntent() {
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// A status extra takes precedence over type, and an unrecognised status string selects
			// tab 0.
			String status = bundle.getString("status");

			if (status != null) {
				//状态跳转
				if ("WaitingToPay".equals(status)) {
					selectedTab = 1;
				} else if ("WaitingForGoods".equals(status)) {
					selectedTab = 2;
				} else if ("WaitingForComment".equals(status)) {
					selectedTab = 3;
				} else if ("WaitingForGroup".equals(status)) {
					selectedTab = 4;
				} else {
					selectedTab = 0;
				}
			} else {
				// A string type maps 0 to tab 1, 1 or 2 to tab 2, and 3, 4 or 16 to tab 3, so "16"
				// opens 待评价; no string value reaches tab 4.
				String typeStr = bundle.getString(TYPE_KEY);
				if (!TextUtils.isEmpty(typeStr)) {
					int type = DisplayUtils.parseInt(typeStr);
					if (type == 0) {
						selectedTab = 1;
					} else if (type == 1
							|| type == 2) {
						selectedTab = 2;
					} else if (type == 4
							|| type == 3
							|| type == 16) {
						selectedTab = 3;
					} else {
						selectedTab = 0;
					}
				}else {
					// An int type uses a different scheme: 1, 2 and 3 map to the same tab index
					// and 5 maps to tab 4, so int 5 opens 待成团.
					int type = bundle.getInt(TYPE_KEY, 0);
					if (type == 1) {
						selectedTab = 1;
					} else if (type == 2) {
						selectedTab = 2;
					} else if (type == 3) {
						selectedTab = 3;
					} else if (type == 5) {
						selectedTab = 4;
					} else {
						selectedTab = 0;
					}
				}
			}
		} else {
			selectedTab = 0;
		}
	}

	@Override
	public int getCurrentTabIndex() {
		// viewPager is assigned only in initTabs, which runs on the first onResume, so callers
		// rely on that having happened.
		return viewPager.getCurrentItem();
	}

	private static class OrderPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Five pages, matching the titles below and the tab range 0 to 4 that parseTabFromIntent
		 * produces.
		 */
		private final static int PAGE_COUNT = 5;


		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for an item only when the manager holds no fragment for
			// that position, and each new OrderListFragment is given its tab index.
			return OrderListFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return "全部";
				case 1:
					return "待付款";
				case 2:
					return "待收货";
				case 3:
					return "待评价";
				case 4:
					return "待成团";
			}

			return "";
		}
	}

	GetNewAdsRequest adsRequest;
	public NewAdsModel adsModel;

	private void loadAds() {
		// An unfinished earlier ads request is finished before a new one is created.
		if (adsRequest != null && !adsRequest.isFinish()) {
			adsRequest.finish();
		}
		adsRequest = new GetNewAdsRequest();
		adsRequest.addAdType(AdsNewManager.AdsType.TRADE_BANNERS)
				.addAdType(AdsNewManager.AdsType.ORDER_SHIPPING_BANNERS)
				.addAdType(AdsNewManager.AdsType.ORDER_UNRATE_BANNERS);
		adsRequest.setRequestListener(new ApiRequestListener<NewAdsModel>() {

			@Override
			public void onComplete() {

			}

			@Override
			public void onSuccess(NewAdsModel result) {
				handleAds(result);
			}

			@Override
			public void onError(Exception e) {
				handleException(e);
			}

			public void handleAds(NewAdsModel model){
				// adsModel must be stored before trackAdShow, which returns early while it is
				// null. The event then tells subscribers on the default bus that all ad types were
				// updated.
				adsModel = model;
				//first tab ad
				trackAdShow(0);
				AdsUpdateEvent updateEvent = new AdsUpdateEvent();
				updateEvent.updated = true;
				updateEvent.adsType = AdsNewManager.AdsType.ALL;
				EventBus.getDefault().post(updateEvent);
			}
		});
		addRequestToQueue(adsRequest);
	}

	public void trackAdShow(int position) {
		List<Ads> ads;
		if (adsModel == null) return;
		switch (position) {
			// Tabs 0, 1 and 4 share tradeBanners, and a position outside 0 to 4 leaves ads null,
			// so nothing is tracked.
			case 0:
			case 1: //待付款
				ads = adsModel.tradeBanners;
				break;
			case 2: //待收货
				ads = adsModel.orderShippingBanners;
				break;
			case 3: //待评价
				ads = adsModel.orderUnrateBanners;
				break;
			case 4: //待成团
				ads = adsModel.tradeBanners;
				break;
			default:
				ads = null;
				break;
		}

		//track
		if (ads != null && !ads.isEmpty()) {
			// Only the first ad in the list is reported, once per call, so selecting a tab again
			// reports it again.
			Ads adModel = ads.get(0);

			Map<String, Object> source = new HashMap<>();
			source.put("router", "bb/trade/order_list");
			// tab and position carry the same pager index.
			source.put("tab", position);
			source.put("position", position);

			source.put("rid", adModel.rid);
			source.put("title", adModel.title);
			source.put("e_name", adModel.e_name);
			source.put("url", adModel.target);
			source.put("sid", adModel.sid);
			source.put("item_track_data", adModel.item_track_data);
			source.put("page_track_data", adModel.page_track_data);
			AnalyseTracker.getInstance().track("ad_show", source);
			RtLogger.getInstance().recordShow(adModel.item_track_data);
		}
	}

	private Set<OnActivityDestoryListener> destroyListeners;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are notified after super.onDestroy, and none run if addDestroyListener was
		// never called.
		if (destroyListeners != null) {
			for (OnActivityDestoryListener item : destroyListeners) {
				item.onActivityDestroy();
			}
		}
	}

	public void addDestroyListener(OnActivityDestoryListener listener) {
		if (destroyListeners == null) {
			// The set is created lazily, and because it is a HashSet a listener added twice is
			// held, and notified, only once.
			destroyListeners = new HashSet<>();
		}

		destroyListeners.add(listener);
	}

	public interface OnActivityDestoryListener {
		void onActivityDestroy();
	}
}
