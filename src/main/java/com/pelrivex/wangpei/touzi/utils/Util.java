/*
 * Static helpers: a fast double-click guard, a phone-number check, the app's version name, and
 * sizing of a view in proportion to the screen width.
 */
package com.pelrivex.wangpei.touzi.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * 工具类
 */
public class Util {
    private static long lastClickTime;

    /**
     * 是否连续快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        // A click within 500 ms of the last accepted one returns true without moving
        // lastClickTime. For example, clicks at 1000, 1300 and 1600 ms give false, true, false,
        // since 1600 is 600 ms after 1000.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits, the first 1 and the second 3 to 9; 13800001000 passes and 12800001000
        // does not.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 获取版本号
     */
    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string stands for a version that could not be read.
            return "";
        }
    }

    /**
     * 按屏幕宽度设置控件的宽高和左、上边距
     * @param w 宽 @param h 高 @param a 左边距 @param b 上边距 @param base 基数
     */
    public static void Lkuangaobi(Context context, View view, int w, int h, int a, int b, int base) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080 px screen with w 100 and
        // base 750 gives 144.
        params.width = width * w / base;
        params.height = width * h / base;
        // Margins are set only when the layout params support them; otherwise a and b have no
        // effect.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = width * a / base;
            ((ViewGroup.MarginLayoutParams) params).topMargin = width * b / base;
        }
        view.setLayoutParams(params);
    }
}
