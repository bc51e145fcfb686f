/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): what happens when the Taobao app is missing.
 * The SDK is not part of this build: nobody is ever signed in to Taobao, and no Taobao page
 * opens.
 */
package com.alibaba.alibcprotocol.param;

public enum AlibcDegradeType {
    NONE, H5, Download
}
