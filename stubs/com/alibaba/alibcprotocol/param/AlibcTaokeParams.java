/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): the affiliate (taoke) parameters of a Taobao
 * page. The SDK is not part of this build: nobody is ever signed in to Taobao, and no Taobao page
 * opens.
 */
package com.alibaba.alibcprotocol.param;

public class AlibcTaokeParams {
    private String pid;
    private String subPid;
    private String unionId;
    private String materialSourceUrl;
    private String relationId;

    public AlibcTaokeParams(String pid) {
        this.pid = pid;
    }

    public AlibcTaokeParams(String pid, String subPid, String unionId) {
        this.pid = pid;
        this.subPid = subPid;
        this.unionId = unionId;
    }

    public String getPid() {
        return pid;
    }

    public String getSubPid() {
        return subPid;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getMaterialSourceUrl() {
        return materialSourceUrl;
    }

    public void setMaterialSourceUrl(String materialSourceUrl) {
        this.materialSourceUrl = materialSourceUrl;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
