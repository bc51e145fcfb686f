package com.valsaro.minebex.compat.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valsaro.android.ads.helper.AdsCoreHelper;
import com.valsaro.beishop.discovery.BeidianTypes;
import com.valsaro.beishop.fanli.ImageSizeNames;
import com.valsaro.beishop.mine.BeidianIconNames;
import com.valsaro.beishop.store.ShopIconRegistry;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.net.ApiBlock;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

/** The app's ads helpers: the ads request, held back while the server blocks it, its parsing and the modules' mappings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsHelperFactoryTest {
    private static final String ADS = "beidian.app.ads.get";
    @Rule
    public final ApiServer server = new ApiServer().answer(ADS, "{\"3\":[{\"rid\":1}]}");
    private AdsHelperFactory factory;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.application = app;
        NetClient.setContext(app);
        factory = new AdsHelperFactory(app);
    }

    @After
    public void tearDown() {
        ApiBlockChecker.apiBlocks = null;
    }

    private static void block(long begin, long end) {
        ApiBlock block = new ApiBlock();
        block.gmt_begin = begin;
        block.gmt_end = end;
        ApiBlockChecker.apiBlocks = new HashMap<>();
        ApiBlockChecker.apiBlocks.put(ADS, block);
    }

    @Test
    public void theAdsRequestIsHeldBackInsideTheServersBlockWindow() {
        AdsCoreHelper core = factory.createCoreHelper();
        long now = DateUtils2.getServerTime(0L);

        block(now - 60, now + 60);
        assertNull(core.requestAds(new int[]{3, 7}));
        assertTrue(server.queriesFor(ADS).isEmpty());

        block(now - 60, now - 30);
        assertEquals("{\"3\":[{\"rid\":1}]}", core.requestAds(new int[]{3, 7}));
        String query = server.queriesFor(ADS).get(0);
        assertTrue(query, query.contains("ad_id=3_7"));
        assertFalse(query, query.contains("preview="));
    }

    @Test
    public void theBlockWindowsEndIsOutsideItAndAStoredPreviewTimeIsSent() {
        PreferenceUtils.putLong(RuntimeEnvironment.getApplication(), "ads_preview_time", 1700L);
        long now = DateUtils2.getServerTime(0L);
        block(now - 60, now);

        assertEquals("{\"3\":[{\"rid\":1}]}", factory.createCoreHelper().requestAds(new int[]{5}));
        String query = server.queriesFor(ADS).get(0);
        assertTrue(query, query.contains("ad_id=5") && query.contains("preview=1700"));
    }

    @Test
    public void anAdsRequestWithoutIdsGivesNothing() {
        assertNull(factory.createCoreHelper().requestAds(new int[0]));
        assertTrue(server.queriesFor(ADS).isEmpty());
    }

    @Test
    public void parsedAdsKeepEveryNonEmptyTopLevelValueAsText() {
        AdsCoreHelper core = factory.createCoreHelper();

        Ads ads = (Ads) core.parseAds("{\"rid\":4,\"title\":\"sale\",\"sub_title\":\"\",\"items\":[1,2],\"extra\":{\"k\":1}}");

        assertEquals(4, ads.rid);
        assertEquals("sale", ads.title);
        assertEquals("4", ads.mAdsKeyAndValue.get("rid"));
        assertEquals("[1,2]", ads.mAdsKeyAndValue.get("items"));
        assertEquals("{\"k\":1}", ads.mAdsKeyAndValue.get("extra"));
        assertFalse(ads.mAdsKeyAndValue.containsKey("sub_title"));
        assertNull(core.parseAds("{not json"));
    }

    @Test
    public void theAdsMappingsAreEveryModulesTableInRegistrationOrder() {
        List<Object> mappings = factory.createConfigHelper().getAdsMappings();

        assertEquals(4, mappings.size());
        assertSame(BeidianTypes.typeNames, mappings.get(0));
        assertSame(BeidianIconNames.ICON_NAMES, mappings.get(1));
        assertSame(ImageSizeNames.SIZE_NAMES, mappings.get(2));
        assertSame(ShopIconRegistry.ICONS, mappings.get(3));
    }
}
