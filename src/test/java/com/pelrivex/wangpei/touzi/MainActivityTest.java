/*
 * Robolectric tests of the main screen against the back-end server that AppTest starts. They cover
 * bottom-tab switching, the two-step back exit, the image cache limit, the home, market and
 * trading web pages, and the news tab's categories, article list and article opening. Each test
 * builds a fresh MainActivity, finds tab fragments through the fragment manager, and waits with
 * AppTest.waitFor because responses arrive on other threads.
 */
package com.pelrivex.wangpei.touzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrivex.wangpei.touzi.activity.XiangqingActivity;
import com.pelrivex.wangpei.touzi.app.MyApp;
import com.pelrivex.wangpei.touzi.fragment.HangqingFragment;
import com.pelrivex.wangpei.touzi.fragment.MallFragment;
import com.pelrivex.wangpei.touzi.fragment.WeipanFragment;
import com.pelrivex.wangpei.touzi.fragment.ZhiboFragment;
import com.pelrivex.wangpei.touzi.fragment.ZixunFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Start, home, market, trading and news tabs. */
public class MainActivityTest extends AppTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first attached fragment of the type, hidden or not; tab switching hides and
     * shows fragments, so isHidden tells which tab is current.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static WebView webview(Fragment f) {
        return (WebView) f.getView().findViewById(R.id.webview);
    }

    /**
     * The last URL passed to loadUrl in the fragment's WebView, or null before any load.
     */
    private static String loaded(Fragment f) {
        return shadowOf(webview(f)).getLastLoadedUrl();
    }

    private int colour(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void startShowsHomeSwitchesTabsAndAsksBeforeLeaving() {
        // At start the home tab shows and its label takes the theme colour #F1B31A; after a switch
        // the chosen label takes that colour and the others #636363.
        assertFalse(fragment(MallFragment.class).isHidden());
        assertEquals(Color.parseColor("#F1B31A"), colour(R.id.goods_shou_tv));

        click(main.findViewById(R.id.iv_menu_1));
        assertTrue(fragment(MallFragment.class).isHidden());
        assertFalse(fragment(HangqingFragment.class).isHidden());
        assertEquals(Color.parseColor("#F1B31A"), colour(R.id.goods_fen_tv));
        assertEquals(Color.parseColor("#636363"), colour(R.id.goods_shou_tv));
        assertEquals(R.mipmap.ico_10, shadowOf(((ImageView) main.findViewById(R.id.image_shou)).getDrawable()).getCreatedFromResId());

        // The first back press only shows a toast prompt; a second press straight after finishes
        // the activity.
        main.onBackPressed();
        assertEquals("再点一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The shared image cache holds an eighth of the memory: a picture larger than that is not kept. */
    @Test
    public void imageCacheKeepsNoPictureOverItsShare() {
        ImageLoader.ImageCache cache = ReflectionHelpers.getField(MyApp.imageLoader, "mCache");
        // A pixel count twice the cache's share. With 256 MB total, 256 MB / 8 / 4 bytes per pixel
        // * 2 gives 16,777,216 pixels: a 4096 by 4096 bitmap of 64 MB against a 32 MB share.
        int side = (int) Math.sqrt(Runtime.getRuntime().totalMemory() / 8 / 4 * 2);
        cache.putBitmap("big", Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888));
        assertNull(cache.getBitmap("big"));
    }

    @Test
    public void homeLoadsTheServersFirstPage() throws Exception {
        MallFragment mall = fragment(MallFragment.class);
        waitFor(() -> loaded(mall) != null);
        assertTrue(loaded(mall).endsWith("/page/home"));
    }

    @Test
    public void marketLoadsItsPageAndPullAsksAgain() throws Exception {
        click(main.findViewById(R.id.iv_menu_1));
        HangqingFragment hangqing = fragment(HangqingFragment.class);
        waitFor(() -> loaded(hangqing) != null);
        assertTrue(loaded(hangqing).endsWith("/page/hangqing"));

        // A new WebViewClient is set on each response, so a changed client shows the pull caused a
        // second load.
        WebViewClient first = shadowOf(webview(hangqing)).getWebViewClient();
        pull(hangqing.getView().findViewById(R.id.scroll_));
        waitFor(() -> shadowOf(webview(hangqing)).getWebViewClient() != first);
    }

    @Test
    public void tradingAsksToLogInThenShowsItsPage() throws Exception {
        click(main.findViewById(R.id.iv_menu_2));
        // With no stored userid, the trading tab shows a login prompt whose positive button opens
        // LoginActivity.
        assertEquals("还没登录", dialogText(R.id.txt_title));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Any userid in "userInfo" counts as logged in for this tab.
        userInfo().edit().putString("userid", "1").commit();
        click(main.findViewById(R.id.iv_menu_2));
        WeipanFragment weipan = fragment(WeipanFragment.class);
        waitFor(() -> loaded(weipan) != null);
        assertTrue(loaded(weipan).endsWith("/page/weipan"));
    }

    @Test
    public void newsShowsCategoriesTheirArticlesAndOpensOne() throws Exception {
        click(main.findViewById(R.id.iv_menu_3));
        ZixunFragment zixun = fragment(ZixunFragment.class);
        TabLayout tabs = (TabLayout) zixun.getView().findViewById(R.id.home_tablayout);
        // The three tabs come from the server's category list; the article list then loads in the
        // first child fragment.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("独家资讯", tabs.getTabAt(1).getText());

        waitFor(() -> !zixun.getChildFragmentManager().getFragments().isEmpty());
        Fragment zhibo = zixun.getChildFragmentManager().getFragments().get(0);
        assertTrue(zhibo instanceof ZhiboFragment);
        ListView list = ((PullToRefreshListView) zhibo.getView().findViewById(R.id.item_list)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("午间直播：原油震荡", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // A pull creates a new adapter, so an identity comparison shows the list was reloaded with
        // the same two rows.
        Object before = list.getAdapter();
        pull(zhibo.getView().findViewById(R.id.item_list));
        waitFor(() -> list.getAdapter() != before);
        assertEquals(2, list.getAdapter().getCount());

        // The row built before the pull still opens the detail screen, passing its article id as
        // the "article_id" extra.
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(XiangqingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("article_id"));
    }
}
