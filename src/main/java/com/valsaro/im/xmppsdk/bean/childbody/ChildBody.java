package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * A typed part of a chat message's payload, written into the message as an UnparseChildBody.
 */
public abstract class ChildBody {

    public abstract UnparseChildBody toUnparse();
}
