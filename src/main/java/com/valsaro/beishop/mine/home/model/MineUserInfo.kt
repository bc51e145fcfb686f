/*
 * Holds a user-profile response as mutable properties: a success flag and a message beside a
 * nullable Data payload. The payload nests base profile details, order and VIP guide lists, two
 * income shapes and growth progress. Every class extends MineBexBaseModel. Each nested class is
 * declared inner, so an instance can only be created through an instance of its enclosing class
 * and keeps a reference to it.
 */
package com.valsaro.beishop.mine.home.model

import com.valsaro.minebex.model.MineBexBaseModel

class MineUserInfo : MineBexBaseModel() {
    /**
     * Null until assigned, so callers must null-check before reading any nested section, even when
     * success is true, since nothing here ties the two together.
     */
    var data: Data? = null
    var success: Boolean = false
    var message: String? = null

    inner class Data : MineBexBaseModel() {
        var baseInfo: BaseInfo? = null
        var orderGuides: List<OrderGuides>? = null
        /**
         * Both income shapes are separate nullable properties and nothing here selects between
         * them, so either, both or neither may be set.
         */
        var incomeInfoV2: IncomeInfoV2? = null
        var incomeInfo: IncomeInfo? = null
        /**
         * Defaults to 0 rather than null, so an absent count cannot be told apart from a real
         * zero.
         */
        var countWaitSettleOrders: Int = 0
        var growthUpgradeInfo: GrowthUpgradeInfo? = null
        var plusGradeMap: Map<String, String>? = null
        var vipGuides: List<VipGuides>? = null
        var is_audit_version: Boolean = false


        inner class BaseInfo : MineBexBaseModel() {
            var offerCode: String? = null
            var gradeIcon: Icon? = null
            var nick: String? = null
            var avatar: String? = null
            var uid: Long = 0
            var plusGrade: Int = 0

        }

        inner class Icon : MineBexBaseModel() {
            var icon: String = ""
            var width: Int = 0
            var height: Int = 0
        }

        inner class IncomeInfo : MineBexBaseModel() {
            /**
             * Kept as a String defaulting to "0", unlike the Int amounts below, so it must be
             * parsed before any arithmetic.
             */
            var coinTotal: String = "0"
            var buttonText: String = ""
            var balance: Int = 0
            var incomeTarget: String? = null
            var orderCountToday: Int = 0
            var incomeToday: Int = 0
            var incomeThisMonth: Int = 0
            var incomeTotal: Int = 0
            var beidianCouponCount: Int = 0
            var balanceTarget: String = ""
            var withdrawTarget: String = ""
            var coinTarget: String = ""
            var couponTarget: String = ""
        }

        inner class IncomeInfoV2 : MineBexBaseModel() {
            var balance: Int = 0
            var buttonText: String? = null
            var balanceTarget: String? = null
            var withdrawTarget: String? = null
            var userIncomeList: List<UserIncomeList>? = null

            inner class UserIncomeList : MineBexBaseModel() {

                var title: String? = null
                var value: Int = 0
                var type: String? = null
                var target: String? = null

            }
        }

        inner class OrderGuides : MineBexBaseModel() {
            var icon: String? = null
            var text: String? = null
            var num: Int = 0
            var target: String? = null

        }

        inner class VipGuides : MineBexBaseModel() {
            var icon: String? = null
            var title: String? = null
            var subTitle: String? = null
            var target: String? = null
        }

        inner class GrowthUpgradeInfo : MineBexBaseModel() {
            /**
             * No ordering between value and nextStepValue is enforced, and both default to 0.
             */
            var value: Int = 0
            var nextStepValue: Int = 0
            var upgradeText: String? = null
            var desc: String? = null
            var buttonText: String? = null
            var target: String? = null
            /**
             * 背景 icon
             */
            var bgImg: String = ""
            /**
             * 文本颜色
             */
            var textColor: String = ""
        }
    }
}
