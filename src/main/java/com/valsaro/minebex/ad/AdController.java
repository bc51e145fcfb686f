package com.valsaro.minebex.ad;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;

/**
 * Whether ads load at all (enabled once the app has started), and the signed-in user's ad tag, which
 * the ads requests carry; init() fetches the tag.
 */
public class AdController {

    private static final AdController INSTANCE = new AdController();

    private volatile boolean mEnabled;
    private volatile int mUserTag = Integer.MAX_VALUE;

    public static AdController getInstance() {
        return INSTANCE;
    }

    /** The answer of the user tag api. */
    static class UserTag {
        @SerializedName("user_tag")
        int userTag;
    }

    static class UserTagRequest extends BaseApiRequest<UserTag> {
        UserTagRequest() {
            setApiMethod(MinebexConfig.userTagApi);
        }
    }

    /** Fetches the user's ad tag. */
    public void init() {
        UserTagRequest request = new UserTagRequest();
        request.setRequestListener(new ApiRequestListener<UserTag>() {
            @Override
            public void onSuccess(UserTag result) {
                if (result != null) {
                    mUserTag = result.userTag;
                }
            }

            @Override
            public void onError(Exception e) {
                // the tag stays unknown (Integer.MAX_VALUE) until the next init
            }

            @Override
            public void onComplete() {
                // nothing to release: the request holds no screen
            }
        });
        NetClient.executeAsync(request);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** The user's ad tag; Integer.MAX_VALUE until fetched. */
    public int getUserTag() {
        return mUserTag;
    }
}
