/*
 * Shows a paged, pull-to-refresh list of the user's materials. When from is 0 the list is filtered
 * by one of three tabs; any other value lists the materials of the single item named by iid.
 * generateViewTemple builds the list strategy: createPageRequest picks the request, the listener's
 * handleResult fills the adapter, the paging state and the tab counts, and onComplete closes the
 * refresh or load-more indicator and sets up the empty view. Header tab clicks go through
 * switchFragment, and the create button or empty view routes to a publish page using productId and
 * iid. EventBus delivers ad events that fill a header hotspot image and publish events that reload
 * the list.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.MyMaterialListAdapter;
import com.valsaro.beishop.home.detail.model.DeleteMaterialModel;
import com.valsaro.beishop.home.detail.model.EmptyStateInfo;
import com.valsaro.beishop.home.detail.model.InspireInfo;
import com.valsaro.beishop.home.detail.model.MyMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialModel;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;
import com.valsaro.beishop.home.detail.request.DeleteMyMaterialRequest;
import com.valsaro.beishop.home.detail.request.GetMyMaterialByProductRequest;
import com.valsaro.beishop.home.detail.request.GetMyMaterialListRequest;
import com.valsaro.beishop.home.detail.selectpic.SelectPicActivity;
import com.valsaro.beishop.home.detail.state.MaterialPublishedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the adapter's button callbacks, so a row's delete button arrives in onDelete carrying
 * that row's shareId.
 */
