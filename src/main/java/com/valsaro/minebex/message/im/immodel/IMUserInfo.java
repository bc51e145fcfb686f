/*
 * Plain Gson data model for an IM user's profile. Each public field is read from or written to the
 * JSON key named in its @SerializedName. @Expose keeps the field included when Gson is set to
 * handle only exposed fields. The int fields hold numeric flags or codes.
 */
package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IMUserInfo {

    @Expose
    @SerializedName("uid")
    public String  uid;
    @Expose
    @SerializedName("nick")
    public String  nick;
    @Expose
    @SerializedName("avatar")
    public String  avatar;
    @Expose
    @SerializedName("verification_type")
    public int     verificationType;
    @Expose
    @SerializedName("verification_text")
    public String  verificationText;
    @Expose
    @SerializedName("is_official")
    public int     isOfficial;
    @Expose
    @SerializedName("introduce")
    public String  introduce;
    @Expose
    @SerializedName("sell_user_type")
    public int     sellUserType;
    @Expose
    @SerializedName("scene")
    public String scene;
    @Expose
    @SerializedName("seller_sub_account_open")
    public int     sellerSubAccountOpen;
}
