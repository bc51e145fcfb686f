package show.vion.cn.vlion_ad_inter.banner;

/**
 * What happens to a banner request; adId is the source's prefix and slot id.
 */
public interface BannerViewListener {
    void onRequestSuccess(String adId, int width, int height);

    void onShowSuccess(String adId);

    void onBannerClicked(String adId);

    void onBannerClose(String adId);

    void onRequestFailed(String adId, int code, String msg);
}
