/*
 * Holds the reply of a Pdd auth check: success, message and code, plus a data object whose only
 * field is the link to launch.
 */
package com.valsaro.beishop.fanli.bean;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtCheckPddAuthModel extends MineBexBaseModel {
    public boolean success;
    public String message;
    public int code;
    public PdtCheckPddAuthData data;
    public static class PdtCheckPddAuthData extends MineBexBaseModel {
        /**
         * 需要调起的拼多多链接
         */
        public String link;
    }
}
