package com.valsaro.minebex.privacy.activity;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy policy page shows the page of the stored policy. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyWebViewScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aStoredPolicyWithoutThePagesUrlClosesThePage() {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), PrivacyManager.privacyPolicyKey,
                "{\"privacy_word\":{\"title\":\"隐私政策\",\"url\":\"\"}}");

        PrivacyWebViewActivity screen = Screen.open("minebex://hb/base/privacy_policy", PrivacyWebViewActivity.class);

        ApiServer.runUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
