package com.valsaro.beishop.discovery.publish.event;

/**
 * Posted after a post is published or edited, with the id the server gave the post.
 */
public class PostPublishedEvent {
    public int postId;

    public PostPublishedEvent(int postId) {
        this.postId = postId;
    }
}
