package show.vion.cn.vlion_ad_inter.spot;

/**
 * Told of an interstitial ad request.
 */
public interface SpotViewListener {
}
