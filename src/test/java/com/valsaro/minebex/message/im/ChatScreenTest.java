package com.valsaro.minebex.message.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.message.im.activity.ChatActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.SecurityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new-chat url, which names the other user by an encrypted uid, opens the chat page for that user and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theChatUrlOpensTheChatPageOfTheUserItNames() {
        SignedIn.as("s-1");

        ChatActivity chat = Screen.open("minebex://bb/im/newchat?nick=Mia&euid=" + Uri.encode(SecurityUtils.encrypt("4021")), ChatActivity.class);

        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("uid=4021"));
        assertTrue(chat.isFinishing());
    }
}
