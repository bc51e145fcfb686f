package show.vion.cn.vlion_ad_inter.vlionnative;

/**
 * Told when a shown native ad changes state.
 */
public interface NativeAdStatusChangeListener {
}
