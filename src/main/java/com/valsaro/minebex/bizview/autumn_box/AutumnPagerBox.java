package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.AutumnEngine;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of box lists. The answer's "autumn.pages" gives one request per page (see
 * AutumnBoxUtils.resolvePages); each page is an AutumnListBoxFragment loading its own url and
 * method, titled by the page's "title".
 */
public class AutumnPagerBox extends AutumnBox {

    private final ViewPager viewPager;
    private final FragmentManager fragmentManager;
    private final AutumnEngine engine;
    private IAutumnBoxFragmentFactory fragmentFactory;

    public AutumnPagerBox(View root, FragmentManager fragmentManager, AutumnEngine engine) {
        this.viewPager = (ViewPager) root.findViewById(R.id.autumn_pager_box_pager);
        this.fragmentManager = fragmentManager;
        this.engine = engine;
    }

    /** Supplies the page fragments; without one, plain AutumnListBoxFragments are used. */
    public void setFragmentFactory(IAutumnBoxFragmentFactory factory) {
        this.fragmentFactory = factory;
    }

    @Override
    public void load(AutumnBoxApiRequest request, final OnLoadSuccessListener successListener,
                     final OnLoadErrorListener errorListener) {
        statusChanged(STATUS_LOADING);
        request.setRequestListener(new ApiRequestListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                AutumnBoxUtils.registerTemplates(result);
                renderData(result);
                if (successListener != null) {
                    successListener.onSuccess(result);
                }
            }

            @Override
            public void onError(Exception e) {
                statusChanged(STATUS_FAILED);
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    @Override
    public void renderData(JsonObject result) {
        statusChanged(STATUS_PARSING);
        List<JsonObject> pages = AutumnBoxUtils.resolvePages(result);
        final List<JsonObject> pageList = pages == null ? new ArrayList<JsonObject>() : pages;
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                JsonObject page = pageList.get(position);
                AutumnListBoxFragment fragment = fragmentFactory != null ? fragmentFactory.createFragment()
                        : new AutumnListBoxFragment();
                Bundle args = new Bundle();
                args.putString(API_URL_KEY, string(page, API_URL_KEY));
                args.putString(API_METHOD_KEY, string(page, API_METHOD_KEY));
                args.putString(API_HOST_KEY, string(page, API_HOST_KEY));
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return pageList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return string(pageList.get(position), "title");
            }
        });
        statusChanged(pageList.isEmpty() ? STATUS_FAILED : STATUS_LOADED);
    }

    private static String string(JsonObject page, String key) {
        return page.has(key) && page.get(key).isJsonPrimitive() ? page.get(key).getAsString() : "";
    }
}
