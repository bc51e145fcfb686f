/*
 * Lets a logged-in user pick a bank type from two swipeable tabs, debit and credit, each a list
 * backed by its own adapter. onCreate wires the pager, tab strip and tab headers, builds the
 * adapters over the shared debit and credit lists, then starts the load. The request listener
 * refills those lists and refreshes the adapters, or puts both empty views into a retry state on
 * error. Tapping a row posts a bank-type event, sets the activity result, saves the choice as JSON
 * in preferences and closes the screen.
 */
package com.valsaro.minebex.trade.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.trade.event.PayEvents;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.model.TenpayBankList;
import com.valsaro.minebex.trade.request.GetTenpayBankRequest;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under the route bb/trade/bank_list, with login required.
 */
@Router(bundleName = "Core", value = {"bb/trade/bank_list"},
isPublic = false, login = true)
public class BankTypeSelectorActivity extends BaseSwipeBackActivity {
    private static final int TAB_COUNT = 2;
    private static final int TAB_DEBIT = 0;
    private static final int TAB_CREDIT = 1;
    // Updated by the page listener on swipe or tab-strip change; tab header clicks compare against
    // it to skip a click on the tab already shown.
    private int currentTab = TAB_DEBIT;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View loadingView;
    // Header arrays are indexed like the pages: 0 is debit and 1 is credit, filled in onCreate.
    private View[] tabViews = new View[TAB_COUNT];
    private TextView[] tabTitles = new TextView[TAB_COUNT];
    private ImageView[] tabIcons = new ImageView[TAB_COUNT];
    // Assigned in instantiateItem, so each stays null until the pager has built its page.
    private EmptyView debitEmptyView;
    private EmptyView creditEmptyView;
    // Passed to the adapters in onCreate; the listener clears and refills these same list objects
    // and then notifies the matching adapter.
    private List<BankType> debitBanks = new ArrayList<>();
    private List<BankType> creditBanks = new ArrayList<>();
    private BankTypeAdapter debitAdapter;
    private BankTypeAdapter creditAdapter;
    // Kept so that a new load can finish the request still running before it is replaced.
    private GetTenpayBankRequest bankRequest;
    // Raw listener type, so onSuccess receives Object and casts it to TenpayBankList.
    private ApiRequestListener<TenpayBankList> requestListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object obj) {
            onBankListLoaded((TenpayBankList)obj);
        }

        @Override
        public void onComplete() {
            // Hides the spinner shown by loadBankList once the request ends.
            loadingView.setVisibility(View.GONE);
        }

        // Each list is replaced only when its part of the reply is non-null; for example, a reply
        // with debits but a null credit list refreshes the debit tab and leaves the credit tab
        // showing its previous rows.
        void onBankListLoaded(TenpayBankList bankList) {
            if (bankList != null) {
                if (bankList.mTenpayDebits != null) {
                    debitBanks.clear();
                    debitBanks.addAll(bankList.mTenpayDebits);
                    debitAdapter.notifyDataSetChanged();
                }
                if (bankList.mTenpayCredits != null) {
                    creditBanks.clear();
                    creditBanks.addAll(bankList.mTenpayCredits);
                    creditAdapter.notifyDataSetChanged();
                }
            }
        }

        // Both tabs show a failed state; a tap on either one reloads the whole list and switches
        // only that tab's empty view back to fetching.
        @Override
        public void onError(Exception e) {
            creditEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBankList();
                    creditEmptyView.resetAsFetching();
                }
            });
            debitEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBankList();
                    debitEmptyView.resetAsFetching();
                }
            });
        }
    };

    // Records the shown page in currentTab; the setCurrentItem call targets the page that is
    // already selected.
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public CharSequence getPageTitle(int position) {
            // Any other position is the credit tab.
            if (position == TAB_DEBIT) {
                return getString(R.string.c_label_deposit_card);
            } else {
                return getString(R.string.c_label_credit_card);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added to the container by hand, then returned
            // so isViewFromObject can match page and view by identity.
            View tabView = LayoutInflater.from(BankTypeSelectorActivity.this).inflate(R.layout.layout_bank_types, container, false);
            ListView listView = (ListView)tabView.findViewById(R.id.bank_type_listview);
            if (position == TAB_DEBIT) {
                listView.setAdapter(debitAdapter);
                debitEmptyView = (EmptyView)tabView.findViewById(R.id.ev_empty);
            } else {
                listView.setAdapter(creditAdapter);
                creditEmptyView = (EmptyView)tabView.findViewById(R.id.ev_empty);
            }
            // The ListView shows this view in place of rows while its adapter is empty, which is
            // where the fetching and failed states appear.
            listView.setEmptyView(tabView.findViewById(R.id.ev_empty));
            container.addView(tabView);
            return tabView;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_type_selector);

        mActionBar.setTitle(R.string.title_chooose_bank);
        useMyOwnGesture = false;

        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(FontUtils.getTypeface(getResources()), Typeface.NORMAL);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);
        loadingView = findViewById(R.id.loading_view);
        // Starts hidden; loadBankList shows it and onComplete hides it again.
        loadingView.setVisibility(View.GONE);

        tabViews[0] = findViewById(R.id.ll_tab_debits);
        tabTitles[0] = (TextView) findViewById(R.id.tv_tab_debits_label);
        tabIcons[0] = (ImageView) findViewById(R.id.img_tab_debits_select);
        tabViews[1] = findViewById(R.id.ll_tab_credits);
        tabTitles[1] = (TextView) findViewById(R.id.tv_tab_credits_label);
        tabIcons[1] = (ImageView) findViewById(R.id.img_tab_credits_select);

        // The adapters exist before loadBankList runs, because the listener notifies them when the
        // reply arrives.
        debitAdapter = new BankTypeAdapter(this, debitBanks);
        creditAdapter = new BankTypeAdapter(this, creditBanks);
        bindTabClicks();
        loadBankList();

    }

    // Each header click moves the pager to its tab and shows only that tab's icon, hiding the
    // other; a click on the tab already in currentTab does nothing.
    private void bindTabClicks() {
        for (int i = 0; i < tabViews.length; i++) {
            final int tabIndex = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab == tabIndex) {
                        return;
                    }
                    viewPager.setCurrentItem(tabIndex);
                    for (int j = 0; j < tabIcons.length; j++) {
                        if (tabIndex == j) {
                            tabIcons[j].setVisibility(View.VISIBLE);
                        } else {
                            tabIcons[j].setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    // Ends any earlier request first, then queues a fresh one with the shared listener and shows
    // the spinner; the retry buttons call this too.
    public void loadBankList() {
        if (bankRequest != null) {
            bankRequest.finish();
        }

        bankRequest = new GetTenpayBankRequest();
        bankRequest.setRequestListener(requestListener);
        addRequestToQueue(bankRequest);
        loadingView.setVisibility(View.VISIBLE);
    }


    // Renders bank types as plain name rows, and each row's click completes the selection.
    public class BankTypeAdapter extends ListBaseAdapter<BankType> {

        public BankTypeAdapter(Activity context, List<BankType> dataList) {
            super(context, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder;
            // Reuses recycled row views through the holder stored in the tag, inflating and
            // caching the view lookups only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank, parent, false);
                viewHolder = new ViewHolder2();
                viewHolder.logo = (ImageView)convertView.findViewById(R.id.img_bank_logo);
                viewHolder.name = (TextView)convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }
            final BankType bankType = mData.get(position);
            // The logo is always hidden, so rows show the bank name only.
            viewHolder.logo.setVisibility(View.GONE);
            viewHolder.name.setText(bankType.mDesc);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen type is handed back three ways: as the bank_type extra in the
                    // result Intent, as a BankTypeHolder event on the default EventBus, and as
                    // JSON under pref_tenpay_bank. setResult runs before the activity finishes, so
                    // the caller receives the Intent.
                    Intent intent = new Intent();
                    intent.putExtra("bank_type", bankType);
                    EventBus.getDefault().post(new PayEvents.BankTypeHolder(bankType));
                    setResult(Activity.RESULT_OK, intent);
                    PreferenceUtils.putString(mContext, "pref_tenpay_bank", bankType.toJsonString());
                    ActivityLauncher2.finishActivity(mContext);
                }
            });
            return convertView;
        }

        private class ViewHolder2 {
            ImageView logo;
            TextView name;
        }
    }
    // Back finishes the screen through ActivityLauncher2 and still passes the key on to the
    // superclass.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityLauncher2.finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
