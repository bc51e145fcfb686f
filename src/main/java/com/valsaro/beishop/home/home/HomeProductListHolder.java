/*
 * Pairs an index with its own copy of a product list; the constructor copies the elements, so
 * later additions or removals in the caller's list don't show here.
 */
package com.valsaro.beishop.home.home;

import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.ArrayList;
import java.util.List;

public class HomeProductListHolder {
    public final List<HomeProductModel> products = new ArrayList<>();
    public int index;

    public HomeProductListHolder(List<HomeProductModel> list,int index) {
        this.index = index;
        this.products.clear();
        this.products.addAll(list);
    }
}
