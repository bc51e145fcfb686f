/*
 * Plain data holder for an expandable text: a title plus a list of Link entries found in it. Each
 * Link carries an id, an index, display text, a URL, an alternate URL and a LinkType. There is no
 * logic or validation, so every field stays whatever the constructors or setters put there,
 * including null.
 */
package com.valsaro.beishop.home.detail.pdtmoretextview.model;

import com.valsaro.beishop.home.detail.pdtmoretextview.app.LinkType;

import java.util.List;

/**
 * Pojo that holds the title of an expandable text and the links found in it.
 */
public class ExpandableContent {
    private String title;
    private List<Link> links;

    //------------------------------------------------------------------------------------
    // Getters & Setters
    //------------------------------------------------------------------------------------

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        // Stores the caller's list reference as given, so later changes the caller makes to that
        // list show through getLinks.
        this.links = links;
    }

    //------------------------------------------------------------------------------------
    // Link representing the different URLS details in the content
    //------------------------------------------------------------------------------------

    public static class Link {
        private int id;
        private int index;
        private String text;
        private String url;
        private String alternateUrl;
        private LinkType type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAlternateUrl() {
            return alternateUrl;
        }

        public void setAlternateUrl(String alternateUrl) {
            this.alternateUrl = alternateUrl;
        }

        public LinkType getType() {
            return type;
        }

        public void setType(LinkType type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Fills only the display text; url and alternateUrl stay null until their setters are
         * called.
         */
        public Link(int id, int index, String text, LinkType type) {
            this.id = id;
            this.index = index;
            this.text = text;
            this.type = type;
        }

        /**
         * Puts urlText into url and the text argument into alternateUrl, not into text, so getText
         * returns null for links built this way.
         */
        public Link(int id, int index, String urlText,String text, LinkType type) {
            this.id = id;
            this.index = index;
            this.url = urlText;
            this.alternateUrl = text;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

    }
}
