package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * An order card: {@code <order oid=".." total_fee="￥9.90" status=".." num=".." gmt_create=".."
 * img=".." buyer_id=".." seller_id=".."/>}.
 */
public class ChildOrder extends ChildBody {
    public static final String ELEMENT = "order";

    private String mOrderId;
    private String mTotalFee;
    private String mStatus;
    private String mNum;
    private String mOrderGmt;
    private String mImg;
    private String mBuyerId;
    private String mSellerId;

    public ChildOrder() {
    }

    public ChildOrder(String orderId, String totalFee, String status, String num, String orderGmt, String img) {
        this.mOrderId = orderId;
        this.mTotalFee = totalFee;
        this.mStatus = status;
        this.mNum = num;
        this.mOrderGmt = orderGmt;
        this.mImg = img;
    }

    public static ChildOrder parse(UnparseChildBody body) {
        if (body == null || !ELEMENT.equals(body.getName())) {
            return null;
        }
        ChildOrder order = new ChildOrder(body.getAttribute("oid"), body.getAttribute("total_fee"),
                body.getAttribute("status"), body.getAttribute("num"), body.getAttribute("gmt_create"),
                body.getAttribute("img"));
        order.mBuyerId = body.getAttribute("buyer_id");
        order.mSellerId = body.getAttribute("seller_id");
        return order;
    }

    @Override
    public UnparseChildBody toUnparse() {
        UnparseChildBody body = new UnparseChildBody(ELEMENT);
        body.setAttribute("oid", mOrderId);
        body.setAttribute("total_fee", mTotalFee);
        body.setAttribute("status", mStatus);
        body.setAttribute("num", mNum);
        body.setAttribute("gmt_create", mOrderGmt);
        body.setAttribute("img", mImg);
        body.setAttribute("buyer_id", mBuyerId);
        body.setAttribute("seller_id", mSellerId);
        return body;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(String mTotalFee) {
        this.mTotalFee = mTotalFee;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmNum() {
        return mNum;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getmOrderGmt() {
        return mOrderGmt;
    }

    public void setmOrderGmt(String mOrderGmt) {
        this.mOrderGmt = mOrderGmt;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public String getmBuyerId() {
        return mBuyerId;
    }

    public void setmBuyerId(String mBuyerId) {
        this.mBuyerId = mBuyerId;
    }

    public String getmSellerId() {
        return mSellerId;
    }

    public void setmSellerId(String mSellerId) {
        this.mSellerId = mSellerId;
    }
}
