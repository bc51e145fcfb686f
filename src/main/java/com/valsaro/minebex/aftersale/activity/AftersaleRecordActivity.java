/*
 * Hosts the after-sale record list. It reads the "title" extra, using a default when it is empty,
 * and the "from_source" extra, which it passes to AftersaleRecordFragment placed in the container.
 * It also enlarges and bolds the top bar's middle text. Closing the page posts a DialogEvent
 * before the activity finishes.
 */
package com.valsaro.minebex.aftersale.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.aftersale.fragment.AftersaleRecordFragment;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.event.DialogEvent;

import de.greenrobot.event.EventBus;

/**
 * 售后记录页
 */
@Router(bundleName = "Core", value = {"bb/trade/refund_list", "refund_list"}, login = true)
@PageTag("售后/退款")
public class AftersaleRecordActivity extends BdBaseActivity {

    private static final String FROM_SOURCE = "from_source";

    private HBTopbar topbar;
    private String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_aftersale_record_new);
        String title = getIntent().getStringExtra("title");
        // Read before initViews because the fragment is built there with this value.
        fromSource = getIntent().getStringExtra(FROM_SOURCE);
        initViews();
        if (TextUtils.isEmpty(title)) {
            title = "售后管理";
        }
        topbar.setTitle(title);
        TextView textView = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        // The top bar may not hold this view, so styling is skipped when it is null.
        if (textView != null) {
            textView.setTextSize(16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void initViews() {
        topbar = findViewById(R.id.hb_topbar);
        AftersaleRecordFragment fragment = AftersaleRecordFragment.newInstance(fromSource);
        // Replacing the container leaves the new list fragment as the only one shown there. The
        // commit is allowed even after state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {

        // Posted on every finish, before the superclass closes the page.
        EventBus.getDefault().post(new DialogEvent(2,false));
        super.finish();
    }


}
