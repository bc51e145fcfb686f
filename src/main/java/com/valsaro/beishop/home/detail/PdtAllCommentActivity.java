/*
 * Hosts the buyer-review list for one product under a topbar with a bold title. The product id is
 * read from the "iid" extra, which may be an int or a string. That id and the "tag_id" extra are
 * passed to PdtCommentListFragment through FragmentSwitcher. The fragment is kept so that a back
 * press closes its image layer before the activity itself.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;

@PageTag(id = true)
@Router(bundleName = "Home",
        value = {"bd/product/rate"})
public class PdtAllCommentActivity extends BdBaseActivity {

    // Created in onCreate after setContentView and used both to show and to look up the
    // comment-list fragment.
    private FragmentSwitcher toolBarHelper;
    private HBTopbar topbar;
    private static final float TITLE_TEXT_SIZE = 16;
    // Product id resolved in initViews; it stays 0 when neither form of the "iid" extra supplies
    // one.
    @IdTag("item_id")
    private int itemId;
    private PdtCommentListFragment commentListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, presumably so the base activity's toolbar setup is
        // switched off.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdt_all_comment_activity);
        toolBarHelper = new FragmentSwitcher(this);
        initViews();
    }


    // Only VISIBLE and GONE are applied; INVISIBLE or any other value is ignored.
    public void setTopbarVisibility(int visibility) {
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            topbar.setVisibility(visibility);
        }
    }

    private void initViews() {
        topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        topbar.setTitle("买家评价");
        // The middle title view may be missing, in which case the title keeps its default size and
        // style.
        TextView middleText = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if (null != middleText) {
            middleText.setTextSize(TITLE_TEXT_SIZE);
            middleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        Bundle args = new Bundle();
        // The int form is tried first, and the string form is parsed only when that yields 0; for
        // example, a string "123" gives 0 from getIntExtra and then 123.
        itemId = getIntent().getIntExtra("iid", 0);
        if (itemId == 0) {
            String iid = getIntent().getStringExtra("iid");
            if (!TextUtils.isEmpty(iid)) {
                itemId = Integer.valueOf(iid);
            }
        }
        // Always passed as a string, so a missing id reaches the fragment as "0".
        args.putString("iid", String.valueOf(itemId));
        args.putString("tag_id", getIntent().getStringExtra("tag_id"));
        toolBarHelper.showFragment(PdtCommentListFragment.class.getName(), args);
        // Looked up right after showing so that onBackPressed can reach the fragment's image
        // layer.
        commentListFragment = (PdtCommentListFragment) toolBarHelper.findFragment(PdtCommentListFragment.class.getName());

    }

    public int getItemId() {
        return itemId;
    }


    @Override
    public void onBackPressed() {
        // While the fragment's image layer is shown, back hides that layer; otherwise the activity
        // handles back normally.
        if (commentListFragment != null && commentListFragment.isDisplayImageLayerShow()) {
            commentListFragment.hideDisplayImageLayer();
        } else {
            super.onBackPressed();
        }
    }
}
