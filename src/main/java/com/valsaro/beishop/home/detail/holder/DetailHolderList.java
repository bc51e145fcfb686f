/*
 * Builds the ordered set of section holders for a product detail page, and separately collects the
 * detail's picture-text groups. The constructor picks sections based on one flag, whether the
 * product is a factory outlet item, and adds them in display order. The picture-text JSON objects
 * are read back through getPictureTextItems.
 */
package com.valsaro.beishop.home.detail.holder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.detail.adapter.AdsAdapter;
import com.valsaro.beishop.home.detail.listener.IExecutor;
import com.valsaro.beishop.home.detail.request.PdtDetail;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holder列表
 */
public class DetailHolderList {
    /**
     * Insertion order is the order in which the constructor adds sections. getHolders hands out
     * this same list, not a copy.
     */
    private List<Holder> holders = new LinkedList<>();
    /**
     * Holds only the JsonObject elements of the detail's picture-text groups. It stays empty when
     * the detail or its group array is null or empty.
     */
    private List<Object> pictureTextItems = new ArrayList<>();

    public List<Object> getPictureTextItems() {
        return pictureTextItems;
    }

    /**
     * Picks PriceInfoHolder when BdLoginState reports the BD login type, and the buyer variant
     * otherwise.
     */
    private Holder createPriceHolder() {
        if (BdLoginState.isBdLoginType()) {
            return new PriceInfoHolder();
        }
        return new PriceInfoBuyerHolder();
    }

    private void addHolder(Holder holder) {
        holders.add(holder);
    }

    /**
     * Leaves both lists empty.
     */
    public DetailHolderList() {

    }

    /**
     * A null detail is treated as a non-outlet product with no picture-text groups.
     */
    public DetailHolderList(IExecutor executor, AdsAdapter.ICallback callback, PdtDetail detail) {
        // 是否是工厂店商品
        boolean isFactoryOutlet = detail != null && detail.mIsFactoryOutlet;

        addHolder(new ImageGalleryHolder(executor, callback));
        addHolder(new ShemoreShipHolder());

        addHolder(new AddressHolder());

        addHolder(new SkuSelectHolder());

        // Both branches yield ten holders: eight shared ones, plus either QualityReport and
        // FactorySupply for outlets or BrandEntrance and GuessYouLike otherwise.
        if (isFactoryOutlet) {
            addHolder(new QualityReportHolder());
        }

        addHolder(new BeiStagingHolder());
        addHolder(new PdtBrandAdHolder());
        addHolder(new DetailMaterialHolder());
        addHolder(new RatingEntranceHolder());
        if (!isFactoryOutlet) {
            addHolder(new BrandEntranceHolder());
        }
        if (!isFactoryOutlet) {
            addHolder(new GuessYouLikeHolder());
        }

        if (isFactoryOutlet) {
            addHolder(new FactorySupplyHolder());
        }
        // Any exception is printed and swallowed, so the items added before it stay in the list.
        try {
            JsonArray pictureTextGroups = detail == null ? null : detail.mPictureTextGroups;
            if (pictureTextGroups != null && pictureTextGroups.size() > 0) {
                // Non-object elements, such as primitives or nested arrays, are skipped.
                for (JsonElement item : pictureTextGroups) {
                    if (item.isJsonObject()) {
                        JsonObject jsonObject = item.getAsJsonObject();
                        if (jsonObject != null) {
                            pictureTextItems.add(jsonObject);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Holder> getHolders() {
        return holders;
    }

    /**
     * Clears only the holders; the picture-text items are kept.
     */
    public void clearHolders() {
        holders.clear();
    }
}
