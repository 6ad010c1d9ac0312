/*
 * Drives MainActivity's personal-centre tab and the screens it leads to through Robolectric, then
 * checks views, toasts, dialogs, started intents and the stored user data. The tests share that
 * stored data and the server through the AppTest base. Several tests first log in a fresh user
 * with registerAndLogIn and then call pause().resume(), so onResume runs again while that user is
 * stored. The sign-in row is checked in two ways: by real sign-ins against the server, and by
 * writing the stored day count straight into the preferences.
 */
package com.pelrivex.wangpei.touzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrivex.wangpei.touzi.activity.AboutActivity;
import com.pelrivex.wangpei.touzi.activity.ErweimaActivity;
import com.pelrivex.wangpei.touzi.activity.FankuiActivity;
import com.pelrivex.wangpei.touzi.activity.GaimimaActivity;
import com.pelrivex.wangpei.touzi.activity.GaiziliaoActivity;
import com.pelrivex.wangpei.touzi.activity.ShezhiActivity;
import com.pelrivex.wangpei.touzi.utils.SupportJs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Personal centre and the screens behind it: lottery, settings, edit profile, feedback, about, share. */
public class PersonalFragmentTest extends AppTest {

    /**
     * Throws ClassCastException unless the background is a plain ColorDrawable, so every view
     * passed here must have a solid colour background.
     */
    private static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void personalCentreShowsLogInOrSignInAndSignsIn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Opens the fourth bottom tab; with nobody logged in, the dengzhu block shows and the
        // qiandao block is hidden.
        click(main.findViewById(R.id.iv_menu_4));
        assertEquals(View.VISIBLE, main.findViewById(R.id.dengzhu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.qiandao).getVisibility());

        String mobile = registerAndLogIn("pw");
        // Pausing and resuming runs onResume again now that a login is stored; the name is filled
        // in asynchronously, so the check polls for it instead of asserting at once.
        controller.pause().resume();
        TextView name = (TextView) main.findViewById(R.id.name);
        waitFor(() -> mobile.equals(name.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.dengzhu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.qiandao).getVisibility());

        TextView tqiandao = (TextView) main.findViewById(R.id.tqiandao);
        // The first tap signs in for today: qiandao1 turns #FFBA01 and qiandao2 stays white, so a
        // fresh user's count becomes 1. A second tap on the same day only produces the "already
        // signed in today" toast.
        click(tqiandao);
        waitFor(() -> background(main.findViewById(R.id.qiandao1)) == Color.parseColor("#FFBA01"));
        assertEquals(Color.WHITE, background(main.findViewById(R.id.qiandao2)));
        click(tqiandao);
        waitFor(() -> "今天已经签过到了".equals(ShadowToast.getTextOfLatestToast()));

