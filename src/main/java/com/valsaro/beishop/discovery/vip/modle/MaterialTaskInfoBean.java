/*
 * Gson model for a material-task section. It holds header text, two task flags, a show-type code
 * and a list of tabs. Each tab bundles a guided image, a list of material circles, a list of tasks
 * with their own pop-up descriptions, and today's progress entries. Several fields use Java names
 * that differ from their JSON keys, so the @SerializedName value, not the field name, decides what
 * is read.
 */
package com.valsaro.beishop.discovery.vip.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MaterialTaskInfoBean extends MineBexBaseModel {
    /**
     * These are compile-time int constants, so Java inlines them into callers; changing a value
     * requires recompiling every class that uses it.
     */
    public static final int TYPE_MISSION_NOT_START = 2;
    public static final int TYPE_MISSION_START = 3;
    public static final int TYPE_NO_MISSION = 1;

    @SerializedName("button_desc")
    public String buttonDesc;

    @SerializedName("button_link")
    public String buttonLink;

    /**
     * haveTask and isStartTask are primitive booleans, so a missing key reads as false.
     */
    @SerializedName("have_task")
    public boolean haveTask;

    @SerializedName("is_start_task")
    public boolean isStartTask;

    /**
     * A missing show_type leaves 0, which matches none of the TYPE_ constants above (1, 2, 3).
     */
    @SerializedName("show_type")
    public int showType;

    @SerializedName("tab_desc")
    public List<String> tabDesc;

    @SerializedName("tab_list")
    public List<TabListBean> tabList;

    @SerializedName("tab_status_desc")
    public String tabStatusDesc;

    @SerializedName("tab_title")
    public String tabTitle;

    public static class TabListBean extends MineBexBaseModel {

        @SerializedName("guided_graph")
        public GuidedGraphBean guidedGraph;

        @SerializedName("material_circle_list")
        public List<MaterialCircle> materialCircleList;

        @SerializedName("material_task_list")
        public List<MaterialTask> materialTaskList;

        /**
         * The Java name differs from the JSON key "title"; renaming this field leaves parsing
         * unchanged as long as the annotation keeps that key.
         */
        @SerializedName("title")
        public String materialTaskTitle;

        @SerializedName("more_material_button")
        public String moreMaterialButton;

        @SerializedName("more_material_button_link")
        public String moreMaterialButtonLink;

        @SerializedName("today_progress")
        public List<TodayProgress> todayProgress;

        @SerializedName("type")
        public int type;

        public static class GuidedGraphBean extends MineBexBaseModel {

            @SerializedName("graph")
            public String graph;

            /**
             * graph_height and graph_width both default to 0 when absent, so any ratio computed
             * from them needs a zero check.
             */
            @SerializedName("graph_height")
            public int graphHeight;

            @SerializedName("graph_width")
            public int graphWidth;
        }

        public static class MaterialCircle extends MineBexBaseModel {

            @SerializedName("desc")
            public String desc;

            @SerializedName("iid")
            public int iid;

            /**
             * A list of image strings here, whereas TodayProgress.img is a single string.
             */
            @SerializedName("img")
            public List<String> img;

            /**
             * JSON {"id":"m1"} fills materialId with "m1"; the Java name does not match the key.
             */
            @SerializedName("id")
            public String materialId;

            @SerializedName("pid")
            public int pid;
        }

        public static class MaterialTask extends MineBexBaseModel {

            @SerializedName("click_ename")
            public String clickEname;

            /**
             * Despite the name contentImg, this reads the "content_url" key.
             */
            @SerializedName("content_url")
            public String contentImg;

            @SerializedName("cost")
            public int cost;

            @SerializedName("desc")
            public String desc;

            @SerializedName("pop_info")
            public PopInfo popInfo;

            @SerializedName("title")
            public String title;

            @SerializedName("type")
            public int type;

            /**
             * Has the same keys as JoinTaskPopInfo.JoinTaskDetail.PopInfo but is a separate type
             * that extends MineBexBaseModel.
             */
            public static class PopInfo extends MineBexBaseModel {

                @SerializedName("button_left_desc")
                public String buttonLeftDesc;

                @SerializedName("button_left_link")
                public String buttonLeftLink;

                @SerializedName("button_right_click_ename")
                public String buttonRightClickEname;

                @SerializedName("button_right_desc")
                public String buttonRightDesc;

                @SerializedName("button_right_link")
                public String buttonRightLink;

                @SerializedName("float_start_ename")
                public String floatStartEname;

                @SerializedName("pop_desc")
                public String popDesc;

                @SerializedName("pop_title")
                public String popTitle;

                @SerializedName("type")
                public int type;
            }
        }

        public static class TodayProgress extends MineBexBaseModel {

            @SerializedName("desc")
            public String desc;

            @SerializedName("img")
            public String img;
        }
    }
}
