/*
 * Assigns group display types to style-5 product models on a page, changing them in place and
 * returning the same list. Each item is compared with its neighbours, and the previous page's last
 * item stands in as the neighbour before the first. Double style-5 items become style 4 and end a
 * run.
 */
@file:JvmName("HomeProductGroupKt")

package com.valsaro.beishop.home.home

import com.valsaro.beishop.home.home.model.HomeProductModel

/**
 * 修改组合商品的显示类型
 * @param firstList 上一页最后
 * @param validList 本页
 * @param needSetNext 是否需要设置组合类型
 */
fun applyFixedGroupTypes(firstList: List<HomeProductModel>?, validList: List<HomeProductModel>?, needSetNext: Boolean): List<HomeProductModel>? {
    // 修改组合商品的显示类型
    if (validList.isNullOrEmpty()) {
        // Null or empty pages are returned unchanged.
        return validList
    }
    validList.forEachIndexed { index, homeProductModel ->
        // 大大图
        if (5 == homeProductModel.mStyleType && homeProductModel.styleTypeDouble) {
            // 修复大大图的类型
            homeProductModel.mStyleType = 4
            return@forEachIndexed
        }

        // 只处理尚未设置组合类型的样式5商品
        if (!needSetNext || !homeProductModel.isStyle5() || homeProductModel.fixedGroupType != 0) {
            // Items that already hold a nonzero group type are kept, so running this again on the
            // same list keeps earlier results.
            return@forEachIndexed
        }
        // 获取前一个item
        var before = getPrevModel(validList, index)
        if (before == null) {
            before = firstList?.lastOrNull()
        }
        // 获取下一个item
        val next = getNextModel(validList, index)
        // Example: a page [A5, B5, C3] with no previous page gives A type 4 (no style-5 before it,
        // style-5 after it) and B type 6 (style-5 before it, none after it); C is skipped.
        val beforeNotStyle5 = before.isNotStyle5()
        // The next item has not been converted yet, so a double style-5 neighbour is tested
        // directly.
        val nextNotStyle5 = next.isNotStyle5OrDouble()
        if (beforeNotStyle5 && nextNotStyle5) {
            homeProductModel.fixedGroupType = 0
        } else if (beforeNotStyle5) {
            homeProductModel.fixedGroupType = 4
        } else if (nextNotStyle5) {
            homeProductModel.fixedGroupType = 6
        } else {
            homeProductModel.fixedGroupType = 5
        }
        // 判断前一个是否需要修改移除尾部标签
        var lastModel = firstList?.lastOrNull()
        // If the previous page ended on a 6 and this page opens with style 5, that earlier item
        // becomes a 5.
        if (lastModel.isStyle5() && lastModel != null && lastModel.fixedGroupType == 6 && validList.first().isStyle5()) {
            lastModel.fixedGroupType = 5
        }
    }
    return validList
}

/**
 * Same as the three-argument form, with grouping turned on.
 */
fun applyFixedGroupTypes(firstList: List<HomeProductModel>?, validList: List<HomeProductModel>?): List<HomeProductModel>? {
    return applyFixedGroupTypes(firstList, validList, true)
}

private fun HomeProductModel?.isNotStyle5OrDouble(): Boolean {
    return this == null || !this.isStyle5() || this.styleTypeDouble
}

private fun HomeProductModel?.isNotStyle5(): Boolean {
    return this == null || !this.isStyle5()
}

private fun getPrevModel(data: List<HomeProductModel>, index: Int): HomeProductModel? {
    val preIndex = index - 1
    return if (preIndex < 0) null else data[preIndex];
}

private fun getNextModel(data: List<HomeProductModel>, index: Int): HomeProductModel? {
    val nextIndex = index + 1;
    return if (nextIndex >= data.size) null else data[nextIndex]
}

private fun HomeProductModel?.isStyle5(): Boolean {
    return this != null && 5 == this.mStyleType
}
