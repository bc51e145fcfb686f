package cn.vlion.ad.adapter.base;

/**
 * The chain of banner sources a banner adapter belongs to: a source that fails passes the request
 * on to the next one.
 */
public interface BannerAdCallback {

    /** Whether the failing source is the last of the chain. */
    boolean isLastRequest();

    /** Requests the banner from the next source of the chain. */
    void getBannerAdData();
}
