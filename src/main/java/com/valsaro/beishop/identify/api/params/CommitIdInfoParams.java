/*
 * Carries the JSON text, under the key "content", that CommitIdInfoAction parses.
 */
package com.valsaro.beishop.identify.api.params;

import com.google.gson.annotations.SerializedName;

public class CommitIdInfoParams
{
    @SerializedName(value = "content")
    public String content;
}
