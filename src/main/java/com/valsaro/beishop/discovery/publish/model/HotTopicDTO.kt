/*
 * Gson-mapped paged response carrying two nullable topic lists, read from the hot_topics and
 * history_topics keys.
 */
package com.valsaro.beishop.discovery.publish.model

import com.obterel.education.extension.request.PageBaseModel
import com.google.gson.annotations.SerializedName

class HotTopicDTO : PageBaseModel() {

    @SerializedName("hot_topics")
    var hotToics: List<TopicModel>? = null

    @SerializedName("history_topics")
    var historyTopics: List<TopicModel>? = null
}
