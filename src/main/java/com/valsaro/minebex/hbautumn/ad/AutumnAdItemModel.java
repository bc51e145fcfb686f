package com.valsaro.minebex.hbautumn.ad;

/**
 * A list slot that shows ads: the ads are looked up by mAdId and drawn by the view registered
 * under mAdName, or else by the template mAdTemplateName.
 */
public class AutumnAdItemModel {

    /** Name of a native ad view registered with AutumnAdController.Builder.withView. */
    public String mAdName;

    /** Template the ads are rendered with when no native view is registered. */
    public String mAdTemplateName;

    /** Ad position id, a decimal integer. */
    public String mAdId;
}
