/*
 * Drives the cart screen's data: requestCart sends a GetCartRequest, and CartListener turns the
 * returned CartModel into cart cells and recommend cells through the hot-plug engine's parser and
 * composer, then pushes them to the ICallbackView. After a cart load for page 1, 2 or 3, it resets
 * recommend paging and requests recommendations. Their listener tracks recommendOffset and hasMore
 * separately from the cart pages. Edit modes are saved per cellId before each cart request and
 * reapplied after parsing. A server-sent wait blocks repeated page-2 cart requests until
 * nextRefreshTime.
 */
package com.valsaro.minebex.cart.activity;

import android.text.TextUtils;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.cart.hotplugui.assembly.CartCellComposer;
import com.valsaro.minebex.cart.hotplugui.assembly.CartDataParser;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.cart.request.GetCartRequest;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.Editable;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellLists;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.beishop.mine.home.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartPresenter
{

    private List<Ads> ads;

    /**
     * Static, so the last seen account id is shared by every presenter instance in the process.
     */
    private static String lastAccountId;

    private CartListener cartListener;//接受购物车后的回调
    private RecommendListener recommendListener;//接受推荐商品的回调
    private GetCartRequest cartRequest;
    private GetRecommendRequest recommendRequest;

    public CartModel cartModel;
    public List<ItemCell> cellList;
    private ICallbackView callbackView;  //回调接口，处理Model完成数据刷新后，View的UI刷新
    private EditMode editMode;
    /**
     * Maps cellId to the edit mode that cell had before the latest cart request; filled by
     * saveEditModes and read by restoreEditModes.
     */
    private Map<String, EditMode> cellEditModes;

    private HBHotPlugEngine hotPlugService;

    public List<ItemCell> recommendCells;//推荐商品
    /**
     * Recommend page to request next; while it is 0, the next recommend result is delivered with
     * reset set to true.
     */
    private int recommendOffset;
    public boolean hasMore = true;

    /**
     * 在此时间之前不重复请求购物车，见{@link #requestCart(boolean, int)}
     */
    private long nextRefreshTime = 0;

    public CartPresenter(ICallbackView callbackView, HBHotPlugEngine hotPlugService)
    {
        this.callbackView = callbackView;
        this.hotPlugService = hotPlugService;

        this.ads = new ArrayList<>();

        editMode = EditMode.NORMAL;
        cellEditModes = new HashMap<>();

        recommendOffset = 0;
    }

    public void setCallbackView(ICallbackView callbackView)
    {
        this.callbackView = callbackView;
    }

    /**
     * 加载广告
     */
    public List<Ads> loadAds()
    {
        // The same list object is cleared, refilled and returned, so a caller holding an earlier
        // result sees it change on the next call.
        ads.clear();
        List<Ads> adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Cart);
        if(adsList!=null && !adsList.isEmpty())
        {
            this.ads.addAll(adsList);
        }
        return this.ads;
    }

    /**
     * 账号是否变化
     */
    public boolean isAccountChanged()
    {
        String curAccountId = AccountManager.getUserId();
        // changed holds whether the ids are equal and the result is its negation, so true means
        // the id differs from the previous call's; on the first call the stored id is null, so any
        // non-null current id counts as a change.
        boolean changed = TextUtils.equals(lastAccountId, curAccountId);
        lastAccountId = curAccountId;
        return !changed;
    }

    /**
     * 读取购物车
     */
    public void requestCart(boolean isShowSpeeding, int page)
    {
        // Returns while an earlier cart request is unfinished, so a second load is not sent while
        // one is in flight.
        if(cartRequest != null && !cartRequest.isFinished)
        {
            return;
        }
        // 在限制时间内不重复请求
        if(page == 2 && System.currentTimeMillis() < nextRefreshTime)
        {
            if(callbackView != null)
            {
                callbackView.onReqComplete();
            }
            return;
        }
        // 保存之前列表的编辑状态
        saveEditModes(cellList);

        if (cartListener == null)
        {
            cartListener = new CartListener();
        }
        cartRequest = new GetCartRequest();
        cartRequest.page = page;
        cartRequest.setRequestListener(cartListener);
        ApiBlockChecker.sendRequest(cartRequest);
    }

    public int getCellCount()
    {
        return cellList == null ? 0 : cellList.size();
    }

    private void saveEditModes(List<ItemCell> cellList)
    {
        cellEditModes.clear();
        if (cellList != null)
        {
            for (ItemCell cell : cellList)
            {   
                if (cell instanceof Editable)
                {
                    cellEditModes.put(cell.cellId, ((Editable) cell).getEditMode());
                }
            }
        }
    }

    private void restoreEditModes(List<ItemCell> cellList)
    {
        if (this.cellList != null)
        {
            for (ItemCell cell : this.cellList)
            {   
                if (cell instanceof Editable && cellEditModes.containsKey(cell.cellId))
                {
                    ((Editable) cell).setEditMode(cellEditModes.get(cell.cellId));
                }
            }
        }
    }

    public EditMode getEditMode()
    {
        return editMode;
    }

    public void setEditMode(EditMode editMode)
    {
        this.editMode = editMode;
    }

    public boolean hasValidCart()
    {
        return cartModel != null && cartModel.mValidCartCount > 0;
    }

    public int getTotalCartCount()
    {
        return cartModel == null ? 0 : cartModel.mValidCartCount + cartModel.mInvalidCartCount + cartModel.mPreCartCount;
    }

    public int getInvalidCartCount()
    {
        return cartModel == null ? 0 : cartModel.mInvalidCartCount;
    }

    private String joinItemIds(List<String> iids)
    {
        // Joins ids with an underscore after each and trims the last one: ["a","b"] becomes "a_b";
        // null or empty input yields an empty string.
        if (iids == null || iids.isEmpty())
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String s : iids)
        {
            sb.append(s);
            sb.append("_");
        }

        // 去掉最后一个"_"
        sb.replace(sb.length() - 1, sb.length(), "");
        return sb.toString();
    }

    public void refreshRecommend()
    {
        requestRecommend();
    }

    private boolean isRefreshable()
    {
        // Reads the page of the most recent cart request; it is called only from CartListener,
        // after requestCart has created cartRequest.
        return cartRequest.page == 1 ||
                cartRequest.page == 2 ||
                cartRequest.page == 3;
    }

    private void resetRecommendPaging()
    {
        recommendOffset = 0;
        hasMore = true;
    }

    private void requestRecommend()
    {
        // Returns while a recommend request is in flight; recommend paging state changes only in
        // RecommendListener callbacks and resetRecommendPaging.
        if (recommendRequest != null && !recommendRequest.isFinish())
        {
            return;
        }

        if (recommendListener == null)
        {
            recommendListener = new RecommendListener();
        }

        recommendRequest = GetRecommendRequest.withItemIds(getTotalItemIds());
        recommendRequest.setApiMethod(MinebexConfig.pintuanRecomApi);
        // recommendOffset starts at 0 after resetRecommendPaging and advances to page + 1 on each
        // success.
        recommendRequest.setPage(recommendOffset);
        recommendRequest.setRequestListener(new RecommendListener());
        ApiBlockChecker.sendRequest(recommendRequest);
    }

    String getTotalItemIds() {
        // Reads cartModel without a null check, so a cart response must have been stored first.
        return cartModel.mTotalItemIds;
    }

    private class CartListener implements ApiRequestListener<CartModel>
    {

        @Override
        public void onSuccess(CartModel model)
        {
            onCartLoaded(model);
        }

        @Override
        public void onError(Exception e)
        {
            e.printStackTrace();
            if (callbackView != null)
            {
                callbackView.onReqError(e, true);
            }
        }

        @Override
        public void onComplete()
        {
            if(callbackView!=null)
            {
                callbackView.onReqComplete();
            }
        }

        public void onCartLoaded(CartModel cartModel)
        {
            // Stored before the success check, so counts such as getTotalCartCount reflect even a
            // failed response, while cellList keeps its previous content.
            CartPresenter.this.cartModel = cartModel;

            if (!CartPresenter.this.cartModel.success)
            {
                ToastUtils.show(CartPresenter.this.cartModel.message);
                return;
            }

            // 解析服务端下发的等待时间（秒），在此期间不重复请求
            if(!TextUtils.isEmpty(cartModel.block_refresh) && cartModel.block_refresh.startsWith("WAIT:"))
            {
                // Example: block_refresh "WAIT:30" leaves "30", which passes isDigitsOnly and sets
                // nextRefreshTime 30,000 ms ahead; values with non-digits leave the previous limit
                // in place.
                String waitStr = cartModel.block_refresh.replace("WAIT:", "");
                if(!TextUtils.isEmpty(waitStr) && TextUtils.isDigitsOnly(waitStr))
                {
                    int wait = Integer.parseInt(waitStr);
                    nextRefreshTime = System.currentTimeMillis() + wait*1000;
                }
            }

            //转换已购cell
            CartDataParser parser = (CartDataParser) hotPlugService.getService(IDataParser.class);
            CellLists cellLists = parser.parse(cartModel);
            // The parser's extra cells become the cart list, while its main cells are set aside
            // for the recommend area.
            CartPresenter.this.cellList = cellLists.getExtraCells();
            final List<ItemCell> recommendCells = cellLists.getCells();//组合到推荐中
            if (CartPresenter.this.cellList != null)
            {
                CartCellComposer composer = (CartCellComposer) hotPlugService.getService(IComposer.class);
                if(composer!=null)
                {
                    CartPresenter.this.cellList = composer.filterTipCells(CartPresenter.this.cellList);
                    //没有商品了，退出编辑状态
                    if(CartPresenter.this.cellList!=null)
                    {
                        // Counts the product cells left after tip cells are filtered; with none,
                        // the fragment is put back into NORMAL edit mode, which requires
                        // callbackView to be a CartFragment.
                        int getProductCellCount = 0;
                        for (ItemCell itemCell : CartPresenter.this.cellList)
                        {
                            if(itemCell instanceof CartProductCell)
                            {
                                getProductCellCount++;
                            }
                        }

                        if(getProductCellCount ==0 && callbackView != null)
                        {
                            ((CartFragment)callbackView).setEditMode(EditMode.NORMAL);
                        }

                    }

                    if(recommendCells!=null)
                    {
                        CartPresenter.this.recommendCells = composer.addDividers(recommendCells);
                    }

                    // Runs on the filtered list, so saved modes land on the cells that will be
                    // shown; it only happens when a composer is available.
                    restoreEditModes(CartPresenter.this.cellList);
                }

                //购物车和分割cell刷新
                if(callbackView!=null)
                {
                    // Footer cells come straight from the parse result and do not pass through the
                    // composer.
                    callbackView.updateUI(CartPresenter.this.cellList, cellLists.getFooterCells());
                }
            }

            // Pages 1 to 3 restart recommendations from offset 0 with hasMore true, so the next
            // recommend result arrives with reset set.
            if(isRefreshable())
            {
                resetRecommendPaging();
                requestRecommend();
            }

        }
    }

    private class RecommendListener implements ApiRequestListener<RecommendResult>{

        @Override
        public void onSuccess(RecommendResult result)
        {
            onRecommendLoaded(result);
        }

        public void onRecommendLoaded(RecommendResult recommendResult)
        {
            RecommendData data = new RecommendData();
            data.setResult(recommendResult);
            if(callbackView!=null)
            {
                // reset is true only for the first recommend page, which lets the view tell a
                // fresh list from a further page.
                callbackView.updateUI(data, recommendOffset == 0);
            }

            // 备注: 推荐列表需要独立分页
            hasMore = recommendResult.hasMore;
            // Example: a successful request for page 2 sets the next offset to 3.
            recommendOffset = recommendRequest.page + 1;

            if(callbackView!=null)
            {
                callbackView.onReqSuccess();
            }
        }

        @Override
        public void onError(Exception e) {

            hasMore = false;
            // On failure the offset stays at the failed page and hasMore turns false until a cart
            // reload resets paging; false in onReqError marks the recommend list rather than the
            // cart.
            recommendOffset = recommendRequest.page;
            if(callbackView!=null)
            {
                callbackView.onReqError(e, false);
            }

        }

        @Override
        public void onComplete()
        {
            if(callbackView!=null)
            {
                callbackView.onReqComplete();
            }
        }
    }

    /**
     * Implemented by the view: cart and recommend updates arrive through the two updateUI
     * overloads, and onReqComplete follows each finished cart or recommend request as well as a
     * throttled page-2 call.
     */
    public interface ICallbackView
    {
        void onReqStart();
        //购物车刷新
        void updateUI(List<ItemCell> cellList, List<ItemCell> cellList2);
        void onReqSuccess();
        void onReqError(Exception e, boolean isMainList);
        void onReqComplete();

        //推荐刷新
        void updateUI(RecommendData data, boolean reset);
    }
}
