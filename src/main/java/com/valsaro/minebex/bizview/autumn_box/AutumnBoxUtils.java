/*
 * Reads the "autumn" object of an API response. findBox and getAllBoxes return boxes from
 * autumn.boxes, accepting only boxes that have a non-empty "identifier" and a "cards" object.
 * resolvePages turns autumn.pages into per-page request configs by filling "<key>" placeholders
 * from each page's own fields. registerTemplates gathers the cards of all valid boxes, drops those
 * whose max_ver is below the app version, and caches them in TemplateManager under
 * "identifier-cardName" and hif_name keys, the same names AutumnCardParser produces.
 * injectAutumnData splices cached autumn JSON into a response when Const.LOGD is set.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.Const;
import com.valsaro.minebex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模版盒子解析工具
 */
public final class AutumnBoxUtils {

    /**
     * 盒子模板数据缓存 key：接口url
     */
    public static HashMap<String, String> autumnDataByKey = new HashMap<>();

    /**
     * Private constructor; the class holds only static helpers.
     */
    private AutumnBoxUtils() {

    }

    /**
     * 根据盒子名称，查找返回盒子 JsonObject
     *
     * @param boxName   盒子名称
     * @param rootModel 数据
     */
    public static JsonObject findBox(String boxName, JsonObject rootModel) {
        // Returns null at the first missing level; a level that exists but is not an object makes
        // Gson's getAsJsonObject throw instead.
        if (rootModel == null) {
            return null;
        }
        JsonObject autumn = rootModel.getAsJsonObject("autumn");
        if (autumn == null) {
            return null;
        }
        // 查找盒子
        JsonObject boxes = autumn.getAsJsonObject("boxes");
        if (boxes == null) {
            return null;
        }
        JsonObject box = boxes.getAsJsonObject(boxName);
        if (box == null) {
            return null;
        }
        // 过程校验
        if (box.get("identifier") == null || TextUtils.isEmpty(box.get("identifier").getAsString())) {
            return null;
        }
        if (box.getAsJsonObject("cards") == null) {
            return null;
        }
        return box;
    }

    /**
     * 查询所有盒子
     *
     * @param rootModel 数据
     * @return 符合条件的盒子集合
     */
    @NonNull
    public static ArrayList<JsonObject> getAllBoxes(JsonObject rootModel) {
        // Never returns null: any missing level yields an empty list, and valid boxes are added in
        // the JSON's entry order.
        ArrayList<JsonObject> result = new ArrayList<>();
        if (rootModel == null) {
            return result;
        }
        JsonObject autumn = rootModel.getAsJsonObject("autumn");
        if (autumn == null) {
            return result;
        }
        // 查找盒子
        JsonObject boxes = autumn.getAsJsonObject("boxes");
        if (boxes == null) {
            return result;
        }
        Set<Map.Entry<String, JsonElement>> boxMap = boxes.entrySet();
        for (Map.Entry<String, JsonElement> entry : boxMap) {
            JsonElement e = entry.getValue();
            if (!(e instanceof JsonObject)) {
                continue;
            }
            JsonObject box = (JsonObject) e;
            // 过程校验
            if (box == null || box.get("identifier") == null || TextUtils.isEmpty(box.get("identifier").getAsString())) {
                continue;
            }
            if (box.getAsJsonObject("cards") == null) {
                continue;
            }
            result.add(box);
        }
        return result;
    }

    /**
     * 解析生成 requests
     *
     * @param rootModel 数据模型
     * @return 请求集合
     */
    public static List<JsonObject> resolvePages(JsonObject rootModel) {
        // Returns null, not an empty list, when pages are missing or empty.
        if (rootModel == null) {
            return null;
        }
        JsonObject autumn = rootModel.getAsJsonObject("autumn");
        if (autumn == null) {
            return null;
        }
        JsonArray pageData = autumn.getAsJsonArray("pages");
        if (pageData == null || pageData.size() == 0) {
            return null;
        }

        // 全局配置
        JsonObject cfg = pageData.get(0).getAsJsonObject();
        String api_url = cfg.has(AutumnBox.API_URL_KEY) ? cfg.get(AutumnBox.API_URL_KEY).getAsString() : "";
        String api_method = cfg.has(AutumnBox.API_METHOD_KEY) ? cfg.get(AutumnBox.API_METHOD_KEY).getAsString() : "";
        // 解析 请求
        List<JsonObject> result = new ArrayList<>();
        // Each page object is modified in place, so the pages inside rootModel are rewritten too,
        // and the returned list holds those same objects.
        for (JsonElement element : pageData) {
            JsonObject request = element.getAsJsonObject();
            // 请求 路由地址
            if (request.has(AutumnBox.API_URL_KEY) && !TextUtils.isEmpty(request.get(AutumnBox.API_URL_KEY).getAsString())) {
                request.addProperty(AutumnBox.API_URL_KEY, fillTemplate(request.get(AutumnBox.API_URL_KEY).getAsString(), request));
            } else {
                request.addProperty(AutumnBox.API_URL_KEY, fillTemplate(api_url, request));
            }
            // 请求 method
            if (request.has(AutumnBox.API_METHOD_KEY) && !TextUtils.isEmpty(request.get(AutumnBox.API_METHOD_KEY).getAsString())) {
                request.addProperty(AutumnBox.API_METHOD_KEY, fillTemplate(request.get(AutumnBox.API_METHOD_KEY).getAsString(), request));
            } else {
                request.addProperty(AutumnBox.API_METHOD_KEY, fillTemplate(api_method, request));
            }
            result.add(request);
        }
        return result;
    }

