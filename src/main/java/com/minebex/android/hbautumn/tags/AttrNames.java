package com.minebex.android.hbautumn.tags;

/**
 * 包含 Autumn 协议 需要处理的属性名
 */
public class AttrNames {

    /// 基本属性

    /**
     *   标签名
     */
    public static final String TAG = "tag";

    /**
     *   标签的 Key
     */
    public static final String KEY = "key";

    /**
     * class
     */
    public static final String CLASS = "class";

    /**
     *  内联样式
     */
    public static final String STYLE = "style";

    /**
     * li_type
     */
    public static final String LI_TYPE = "li_type";

    /**
     *  children
     */
    public static final String CHILDREN = "children";

    /**
     *  点击事件
     */
    public static final String ONCLICK = "onclick";
    /**
     *   数据
     */
    public static final String DATA = "data";

    /**
     *   数据类型
     */
    public static final String TYPE = "type";

    /**
     *   item的方向
     */
    public static final String UL_DIRECTION = "ul_direction";

    /**
     *   js_key
     */
    public static final String JS_KEY = "js_key";

    /**
     *   a的class
     */
    public static final String A_CLASS = "aClass";

    /**
     *   a的href
     */
    public static final String HREF = "href";

}
