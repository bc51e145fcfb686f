package com.minebex.android.hbrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbrouter.interceptor.LoginInterceptor;
import com.valsaro.beishop.home.search.SearchResultActivity;
import com.valsaro.beishop.mine.MineUrls;
import com.valsaro.beishop.store.info.activity.BeiShopPhotoProcessActivity;
import com.valsaro.beishop.store.info.activity.StoreInfoActivity;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.order.activity.OrderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Urls open the screens of the route tables, with their parameters as the extras the screens read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HBRouterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        AccountManager.setLoggedIn(false);
        LoginInterceptor.setLoginAction(null);
        HBRouter.sCompatURLRegex = null;
    }

    @Test
    public void aSearchUrlOpensTheResultScreenWithItsParametersRenamed() {
        assertTrue(HBRouter.open(app, "minebex://bd/search/result?requestKey=shoes&navTitle=Shoes&sort=hot"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("shoes", started.getStringExtra("key_word"));
        assertEquals("Shoes", started.getStringExtra("title"));
        assertEquals("hot", started.getStringExtra("sort"));
        assertEquals("bd/search/result", started.getStringExtra(HBRouter.KEY_ROUTER_TARGET));
    }

    @Test
    public void aLoginOnlyRouteIsHeldBackUntilSomeoneSignsIn() {
        LoginInterceptor.setLoginAction("beibeiaction://beidian/ask_login");

        assertTrue(HBRouter.open(app, "minebex://order_list?type=1"));
        assertNull(shadowOf(app).getNextStartedActivity());

        AccountManager.setLoggedIn(true);
        assertTrue(HBRouter.open(app, "minebex://order_list?type=1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("type"));
    }

    @Test
    public void aWebLinkOpensInTheAppOnlyForCompatHosts() {
        HBRouter.sCompatURLRegex = "(.*\\.)?shop\\.example";

        assertTrue(HBRouter.open(app, "https://m.shop.example/act/1.html?a=b"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.shop.example/act/1.html?a=b", started.getStringExtra("url"));

        assertFalse(HBRouter.open(app, "https://other.example/act/1.html"));
        assertFalse(HBRouter.open(app, "minebex://bd/no/such_route"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void thePhotoProcessingRouteOpensTheCropScreenForTheCallersResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt(HBRouter.KEY_REQUEST_CODE, StoreInfoActivity.REQUEST_CODE_CROP_RESULT);
        bundle.putInt("width", 750);
        bundle.putInt("height", 254);

        assertTrue(HBRouter.open(caller, MineUrls.buildSchemeUrl(MineUrls.PHOTO_PROCESSING_URL), bundle));

        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(StoreInfoActivity.REQUEST_CODE_CROP_RESULT, started.requestCode);
        assertEquals(BeiShopPhotoProcessActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(750, started.intent.getIntExtra("width", 0));
        assertEquals(254, started.intent.getIntExtra("height", 0));
    }
}
