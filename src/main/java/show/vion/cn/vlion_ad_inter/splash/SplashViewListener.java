package show.vion.cn.vlion_ad_inter.splash;

/**
 * What happens to a splash request; adId is the source's prefix and slot id.
 */
public interface SplashViewListener {
    void onRequestSuccess(String adId, int width, int height);

    void onShowSuccess(String adId);

    void onSplashClicked(String adId);

    void onSplashClosed(String adId);

    void onRequestFailed(String adId, int code, String msg);
}
