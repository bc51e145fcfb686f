/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): how to show a Taobao page. The SDK is not
 * part of this build: nobody is ever signed in to Taobao, and no Taobao page opens.
 */
package com.alibaba.alibcprotocol.param;

public class AlibcShowParams {
    private String backUrl;
    private String degradeUrl;
    private String clientType;
    private OpenType openType = OpenType.Auto;
    private AlibcDegradeType degradeType = AlibcDegradeType.NONE;

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getDegradeUrl() {
        return degradeUrl;
    }

    public void setDegradeUrl(String degradeUrl) {
        this.degradeUrl = degradeUrl;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public AlibcDegradeType getDegradeType() {
        return degradeType;
    }

    public void setDegradeType(AlibcDegradeType degradeType) {
        this.degradeType = degradeType;
    }
}
