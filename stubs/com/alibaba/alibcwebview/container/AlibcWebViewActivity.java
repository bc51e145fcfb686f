/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): the activity that shows Taobao pages in a
 * web view; nothing starts it here. The SDK is not part of this build: nobody is ever signed in
 * to Taobao, and no Taobao page opens.
 */
package com.alibaba.alibcwebview.container;

import android.app.Activity;

public class AlibcWebViewActivity extends Activity {
}
