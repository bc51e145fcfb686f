/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): the business parameters (item, shop) of a
 * Taobao page. The SDK is not part of this build: nobody is ever signed in to Taobao, and no
 * Taobao page opens.
 */
package com.alibaba.alibcprotocol.param;

import java.util.Map;

public class AlibcBizParams {
    private String id;
    private String shopId;
    private Map<String, String> extParams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }
}
