package com.valsaro.beishop.home.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.holder.picturetext.BasePictureTextHolder;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A product url opens the detail screen, which loads the product of its iid (a REST GET of
 * /item/detail/v1-{iid}.html) and shows its title once stock and dynamic info are in, or the server's reason; its SKU
 * dialog adds the chosen SKU to the cart, or buys it at once; its buyer reviews row opens the reviews in the drawer beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class PdtDetailScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theDetailScreenShowsTheProductOfItsIid() {
        server.answer("/item/detail/v1-321.html", "{\"success\":true,\"iid\":321,\"title\":\"Linen summer dress\"}");
        server.answer("beidian.item.stock.get", "{\"status\":1}");
        server.answer("beidian.item.detail.dynamic", "{}");

        PdtDetailActivity screen = Screen.open("minebex://bd/product/detail?iid=321", PdtDetailActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Linen summer dress");

        assertTrue(texts.toString(), texts.contains("Linen summer dress"));
    }

    @Test
    @Config(instrumentedPackages = "com.valsaro.beishop.home.detail.holder.picturetext", shadows = PdtDetailScreenTest.NoEgl.class)
    public void theProductsPictureTextShowsBelowIt() {
        server.answer("/item/detail/v1-324.html", "{\"success\":true,\"iid\":324,\"title\":\"Linen summer dress\","
                + "\"detail\":[{\"type\":\"text\",\"text\":{\"content\":\"Pure linen, machine washable\"}}]}");
        server.answer("beidian.item.stock.get", "{\"status\":1}");
        server.answer("beidian.item.detail.dynamic", "{}");

        PdtDetailActivity screen = Screen.open("minebex://bd/product/detail?iid=324", PdtDetailActivity.class);
        Screen.textsOnceShown(screen, "Linen summer dress");
        RecyclerView detail = screen.findViewById(R.id.recyclerview_detail);
        detail.scrollToPosition(1);
        List<String> texts = Screen.textsOnceShown(screen, "Pure linen, machine washable");

        assertTrue(texts.toString(), texts.contains("Pure linen, machine washable"));
    }

    @Test
    public void aProductTheServerRefusesShowsItsReason() {
        server.answer("/item/detail/v1-322.html", "{\"success\":false,\"message\":\"This product is off the shelf\"}");

        PdtDetailActivity screen = Screen.open("minebex://bd/product/detail?iid=322", PdtDetailActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "This product is off the shelf");

        assertTrue(texts.toString(), texts.contains("This product is off the shelf"));
    }

    @Test
    public void theChosenSkuGoesToTheCartAndBuyNowOpensTheCheckout() {
        SignedIn.as("session-7");
        long now = System.currentTimeMillis() / 1000;
        String onSale = "\"gmt_begin\":" + (now - 3600) + ",\"gmt_end\":" + (now + 86400);
        server.answer("/item/detail/v1-321.html", "{\"success\":true,\"iid\":321,\"title\":\"Linen summer dress\",\"stock\":8," + onSale + "}");
        server.answer("beidian.item.stock.get", "{\"status\":1,\"iid\":321,\"price\":1990," + onSale + ",\"sku_kv\":{\"k1\":\"Colour\",\"v11\":\"Red\",\"v12\":\"Blue\"},"
                + "\"sku_stock_map\":{\"v11\":{\"id\":501,\"stock\":5,\"price\":1990},\"v12\":{\"id\":502,\"stock\":3,\"price\":1990}}}");
        server.answer("beidian.item.detail.dynamic", "{}");
        server.answer("minebex.cart.add", "{\"success\":true,\"data\":\"1\",\"cart_id\":9001}");
        PdtDetailActivity screen = Screen.open("minebex://bd/product/detail?iid=321", PdtDetailActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Linen summer dress");
        assertTrue(texts.toString(), texts.contains("加入购物车") && texts.contains("立即购买"));

        screen.findViewById(R.id.ll_buyer_add_cart).performClick();
        Dialog cart = ShadowDialog.getLatestDialog();
        press(cart.getWindow().getDecorView(), "Blue");
        press(cart.getWindow().getDecorView(), "加入购物车");
        String added = server.firstQueryFor("minebex.cart.add");
        assertTrue(added, added.contains("sku_id=502") && !added.contains("pay_direct"));
        Dialog loading = ShadowDialog.getLatestDialog();
        ApiServer.runUntil(() -> !loading.isShowing()); // a second add while one is out is dropped

        screen.findViewById(R.id.ll_buyer).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        press(buy.getWindow().getDecorView(), "Red");
        press(buy.getWindow().getDecorView(), "立即购买");
        ApiServer.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        String bought = server.queriesFor("minebex.cart.add").get(1);
        assertTrue(bought, bought.contains("sku_id=501") && bought.contains("pay_direct=true"));
        Intent checkout = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayNewActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("9001", checkout.getStringExtra("cart_ids"));
    }

    @Test
    public void theShareButtonOpensTheDialogWithTheAnswersPlatforms() {
        SignedIn.as("session-7");
        server.answer("/item/detail/v1-321.html", "{\"success\":true,\"iid\":321,\"title\":\"Linen summer dress\"}");
        server.answer("beidian.item.stock.get", "{\"status\":1}");
        server.answer("beidian.item.detail.dynamic", "{\"share_board\":{\"view_contents\":[{\"template\":\"platform\",\"platform\":"
                + "{\"share_platforms\":[{\"platform\":\"weixin\",\"btn_title\":\"WeChat friends\"},{\"platform\":\"timeline\",\"btn_title\":\"Moments\"}]}}]}}");
        PdtDetailActivity screen = Screen.open("minebex://bd/product/detail?iid=321", PdtDetailActivity.class);
        Screen.textsOnceShown(screen, "Linen summer dress");

        screen.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        ApiServer.runUntil(() -> share != null && shown(share.getWindow().getDecorView(), "Moments"));

        assertTrue(shown(share.getWindow().getDecorView(), "WeChat friends") && shown(share.getWindow().getDecorView(), "Moments"));
    }

    @Test
    public void theBuyerReviewsRowOpensTheReviewsBesideTheProduct() {
        SignedIn.as("session-7");
        server.answer("/item/detail/v1-321.html", "{\"success\":true,\"iid\":321,\"title\":\"Linen summer dress\"}");
        server.answer("beidian.item.stock.get", "{\"status\":1}");
        server.answer("beidian.item.detail.dynamic", "{}");
        server.answer("/item/rate/0-321-1-2-2-0.html", "{\"success\":true,\"count\":1,\"items\":[{\"type\":\"rate\","
                + "\"rate\":{\"nick\":\"Lee\",\"comment\":\"Fits well\",\"imgs\":[]}}]}");
        server.answer("/item/rate/0-321-1-20-2-0.html", "{\"success\":true,\"items\":[{\"type\":\"rate\","
                + "\"rate\":{\"nick\":\"Lee\",\"comment\":\"Fits well, soft linen\"}}]}");
        PdtDetailActivity screen = Screen.open("minebex://bd/product/detail?iid=321", PdtDetailActivity.class);
        Screen.textsOnceShown(screen, "买家评价(1)");
        DrawerLayout drawer = screen.findViewById(R.id.content_drawer);
        View row = screen.findViewById(R.id.container_header);
        assertTrue(Screen.shown(row, "买家评价(1)") && !drawer.isDrawerOpen(Gravity.RIGHT));

        row.performClick();
        View reviews = screen.findViewById(R.id.right_drawer);
        View window = screen.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        ApiServer.runUntil(() -> {
            window.draw(frame); // the frames a device draws slide the drawer in
            return drawer.isDrawerOpen(Gravity.RIGHT) && Screen.shown(reviews, "Fits well, soft linen");
        });

        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT) && Screen.shown(reviews, "Fits well, soft linen"));
    }

    @Test
    public void aGalleryPictureOpensTheViewerWhoseBackButtonClosesIt() {
        server.answer("/item/detail/v1-321.html", "{\"success\":true,\"iid\":321,\"title\":\"Linen summer dress\","
                + "\"detail_imgs\":[\"http://img.shop.example/a.jpg\",\"http://img.shop.example/b.jpg\"]}");
        server.answer("beidian.item.stock.get", "{\"status\":1}");
        server.answer("beidian.item.detail.dynamic", "{}");
        PdtDetailActivity screen = Screen.open("minebex://bd/product/detail?iid=321", PdtDetailActivity.class);
        Screen.textsOnceShown(screen, "Linen summer dress");

        ViewPager gallery = screen.findViewById(R.id.product_detail_viewpager);
        gallery.getChildAt(0).performClick();
        ViewGroup layer = screen.findViewById(R.id.fl_container).findViewById(R.id.pdt_img_loop_root);
        ApiServer.runUntil(() -> layer != null && Screen.shown(layer, "1/2"));
        ViewPager viewer = layer.findViewById(R.id.pdt_img_loop_viewpager);
        View picture = ((ViewGroup) viewer.getChildAt(0)).getChildAt(0);
        View back = layer.findViewById(R.id.pdt_img_loop_iv_back);
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
        assertTrue(back.getWidth() + "x" + back.getHeight(), back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        assertTrue(Screen.shown(layer, "保存图片"));

        back.performClick();
        assertTrue(!layer.isShown() && gallery.isShown());
    }

    /** The JVM has no EGL: the picture-text holders' texture size query finds no config, as a device without one does. */
    @Implements(BasePictureTextHolder.class)
    public static class NoEgl {
        @Implementation
        protected static int queryMaxTextureSize() {
            return 0;
        }
    }

    /** Presses the shown view with the text. */
    private static boolean press(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (press(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shown(View view, String text) {
        if (view.isShown() && view.getWidth() > 0 && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
