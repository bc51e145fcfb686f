/*
 * Holds an HTTP response received over XMPP: a numeric status code and the decoded content, both
 * filled in by HttpResponseIQProvider.
 */
package com.valsaro.minebex.msgchannel.model;

public class HttpResponseIQ extends BusinessHttpIQ {
    private int code;
    private String content;

    public HttpResponseIQ() {
        super(ELEMENT_NAME, NAMESPACE);
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(String code) {
        // A null code leaves the current value, 0 by default; text such as "abc" fails to parse,
        // is logged, and also leaves the value unchanged.
        if (code != null) {
            try {
                this.code = Integer.valueOf(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder buf) {
        // Adds nothing, so the child element is written exactly as the base class builds it.
        return super.getIQChildElementBuilder(buf);

    }
}
