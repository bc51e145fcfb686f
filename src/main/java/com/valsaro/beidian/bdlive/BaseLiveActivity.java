/*
 * Base for the live pages. On creation it makes this the single live activity through
 * SingleActivityHolder. It turns the back key into a BackPressedEvent on EventBus instead of
 * finishing, so registered fragments decide how to exit.
 */
package com.valsaro.beidian.bdlive;

import android.os.Bundle;

import com.valsaro.beidian.bdlive.state.BackPressedEvent;
import com.valsaro.beidian.bdlive.utils.SingleActivityHolder;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import de.greenrobot.event.EventBus;

public class BaseLiveActivity extends BdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //activity创建时候，替换掉之前启动的activty
        SingleActivityHolder.replaceActivity(this);

    }

    @Override
    public void onBackPressed() {
        //发送返回键事件
        EventBus.getDefault().post(new BackPressedEvent());
    }

}
