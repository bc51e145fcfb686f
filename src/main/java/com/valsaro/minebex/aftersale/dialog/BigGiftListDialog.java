/*
 * Lists exchange gift items for one gift id in a two-column grid inside a bottom dialog, fetching
 * them page by page and letting the user pick one to submit. Callers start it with loadData()
 * rather than show(): a successful response with items shows the dialog and appends them to the
 * adapter. The adapter's load-more helper calls loadData() again while the last page reported more
 * data. The adapter reports a tapped item through onItemChecked, which stores its id and name, and
 * the submit view hands them to the listener from setSubmitListener.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.aftersale.adapter.AfterSaleBigGiftAdapter;
import com.valsaro.minebex.aftersale.listener.AfterSaleBigGiftItemCheckedListener;
import com.valsaro.minebex.aftersale.listener.AfterSaleBigGiftSubmitListener;
import com.valsaro.minebex.aftersale.model.AfterSaleBigGiftModel;
import com.valsaro.minebex.aftersale.request.GetAfterSaleBigGiftListRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdUtils;

public class BigGiftListDialog implements View.OnClickListener, AfterSaleBigGiftItemCheckedListener {

    private static final int SPAN_COUNT = 2;
    private static final int PAGE_SIZE = 40;
    private static final float ITEM_BOTTOM_DP = 20;
    private static final float ITEM_SIDE_DP = 7.5F;
    private static final int MAX_DIALOG_WIDTH = 960;

    private Context context;
    private AfterSaleBigGiftAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private Dialog dialog;
    /**
     * Copied from the last page's mHasMore flag and read by the load-more helper to decide whether
     * another page may be requested.
     */
    private boolean hasMore;
    /**
     * One-based page index sent with the next request; it advances only after a page with items
     * has been added.
     */
    private int page = 1;
    /**
     * -1 means nothing has been chosen yet, and submit() refuses to proceed in that state.
     */
    private int selectedPosition = -1;
    private int selectedId = 0;
    private String selectedItemName;
    /**
     * Set when the very first response brings no items, so submit just closes the dialog instead
     * of demanding a choice.
     */
    private boolean isEmptyList;
    private int giftId;
    private AfterSaleBigGiftSubmitListener submitListener;

    public BigGiftListDialog(Context context, int giftId) {
        this.context = context;
        this.giftId = giftId;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_big_gif_product_list_show, null);
        int screenHeight = BdUtils.getScreenHeight(context);
        // A cap of 960 dp converted to pixels: at density 3 that is 2880 px, so a 2400 px tall
        // screen gets a wrap-content height and only taller screens get the fixed cap.
        int maxHeight = BdUtils.dp2px(MAX_DIALOG_WIDTH);

        int height;
        if (screenHeight <= maxHeight) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = maxHeight;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.width = DisplayUtils.getScreenWidth(context);
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView, params);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        recyclerView = rootView.findViewById(R.id.recyclerview);
        emptyView = rootView.findViewById(R.id.ll_empty);
        adapter = new AfterSaleBigGiftAdapter(context, this);
        GridLayoutManager manager = new GridLayoutManager(context, SPAN_COUNT);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration decoration = new GridSpacingDecoration();
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            public View createCustomManualLoadingFooter() {
                return null;
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismissDialog();
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    private void submit() {
        // An empty list has nothing to choose, so the submit view acts as a plain close.
        if (isEmptyList) {
            dismissDialog();
            return;
        }
        if (selectedPosition == -1) {
            ToastUtils.show("当前并没有选择换货商品！");
            return;
        }
        // Reached only with a selection, and the listener must be set by then because it is called
        // without a null check.
        submitListener.onSubmitGift(selectedId, selectedItemName);
        dismissDialog();
    }

    /**
     * Shows the host activity's loading dialog when the context is a BaseActivity, then requests
     * PAGE_SIZE items of the current page asynchronously.
     */
    public void loadData() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        }
        GetAfterSaleBigGiftListRequest request = new GetAfterSaleBigGiftListRequest(PAGE_SIZE, giftId);
        request.setRequestListener(new ApiRequestListener<AfterSaleBigGiftModel>() {
            @Override
            public void onComplete() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }

            }

            @Override
            public void onSuccess(AfterSaleBigGiftModel model) {
                // Null or unsuccessful responses, like errors, change nothing, so a failed first
                // load never shows the dialog.
                if (model == null) {
                    return;
                }
                if (!model.mSuccess) {
                    return;
                }
                // The empty state is chosen only when this response is empty and nothing was
                // loaded before, so an empty later page does not hide items already shown.
                if ((model.mList == null || model.mList.isEmpty()) && adapter.getItems().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    isEmptyList = true;
                    show();
                    return;
                }
                isEmptyList = false;
                emptyView.setVisibility(View.GONE);
                hasMore = model.mHasMore;
                // Since the page advances only here, a failed request retries the same page next
                // time.
                page++;
                show();
                adapter.addItems(model.mList);
                adapter.onLoadMoreCompleted();
            }

            @Override
            public void onError(Exception e) {

            }
        });
        request.setPage(page);
        NetClient.executeAsync(request);
    }

    @Override
    public void onItemChecked(int position, int skuId, String name) {
        // Redraws every row from the adapter's state, then records the new choice for submit().
        adapter.notifyDataSetChanged();
        selectedPosition = position;
        selectedId = skuId;
        selectedItemName = name;
    }

    public void setSubmitListener(AfterSaleBigGiftSubmitListener listener) {
        this.submitListener = listener;
    }

    /**
     * Offsets each cell by its column so the middle gap is split between the two cells and the
     * outer edges get no padding.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int verticalSpace = DisplayUtils.dp2px(ITEM_BOTTOM_DP);
            int position = parent.getChildAdapterPosition(view);
            // With two columns: at density 2 the left cell gets 15 px on its right and the right
            // cell 15 px on its left, giving a 30 px gap, and every cell gets ITEM_BOTTOM_DP below
            // it.
            int column = position % SPAN_COUNT;
            if (column == 0) {
                outRect.set(0, 0, DisplayUtils.dp2px(ITEM_SIDE_DP), verticalSpace);
            } else {
                outRect.set(DisplayUtils.dp2px(ITEM_SIDE_DP), 0, 0, verticalSpace);
            }
        }
    }
}