        // The day value is written straight into the stored data, not through the server; after a
        // resume the label becomes the lottery text, and a tap then starts WebActivity rather than
        // signing in.
        userInfo().edit().putString("day", "7").commit();
        controller.pause().resume();
        assertEquals("去抽奖", tqiandao.getText().toString());
        click(tqiandao);
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInRowColoursOneCellPerDayAndOffersTheLotteryAtSeven() {
        // Only a userid is stored, with no real login, so the row below depends on nothing but the
        // day value each pass writes.
        userInfo().edit().putString("userid", "999").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().findViewById(R.id.iv_menu_4));
        int[] cells = {R.id.qiandao1, R.id.qiandao2, R.id.qiandao3, R.id.qiandao4, R.id.qiandao5, R.id.qiandao6, R.id.qiandao7};
        // For day d, cells 0 to d-1 must be #FFBA01 and the rest white: day 0 leaves all seven
        // white, and day 3 colours qiandao1 to qiandao3 and leaves qiandao4 to qiandao7 white.
        // Only day 7 switches the label from 签到 to 去抽奖.
        for (int day = 0; day <= 7; day++) {
            userInfo().edit().putString("day", String.valueOf(day)).commit();
            controller.pause().resume();
            for (int i = 0; i < 7; i++) {
                assertEquals(i < day ? Color.parseColor("#FFBA01") : Color.WHITE, background(controller.get().findViewById(cells[i])));
            }
            assertEquals(day == 7 ? "去抽奖" : "签到", ((TextView) controller.get().findViewById(R.id.tqiandao)).getText().toString());
        }
    }

    /** Each place that opens the user's data does so privately: from target 24 on, world-readable is refused. */
    @Test
    public void screensOpenTheUserDataPrivately() throws Exception {
        // With targetSdkVersion at N, ContextImpl throws SecurityException when preferences are
        // opened with MODE_WORLD_READABLE, so any step below that opens them that way fails the
        // test.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Runnable[] opens = {
                () -> click(controller.get().findViewById(R.id.iv_menu_2)),
                () -> click(controller.get().findViewById(R.id.iv_menu_4)),
                () -> controller.pause().resume(),
                () -> Robolectric.buildActivity(LoginActivity.class).setup(),
                () -> Robolectric.buildActivity(GaimimActivity.class).setup(),
                () -> Robolectric.buildActivity(GaimimaActivity.class).setup(),
                () -> Robolectric.buildActivity(FankuiActivity.class).setup(),
                () -> Robolectric.buildActivity(WebActivity.class).setup()};
        // The steps run in order; the first three act on the same MainActivity (two tab clicks,
        // then a resume), and the rest each build a new activity.
        for (Runnable open : opens) {
            // ContextImpl checks the mode only when it creates a preferences instance, so the
            // static cache is cleared before each step; otherwise a step could reuse an instance
            // that an earlier step created.
            ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
            open.run();
        }
    }

    @Test
    public void lotteryLoadsItsPageWithSupportJs() throws Exception {
        WebView webview = (WebView) Robolectric.buildActivity(WebActivity.class).setup().get().findViewById(R.id.webview);
        // The page loads asynchronously, so the test polls until the WebView records a URL before
        // checking it.
        waitFor(() -> shadowOf(webview).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webview).getLastLoadedUrl().endsWith("/page/choujiang"));
        // Seeds day=7 and then calls jiesuan on the object registered under the name SupportJs;
        // after that call the stored count must read "0".
        userInfo().edit().putString("day", "7").commit();
        ((SupportJs) shadowOf(webview).getJavascriptInterface("SupportJs")).jiesuan();
        assertEquals("0", userInfo().getString("day", ""));
    }

    @Test
    public void settingsChecksForUpdateAndLogsOut() throws Exception {
        registerAndLogIn("pw");
        ShezhiActivity shezhi = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        // The wei view shows while a user is logged in; after logging out it is hidden again on
        // the same activity instance.
        assertEquals(View.VISIBLE, shezhi.findViewById(R.id.wei).getVisibility());
        // The update dialog appears asynchronously, so the test polls its title; after that the
        // release note is compared character for character.
        click(shezhi.findViewById(R.id.gengxin));
        waitFor(() -> "版本更新".equals(dialogText(R.id.txt_title)));
        assertEquals("1.1版本：新增每日签到抽奖，修复已知问题", dialogText(R.id.txt_msg));

        click(shezhi.findViewById(R.id.tuichu));
        assertEquals("是否确认退出?", dialogText(R.id.txt_msg));
        // Confirming with the positive button must leave userid as "": the default "x" would come
        // back if the key were removed, so the check shows the key is emptied, not deleted.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertEquals("", userInfo().getString("userid", "x"));
        assertEquals(View.GONE, shezhi.findViewById(R.id.wei).getVisibility());
    }

    @Test
    public void editProfileCropsSavesAndUploadsTheAvatar() throws Exception {
        String mobile = registerAndLogIn("pw");
        GaiziliaoActivity gaiziliao = Robolectric.buildActivity(GaiziliaoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(gaiziliao);
        type(gaiziliao, R.id.nicheng, "老王");
        // Saving before any avatar is chosen is refused with the 设置图片 toast, even though a
        // nickname has been typed.
        click(gaiziliao.findViewById(R.id.button_zhongxin_tousu));
        assertEquals("设置图片", ShadowToast.getTextOfLatestToast());
        click(gaiziliao.findViewById(R.id.touxiang));
        // The first entry in the action-sheet dialog's content list starts an ACTION_GET_CONTENT
        // pick for a result.
        click(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0));
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning a content URI from the pick makes the activity start a second activity for a
        // result (the crop); its reply carries the bitmap in the "data" extra.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView head = (ImageView) gaiziliao.findViewById(R.id.user_touxiang);
        // assertSame requires the very Bitmap returned by the crop to be set on the ImageView, not
        // a copy of it.
        assertSame(photo, ((BitmapDrawable) head.getDrawable()).getBitmap());

        click(gaiziliao.findViewById(R.id.button_zhongxin_tousu));
        // The activity's progress HUD is read by reflection; once it hides, the upload is over,
        // and logging in again reads the saved profile back from the server.
        SVProgressHUD hud = ReflectionHelpers.getField(gaiziliao, "mSVProgressHUD");
        waitFor(() -> !hud.isShowing());
        JsonObject user = JsonParser.parseString(post("login", "{\"mobile\":\"" + mobile + "\",\"password\":\"pw\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("老王", user.get("name").getAsString());
        // The local file is path_data + head_lujing + ".jpg"; its bytes must equal what the server
        // returns at headimgurl, so the upload has to send the saved JPEG byte for byte.
        byte[] saved = Files.readAllBytes(Paths.get(ReflectionHelpers.<String>getField(gaiziliao, "path_data")
                + ReflectionHelpers.getField(gaiziliao, "head_lujing") + ".jpg"));
        try (InputStream in = new URL(server.getAppUrl() + user.get("headimgurl").getAsString()).openStream()) {
            assertArrayEquals(saved, in.readAllBytes());
        }
    }

    @Test
    public void feedbackNeedsATitleAndReachesTheServer() throws Exception {
        FankuiActivity fankui = Robolectric.buildActivity(FankuiActivity.class).setup().get();
        // An empty title is refused before any request is sent, so the toast can be checked at
        // once.
        click(fankui.findViewById(R.id.button_zhongxin_tousu));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(fankui, R.id.ettitle, "建议");
        type(fankui, R.id.etcontent, "希望增加夜间模式");
        click(fankui.findViewById(R.id.button_zhongxin_tousu));
        // The activity finishes only after the server accepts the feedback; the server's feedback
        // list must then hold an entry with the same title and content.
        waitFor(fankui::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback.stream().anyMatch(f -> "建议".equals(f.get("title")) && "希望增加夜间模式".equals(f.get("content"))));
    }

    @Test
    public void aboutShowsTheServersText() throws Exception {
        WebView webview = (WebView) Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.webview);
        // The about text arrives through loadDataWithBaseURL rather than a URL load, so the test
        // polls for that call and searches its data.
        waitFor(() -> shadowOf(webview).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("本应用提供行情、微盘交易和财经资讯"));
    }

    @Test
    public void shareShowsItsImageAndGoesBack() {
        ErweimaActivity erweima = Robolectric.buildActivity(ErweimaActivity.class).setup().get();
        // Takes the root view of the inflated layout; the QR image is expected to be its second
        // child.
        ViewGroup page = (ViewGroup) ((ViewGroup) erweima.findViewById(android.R.id.content)).getChildAt(0);
        // Compares the resource id the drawable was created from, so moving the ImageView to
        // another position in the layout breaks this check.
        assertEquals(R.mipmap.erweima, shadowOf(((ImageView) page.getChildAt(1)).getDrawable()).getCreatedFromResId());
        click(erweima.findViewById(R.id.fanhui));
        assertTrue(erweima.isFinishing());
    }
}
