/*
 * Drives the register, log-in, forgotten-password and change-password screens against the test
 * server. Each change is then confirmed by logging in over the API with post. askCode gets past
 * the picture captcha and returns the SMS code that the activity stored from the server's reply.
 * loginStatus cuts a login reply down to its first 11 characters so the tests can compare status
 * alone.
 */
package com.pelrivex.wangpei.touzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;

import com.pelrivex.wangpei.touzi.activity.GaimimaActivity;
import com.pelrivex.wangpei.touzi.utils.Code;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Register, log in, forgotten password and change password. */
public class ZhanghuTest extends AppTest {

    private static String loginStatus(String mobile, String password) throws Exception {
        // Eleven characters cover exactly {"status":1 or {"status":0, so this works only while
        // status is the first key of the reply.
        return post("login", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}").substring(0, 11);
    }

    /** Types the phone, answers the picture captcha and waits for the SMS code that the server sends. */
    private static String askCode(Activity activity, String mobile) throws Exception {
        type(activity, R.id.phone, mobile);
        click(activity.findViewById(R.id.text_dianji_huoqu));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.yanzhengma_edit)).setText(Code.getInstance().getCode());
        click(dialog.findViewById(R.id.queding));
        // str_yzm stays empty until the server's code arrives, so the test polls it by reflection;
        // by then the button's text ends with 重新发送.
        waitFor(() -> !ReflectionHelpers.<String>getField(activity, "str_yzm").isEmpty());
        assertTrue(((Button) activity.findViewById(R.id.text_dianji_huoqu)).getText().toString().endsWith("重新发送"));
        return ReflectionHelpers.getField(activity, "str_yzm");
    }

    @Test
    public void registerChecksTheSmsCodeThenRegistersAndOpensLogin() throws Exception {
        ZhuceActivity zhuce = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        Spinner spinner = (Spinner) zhuce.findViewById(R.id.spinner);
        // The agency list loads asynchronously, so the test polls until the spinner has an
        // adapter; the list must hold three entries.
        waitFor(() -> spinner.getAdapter() != null);
        assertEquals(3, spinner.getAdapter().getCount());

        String mobile = newMobile();
        String code = askCode(zhuce, mobile);
        // Picks a six-digit code that surely differs from the real one, so the mismatch toast is
        // what gets tested.
        type(zhuce, R.id.etyanzhengma, "000000".equals(code) ? "111111" : "000000");
        click(zhuce.findViewById(R.id.zhuce));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        type(zhuce, R.id.etyanzhengma, code);
        type(zhuce, R.id.etmima, "abc123");
        type(zhuce, R.id.querenmima, "abc124");
        click(zhuce.findViewById(R.id.zhuce));
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(zhuce, R.id.querenmima, "abc123");
        click(zhuce.findViewById(R.id.zhuce));
        waitFor(zhuce::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(zhuce).getNextStartedActivity().getComponent().getClassName());
        // Registration counts as done only if the new mobile can then log in with the typed
        // password.
        assertEquals("{\"status\":1", loginStatus(mobile, "abc123"));
    }

    @Test
    public void loginStoresTheUserAndAWrongPasswordStoresNothing() throws Exception {
        String mobile = register("pw1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "12345" fails the mobile-number rule locally, so the toast appears without any request.
        type(login, R.id.phone, "12345");
        click(login.findViewById(R.id.denglu));
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone, mobile);
        type(login, R.id.etmima, "wrong");
        click(login.findViewById(R.id.denglu));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        // A failed login must store no userid at all.
        assertEquals("", userInfo().getString("userid", ""));

        type(login, R.id.etmima, "pw1");
        click(login.findViewById(R.id.denglu));
        waitFor(login::isFinishing);
        assertEquals("1", userInfo().getString("user_status", ""));
        assertEquals(mobile, userInfo().getString("mobile", ""));
        assertEquals("总部直属", userInfo().getString("agency", ""));
        assertTrue(!userInfo().getString("userid", "").isEmpty());
    }

    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        String mobile = register("old");
        WangjimimaActivity wangji = Robolectric.buildActivity(WangjimimaActivity.class).setup().get();
        // A correct code makes WangjimimaActivity start the next screen with the number in the
        // "phone" extra; that very intent is used to build GaimimActivity.
        type(wangji, R.id.etyanzhengma, askCode(wangji, mobile));
        click(wangji.findViewById(R.id.zhuce));
        Intent next = shadowOf(wangji).getNextStartedActivity();
        assertEquals(mobile, next.getStringExtra("phone"));

        GaimimActivity gaimim = Robolectric.buildActivity(GaimimActivity.class, next).setup().get();
        type(gaimim, R.id.mima, "new");
        type(gaimim, R.id.againmima, "new");
        click(gaimim.findViewById(R.id.zhuce));
        waitFor(gaimim::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(gaimim).getNextStartedActivity().getComponent().getClassName());
        assertEquals("{\"status\":1", loginStatus(mobile, "new"));
        // After the reset only the new password logs in; the old one gets status 0.
        assertEquals("{\"status\":0", loginStatus(mobile, "old"));
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        String mobile = registerAndLogIn("old");
        GaimimaActivity gaimima = Robolectric.buildActivity(GaimimaActivity.class).setup().get();
        type(gaimima, R.id.oldmima, "bad");
        type(gaimima, R.id.newmima, "new");
        type(gaimima, R.id.again, "new");
        click(gaimima.findViewById(R.id.button_zhongxin_tousu));
        // A wrong old password is refused with a toast, and the screen stays open.
        waitFor(() -> "原密码输入错误".equals(ShadowToast.getTextOfLatestToast()));

        type(gaimima, R.id.oldmima, "old");
        click(gaimima.findViewById(R.id.button_zhongxin_tousu));
        waitFor(gaimima::isFinishing);
        // A successful change clears userid and opens LoginActivity, so the user has to log in
        // again with the new password.
        assertEquals("", userInfo().getString("userid", "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(gaimima).getNextStartedActivity().getComponent().getClassName());
        assertEquals("{\"status\":1", loginStatus(mobile, "new"));
    }
}
