package com.valsaro.beishop.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.store.selfsell.PriceAndStockDialog;
import com.valsaro.beishop.store.selfsell.PublishPdtActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** With a title, a picture, a price and a stock, and distribution off, 发布 sends the product to the shop. */
@RunWith(RobolectricTestRunner.class)
public class PublishProductScreenTest {
    private static final String PUBLISH = "beidian.shop.own.product.publish";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aFilledFormIsPublishedWithoutAPurchasePrice() {
        server.answer(PUBLISH, "{\"success\":true,\"data\":{}}");
        SignedIn.as("s-1");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "bd_user_shop_card", "card");
        PublishPdtActivity screen = Screen.open("minebex://bd/product/publish", PublishPdtActivity.class);

        ((EditText) screen.findViewById(R.id.et_title)).setText("Canvas tote");
        ((EditText) screen.findViewById(R.id.et_price)).setText("19.9");
        ((EditText) screen.findViewById(R.id.et_stock)).setText("5");
        screen.findViewById(R.id.ll_add_img).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<BdPublishImgInfo> picked = new ArrayList<>();
        BdPublishImgInfo image = new BdPublishImgInfo(BdPublishImgInfo.TYPE_IMG);
        image.setUrl("http://img.test/tote.jpg");
        picked.add(image);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("pick_extra_out_array", picked));
        screen.findViewById(R.id.tv_publish).performClick();

        String query = server.firstQueryFor(PUBLISH);
        assertTrue(query, query.contains("title=Canvas tote") && query.contains("price=1990") && query.contains("stock=5")
                && query.contains("tote.jpg") && query.contains("agent_status=0"));
    }

    @Test
    public void aProductThatFailsToLoadTellsTheServersReason() {
        server.answer("beidian.shop.own.product.modify", "{\"err_code\":\"500\",\"err_msg\":\"商品不存在\"}");
        SignedIn.as("s-1");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "bd_user_shop_card", "card");
        Screen.open("minebex://bd/product/publish?iid=11", PublishPdtActivity.class);
        ApiServer.runUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));

        String query = server.firstQueryFor("beidian.shop.own.product.modify");
        assertTrue(query, query.contains("iid=11"));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPriceEditedInTheDialogStaysWhenTheAppComesBack() {
        SignedIn.as("s-1");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "bd_user_shop_card", "card");
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bd/product/publish");
        ActivityController<PublishPdtActivity> screen = Robolectric.buildActivity(PublishPdtActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        PriceAndStockDialog.Companion.create(1, "19.9", "5").show(screen.get().getSupportFragmentManager(), "publish_pdt");
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("publish_pdt");
        EditText price = dialog.getDialog().findViewById(R.id.et_price);
        price.setText("25");

        // As when the user leaves the app and comes back to it.
        screen.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();

        assertEquals("25", price.getText().toString());
        screen.pause().stop().destroy();
    }
}
