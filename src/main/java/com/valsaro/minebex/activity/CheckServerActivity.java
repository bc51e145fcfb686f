/*
 * Hosts the server selection fragment, which a FragmentSwitcher shows inside this activity's
 * layout. Pressing back finishes every activity in the stack and ends the process instead of
 * returning to a previous screen.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.fragment.CheckServerFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.ActivityStack;

/**
 * 选择服务器Activity
 */

public class CheckServerActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_server);
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        fragmentSwitcher.showFragment(CheckServerFragment.class.getName(), null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling does not also run.
            ActivityStack.finishAllAndKillProcess();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
