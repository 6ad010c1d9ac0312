/*
 * Opens XiangqingActivity with different "come" extras and checks what its WebView and title show.
 * The cases are an article fetched by id, an advert passed in the intent, and a page loaded by
 * URL. The three helpers build the intent and start the activity, reach the WebView's shadow, and
 * read the title view.
 */
package com.pelrivex.wangpei.touzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrivex.wangpei.touzi.activity.XiangqingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Article detail: an article, an advert, the first web link; pull to refresh. */
public class XiangqingActivityTest extends AppTest {

    /**
     * Puts "come" and one extra under the given key; the value may be null, as the link case
     * passes.
     */
    private static XiangqingActivity open(String come, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiangqingActivity.class)
                .putExtra("come", come).putExtra(key, value);
        return Robolectric.buildActivity(XiangqingActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(XiangqingActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    private static String title(XiangqingActivity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsArticleAdvertAndWebLink() throws Exception {
        XiangqingActivity article = open("qita", "article_id", "21");
        waitFor(() -> web(article).getLastLoadDataWithBaseURL() != null);
        assertEquals("独家：白银的中期走势", title(article));
        assertTrue(web(article).getLastLoadDataWithBaseURL().data.contains("白银中期仍以区间震荡为主"));
        // The article HTML carries a max-width: 100%; rule as well as the article text.
        assertTrue(web(article).getLastLoadDataWithBaseURL().data.contains("max-width: 100%;"));

        // The later comparison is by identity, so the pull has to trigger a fresh
        // loadDataWithBaseURL call even if the text comes back unchanged.
        Object before = web(article).getLastLoadDataWithBaseURL();
        pull(article.findViewById(R.id.scroll_));
        waitFor(() -> web(article).getLastLoadDataWithBaseURL() != before);

        Intent ad = new Intent(RuntimeEnvironment.getApplication(), XiangqingActivity.class)
                .putExtra("come", "guanggao").putExtra("title", "广告标题").putExtra("ad_link", "<p>广告内容</p>");
        // The advert's title and HTML come from the intent extras and are checked without polling,
        // so they must be shown during setup.
        XiangqingActivity advert = Robolectric.buildActivity(XiangqingActivity.class, ad).setup().get();
        assertEquals("广告标题", title(advert));
        assertTrue(web(advert).getLastLoadDataWithBaseURL().data.contains("<p>广告内容</p>"));

        // A "come" of "2" with a null article_id loads the home page by URL and uses 首页 as the
        // title.
        XiangqingActivity link = open("2", "article_id", null);
        waitFor(() -> web(link).getLastLoadedUrl() != null);
        assertTrue(web(link).getLastLoadedUrl().endsWith("/page/home"));
        assertEquals("首页", title(link));
    }
}