    /**
     * Each "<word>" token whose name is a key of request is replaced, at every occurrence, by that
     * key's value as a string. A token with no matching key stays literal, such as "<page>", which
     * is the form AutumnBoxApiRequest.setPage fills.
     */
    private static String fillTemplate(String template, JsonObject request) {
        Matcher matcher = Pattern.compile("<\\w+>").matcher(template);
        while (matcher.find()) {
            String target = matcher.group();
            String key = target.substring(1, target.length() - 1);
            if (request.has(key)) {
                template = template.replace(target, request.get(key).getAsString());
            }
        }
        return template;
    }

    /**
     * 注入数据
     *
     * @param url    接口url
     * @param result 接口返回数据
     * @return new Result
     */
    public static String injectAutumnData(String url, String result) {
        // Only acts when Const.LOGD is set, url has cached data and result ends with "}". The
        // closing brace is cut and a new field is appended: {"a":1} becomes
        // {"a":1,"autumn":<cached>}.
        if (Const.LOGD && autumnDataByKey.containsKey(url)) {
            if (result.endsWith("}")) {
                return result.substring(0, result.length() - 1) + ",\"autumn\":" + autumnDataByKey.get(url) + "}";
            }
        }
        return result;
    }

    /**
     * 注册模板
     *
     * @param mJsonObject api整体数据，包含头部、卡片池、卡片等信息
     */
    public static void registerTemplates(JsonElement mJsonObject) {
        // Anything other than a JSON object is ignored, and nothing is cached when there is no
        // "autumn" field.
        if (mJsonObject == null || !mJsonObject.isJsonObject()) return;
        JsonObject item = (JsonObject) mJsonObject;

        if (item.has("autumn")) {

            ArrayList<JsonObject> allBoxes = getAllBoxes(item);
            JsonObject allCards = new JsonObject();

            for (JsonObject box : allBoxes) {
                JsonObject cards = box.getAsJsonObject("cards");
                if (cards == null) continue;

                Set<Map.Entry<String, JsonElement>> cardList = cards.entrySet();
                for (Map.Entry<String, JsonElement> cardEntry : cardList) {
                    String cardName = cardEntry.getKey();
                    if (!(cardEntry.getValue() instanceof JsonObject)) continue;
                    JsonObject singleCard = (JsonObject) cardEntry.getValue();
                    // A card without max_ver is always registered; a card with one is registered
                    // only when the app version is not above it.
                    if (!singleCard.has("max_ver")) {
                        putTemplate(allCards, box, cardName, singleCard);
                    } else {
                        // max_ver 是最高版本号，如手机版本号 <= max_ver 才适配卡片
                        String max_ver = singleCard.get("max_ver").getAsString();
                        // 匹配app Version
                        String app_version = DeviceUtils.getVersionName(AppGlobals.getApplication());
                        if (isVersionAtMost(app_version, max_ver)) {
                            putTemplate(allCards, box, cardName, singleCard);
                        }
                    }
                }
            }
            // 把可以用的卡片集放到cardManager中
            TemplateManager.getInstance().cacheTemplates(allCards);
        }
    }

    /**
     * The same card can be stored under two names: "identifier-cardName", which AutumnCardParser
     * looks up, and its hif_name if present. A key that is already taken, for example by an
     * earlier box, is replaced.
     */
    private static void putTemplate(JsonObject allCards, JsonObject box, String cardName, JsonObject singleCard) {
        if (box.has("identifier")) {
            allCards.add(box.get("identifier").getAsString() + "-" + cardName, singleCard);
        }
        if (singleCard.has("hif_name")) {
            allCards.add(singleCard.get("hif_name").getAsString(), singleCard);
        }
    }

    /**
     * 是否app版本不大于max_ver
     *
     * @param app_ver 当前app版本
     * @param max_ver 要求的版本号要大于app版本，如手机版本 <= 要求版本号，才适配卡片
     * @return app版本不大于 max_ver 时为 true
     */
    private static boolean isVersionAtMost(String app_ver, String max_ver) {
        boolean equal = false;
        // 1.本地版本号
        String[] nativeV = app_ver.split("\\.");
        // 2.要求的版本号
        String[] requestV = max_ver.split("\\.");
        // 按最短的版本号计算
        int min_v_no = nativeV.length > requestV.length ? requestV.length : nativeV.length;
        // 3.递进比较
        for (int i = 0; i < min_v_no; i++) {
            int nativeNo;
            int requestNo;
            try {
                // 本地版本号数字 > 要求版本号数字，版本不适配
                if (Integer.valueOf(nativeV[i]) > Integer.valueOf(requestV[i])) {
                    return false;
                }
                nativeNo = Integer.valueOf(nativeV[i]);
                requestNo = Integer.valueOf(requestV[i]);
            } catch (NumberFormatException e) {
                // 任何一个不是数字的都让不匹配
                return false;
            }
            if (nativeNo < requestNo) {
                return true;
            }
        }
        // 4.递进比较后，看看是不是requestV有更新的版本号（如：xx版本 <= 6.3.1.5，xx版本号为：6.3.1）
        return nativeV.length <= requestV.length ? true : equal;
    }

}