@TabTag("我的素材")
public class MyMaterialListFragment extends
        FrameFragment implements MyMaterialListAdapter.OnButtonClickListener {

    /**
     * The tab values are sent to the server through setTab and passed to the host activity's
     * selectTab, so all three places must agree on them.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_PASS = 1;
    private static final int TAB_FQB = 2;
    /**
     * Preference key holding a JSON map from productId to PdtMaterialPublishModel, read and
     * rewritten as a whole by saveMaterialImgs and showLoadCacheDialog.
     */
    private static final String KEY_SAVED_DATA = "key_material_publish_save_data";
    /**
     * Once the saved map holds this many entries, saveMaterialImgs evicts one through
     * removeOldestEntry before adding the new one.
     */
    private static final int MAX_SAVED_PUBLISH_DATA_COUNT = 10;

    /**
     * Copied from the strategy's pull-to-refresh view in createView so that onComplete can end the
     * refresh animation.
     */
    private PullToRefreshRecyclerView mPtrRecyclerView;
    /**
     * Stays null until createHeaderView runs; the ad handler returns early while it is null,
     * because an ad event may arrive before the header exists.
     */
    private BdHotSpotImageView ivHotspot;

    /**
     * The tab containers and labels are restyled by switchFragment, and the count labels are
     * filled by refreshTopbar.
     */
    private LinearLayout mLlTabAll;
    private TextView mTvTabAll, mTvTabAllCount;
    private LinearLayout mLlTabPass;
    private TextView mTvTabPass, mTvTabPassCount;

    private LinearLayout mLlTabFqb;
    private TextView mTvTabFqb, mTvTabFqbCount;

    private LinearLayout llHeaderContent;

    /**
     * Floating create button. It is shown after a successful load in single-item mode, hidden on
     * error or when the list is empty, and faded while scrolling.
     */
    private View tvCreateMaterial;

    /**
     * Created in createRecyclerListAdapter. It is also used directly by handleResult, onComplete
     * and the delete flow.
     */
    private MyMaterialListAdapter mAdapter;

    /**
     * Replaced by every result. If it is still null when the list is empty, onComplete treats the
     * load as a network failure and offers a retry.
     */
    private EmptyStateInfo emptyInfo;
    /**
     * Replaced by every result's productId. It is used as the product_id query value in publish
     * URLs and as the key for cached picked images.
     */
    private String productId = "";

    private String iid;
    // 0:我的素材列表,非0:单个商品的素材
    private int from = 0;

    private PageTracker mShowListener;
    private int mTab = TAB_ALL;

    /**
     * Reads iid, from and the starting tab from the arguments, and falls back to the "all" list
     * mode when no arguments were supplied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            iid = getArguments().getString("iid");
            from = getArguments().getInt("from", 0);
            mTab = getArguments().getInt("tab", 0);
        } else {
            iid = "";
            from = 0;
            mTab = TAB_ALL;
        }

        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * The first page and the ads are requested only once the host activity exists, because both
     * paths use getActivity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
        loadAds();
    }


    @Override
    public void onDestroy() {
        // Unregisters here so that ad and publish events stop reaching a destroyed fragment, which
        // would otherwise touch views that no longer exist.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected ViewTemple generateViewTemple() {

        return new PageRecycleView<PdtMaterialModel, MyMaterialListResult>() {
            // In tab mode the request carries the current mTab and the page. The single-item
            // request carries only iid and no page, so handleResult treats its answer as the only
            // page.
            @Override
            protected Request<MyMaterialListResult> createPageRequest(int page) {
                if (from == 0) {
                    GetMyMaterialListRequest request = new GetMyMaterialListRequest();
                    request.setTab(mTab);
                    request.setPage(page);
                    return request;
                } else {
                    GetMyMaterialByProductRequest request = new GetMyMaterialByProductRequest();
                    request.setIid(iid);
                    return request;
                }
            }

            @Override
            protected PageRecyclerViewAdapter<PdtMaterialModel> createRecyclerListAdapter() {
                // The mode flag is handed to the adapter, and the reference is kept for later
                // direct use.
                mAdapter = new MyMaterialListAdapter(MyMaterialListFragment.this, from);
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View baseView = super.createView(inflater, container);

                BackToTopButton backTopBtn = (BackToTopButton) baseView.findViewById(R.id.back_top);
                // Attaches the back-to-top button to the strategy's pull-to-refresh view.
                backTopBtn.setBackToTop(mPullToRefreshRecyclerView, 10);

                // Pulling down reloads the list from the first page and refreshes the hotspot ad
                // together with it.
                mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        reload();
                        loadAds();
                    }
                });
                mPtrRecyclerView = mPullToRefreshRecyclerView;
                // The listener reads tvCreateMaterial, which is assigned further down. This works
                // because scroll callbacks only fire after createView has returned. A positive dy
                // fades the button to 0.2, and any other dy restores it to 0.9. The getAlpha
                // checks skip redundant updates during continuous scrolling.
                mRecyclerView.addOnScrollListener(
                        new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                if (tvCreateMaterial.getVisibility() == View.VISIBLE) {
                                    if (dy > 0) {
                                        if (tvCreateMaterial.getAlpha() != 0.2f) {
                                            tvCreateMaterial.setAlpha(0.2f);
                                        }
                                    } else {
                                        if (tvCreateMaterial.getAlpha() != 0.9f) {
                                            tvCreateMaterial.setAlpha(0.9f);
                                        }
                                    }
                                }
                            }
                        }
                );

                // The base view is added into ll_content at the end of this method, so the list
                // sits inside this outer layout and not the other way round.
                View addView = inflater.inflate(R.layout.fragment_mymateriallist, container, false);
                tvCreateMaterial = addView.findViewById(R.id.tv_create_material);
                tvCreateMaterial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the publish page first, then records the tap together with the
                        // item id.
                        uploadMaterial();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("router", "bd/product/detail");
                        map.put("iid", iid);
                        EventTracker.getInstance().track(null, "发布素材", map);
                    }
                });

                LinearLayout llContent = (LinearLayout) addView.findViewById(R.id.ll_content);
                llContent.addView(baseView);

                return addView;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // The hotspot and tab views are kept in fields here, so switchFragment,
                // refreshTopbar and the ad handler depend on this header having been created.
                View headerView = inflater.inflate(R.layout.fragment_mymaterial_item_header, container, false);

                ivHotspot = (BdHotSpotImageView) headerView.findViewById(R.id.iv_hotspot);

                llHeaderContent = headerView.findViewById(R.id.ll_content);

                mLlTabAll = headerView.findViewById(R.id.ll_tab_all);
                mTvTabAll = headerView.findViewById(R.id.tv_tab_all);
                mTvTabAllCount = headerView.findViewById(R.id.tv_tab_all_count);

                mLlTabPass = headerView.findViewById(R.id.ll_tab_pass);
                mTvTabPass = headerView.findViewById(R.id.tv_tab_pass);
                mTvTabPassCount = headerView.findViewById(R.id.tv_tab_pass_count);

                mLlTabFqb = headerView.findViewById(R.id.ll_tab_fqb);
                mTvTabFqb = headerView.findViewById(R.id.tv_tab_fqb);
                mTvTabFqbCount = headerView.findViewById(R.id.tv_tab_fqb_count);

                // A single listener serves all three tabs and maps the clicked container's id to a
                // tab constant.
                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.ll_tab_all) {
                            switchFragment(TAB_ALL);
                        } else if (view.getId() == R.id.ll_tab_pass) {
                            switchFragment(TAB_PASS);
                        } else if (view.getId() == R.id.ll_tab_fqb) {
                            switchFragment(TAB_FQB);
                        }
                    }
                };
                mLlTabAll.setOnClickListener(l);
                mLlTabPass.setOnClickListener(l);
                mLlTabFqb.setOnClickListener(l);
                return headerView;
            }

            @Override
            protected ApiRequestListener<MyMaterialListResult> generateRequestListener() {
                return new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // The raw listener hands over an Object, which is cast to the expected
                        // result type here.
                        handleResult((MyMaterialListResult) object);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        // Hides the create button after a failed load, so publishing is only
                        // offered once a result has been received.
                        tvCreateMaterial.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // A mRequestPage of 1 means a first-page or pull-to-refresh load, so the
                        // pull indicator is closed. Any later page closes the adapter's load-more
                        // footer instead.
                        if (mRequestPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }

                        dismissLoadingDialog();
                        // Sets up the empty view in one of three ways. Single-item mode gets an
                        // image and an upload button, tab mode gets the server's link button, and
                        // a missing emptyInfo gets a network-failure message with a retry.
                        if (mAdapter.getData().isEmpty()) {
                            tvCreateMaterial.setVisibility(View.GONE);
                            if (emptyInfo != null) {
                                if (from != 0) {
                                    // The description text is built by joining the inspireDesc
                                    // head, middle and end parts.
                                    mEmptyView.resetAsEmpty(R.drawable.img_common_empty, emptyInfo.emptyMessage,
                                            emptyInfo.inspireDesc.descHead + emptyInfo.inspireDesc.descMiddle + emptyInfo.inspireDesc.descEnd,
                                            "立即上传",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    uploadMaterial();
                                                }
                                            });
                                } else {
                                    mEmptyView.resetAsEmpty(emptyInfo.emptyMessage, emptyInfo.inspireDesc.descHead
                                            + emptyInfo.inspireDesc.descMiddle + emptyInfo.inspireDesc.descEnd,
                                            emptyInfo.linkTitle, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The link is read from emptyInfo when the button is
                                            // tapped, so it follows whichever result arrived last.
                                            RouterUtils.tryOpenRoute(getActivity(), emptyInfo.link);
                                        }
                                    });
                                }
                            } else {
                                mEmptyView.resetAsEmpty(R.string.common_tips_network_fail, -1, new
                                        View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Retrying repeats both the first-page load and the
                                                // ad load, matching pull-to-refresh.
                                                reload();
                                                loadAds();
                                            }
                                        });
                            }
                        }
                    }

                    public void handleResult(final MyMaterialListResult result) {
                        // A null result changes nothing here. onComplete still runs its empty-list
                        // handling afterwards.
                        if (result == null) {
                            return;
                        }
                        updateHeaderView(result.inspireInfo);

                        if (from == 0) {
                            // The first page replaces the adapter's contents. The tab counts are
                            // refreshed only when the result carries both titles, so a page
                            // without them keeps the previous counts.
                            if (mCurrentPage == 1) {
                                mAdapter.clear();

                                if (!TextUtils.isEmpty(result.mMyMaterialTitle) && !TextUtils.isEmpty(result
                                        .mAcceptMaterialTitle)) {
                                    refreshTopbar(result.mMyMaterialCount, result.mAcceptMaterialCount,
                                            result.fqbMaterialCount);
                                }
                            }

                            // The page advances only when items came back. For example, page 1
                            // returning items with hasMore true sets mCurrentPage to 2 and keeps
                            // load-more on, while an empty page always stops paging.
                            if (result.getList() != null && !result.getList().isEmpty()) {
                                mHasMore = result.hasMore;
                                mCurrentPage++;
                            } else { // 未获取到数据
                                mHasMore = false;
                            }
                        } else {
                            // Single-item mode has no paging, so every answer resets to page 1,
                            // replaces the list and disables load-more.
                            mCurrentPage = 1;
                            mAdapter.clear();
                            mHasMore = false;
                        }
                        if (from != 0) {
                            tvCreateMaterial.setVisibility(View.VISIBLE);
                        }

                        // Both values are overwritten on every result, so publish URLs and the
                        // empty view always follow the latest response.
                        productId = result.productId;
                        emptyInfo = result.emptyInfo;


                        mAdapter.setUserInfo(result.userInfo);
                        if (result.getList() != null) {
                            // Items are appended, which works for later pages because the first
                            // page already cleared the adapter.
                            mAdapter.getData().addAll(result.getList());
                        }
                        mAdapter.notifyDataSetChanged();

                        // Both branches pass the same counts to the host activity; the only
                        // difference is the flag saying whether the list is now empty.
                        if (mAdapter.getData().isEmpty()) {
                            if (getActivity() instanceof MyMaterialActivity) {
                                ((MyMaterialActivity) getActivity()).updateTabCounts(true, result
                                        .mMyMaterialCount, result.mAcceptMaterialCount, result.fqbMaterialCount);
                            }
                        } else {
                            if (getActivity() instanceof MyMaterialActivity) {
                                ((MyMaterialActivity) getActivity()).updateTabCounts(false, result
                                        .mMyMaterialCount, result.mAcceptMaterialCount, result.fqbMaterialCount);
                            }
                        }


                        // Covers the case where a short list fits on screen, so normal load-more
                        // never triggers. When hasMore is set, the first item is visible, the last
                        // one is fully visible and there is more than one item, the next page is
                        // queued by hand. mRequestPage is set first so that onComplete closes the
                        // load-more footer rather than the refresh indicator.
                        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                if (result.hasMore && llm.findFirstVisibleItemPosition() == 0 && llm
                                        .getItemCount() != 1 && llm.findLastCompletelyVisibleItemPosition() == llm
                                        .getItemCount() - 1) {
                                    Request req = createPageRequest(mCurrentPage);
                                    if (req != null) {
                                        mRequestPage = mCurrentPage;
                                        req.setLoadingType(2);
                                        req.setRequestListener(mRequestListener);
                                        queueRequest((BaseApiRequest) req);
                                    }
                                }
                            }
                        });
                    }
                };
            }
        };
    }


    /**
     * Writes the three counts into the header labels; concatenating with an empty string turns
     * each int into text.
     */
    public void refreshTopbar(int allCount, int passCount, int fqbCount) {
        mTvTabAllCount.setText("" + allCount);
        mTvTabPassCount.setText("" + passCount);
        mTvTabFqbCount.setText("" + fqbCount);
    }


    /**
     * mTab is stored before pageRequest so that createPageRequest sends the new tab. The selected
     * tab then gets the red half-circle background and white text, the others get no background
     * and grey text, and the click is tracked. A value outside the three constants still reloads,
     * but leaves the styling as it was.
     */
    public void switchFragment(int tab) {
        if (getActivity() != null && getActivity() instanceof MyMaterialActivity) {
            ((MyMaterialActivity) getActivity()).selectTab(tab);
        }
        mTab = tab;
        pageRequest();
        if (tab == TAB_ALL) {
            mLlTabAll.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);
            mLlTabPass.setBackground(null);
            mLlTabFqb.setBackground(null);

            mTvTabAll.setTextColor(getResources().getColor(R.color.white));
            mTvTabAllCount.setTextColor(getResources().getColor(R.color.white));
            mTvTabPass.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabPassCount.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabFqb.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabFqbCount.setTextColor(getResources().getColor(R.color.text_main_66));
            BdUtils.trackPageEvent("我的素材_全部标签点击", (Map) null);
        } else if (tab == TAB_PASS) {
            mLlTabAll.setBackground(null);
            mLlTabPass.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);
            mLlTabFqb.setBackground(null);

            mTvTabAll.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabAllCount.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabPass.setTextColor(getResources().getColor(R.color.white));
            mTvTabPassCount.setTextColor(getResources().getColor(R.color.white));
            mTvTabFqb.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabFqbCount.setTextColor(getResources().getColor(R.color.text_main_66));
            BdUtils.trackPageEvent("我的素材_审核通过标签点击", (Map) null);
        } else if (tab == TAB_FQB) {
            mLlTabAll.setBackground(null);
            mLlTabPass.setBackground(null);
            mLlTabFqb.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);

            mTvTabAll.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabAllCount.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabPass.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabPassCount.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvTabFqb.setTextColor(getResources().getColor(R.color.white));
            mTvTabFqbCount.setTextColor(getResources().getColor(R.color.white));
            BdUtils.trackPageEvent("我的素材_发圈宝标签点击", (Map) null);
        }
    }

    private void updateHeaderView(InspireInfo info) {
    }

    /**
     * Builds the publish route by appending product_id and iid as query parameters to the scheme
     * URL for the publish path.
     */
    private void uploadMaterial() {
        // 跳转素材发布页
        HBRouter.open(getContext(), String.format("%s?product_id=%s&iid=%s",
                BdUtils.buildSchemeUrl("bd/material/publish"), productId, iid));
    }

    /**
     * Offers to resume cached publish data. Cancel removes this product's entry from the saved
     * map, writes the map back to preferences and then opens the picture picker. Confirm opens the
     * publish page directly.
     */
    private void showLoadCacheDialog(final HashMap<String, PdtMaterialPublishModel> data) {
        final BaseDialog dialog = new BaseDialog(getActivity());
        dialog.setDialogTitle("提示").setMessage((CharSequence) getString(R.string.material_publish_alert_have_cache))
                .setCancelButton("取消", (View v) -> {
                    dialog.dismiss();
                    // 删除之前保存的数据
                    if (data != null && data.containsKey("" + productId)) {
                        data.remove("" + productId);
                        PreferenceUtils.putString(getContext(), KEY_SAVED_DATA, PdtMaterialSaveUtils.mapToJson(data));
                    }
                    goToSelectPicActivity();
                })
                .setSureButton("确定", (View v) -> {
                    dialog.dismiss();
                    // 跳转素材发布页
                    HBRouter.open(getContext(),
                            String.format("%s?product_id=%s&iid=%s",
                                    BdUtils.buildSchemeUrl("bd/material/publish"), productId, iid));
                });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is ignored, including a cancelled picker, and in that case the
        // publish page is not opened.
        if (resultCode != Activity.RESULT_OK) return;

        // 1002 is the request code used by goToSelectPicActivity. Picked paths are joined and
        // cached under productId first, and the publish page is opened even when nothing was
        // picked.
        if (requestCode == 1002) {
            // 先缓存起来
            ArrayList<String> selectedImgArray = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");
            if (selectedImgArray != null && selectedImgArray.size() > 0) {
                String share_imgs = PdtMaterialSaveUtils.joinList(selectedImgArray);
                saveMaterialImgs(share_imgs);
            }
            // 然后打开发布页
            HBRouter.open(getActivity(), String.format("%s?product_id=%s&iid=%s",
                    BdUtils.buildSchemeUrl("bd/material/publish"), productId, iid));
        }
    }

    @Override
    public void onShareDialogClick(int platform) {
    }

    private void goToSelectPicActivity() {
        // Starts the picker with a limit of 9 images and none preselected; the result comes back
        // to onActivityResult under code 1002.
        Intent intent = new Intent(getActivity(), SelectPicActivity.class);
        intent.putExtra("pick_extra_max_select_count", 9);
        intent.putExtra("pick_extra_has_select_count", 0);
        startActivityForResult(intent, 1002);
    }

    /**
     * A read-modify-write of the whole saved map. It parses the stored JSON, starts an empty map
     * if parsing yields null, and evicts one entry when ten are stored. It then puts this
     * product's entry and writes the JSON back. An existing entry for the same productId is
     * overwritten, but at ten entries an eviction still happens first.
     */
    private void saveMaterialImgs(String share_imgs) {
        String saveData = PreferenceUtils.getString(getActivity(), KEY_SAVED_DATA);
        HashMap<String, PdtMaterialPublishModel> map = PdtMaterialSaveUtils.parseSavedModels(saveData);
        if (map == null) {
            map = new HashMap<>();
        }
        if (map.size() >= MAX_SAVED_PUBLISH_DATA_COUNT) { // 最多保存10条
            map = PdtMaterialSaveUtils.removeOldestEntry(map);
        }
        map.put(productId, generateModel(share_imgs));
        String value = PdtMaterialSaveUtils.mapToJson(map);
        PreferenceUtils.putString(getActivity(), KEY_SAVED_DATA, value);
    }

    /**
     * The model gets the current productId, the joined image paths, an empty description and the
     * current time in milliseconds.
     */
    private PdtMaterialPublishModel generateModel(String share_imgs) {
        PdtMaterialPublishModel model = new PdtMaterialPublishModel();
        model.productId = productId;
        model.shareDesc = "";
        model.shareImgs = share_imgs;
        model.gmtTime = System.currentTimeMillis();
        return model;
    }

    /**
     * Tracks the tap and asks for confirmation before deleting. Confirming sends a delete request
     * for this shareId behind a loading dialog.
     */
    @Override
    public void onDelete(final int shareId) {
        // 删除
        Map<String, String> map = new HashMap<String, String>();
        map.put("router", "bd/material/my_material");
        EventTracker.getInstance().track(null, "我的素材_删除按钮", map);
        final CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity());
        alertDialog.setTitleText("确定删除素材吗？")
                .setMessageText((CharSequence) "删除后无法恢复")
                .setMessageGravity(Gravity.CENTER)
                .setOkTextColor(R.color.colorAccent)
                .setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        showLoadingDialog();

                        DeleteMyMaterialRequest request = new DeleteMyMaterialRequest();
                        request.setShareId(shareId);
                        request.setRequestListener(new ApiRequestListener<DeleteMaterialModel>() {
                            @Override
                            public void onSuccess(DeleteMaterialModel result) {
                                handleDeleteResult(result);
                            }

                            @Override
                            public void onError(Exception e) {
                                dismissLoadingDialog();
                                // A failed request dismisses the loading dialog and shows a fixed
                                // failure toast; the list is not reloaded.
                                com.dovar.dtoast.DToast.showToast(getContext(), "删除失败");
                            }

                            @Override
                            public void onComplete() {

                            }

                            // On success the loading dialog is shown again while the list reloads
                            // from the first page, and the list's onComplete dismisses it. The
                            // server's message is toasted whether or not the delete succeeded.
                            public void handleDeleteResult(DeleteMaterialModel result) {
                                dismissLoadingDialog();
                                if (result.success) {
                                    showLoadingDialog();
                                    pageRequest();
                                    loadAds();
                                }
                                com.dovar.dtoast.DToast.showToast(getContext(), result.message);
                            }
                        });
                        addRequestToQueue(request);
                    }
                })
                .setCancelTextColor(R.color.text_black)
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * The ad result arrives asynchronously as an AdEvent on EventBus and is handled by
     * onEventMainThread, which filters on the same slot number.
     */
    private void loadAds() {
        AdsCacheManager.of(34).useCache().load();
    }

    public void onEventMainThread(AdEvent event) {
        // Only events for the slot requested by loadAds are handled. An empty list, a missing
        // image or a zero width or height hides the hotspot.
        if (event.type == 34) {
            if (ivHotspot == null) {
                return;
            }

            if (event.adList == null || event.adList.isEmpty()) {
                ivHotspot.setVisibility(View.GONE);
                return;
            }

            Ads ad = event.adList.get(0);
            if (ad == null || ad.width == 0 || ad.height == 0 || TextUtils.isEmpty(ad.img)) {
                ivHotspot.setVisibility(View.GONE);
                return;
            }

            // The view height comes from the ad's own width and height, so the image keeps its
            // proportions. GIF URLs are loaded through Glide's GIF decoder, and everything else
            // goes through ImageLoader with no placeholder.
            int h = DisplayUtils.getScaledHeight(ad.width, ad.height);
            ivHotspot.getLayoutParams().height = h;
            if (ad.img.endsWith(".gif")) {
                Glide.with(getActivity()).asGif().load(ad.img).into(ivHotspot);
            } else {
                ImageLoader.with(getActivity()).load(ad.img).noPlaceholder().into(ivHotspot);
            }
            ivHotspot.setData(ad);
            ivHotspot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any MaterialPublishedEvent reloads both the list and the ads.
     */
    public void onEventMainThread(MaterialPublishedEvent placeholder) {
        // EventBus calls this on the main thread, so pageRequest and the ad load can start view
        // work directly.
        if (placeholder != null) {
            pageRequest();
            loadAds();
        }
    }

}
