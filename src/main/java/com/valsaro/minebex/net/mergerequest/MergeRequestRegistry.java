/*
 * Starts a merge group. It takes a tag from the current time in milliseconds, stores the group's
 * request array under that tag, gives each request the tag and the group, and sends each one
 * through the block checker. The entry is removed when a group that has a listener finishes. Both
 * methods synchronize on the class, which guards the shared map.
 */
package com.valsaro.minebex.net.mergerequest;

import com.valsaro.minebex.net.ApiBlockChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * 合并请求管理器
 */
public class MergeRequestRegistry {
    public static Map<String, MergeBaseApiRequest[]> groups = new HashMap<>();

    public static synchronized void submit(MergeRequestGroup requestGroup) {
        if (requestGroup == null || requestGroup.getRequests() == null) {
            return;
        }
        String tag = generateTag();
        groups.put(tag, requestGroup.getRequests());
        requestGroup.setTag(tag);

        MergeBaseApiRequest[] requests = requestGroup.getRequests();
        // Each request gets its tag and group before it is sent, so its deliver methods can
        // already reach the group.
        for (MergeBaseApiRequest request : requests) {
            request.setMergeRequestTag(tag);
            request.setGroup(requestGroup);
            ApiBlockChecker.sendRequest(request);
        }
    }

    private static String generateTag() {
        return Long.toString(System.currentTimeMillis());
    }

    public static synchronized void unregister(MergeRequestGroup requestGroup) {
        groups.remove(requestGroup.getTag());
    }
}
