package com.minebex.android.hbautumn.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateDatabaseTest {

    @Test
    public void savingUnderAKeyAgainReplacesTheTemplate() {
        TemplateDatabase db = TemplateDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.saveTemplate("card", JsonParser.parseString("{\"v\":1}").getAsJsonObject());
        db.saveTemplate("card", JsonParser.parseString("{\"v\":2}").getAsJsonObject());

        Map<String, JsonObject> all = db.loadAllTemplates();

        assertEquals(1, all.size());
        assertEquals(2, all.get("card").get("v").getAsInt());
    }
}
