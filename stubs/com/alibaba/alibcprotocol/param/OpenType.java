/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): how a Taobao page opens. The SDK is not part
 * of this build: nobody is ever signed in to Taobao, and no Taobao page opens.
 */
package com.alibaba.alibcprotocol.param;

public enum OpenType {
    Auto, Native, H5
}
