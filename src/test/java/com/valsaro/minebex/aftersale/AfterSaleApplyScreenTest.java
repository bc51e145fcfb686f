package com.valsaro.minebex.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

import com.valsaro.minebex.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.aftersale.activity.AfterSaleShipmentActivity;
import com.valsaro.minebex.aftersale.activity.ServiceTypeActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** After-sale: from the service choice the form sends the application and opens its detail; the detail and the return-shipment entry show their answers. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleApplyScreenTest {
    private static final String APPLY = "beidian.refund.order.apply";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void goodsStatusAndReasonSendTheApplication() {
        server.answer("beidian.refund.option.get", "{\"is_refund\":1,\"refund_type\":\"\",\"data\":[{\"id\":1,\"name\":\"仅退款\",\"desc\":\"未收到货\"}]}");
        server.answer("beidian.refund.reason.get", "{\"success\":true,\"data\":{\"has_refund\":0,"
                + "\"product_info\":{\"title\":\"棉袜\",\"num\":1,\"sub_total\":1990},"
                + "\"service\":[{\"id\":1,\"name\":\"仅退款\",\"product_status\":[{\"id\":1,\"status\":\"未收到货\"},{\"id\":2,\"status\":\"已收到货\"}]}],"
                + "\"reason\":{\"reason_1_1\":[{\"id\":7,\"text\":\"不想要了\"}]}}}");
        server.answer("beidian.refund.purchase.limit.check", "{\"success\":true}");
        server.answer(APPLY, "{\"success\":true,\"data\":\"88\"}");
        SignedIn.as("s-1");

        ServiceTypeActivity choice = Screen.open("minebex://bb/trade/refund_type?oid=o-5&oiid=51", ServiceTypeActivity.class);
        ApiServer.runUntil(() -> Screen.texts(choice).contains("仅退款"));
        ListView types = ((AutoLoadMoreListView) choice.findViewById(R.id.list_view)).getRefreshableView();
        types.getAdapter().getView(0, null, types).findViewById(R.id.service_type_item_container).performClick();
        AfterSaleApplyActivity form = Screen.start(AfterSaleApplyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screen.textsOnceShown(form, "仅退款");

        form.findViewById(R.id.tv_after_sale_shipment_status).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        form.findViewById(R.id.tv_after_sale_reason).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        RecyclerView list = reasons.findViewById(R.id.rv_reason);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_container).performClick();
        assertTrue(Screen.texts(form).toString(), Screen.texts(form).contains("不想要了"));
        form.findViewById(R.id.refund_btn_submit).performClick();

        ApiServer.runUntil(() -> !server.queriesFor(APPLY).isEmpty());
        String query = server.firstQueryFor(APPLY);
        assertTrue(query, query.contains("oid=o-5") && query.contains("reason=7") && query.contains("product_status=1"));
        ApiServer.runUntil(form::isFinishing);
        assertEquals(AfterSaleDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailShowsProductStepsAndButtons() {
        server.answer("beidian.refund.detail.get", "{\"biz_data\":{\"orid\":88,\"oiid\":51},\"component\":{"
                + "\"header\":[{\"cell_type\":\"as_product\",\"fields\":{\"title\":\"棉袜\",\"price\":\"¥19.90\"}}],"
                + "\"bodys\":[{\"cell_type\":\"as_tag_title\",\"fields\":{\"title\":\"等待商家处理\"}}],"
                + "\"footer\":{\"cell_type\":\"as_footer\",\"fields\":{\"btn_lists\":[{\"text\":\"撤销申请\",\"action\":\"cancelAfterSale\"}]}}}}");
        SignedIn.as("s-1");

        AfterSaleDetailActivity detail = Screen.open("minebex://bb/trade/refund_detail?rid=88", AfterSaleDetailActivity.class);
        List<String> texts = Screen.textsOnceShown(detail, "等待商家处理");

        assertTrue(server.firstQueryFor("beidian.refund.detail.get"), server.firstQueryFor("beidian.refund.detail.get").contains("88"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("棉袜", "¥19.90", "撤销申请")));
    }

    @Test
    public void detailLeavesOutACellTypeItDoesNotKnow() {
        server.answer("beidian.refund.detail.get", "{\"biz_data\":{\"orid\":88,\"oiid\":51},\"component\":{"
                + "\"header\":[{\"cell_type\":\"as_tag_coupon_banner\",\"fields\":{\"title\":\"领券\"}},"
                + "{\"cell_type\":\"as_product\",\"fields\":{\"title\":\"棉袜\",\"price\":\"¥19.90\"}}],"
                + "\"bodys\":[{\"cell_type\":\"as_tag_title\",\"fields\":{\"title\":\"等待商家处理\"}}]}}");
        SignedIn.as("s-1");

        AfterSaleDetailActivity detail = Screen.open("minebex://bb/trade/refund_detail?rid=88", AfterSaleDetailActivity.class);
        List<String> texts = Screen.textsOnceShown(detail, "等待商家处理");

        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("棉袜", "¥19.90")));
    }

    @Test
    public void anEarlierApplicationOfATypeNoLongerOfferedStillOpensTheForm() {
        server.answer("beidian.refund.reason.get", "{\"success\":true,\"data\":{\"has_refund\":1,"
                + "\"order_refund\":{\"product_status\":\"1\",\"refund_type\":\"2\"},"
                + "\"product_info\":{\"title\":\"棉袜\",\"num\":1,\"sub_total\":1990},"
                + "\"service\":[{\"id\":1,\"name\":\"仅退款\",\"product_status\":[{\"id\":1,\"status\":\"未收到货\"}]}],"
                + "\"reason\":{\"reason_1_1\":[{\"id\":7,\"text\":\"不想要了\"}]}}}");
        SignedIn.as("s-1");

        AfterSaleApplyActivity form = Screen.open("minebex://bb/trade/apply_refund?oid=o-5&oiid=51", AfterSaleApplyActivity.class);
        ApiServer.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertTrue(Screen.texts(form).toString(), Screen.texts(form).contains("申请售后"));
    }

    @Test
    public void returnShipmentSendsTheChosenCompanyAndNumber() {
        server.answer("beidian.refund.shipment.company.get", "{\"shipment_company_list\":[{\"company\":\"sf\",\"company_name\":\"顺丰\"}]}");
        server.answer("beidian.refund.shipment.update", "{\"success\":true}");
        SignedIn.as("s-1");

        AfterSaleShipmentActivity screen = Screen.open("minebex://bb/trade/refound_shipment_back?orid=88&dealName=王五&tel=13800000000&address=杭州", AfterSaleShipmentActivity.class);
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).containsAll(Arrays.asList("王五", "13800000000", "杭州")));
        screen.findViewById(R.id.rl_shipment).performClick();
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((EditText) screen.findViewById(R.id.et_shipment_id)).setText("SF123");
        screen.findViewById(R.id.btn_shipment).performClick();

        String query = server.firstQueryFor("beidian.refund.shipment.update");
        assertTrue(query, query.contains("company=sf") && query.contains("out_sid=SF123") && query.contains("id=88"));
        ApiServer.runUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCorrectedOtherCompanyNameIsSentOnTheNextTry() {
        server.answer("beidian.refund.shipment.company.get", "{\"shipment_company_list\":[{\"company\":\"sf\",\"company_name\":\"顺丰\"},"
                + "{\"company\":\"other\",\"company_name\":\"其他\"}]}");
        server.answer("beidian.refund.shipment.update", "{\"success\":false,\"message\":\"单号与快递公司不符\"}");
        SignedIn.as("s-1");

        AfterSaleShipmentActivity screen = Screen.open("minebex://bb/trade/refound_shipment_back?orid=88&dealName=王五&tel=13800000000&address=杭州", AfterSaleShipmentActivity.class);
        screen.findViewById(R.id.rl_shipment).performClick();
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((EditText) screen.findViewById(R.id.et_company_name)).setText("YTO");
        ((EditText) screen.findViewById(R.id.et_shipment_id)).setText("ZT123");
        screen.findViewById(R.id.btn_shipment).performClick();
        ApiServer.runUntil(() -> !server.queriesFor("beidian.refund.shipment.update").isEmpty());
        ((EditText) screen.findViewById(R.id.et_company_name)).setText("ZTO");
        screen.findViewById(R.id.btn_shipment).performClick();
        ApiServer.runUntil(() -> server.queriesFor("beidian.refund.shipment.update").size() > 1);

        String query = server.queriesFor("beidian.refund.shipment.update").get(1);
        assertTrue(query, query.contains("company=ZTO"));
    }
}
