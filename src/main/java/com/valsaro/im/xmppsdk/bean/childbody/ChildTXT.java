package com.valsaro.im.xmppsdk.bean.childbody;

import android.text.TextUtils;

/**
 * A text part: {@code <txt type="1">text</txt>}. Type 1 is plain text, type 2 a link or template
 * whose target (URL-encoded) is the value attribute.
 */
public class ChildTXT extends ChildBody {
    public static final String ELEMENT = "txt";
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_LINK = 2;

    private String mTxt;
    private int mType = TYPE_TEXT;
    private String mValue;

    public ChildTXT() {
    }

    public ChildTXT(String txt) {
        this.mTxt = txt;
    }

    /**
     * @return null when the part is not a text part
     */
    public static ChildTXT parse(UnparseChildBody body) {
        if (body == null || !ELEMENT.equals(body.getName())) {
            return null;
        }
        ChildTXT txt = new ChildTXT(body.getText());
        String type = body.getAttribute("type");
        if (!TextUtils.isEmpty(type)) {
            try {
                txt.mType = Integer.parseInt(type.trim());
            } catch (NumberFormatException e) {
                txt.mType = TYPE_TEXT;
            }
        }
        txt.mValue = body.getAttribute("value");
        return txt;
    }

    @Override
    public UnparseChildBody toUnparse() {
        UnparseChildBody body = new UnparseChildBody(ELEMENT);
        body.setAttribute("type", String.valueOf(mType));
        if (!TextUtils.isEmpty(mValue)) {
            body.setAttribute("value", mValue);
        }
        body.setText(mTxt);
        return body;
    }

    public String getmTxt() {
        return mTxt;
    }

    public int getmType() {
        return mType;
    }

    public String getmValue() {
        return mValue;
    }
}
