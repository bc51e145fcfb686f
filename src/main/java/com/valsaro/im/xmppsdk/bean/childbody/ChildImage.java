package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * An image part: {@code <img url="..." pixel="WxH" md5="..."/>}.
 */
public class ChildImage extends ChildBody {
    public static final String ELEMENT = "img";

    private String url;
    private String pixel;
    private String md5;

    public static ChildImage parse(UnparseChildBody body) {
        if (body == null || !ELEMENT.equals(body.getName())) {
            return null;
        }
        ChildImage image = new ChildImage();
        image.url = body.getAttribute("url");
        image.pixel = body.getAttribute("pixel");
        image.md5 = body.getAttribute("md5");
        return image;
    }

    @Override
    public UnparseChildBody toUnparse() {
        UnparseChildBody body = new UnparseChildBody(ELEMENT);
        body.setAttribute("url", url);
        body.setAttribute("pixel", pixel);
        body.setAttribute("md5", md5);
        return body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
