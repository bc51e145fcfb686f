/*
 * Stores per-product material-publish drafts in preferences under SAVE_DATA_KEY as one JSON object
 * whose values are each model's own JSON string, so every model is encoded twice. mapToJson writes
 * that shape and parseSavedModels reads it back; removeSavedModel chains them into a read, remove,
 * write cycle. removeOldestEntry evicts the draft with the smallest gmtTime. splitToList, joinList
 * and joinListInto convert between ';'-separated id strings and lists.
 */
package com.valsaro.beishop.home.detail;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 商详-素材分享下保存相关的助手
 */
public class PdtMaterialSaveUtils {
    public static String SAVE_DATA_KEY = "key_material_publish_save_data";


    /**
     * 将map转换成一个json，然后格式化成String
     */
    public static String mapToJson(HashMap<String, PdtMaterialPublishModel> map) {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, PdtMaterialPublishModel> entry : map.entrySet()) {
            // Null keys and null models are skipped, which also drops entries that
            // parseSavedModels stored as null after a failed parse.
            if (entry.getKey() != null && entry.getValue() != null && entry.getValue() instanceof PdtMaterialPublishModel) {
                // addProperty stores the model's JSON as a string value rather than a nested
                // object, which is why parseSavedModels decodes in two stages.
                jsonObject.addProperty(entry.getKey(), entry.getValue().toJsonString());
            }
        }
        return jsonObject.toString();
    }

    /**
     * 移除最早时间保存的数据
     */
    public static HashMap<String, PdtMaterialPublishModel> removeOldestEntry(HashMap<String, PdtMaterialPublishModel> map) {
        if (map == null || map.isEmpty()) {
            return map;
        }
        ArrayList<PdtMaterialPublishModel> saveModels = new ArrayList<>();
        for (Map.Entry<String, PdtMaterialPublishModel> entry : map.entrySet()) {
            saveModels.add(entry.getValue());
        }

        // Sorts ascending by gmtTime, so index 0 holds the earliest save; Collections.sort is
        // stable, so equal times keep the map's iteration order.
        Collections.sort(saveModels, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareByGmtTime((PdtMaterialPublishModel) o, (PdtMaterialPublishModel) t1);
            }

            public int compareByGmtTime(PdtMaterialPublishModel model1, PdtMaterialPublishModel model2) {
                if (model1.gmtTime > model2.gmtTime) {
                    return 1;
                } else if (model1.gmtTime == model2.gmtTime) {
                    return 0;
                }
                return -1;
            }
        });

        // Removes by the model's productId rather than by the entry key, and mutates and returns
        // the same map instance.
        map.remove(saveModels.get(0).productId);
        return map;
    }

    /**
     * 将以；分割的str拆分成list
     */
    public static ArrayList<String> splitToList(String savedImgIds) {
        if (TextUtils.isEmpty(savedImgIds)) {
            return null;
        }
        // String.split drops trailing empty strings: "a;;b" gives [a, "", b], while ";;" gives an
        // empty array and so returns null below.
        String[] splits = savedImgIds.split(";");
        if (splits.length == 0) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < splits.length; i++) {
            result.add(splits[i]);
        }
        return result;
    }

    /**
     * A non-empty savedImgIdAdded replaces the caller's needSaveIdList contents in place;
     * otherwise needSaveIdList is joined as is. Example: (["x","y"], ["a"]) returns "x;y" and
     * leaves needSaveIdList as [x, y]; (null, null) returns null.
     */
    public static String joinListInto(ArrayList<String> savedImgIdAdded, ArrayList<String> needSaveIdList) {
        if (needSaveIdList == null) {
            needSaveIdList = new ArrayList<>();
        }

        if (savedImgIdAdded != null && savedImgIdAdded.size() > 0) {
            needSaveIdList.clear();
            needSaveIdList.addAll(savedImgIdAdded);
        }

        if (needSaveIdList.isEmpty()) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < needSaveIdList.size(); i++) {
            sb.append(needSaveIdList.get(i));
            if (i != needSaveIdList.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * 根据iid 删除已经保存的 数据
     */
    public static void removeSavedModel(String iid) {
        // Both the id and the stored content must be non-empty, and preferences are rewritten only
        // when the id is present, so an unknown id causes no write.
        String savedContent = PreferenceUtils.getString(AppGlobals.getApplication(), SAVE_DATA_KEY);
        if (TextUtils.isEmpty(iid) || TextUtils.isEmpty(savedContent)) {
            return;
        }
        HashMap<String, PdtMaterialPublishModel> result = parseSavedModels(savedContent);
        if (result != null && result.containsKey(iid)) {
            result.remove(iid);
            PreferenceUtils.putString(AppGlobals.getApplication(), SAVE_DATA_KEY, mapToJson(result));
        }
    }

    /**
     * 将list拼接成以；分割的str
     */
    public static String joinList(ArrayList<String> appendSaved) {
        if (appendSaved == null || appendSaved.isEmpty()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < appendSaved.size(); i++) {
            sb.append(appendSaved.get(i));
            if (i != appendSaved.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * jsonStr转换成最终的 保存的map
     */
    public static HashMap<String, PdtMaterialPublishModel> parseSavedModels(String savedStr) {
        if (TextUtils.isEmpty(savedStr)) {
            return null;
        }
        HashMap<String, String> data = null;
        try {
            // Stage one decodes the outer object into id-to-JSON-string pairs; malformed input is
            // caught, leaves data null, and the method returns null.
            data = (HashMap<String, String>) JsonUtils.fromJson(savedStr, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            return null;
        }
        HashMap<String, PdtMaterialPublishModel> result = new HashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            PdtMaterialPublishModel model = null;
            try {
                // Stage two decodes each value separately, so one malformed model does not discard
                // the others; it is stored as null under its key instead.
                model = (PdtMaterialPublishModel) JsonUtils.fromJson(entry.getValue(), new TypeToken<PdtMaterialPublishModel>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.put(entry.getKey(), model);
        }
        return result;
    }

}
