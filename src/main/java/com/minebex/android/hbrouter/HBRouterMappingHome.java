/*
 * Registers home-area routes with the shared HBRouter registry, pairing each path string with an
 * activity class and an HBExtraTypes object. map() runs brace-scoped blocks. Each block builds one
 * HBExtraTypes, may fill it with a String-to-String transfer map, and passes it to HBRouter.map
 * once per path. One HBRouter.sort() call follows all of the registrations. mapAction() registers
 * nothing here, and both methods are static, so the class holds no state of its own.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.beishop.home.brand.BrandStoreActivity;
import com.valsaro.beishop.home.detail.CustomerServerBridgeActivity;
import com.valsaro.beishop.home.detail.MyMaterialActivity;
import com.valsaro.beishop.home.detail.PdtAllCommentActivity;
import com.valsaro.beishop.home.detail.PdtDetailActivity;
import com.valsaro.beishop.home.detail.PdtMaterialPublishActivity;
import com.valsaro.beishop.home.detail.selectpic.SelectPicActivity;
import com.valsaro.beishop.home.freetrial.FreeTrailPublishActivity;
import com.valsaro.beishop.home.search.SearchHomeActivity;
import com.valsaro.beishop.home.search.SearchInputActivity;
import com.valsaro.beishop.home.search.SearchResultActivity;
import com.valsaro.beishop.home.second.SuperSellHomeActivity;
import com.valsaro.beishop.home.visitor.VisitorActivity;

import java.util.HashMap;
import java.util.Map;

@Mapping(name = "default")
public final class HBRouterMappingHome implements IRouter {
    /**
     * Left empty because this group binds no action classes, while the sibling mapping classes
     * bind one action path here.
     */
    public static final void mapAction() {
    }

    /**
     * Thirteen blocks register fourteen paths. The braces give each block its own bundle and map
     * locals, so the same names are reused without clashing.
     */
    public static final void map() {
        {
            HBExtraTypes bundle = new HBExtraTypes();
            // Declaring the null as a Map<String, String> local gives the argument that static
            // type, so setTransfer(map) is resolved against the Map parameter. Routes written this
            // way carry no transfer entries.
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // Every call in this file passes "4.2.0" and two empty strings. Only the two booleans
            // vary, and false then true is the most common pair.
            HBRouter.map("bd/super_sale/home", SuperSellHomeActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/travel/container", VisitorActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/mart/brand", BrandStoreActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            // The search-result route has the largest transfer map, with ten distinct keys.
            // Several keys share a value: requestKey, nickName and data all give "key_word", and
            // navTitle, desc and search_tip all give "title". Because the keys are distinct, no
            // put() overwrites an earlier entry.
            Map<String, String> map = new HashMap<String, String>();
            map.put("requestKey", "key_word");
            map.put("navTitle", "title");
            map.put("searchEntrySource", "source");
            map.put("limitChannel", "limit_channels");
            map.put("nickName", "key_word");
            map.put("data", "key_word");
            map.put("desc", "title");
            map.put("mainTitle", "channel_type");
            map.put("cat_ids", "cat");
            map.put("search_tip", "title");
            HBExtraTypes bundle = new HBExtraTypes();
            bundle.setTransfer(map);
            HBRouter.map("bd/search/result", SearchResultActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("searchEntrySource", "source");
            HBExtraTypes bundle = new HBExtraTypes();
            bundle.setTransfer(map);
            // This route flips both booleans compared with most others in the file: true in the
            // fourth position and false in the sixth.
            HBRouter.map("bd/search/main_category", SearchHomeActivity.class, bundle, true, "4.2.0", false, "", "");
        }
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("searchEntrySource", "source");
            map.put("searchOptionType", "source_page");
            HBExtraTypes bundle = new HBExtraTypes();
            bundle.setTransfer(map);
            HBRouter.map("bd/search/home", SearchInputActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/material/publish", PdtMaterialPublishActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/product/detail", PdtDetailActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // Like the main-category route, this one passes false as the sixth argument. The path
            // is registered exactly as spelled.
            HBRouter.map("bd/photo_assetes", SelectPicActivity.class, bundle, false, "4.2.0", false, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/seller/customer_service", CustomerServerBridgeActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/product/rate", PdtAllCommentActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/material/my_material", MyMaterialActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // One HBExtraTypes instance is passed to both paths, so both routes for
            // FreeTrailPublishActivity are registered with the same object.
            HBRouter.map("bd/freetrial/publish", FreeTrailPublishActivity.class, bundle, false, "4.2.0", true, "", "");
            HBRouter.map("bd/discovery/trial_publish", FreeTrailPublishActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        // Runs once after every map() call above, so a new registration belongs before this line
        // to be part of the same pass.
        HBRouter.sort();
    }
}
