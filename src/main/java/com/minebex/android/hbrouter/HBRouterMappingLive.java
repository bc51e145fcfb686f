/*
 * Registers live-streaming routes. mapAction() binds one action path to an action class. map()
 * binds three paths to player and camera-push activities, each with its own HBExtraTypes holding a
 * null transfer map, then calls HBRouter.sort() once at the end.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.beidian.bdlive.BdLivePlayerActivity;
import com.valsaro.beidian.bdlive.BdLiveVodPlayerActivity;
import com.valsaro.beidian.bdlive.action.SetLiveLicenceAction;
import com.valsaro.beidian.bdlive.push.BdCameraPushActivity;

import java.util.Map;

@Mapping(name = "default")
public final class HBRouterMappingLive implements IRouter {
    public static final void mapAction() {
        // The only action in this group. Unlike the entries in map(), it passes just a path and a
        // class, with no bundle or flags.
        HBRouter.mapAction("bd/live/set_licence", SetLiveLicenceAction.class);
    }

    public static final void map() {
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/live/player", BdLivePlayerActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/live/player_vod", BdLiveVodPlayerActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/live/camera_push", BdCameraPushActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        // Comes after all three registrations, as in the other mapping classes.
        HBRouter.sort();
    }
}
