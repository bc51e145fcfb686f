/*
 * Models one settings row whose `type` string picks which one of six optional payloads applies.
 * getItem returns that payload as the shared base model type, so a caller must check or cast it.
 * The nested data classes describe each payload, and BaseIcon is reused by Status, Banner and the
 * QR code module.
 */
package com.valsaro.beishop.store.fgsetting.model

import com.valsaro.minebex.model.MineBexBaseModel

/**
 * The payload fields are private, so code outside reads them through getItem. button is the only
 * payload declared non-null, so TYPE_BUTTON always yields a value.
 */
data class FGSettingData(
        var type: String?,
        private var label: Label?,
        private var status: Status?,
        private var banner: Banner?,
        private var appShareSetting: AppShareSetting?,
        private var miniProgramSetting: FGMiniProgramSetting?,
        private var button: Button
) : MineBexBaseModel() {

    /**
     * The when compares exact strings. So type "banner" returns banner, which may be null, while a
     * null type or "Banner" falls to else and returns null.
     */
    fun getItem(): MineBexBaseModel? {
        return when (type) {
            TYPE_LABEL -> {
                label
            }
            TYPE_STATUS -> {
                status
            }
            TYPE_BANNER -> {
                banner
            }
            TYPE_APP_SHARE_SETTING -> {
                appShareSetting
            }
            TYPE_MINI_PROGRAM_SETTING -> {
                miniProgramSetting
            }
            TYPE_BUTTON -> {
                button
            }
            else -> null
        }
    }

    /**
     * These are the only type values getItem maps to a payload.
     */
    companion object {
        const val TYPE_LABEL = "label"
        const val TYPE_STATUS = "status"
        const val TYPE_BANNER = "banner"
        const val TYPE_APP_SHARE_SETTING = "appShareSetting"
        const val TYPE_MINI_PROGRAM_SETTING = "miniProgramSetting"
        const val TYPE_BUTTON = "button"
    }

    data class Label(
            var title: String?
    ) : MineBexBaseModel()

    data class Status(
            var statusIcon: BaseIcon?,
            var title: String?
    ) : MineBexBaseModel()

    /**
     * width and height are non-null Ints, so unlike url they cannot be absent.
     */
    data class BaseIcon(
            var url: String?,
            var width: Int,
            var height: Int
    ) : MineBexBaseModel()

    data class Banner(
            var bannerIcon: BaseIcon?,
            var target: String?
    ) : MineBexBaseModel()

    /**
     * This status is a Boolean flag, unrelated to the outer Status payload.
     */
    data class AppShareSetting(
            var title: String?,
            var shareDesc: ShareDesc?,
            var message: String?,
            var status: Boolean
    ) : MineBexBaseModel()

    data class ShareDesc(
            var title: String?,
            var content: String?,
            var buttonText: String?
    ) : MineBexBaseModel()

    /**
     * Any of the three modules may be null independently.
     */
    data class FGMiniProgramSetting(
            var nameModule: NameModule?,
            var noticeModule: NoticeModule?,
            var weChatQRCodeModule: WeChatQRCodeModule?
    ) : MineBexBaseModel() {

        data class NameModule(
                var title: String?,
                var name: String?
        ) : MineBexBaseModel()

        data class NoticeModule(
                var title: String?,
                var notice: String?
        ) : MineBexBaseModel()

        data class WeChatQRCodeModule(
                var qrCode: BaseIcon?,
                var title: String?,
                var desc: String?
        ) : MineBexBaseModel()
    }

    data class Button(
            var title: String?,
            var target: String?
    ) : MineBexBaseModel()
}
