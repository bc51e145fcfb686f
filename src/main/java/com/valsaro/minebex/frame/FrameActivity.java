package com.valsaro.minebex.frame;

import android.os.Bundle;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.Map;

/**
 * An activity whose content comes from the ViewTemple it generates; it asks the template for the
 * first page itself (pageRequest) when it is ready.
 */
public class FrameActivity extends BaseActivity {

    protected ViewTemple mViewTemple;

    /** The template of this screen; an activity without one sets its own content. */
    protected ViewTemple generateViewTemple() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewTemple = generateViewTemple();
        if (mViewTemple != null) {
            mViewTemple.attach(this);
            setContentView(mViewTemple.createView(getLayoutInflater(), null));
        }
    }

    /** Has the template load its data again from the first page. */
    public void pageRequest() {
        if (mViewTemple != null) {
            mViewTemple.pageRequest();
        }
    }

    /** Picture ("imageResource") and text ("text") of the empty list; null keeps the defaults. */
    public Map<String, Object> emptyResources() {
        return null;
    }

    public void queueRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }
}
