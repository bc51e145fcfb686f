package com.valsaro.beishop.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.R;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The search page sends what is typed (or, with nothing typed, the server's hint) to the result screen, which asks
 * the server for the keyword and lists what it answers; the page shows the keyword in its history afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    private static final String SEARCH = "beidian.search.item.list";
    private static final String HOT_WORDS = "beidian.search.hot.words";
    @Rule
    public final ApiServer server = new ApiServer();

    private static Activity openSearchPage() {
        return Screen.open("minebex://bd/search/home?searchEntrySource=home", SearchInputActivity.class);
    }

    @Test
    public void typingAKeywordOnTheSearchPageOpensItsResultsAndRemembersIt() {
        server.answer(HOT_WORDS, "{\"search_tip\":\"summer hats\",\"hot_labels\":[]}");
        server.answer(SEARCH, "{\"page\":1,\"has_more\":false,\"items\":[{\"iid\":13,\"title\":\"Black boots\",\"price\":3990,\"img\":\"\"}]}");
        Activity page = openSearchPage();

        ((EditText) page.findViewById(R.id.et_search_key)).setText("  boots ");
        page.findViewById(R.id.tv_search).performClick();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("boots", started.getStringExtra("key_word"));
        assertEquals("用户手动输入", started.getStringExtra("search_source"));
        assertTrue(page.isFinishing());
        assertEquals("boots", SearchHistoryStore.getSearchHistory(RuntimeEnvironment.getApplication()).get(0).mKey);

        Activity results = Screen.start(SearchResultActivity.class, started);
        assertTrue(Screen.textsOnceShown(results, "Black boots").contains("Black boots"));
        Activity again = openSearchPage();
        assertTrue(Screen.texts(again).toString(), Screen.textsOnceShown(again, "boots").contains("boots"));
    }

    @Test
    public void aKeywordTheServerRedirectsLeavesTheHistory() {
        server.answer(HOT_WORDS, "{\"search_tip\":\"summer hats\",\"hot_labels\":[]}");
        server.answer(SEARCH, "{\"page\":1,\"has_more\":false,\"redirect_url\":\"minebex://bd/search/main_category\",\"items\":[]}");
        Activity page = openSearchPage();
        ((EditText) page.findViewById(R.id.et_search_key)).setText("boots");
        page.findViewById(R.id.tv_search).performClick();
        assertEquals("boots", SearchHistoryStore.getSearchHistory(RuntimeEnvironment.getApplication()).get(0).mKey);

        Activity results = Screen.start(SearchResultActivity.class, shadowOf(page).getNextStartedActivity());
        ApiServer.runUntil(results::isFinishing);

        assertTrue(results.isFinishing());
        assertTrue(SearchHistoryStore.getSearchHistory(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void aUserSigningInAfterAnotherLogsOutSeesNoneOfTheirSearches() {
        server.answer(HOT_WORDS, "{\"search_tip\":\"summer hats\",\"hot_labels\":[]}");
        signInAs(41);
        Activity page = openSearchPage();
        ((EditText) page.findViewById(R.id.et_search_key)).setText("boots");
        page.findViewById(R.id.tv_search).performClick();
        AccountManager.logout();
        signInAs(42);

        Activity again = openSearchPage();
        ApiServer.runUntil(() -> "summer hats".equals(String.valueOf(((EditText) again.findViewById(R.id.et_search_key)).getHint())));

        assertFalse(Screen.texts(again).toString(), Screen.texts(again).contains("boots"));
    }

    @Test
    public void anEmptySearchUsesTheServersHintOnceSignedIn() {
        server.answer(HOT_WORDS, "{\"search_tip\":\"summer hats\",\"tip_type\":\"0\",\"hot_labels\":[]}");
        AccountManager.setLoggedIn(true);
        Activity page = openSearchPage();
        ApiServer.runUntil(() -> "summer hats".equals(String.valueOf(((EditText) page.findViewById(R.id.et_search_key)).getHint())));

        page.findViewById(R.id.tv_search).performClick();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("summer hats", started.getStringExtra("key_word"));
        assertEquals("底文推荐_大数据", started.getStringExtra("search_source"));
    }

    @Test
    public void theResultScreenSearchesTheKeywordAndListsTheItems() {
        server.answer(SEARCH, "{\"page\":1,\"count\":2,\"has_more\":false,\"items\":["
                + "{\"iid\":11,\"title\":\"Red canvas shoes\",\"price\":1990,\"img\":\"\"},"
                + "{\"iid\":12,\"title\":\"Blue running shoes\",\"price\":2990,\"img\":\"\"}]}");

        SearchResultActivity screen = Screen.open("minebex://bd/search/result?requestKey=shoes&cat_ids=5", SearchResultActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Red canvas shoes");

        List<String> queries = server.queriesFor(SEARCH);
        assertEquals(1, queries.size());
        assertTrue(queries.get(0), queries.get(0).contains("keyword=shoes") && queries.get(0).contains("cat_ids=5")
                && queries.get(0).contains("page=1"));
        assertTrue(texts.toString(), texts.contains("shoes") && texts.contains("Red canvas shoes"));
    }

    @Test
    public void theSearchFieldOfAResultScreenReopenedForAnotherSearchCarriesThatSearch() {
        server.answer(SEARCH, "{\"page\":1,\"has_more\":false,\"items\":[]}");
        Intent first = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(first).putExtra("key_word", "shoes").putExtra("search_source", "分类页")).setup();
        controller.newIntent(new Intent(first).putExtra("key_word", "hats").putExtra("search_source", "用户手动输入"));
        SearchResultActivity screen = controller.get();

        screen.findViewById(R.id.et_search_key).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        Intent input = shadowOf(screen).getNextStartedActivity();
        controller.pause().stop().destroy();
        assertEquals("hats", input.getStringExtra("inputKey"));
        assertEquals("hats", input.getStringExtra("key_word"));
        assertEquals("用户手动输入", input.getStringExtra("search_source"));
    }

    @Test
    public void pressingPriceOnTheResultScreenSearchesAgainSortedByPrice() {
        server.answer(SEARCH, "{\"page\":1,\"has_more\":false,\"items\":["
                + "{\"iid\":11,\"title\":\"Red canvas shoes\",\"price\":1990,\"img\":\"\"},"
                + "{\"iid\":12,\"title\":\"Blue running shoes\",\"price\":2990,\"img\":\"\"}]}");
        SearchResultActivity screen = Screen.open("minebex://bd/search/result?requestKey=shoes", SearchResultActivity.class);
        Screen.textsOnceShown(screen, "Red canvas shoes");
        View window = screen.getWindow().getDecorView();
        assertTrue(Screen.texts(screen).toString(), Screen.shown(window, "价格"));

        View price = Screen.find(window, "价格");
        while (!price.hasOnClickListeners()) {
            price = (View) price.getParent();
        }
        price.performClick();
        ApiServer.runUntil(() -> server.queriesFor(SEARCH).size() > 1);

        List<String> queries = server.queriesFor(SEARCH);
        assertTrue(queries.toString(), queries.get(queries.size() - 1).contains("sort=price_asc") && queries.get(queries.size() - 1).contains("keyword=shoes"));
    }

    @Test
    public void aBuyerTappingAResultOpensItsDetailPageOnce() {
        server.answer(SEARCH, "{\"page\":1,\"has_more\":false,\"items\":[{\"iid\":11,\"title\":\"Red canvas shoes\",\"price\":1990,\"img\":\"\"}]}");
        SignedIn.as("s-1");
        BdLoginState.loginType = 3;
        SearchResultActivity screen = Screen.open("minebex://bd/search/result?requestKey=shoes", SearchResultActivity.class);
        Screen.textsOnceShown(screen, "Red canvas shoes");

        View row = Screen.find(screen.getWindow().getDecorView(), "Red canvas shoes");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("11", detail.getStringExtra("iid"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theCategoryPageShowsTheServersCategoriesAndAChosenOnesSubcategoryOpensItsResults() {
        server.answer("beidian.search.category.get", "{\"main_categorys\":[" + category("Shoes", "Boots", 5) + "," + category("Bags", "Totes", 6) + "]}");
        SignedIn.as("s-1");
        Activity page = Screen.open("minebex://bd/search/main_category", SearchHomeActivity.class);
        Screen.textsOnceShown(page, "Bags");
        View window = page.getWindow().getDecorView();
        assertTrue(Screen.texts(page).toString(), Screen.shown(window, "Shoes") && Screen.shown(window, "Bags"));

        ((ListView) page.findViewById(R.id.listView_cata_one)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vvp_cate)).getCurrentItem());
        assertTrue(Screen.shown(window, "Totes"));
        ((View) withText(window, "Totes").getParent()).performClick();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("6", started.getStringExtra("cat"));
        assertEquals("分类页", started.getStringExtra("search_source"));
    }

    private static void signInAs(int uid) {
        SignedIn.as("s-" + uid);
        MinebexUserInfo user = new MinebexUserInfo();
        user.mUId = uid;
        AccountManager.setUserInfo(user);
    }

    private static String category(String name, String subcategory, int catIds) {
        return "{\"category_name\":\"" + name + "\",\"blocks\":[{\"block_name\":\"" + name + " types\",\"subdivision_categorys\":[{\"title\":\""
                + subcategory + "\",\"target\":\"minebex://bd/search/result?cat_ids=" + catIds + "\"}]}]}";
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
