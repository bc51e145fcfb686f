/*
 * Lets the user pick an after-sale service type for one order item. It reads the oiid and oid
 * extras, fetches the service types, and then shows one of two panels. The out-of-service panel
 * shows the server message and an online-help link; the other panel fills the list.
 * Pull-to-refresh and the empty view's retry reload the list. Choosing an item opens the refund
 * application with the order ids, the refund type and the chosen code, then closes this page.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.aftersale.adapter.ServiceTypeAdapter;
import com.valsaro.minebex.aftersale.model.ServiceTypeListModel;
import com.valsaro.minebex.aftersale.request.GetServiceTypeRequest;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.EmptyView;

/**
 * 服务类型选择页面
 */
@PageTag("服务选择")
@Router(login = true, isPublic = false, value = {"bb/trade/refund_type","bb/trade/refund_check"}, bundleName = "Core")
public class ServiceTypeActivity extends BaseSwipeBackActivity implements ServiceTypeAdapter.OnSelectItemListener {
    private String orderItemId; // 订单条目id
    private String orderId; // 订单id
    private String refundType; // 退货类型

    private TextView headerTitleView; // 不在服务期标题栏
    private TextView onlineKefuView; // 在线客服
    private AutoLoadMoreListView listView; // 可服务列表
    private ListView refreshableListView;
    private EmptyView emptyView;
    private LinearLayout outOfServiceContainer; // 不在服务期容器
    private FrameLayout inServiceContainer; // 可服务容器

    private ServiceTypeAdapter adapter; // 可服务适配器
    // Kept so that loadServiceTypes can ignore calls while a previous request is still unfinished.
    private GetServiceTypeRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersale_service_type);
        setCenterTitle(getResources().getString(R.string.title_service_type));

        readIntent();
        initViews();
        loadServiceTypes();
    }

    private void readIntent() {
        Intent intent = getIntent();
        orderItemId = intent.getStringExtra("oiid");
        orderId = intent.getStringExtra("oid");
        // Created here because initViews, which runs next, attaches it to the list.
        adapter = new ServiceTypeAdapter(this, this);
    }

    private void initViews() {
        // 不在服务期
        outOfServiceContainer = (LinearLayout) findViewById(R.id.service_type_out_of_service_container);
        // Hidden until a response decides which panel applies.
        outOfServiceContainer.setVisibility(View.GONE);
        headerTitleView = (TextView) outOfServiceContainer.findViewById(R.id.service_type_header_title);
        onlineKefuView = (TextView) outOfServiceContainer.findViewById(R.id.service_type_online_kefu);
        onlineKefuView.setMovementMethod(LinkMovementMethod.getInstance());
        onlineKefuView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Opens the online-help page through the router's webview route.
                HBRouter.open(ServiceTypeActivity.this,"minebex://bb/base/webview?url=http://m.shop.example/help/robot.html?live800=false&source=no_customer_service");
            }
        });
        // 可服务
        inServiceContainer = (FrameLayout) findViewById(R.id.service_type_in_service_container);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        listView = (AutoLoadMoreListView) findViewById(R.id.list_view);
        refreshableListView = listView.getRefreshableView();
        // The empty view shows fetching, failure or no data while the list is empty.
        refreshableListView.setEmptyView(emptyView);
        refreshableListView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadServiceTypes();
            }
        });
    }

    private void loadServiceTypes() {
        // A request still in flight makes further calls return without starting a new one.
        if (request != null && !request.isFinish()) {
            return;
        }
        emptyView.resetAsFetching();
        request = new GetServiceTypeRequest();
        request.setId(orderItemId).setOid(orderId);
        request.setRequestListener(new ApiRequestListener<ServiceTypeListModel>() {
            @Override
            public void onComplete() {
                // Ends the pull-to-refresh indicator after both success and error.
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServiceTypeListModel result) {
                handleResult(result);
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
                // The retry button reruns the whole load.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadServiceTypes();
                    }
                });
            }

            public void handleResult(ServiceTypeListModel result) {
                // The out-of-service panel is shown for a null result, for is_refund 0, or when no
                // type list is present. With a null result the header text is null.
                if (result == null || result.is_refund == 0 || result.serviceTypeDatas == null) {
                    outOfServiceContainer.setVisibility(View.VISIBLE);
                    inServiceContainer.setVisibility(View.GONE);
                    headerTitleView.setText(result != null ? result.msg : null);
                } else {
                    outOfServiceContainer.setVisibility(View.GONE);
                    inServiceContainer.setVisibility(View.VISIBLE);
                    adapter.setData(result.serviceTypeDatas);
                    // Set only on this branch. Until then onItemSelect passes a null eventType.
                    refundType = result.refundType;

                }
            }
        });
        addRequestToQueue(request);
    }

    @Override
    public void onItemSelect(int serviceTypeCode) {
        Bundle bundle = new Bundle();
        bundle.putString("oid", orderId);
        bundle.putString("oiid", orderItemId);
        bundle.putString("eventType", refundType);
        bundle.putInt("serviceTypeCode", serviceTypeCode);
        HBRouter.open(this, "minebex://bb/trade/apply_refund", bundle);
        // Closed so that going back from the refund application skips this page.
        finish();
    }

}
