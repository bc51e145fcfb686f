/*
 * Pairs a router name with a begin time, both public and set by the constructor.
 */
package com.valsaro.minebex.redpacketrain;

public class RedPacketRouteInfo {
    public String router;
    public long beginTime;

    public RedPacketRouteInfo(String router, long beginTime) {
        this.router = router;
        this.beginTime = beginTime;
    }
}
