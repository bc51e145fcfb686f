/*
 * Plain public-field payload classes with no behaviour of their own. CellListAdapter posts an
 * ActionResult on the EventBus, with visible set to true, when a cell view fails to build or bind.
 * ClickPayload and DataPayload have no constructors, so their booleans start false and their
 * references start null until assigned.
 */
package com.valsaro.minebex.hbhotplugui.model2;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestEvent;
import com.valsaro.minebex.model.CommonData;

public class HotPlugModels {
    public static class ActionResult {
        public String key;
        public Object value;
        public Object extra;
        public boolean visible;
        public CommonData data;

        public ActionResult(boolean visible) {
            this.visible = visible;
        }
    }

    public static class ClickPayload {
        public boolean enabled;
        public ClickEvent clickEvent;
        public CommonData data;
    }

    public static class EventPayload {
        public boolean enabled;
        public RequestEvent clickEvent;
        public CommonData data;

        public EventPayload(boolean enabled, RequestEvent clickEvent, CommonData data) {
            this.enabled = enabled;
            this.clickEvent = clickEvent;
            this.data = data;
        }
    }

    public static class DataPayload {
        public boolean flag;
        public String title;
        public Object value;
        public Object extra;
        public CommonData data;
    }
}
