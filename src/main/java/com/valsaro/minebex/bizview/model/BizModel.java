package com.valsaro.minebex.bizview.model;

/**
 * One item of a box list. type chooses how it is shown; "type_autumn" items are template cards.
 */
public class BizModel {

    public static final String TYPE_AUTUMN = "type_autumn";

    public String type;

    /** The template card of a "type_autumn" item. */
    public AutumnItemModel autumnModel;
}
