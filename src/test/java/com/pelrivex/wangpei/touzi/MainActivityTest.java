package com.pelrivex.wangpei.touzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrivex.wangpei.touzi.fragment.HangqingFragment;
import com.pelrivex.wangpei.touzi.fragment.MallFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Start, home, market, trading and news tabs. */
public class MainActivityTest extends AppTest {

    private static String webUrl(android.support.v4.app.Fragment f) {
        return shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void startsOnHomeSwitchesTabsAndAsksBeforeLeaving() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallFragment mall = (MallFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> webUrl(mall) != null);
        assertTrue(webUrl(mall).endsWith("/page/home"));
        assertEquals(Color.parseColor("#F1B31A"), ((TextView) main.findViewById(R.id.goods_shou_tv)).getCurrentTextColor());

        click(main.findViewById(R.id.iv_menu_1));
        assertTrue(mall.isHidden());
        HangqingFragment hangqing = (HangqingFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertFalse(hangqing.isHidden());
        assertEquals(Color.parseColor("#F1B31A"), ((TextView) main.findViewById(R.id.goods_fen_tv)).getCurrentTextColor());
        assertEquals(Color.parseColor("#636363"), ((TextView) main.findViewById(R.id.goods_shou_tv)).getCurrentTextColor());
        waitFor(() -> webUrl(hangqing) != null);
        assertTrue(webUrl(hangqing).endsWith("/page/hangqing"));

        main.onBackPressed();
        assertEquals("再点一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
