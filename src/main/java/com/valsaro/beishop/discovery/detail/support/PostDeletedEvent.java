package com.valsaro.beishop.discovery.detail.support;

/**
 * 支持传递地址的变量
 * Posted with the id of a post that has just been deleted.
 *
 */
public class PostDeletedEvent {
    /**
     * Public mutable field, so a callee can change the int that its caller then reads.
     */
    public int value;

    public PostDeletedEvent(int value) {
        this.value = value;
    }
}
