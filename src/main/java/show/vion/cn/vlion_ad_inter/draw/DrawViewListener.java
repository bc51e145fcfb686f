package show.vion.cn.vlion_ad_inter.draw;

/**
 * Told of a draw (in-feed video) ad request.
 */
public interface DrawViewListener {
}
