package show.vion.cn.vlion_ad_inter.video;

/**
 * What happens to a rewarded video request; adId is the source's prefix and slot id.
 */
public interface VideoViewListener {
    void onLoadVideo(String adId);

    void onVideoPlayStart(String adId);

    void onVideoFinish(String adId);

    void onVideoPlayFailed(String adId, int code, String msg);

    void onVideoClosed(String adId);

    void onVideoClicked(String adId);

    void onRewardVerify(String adId);

    void onRequestFailed(String adId, int code, String msg);
}
