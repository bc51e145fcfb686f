package com.valsaro.beishop.discovery.publish.holder;

/**
 * Posted once a post is published or edited, with the post's id.
 */
public class PostSavedEvent {
    public PostSavedEvent(int value) {
        this.value = value;
    }
    public int value;
}
