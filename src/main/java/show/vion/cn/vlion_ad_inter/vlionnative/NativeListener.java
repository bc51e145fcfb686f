package show.vion.cn.vlion_ad_inter.vlionnative;

/**
 * Told of a self-rendered (native) ad request.
 */
public interface NativeListener {
}
