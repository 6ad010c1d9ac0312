/*
 * Checks the Util and Code helpers directly under Robolectric, with no server and no AppTest base.
 * It covers four things: the mobile-number rule, the picture captcha held by the Code singleton,
 * the double-click guard timed on the main looper's clock, and layout sizes scaled to the screen
 * width.
 */
package com.pelrivex.wangpei.touzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrivex.wangpei.touzi.utils.Code;
import com.pelrivex.wangpei.touzi.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The rules that the register, log-in and personal screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOneAndAValidSecond() {
        assertTrue(Util.isMobileNO("13800138000"));
        assertTrue(Util.isMobileNO("19912345678"));
        // 12800138000 fails while 13800138000 and 19912345678 pass, so the rule limits the second
        // digit as well as the length and the leading 1.
        assertFalse(Util.isMobileNO("12800138000"));
        assertFalse(Util.isMobileNO("23800138000"));
        assertFalse(Util.isMobileNO("1380013800"));
        assertFalse(Util.isMobileNO("138001380001"));
        assertFalse(Util.isMobileNO("1380013800a"));
        assertFalse(Util.isMobileNO(""));
    }

    @Test
    public void eachCaptchaDrawsANewCodeOfFourLettersOrDigits() {
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            assertEquals(200, Code.getInstance().createBitmap().getWidth());
            // Every code must match [2-9a-zA-Z]{4}, so a 0 or 1 in any code fails.
            assertTrue(Code.getInstance().getCode().matches("[2-9a-zA-Z]{4}"));
            codes.add(Code.getInstance().getCode());
        }
        // Five draws must give at least two distinct codes, so each createBitmap must draw a new
        // code instead of redrawing the same one.
        assertTrue(codes.size() > 1);
    }

    @Test
    public void aSecondClickWithinHalfASecondIsIgnored() {
        // Idling one second first puts the clock well past any earlier click; a call 100 ms later
        // counts as a double click, and one 600 ms after that counts as a new click again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(Util.isFastDoubleClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Util.isFastDoubleClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(Util.isFastDoubleClick());
    }

    @Test
    public void sizesFollowTheScreenWidth() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        // Sizes are given as percentages of the screen width with integer division; on a
        // 320-px-wide screen the view gets width 320, height 320*55/100 = 176, left margin 32 and
        // top margin 16.
        Util.Lkuangaobi(RuntimeEnvironment.getApplication(), view, 100, 55, 10, 5, 100);
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(width * 55 / 100, params.height);
        assertEquals(width * 10 / 100, params.leftMargin);
        assertEquals(width * 5 / 100, params.topMargin);
    }
}
