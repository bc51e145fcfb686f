/*
 * Loads and coordinates the data of a product detail screen and pushes each result to an IView.
 * loadDetail fetches the main record; on success it stores it, hands it to the view and fans out
 * follow-up requests for SKU, dynamic info, material list, toast and extra data. Each of those
 * reports to its own view callback, except SKU and dynamic info. Their responses are held in
 * fields and merged only when both have arrived, because applying the SKU writes into the stored
 * detail. Shelf status, recommendations, coupons, favorite toggling and addToObm are called by the
 * view as needed, and cancelRequests resets the pairing state.
 */
package com.valsaro.beishop.home.detail;

import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.GsonParser;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.BasePresenter;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.request.BdRecomItemRelatedRequest;
import com.valsaro.beishop.home.ProductRateConfig;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;
import com.valsaro.beishop.home.detail.collection.request.BdItemFavoriteUpdateRequest;
import com.valsaro.beishop.home.detail.holder.DetailPagerController;
import com.valsaro.beishop.home.detail.model.ItemDetailExtraData;
import com.valsaro.beishop.home.detail.model.ItemDetailExtraModel;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtToastModel;
import com.valsaro.beishop.home.detail.request.AddToObmRequest;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.GetItemSKURequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListDynamicRequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListRequest;
import com.valsaro.beishop.home.detail.request.GetOnShelfRequest;
import com.valsaro.beishop.home.detail.request.GetPdtDetailCouponListRequest;
import com.valsaro.beishop.home.detail.request.GetPdtDetailDynamicRequest;
import com.valsaro.beishop.home.detail.request.GetPdtToastRequest;
import com.valsaro.beishop.home.detail.request.GuaranteeServiceInfo;
import com.valsaro.beishop.home.detail.request.ItemDetailExtraGet;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailCouponListInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailRequest;
import com.valsaro.beishop.home.detail.request.RecommondListRequet;
import com.valsaro.beishop.home.detail.request.ServiceExtBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdtPresenter extends BasePresenter {

    /**
     * Page size used only by loadDetailMaterial; the request in loadMaterialList asks for 2 items.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Sent as the tag id in loadDetailMaterial; the list loaded in loadMaterialList uses tag 0
     * instead.
     */
    private static final int SORT_ORDER = -2;

    private IView view;
    /**
     * Set only by a successful loadDetail. applySku writes into it, and refreshDetail uses it to
     * choose between a full and a partial reload.
     */
    private PdtDetail detail;

    /**
     * Passed to the SKU request as an address id when it is greater than zero. Set it before
     * loadDetail, because it is read only when the detail response arrives.
     */
    private int channel;
    /**
     * Added as the participation group code to SKU and dynamic-info requests when non-empty. It
     * must be set before those requests are built.
     */
    private String source;

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public PdtPresenter(IView view) {
        this.view = view;
    }

    public PdtDetail getDetail() {
        return detail;
    }

    /**
     * dynamicInfo and sku are the two halves awaited by applyIfReady. Each is written by its own
     * response and cleared only in cancelRequests.
     */
    private PdtDetailDynamicInfo dynamicInfo;
    private BdSku sku;
    private GuaranteeServiceInfo gjpInfo;
    private ArrayList<ServiceExtBean> serviceExts;

    /**
     * Both getters return what the last applied dynamic info carried, and stay null until
     * applyIfReady has merged one.
     */
    public GuaranteeServiceInfo getGjpInfo() {
        return gjpInfo;
    }

    public ArrayList<ServiceExtBean> getServiceExts() {
        return serviceExts;
    }

    /**
     * The from value is captured by the listener and later forwarded to the dynamic-info request.
     */
    public void loadDetail(int iid, String from) {
        PdtDetailRequest request = new PdtDetailRequest(iid);
        request.setRequestListener(new ApiRequestListener<PdtDetail>() {

            @Override
            public void onSuccess(PdtDetail pdtDetail) {
                handleDetail(pdtDetail);
            }

            @Override
            public void onComplete() {
                view.onComplete();
            }

            @Override
            public void onError(Exception e) {
                // Network failures reach the view with an empty message and no hint. A server-side
                // failure below passes its own message and hint instead.
                view.onError("", null);
            }

            public void handleDetail(PdtDetail pdtDetail) {
                // A null body ends the flow quietly; onComplete still tells the view that loading
                // stopped.
                if (pdtDetail == null) {
                    return;
                }
                if (pdtDetail.success) {
                    // The detail must be stored before the follow-up requests start, because
                    // applySku writes into it once SKU and dynamic info have both arrived.
                    detail = pdtDetail;
                    view.onSuccess(pdtDetail);
                    loadSku(pdtDetail.iid, channel);
                    loadDynamicInfo(pdtDetail.iid, from);
                    loadMaterialList(pdtDetail.iid, pdtDetail.productId);
                    loadToast(pdtDetail.iid);
                    loadExtraData(pdtDetail.iid);
                    // The extra material request is sent only in this login state; other users get
                    // just the two-item list from loadMaterialList.
                    if (BdLoginState.isBdOrLoggedOut()) {
                        loadDetailMaterial(pdtDetail.iid);
                    }
                } else {
                    view.onError(pdtDetail.message, pdtDetail.hint);
                }
            }
        });
        addRequestToQueue(request);
    }

    public void loadOnShelf(PdtDetail pdtDetail, final DetailPagerController controller) {
        if (pdtDetail == null) {
            return;
        }

        // Shelf status is fetched apart from loadDetail and delivered to the given controller
        // rather than the view. A null result is ignored, and errors only print the stack trace.
        GetOnShelfRequest request = new GetOnShelfRequest().setIid(pdtDetail.iid);
        request.setRequestListener(new ApiRequestListener<GetOnShelfRequest.OnShelfData>() {

            @Override
            public void onSuccess(GetOnShelfRequest.OnShelfData data) {
                applyOnShelf(data);
            }

            public void applyOnShelf(GetOnShelfRequest.OnShelfData data) {
                if (data != null) {
                    controller.setOnShelfData(data);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
        addRequestToQueue(request);
    }

    public void loadRecommend(PdtDetail pdtDetail) {
        if (pdtDetail == null) {
            return;
        }

        RecommondListRequet request = new RecommondListRequet();
        request.setSceneId("app_beidian_item_detail_recom");
        // The numeric id is sent as a string, so iid 42 becomes "42".
        request.setIids("" + pdtDetail.iid);
        request.setRequestListener(new ApiRequestListener<RecommondListRequet.RecommondListInfo>() {

            @Override
            public void onSuccess(RecommondListRequet.RecommondListInfo info) {
                applyRecommend(info);
            }

            public void applyRecommend(RecommondListRequet.RecommondListInfo info) {
                if (info != null) {
                    view.onRecommondListSuccess(info);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(request);
    }

    private void loadSku(int iid, int channel) {
        GetItemSKURequest request = new GetItemSKURequest().setIid(iid);
        // A zero or negative channel leaves the address id unset, which loadSkuDefault relies on
        // by passing 0.
        if (channel > 0) {
            request.setAddressId(channel);
        }
        if (!TextUtils.isEmpty(source)) {
            request.setParticipationGroupCode(source);
        }
        // The view's red package value, when non-empty, is sent as the product detail type. The
        // same check is repeated for the dynamic-info and toast requests.
        if (view != null && !TextUtils.isEmpty(view.getRedPackage())) {
            request.setProductDetailType(view.getRedPackage());
        }
        request.setRequestListener(new ApiRequestListener<BdSku>() {

            @Override
            public void onSuccess(BdSku bdSku) {
                handleSku(bdSku);
            }

            // Storing first and then trying to apply means whichever of SKU or dynamic info
            // arrives second triggers the merge.
            public void handleSku(BdSku bdSku) {
                sku = bdSku;
                applyIfReady();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(request);
    }

    private void loadSkuDefault(int iid) {
        loadSku(iid, 0);
    }

    /**
     * Copies SKU-level values (images, stock, commission, sale window, stock text) into the stored
     * detail, then tells the view. It requires detail to be non-null.
     */
    private void applySku(BdSku bdSku) {
        detail.sku = bdSku;
        detail.mRawThumbnail = bdSku.mImags;
        // Stock is overwritten only when the SKU carries a raw stock value; otherwise the detail
        // keeps the stock it came with.
        if (bdSku.mRawStock != null) {
            detail.stock = bdSku.getStock();
        }
        detail.mRawThumbnail = bdSku.mImags;
        detail.mCommissionInfo = bdSku.mCommission;
        detail.mGmtEnd = bdSku.mEndTime;
        detail.mGmtBegin = bdSku.mBeginTime;
        detail.stockText = bdSku.stockText;

        // Shop id and name are copied only when both share objects exist; neither object is
        // created here.
        if (detail.shareInfo != null
                && bdSku.shareInfo != null) {
            detail.shareInfo.shopId = bdSku.shareInfo.shopId;
            detail.shareInfo.shopName = bdSku.shareInfo.shopName;
        }
        view.updateSKU(bdSku);
    }

    /**
     * Without a stored detail the full chain runs again. With one, only dynamic info is refetched;
     * because sku is still held, applyIfReady reapplies both halves as soon as the new dynamic
     * info arrives.
     */
    public void refreshDetail(int iid, String from) {
        if (detail == null) {
            loadDetail(iid, from);
        } else {
            loadDynamicInfo(detail.iid, from);
        }
    }

    private void loadDynamicInfo(int iid, String from) {
        GetPdtDetailDynamicRequest request = new GetPdtDetailDynamicRequest().setIid(iid)
                .setFromSource(from);
        if (view != null && !TextUtils.isEmpty(view.getRedPackage())) {
            request.setProductDetailType(view.getRedPackage());
        }

        if (!TextUtils.isEmpty(source)) {
            request.setParticipationGroupCode(source);
        }

        request.setRequestListener(new ApiRequestListener<PdtDetailDynamicInfo>() {

            @Override
            public void onSuccess(PdtDetailDynamicInfo pdtDetailDynamicInfo) {
                handleDynamicInfo(pdtDetailDynamicInfo);
            }

            public void handleDynamicInfo(PdtDetailDynamicInfo info) {
                dynamicInfo = info;
                applyIfReady();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(request);
    }

    private void applyDynamicInfo(PdtDetailDynamicInfo info) {
        // A null info is ignored, so gjpInfo and serviceExts keep their previous values.
        if (info == null) {
            return;
        }
        view.updateDynamicInfo(info);
        // The fields are stored before updateGJP, so the view can also read them later through the
        // getters.
        gjpInfo = info.gjpInfo;
        serviceExts = info.mServiceExtArrs;
        view.updateGJP(info.gjpInfo, info.mServiceExtArrs);
    }

    /**
     * Synchronized so that checking both fields and running both applies happen as one step if
     * responses arrive on different threads. Neither field is cleared after applying, so a later
     * arrival of either half reapplies both.
     */
    private synchronized boolean applyIfReady() {
        if (sku != null && dynamicInfo != null) {
            applySku(sku);
            applyDynamicInfo(dynamicInfo);
            return true;
        }
        return false;
    }

    /**
     * recommendList selects the callback: false feeds setGuessYouLikeInfo and true feeds
     * onRecommendListSuccess, both with the same model type.
     */
    public void loadRelatedItems(final int iid, final boolean recommendList, String scenesId) {
        BdRecomItemRelatedRequest request = new BdRecomItemRelatedRequest().setIid(iid);
        request.setRequestListener(new ApiRequestListener<RecomListRequsetModel>() {

            @Override
            public void onSuccess(RecomListRequsetModel data) {
                handleRelated(data);
            }

            public void handleRelated(RecomListRequsetModel data) {
                if (!recommendList) {
                    view.setGuessYouLikeInfo(data);
                } else {
                    view.onRecommendListSuccess(data);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        // The scene id is set only when non-empty; otherwise none is set here.
        if (!TextUtils.isEmpty(scenesId)) {
            request.setSceneId(scenesId);
        }
        addRequestToQueue(request);
    }

    private void loadMaterialList(int iid, int poolId) {
        BaseApiRequest<PdtMaterialListResult> request;
        // The dynamic request is used only when both the login type check and the dynamic config
        // pass; otherwise the plain request is sent with type 2. Both ask for page 1, tag 0 and 2
        // items.
        if (BdLoginState.isBdLoginType() && ProductRateConfig.isUseDynamic()) {
            request = new GetMaterialListDynamicRequest();
            ((GetMaterialListDynamicRequest) request).setIid(String.valueOf(iid)).setPage(1).setTagId(0).setPageSize(2);
        } else {
            request = new GetMaterialListRequest();
            ((GetMaterialListRequest) request).setIid(String.valueOf(iid)).setPage(1).setTagId(0).setPageSize(2).setType(2);
        }
        request.setRequestListener(new ApiRequestListener<PdtMaterialListResult>() {

            @Override
            public void onSuccess(PdtMaterialListResult data) {
                applyRatingList(data);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void applyRatingList(PdtMaterialListResult data) {
                view.updateRatingListInfo(data);
            }
        });
        addRequestToQueue(request);
    }

    public void loadCouponList(int iid) {
        GetPdtDetailCouponListRequest request = new GetPdtDetailCouponListRequest();
        // The seller uid comes from the current account, so a user must be available when this is
        // called.
        request.setIid(iid).setSellerUid(AccountManager.getUser().mUId).setRequestListener(new ApiRequestListener<PdtDetailCouponListInfo>() {

            @Override
            public void onSuccess(PdtDetailCouponListInfo infoInfo) {
                handleCouponList(infoInfo);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void handleCouponList(PdtDetailCouponListInfo info) {
                view.updateCouponListInfo(info);
            }
        });
        addRequestToQueue(request);
    }

    public void loadToast(int iid) {
        GetPdtToastRequest request = new GetPdtToastRequest();
        if (view != null && !TextUtils.isEmpty(view.getRedPackage())) {
            request.setProductDetailType(view.getRedPackage());
        }
        request.setIid(iid).setRequestListener(new ApiRequestListener<PdtToastModel>() {

            @Override
            public void onSuccess(PdtToastModel pdtToastModel) {
                handleToast(pdtToastModel);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void handleToast(PdtToastModel model) {
                view.showPdtToast(model);
            }
        });
        addRequestToQueue(request);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * favorite is the current state. true tracks the cancel event with just item_id; false tracks
     * the add event with the related shop id as well. The update request carries only the product
     * id in both cases.
     */
    public void toggleFavorite(int iid, boolean favorite) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("item_id", iid);
        if (favorite) {
            EventTracker.getInstance().onEvent("APP商详__点击取消收藏", params);
        } else {
            params.put("shop_id", BdLoginState.getRelationShopId());
            EventTracker.getInstance().onEvent("APP商详__点击收藏", params);
        }
        BdItemFavoriteUpdateRequest collectRequest = new BdItemFavoriteUpdateRequest()
                .setProductId(iid);
        collectRequest.setRequestListener(new ApiRequestListener<CollectionProductModel>() {

            @Override
            public void onSuccess(CollectionProductModel collectionProductModel) {
                handleFavorite(collectionProductModel);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void handleFavorite(CollectionProductModel model) {
                // The view hears back only on a successful result; errors and failed results leave
                // it unchanged.
                if (model.isSuccess()) {
                    view.notifyCollectionStatus(model);
                }
            }
        });
        addRequestToQueue(collectRequest);
    }

    public void loadExtraData(int iid) {
        ItemDetailExtraGet extraGet = new ItemDetailExtraGet(iid);
        extraGet.setRequestListener(new ApiRequestListener<ItemDetailExtraModel>() {
            @Override
            public void onSuccess(ItemDetailExtraModel itemDetailExtraModel) {
                handleExtraData(itemDetailExtraModel);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void handleExtraData(ItemDetailExtraModel model) {
                if (model == null) {
                    return;
                }
                // getSuccess may return null, so it is checked first, since unboxing a null
                // Boolean would throw.
                if (model.getSuccess() != null
                        && model.getSuccess()) {
                    view.onDetailExtraDataReady(model.getData());
                }
            }
        });
        addRequestToQueue(extraGet);
    }

    public void loadDetailMaterial(final int iid) {
        GetMaterialListDynamicRequest request = new GetMaterialListDynamicRequest();
        // Asks for page 1 with PAGE_SIZE items, tag SORT_ORDER and type 3.
        request.setIid("" + iid).setPage(1).setTagId(SORT_ORDER).setPageSize(PAGE_SIZE).setType(3);
        request.setRequestListener(new ApiRequestListener<PdtMaterialListResult>() {
            @Override
            public void onSuccess(PdtMaterialListResult result) {
                handleDetailMaterial(result);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void handleDetailMaterial(PdtMaterialListResult result) {
                view.onDetailMaterialReady(result);
            }
        });
        addRequestToQueue(request);
    }

    public void addToObm(int skuId, int quantity) {
        AddToObmRequest request = new AddToObmRequest();
        // Builds a one-element list of skuId and num, sent as the sku info string. For example,
        // skuId 101 and quantity 2 serialize to [{"skuId":101,"num":2}]; key order may vary.
        Map<String, Integer> map = new HashMap<>();
        map.put("skuId", skuId);
        map.put("num", quantity);
        List<Map<String, Integer>> skuInfoList = new ArrayList<>();
        skuInfoList.add(map);
        request.setSkuInfo(GsonParser.toJson(skuInfoList));
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                handleAddToObm(commonData);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                // A network error reports failure to the view, the same call a failed response
                // makes through data.success being false.
                view.updateShemoreProduct(false);
            }

            public void handleAddToObm(CommonData data) {
                view.updateShemoreProduct(data.success);
            }
        });
        addRequestToQueue(request);
    }

    @Override
    public void cancelRequests() {
        // Clearing sku and dynamicInfo after cancelling keeps a stale half from pairing with a new
        // response from the next load.
        super.cancelRequests();
        sku = null;
        dynamicInfo = null;
    }

    /**
     * Callbacks the presenter drives. Most are called only from response listeners, while
     * getRedPackage is read while building requests.
     */
    interface IView {

        String getRedPackage();

        void onError(String msg, PdtDetail.Hint hint);

        void updateSKU(BdSku pdtSku);

        void updateDynamicInfo(PdtDetailDynamicInfo pdtSku);

        void onSuccess(PdtDetail pdtDetail);

        void onComplete();

        void updateGJP(GuaranteeServiceInfo gjpInfo, ArrayList<ServiceExtBean> arrayList);

        void onRecommendListSuccess(RecomListRequsetModel data);

        void setGuessYouLikeInfo(RecomListRequsetModel data);

        void onRecommondListSuccess(RecommondListRequet.RecommondListInfo info);

        void updateRatingListInfo(PdtMaterialListResult data);

        void updateCouponListInfo(PdtDetailCouponListInfo info);

        void showPdtToast(PdtToastModel pdtToastModel);

        void onDetailExtraDataReady(ItemDetailExtraData data);

        void notifyCollectionStatus(CollectionProductModel collectionProductModel);

        void onDetailMaterialReady(PdtMaterialListResult result);

        void updateShemoreProduct(boolean success);
    }
}
