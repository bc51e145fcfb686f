package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * A product card: {@code <product id=".." url="image" desc=".." price=".." scheme="link"/>}.
 */
public class ChildProduct extends ChildBody {
    public static final String ELEMENT = "product";

    private String productId;
    private String url;
    private String desc;
    private String price;
    private String scheme;

    public static ChildProduct parse(UnparseChildBody body) {
        if (body == null || !ELEMENT.equals(body.getName())) {
            return null;
        }
        ChildProduct product = new ChildProduct();
        product.productId = body.getAttribute("id");
        product.url = body.getAttribute("url");
        product.desc = body.getAttribute("desc");
        product.price = body.getAttribute("price");
        product.scheme = body.getAttribute("scheme");
        return product;
    }

    @Override
    public UnparseChildBody toUnparse() {
        UnparseChildBody body = new UnparseChildBody(ELEMENT);
        body.setAttribute("id", productId);
        body.setAttribute("url", url);
        body.setAttribute("desc", desc);
        body.setAttribute("price", price);
        body.setAttribute("scheme", scheme);
        return body;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
