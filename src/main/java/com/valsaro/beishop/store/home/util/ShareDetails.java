/*
 * Holds the share fields id, title, description, image and link as read-only values. The
 * constructor is private, so outside code builds instances through ShareDetailsBuilder. Fields
 * that are never set stay null.
 */
package com.valsaro.beishop.store.home.util;

public class ShareDetails {

    // 分享图片
    private String img;
    // 分享标题
    private String title;
    // 分享描述
    private String desc;
    // 分享id
    private String id;
    // 分享链接地址
    private String link;


    private ShareDetails(String id, String title, String desc, String img, String link) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.img = img;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    /**
     * Each setter returns the builder, so calls can be chained. A field set twice keeps the last
     * value.
     */
    public static class ShareDetailsBuilder {
        private String id;
        private String title;
        private String desc;
        private String img;
        private String link;

        public ShareDetailsBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public ShareDetailsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareDetailsBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public ShareDetailsBuilder setImg(String img) {
            this.img = img;
            return this;
        }

        public ShareDetailsBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        /**
         * Every call creates a new ShareDetails from the builder's current values, so one builder
         * can produce several instances.
         */
        public ShareDetails build() {
            return new ShareDetails(id, title, desc, img, link);
        }
    }
}
