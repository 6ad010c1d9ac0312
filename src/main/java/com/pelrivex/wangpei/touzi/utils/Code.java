/*
 * Image captcha: createBitmap picks four random characters, keeps them as the current code, and
 * draws them with four random lines on a white 200x80 bitmap. getCode returns the code from the
 * last createBitmap call, or an empty string before the first. getInstance hands out one shared
 * instance, so every caller sees the same latest code.
 */
package com.pelrivex.wangpei.touzi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码
 */
public class Code {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200, HEIGHT = 80, LENGTH = 4, LINES = 4;
    private static Code bmpCode;

    private final Random random = new Random();
    private String code = "";

    public static Code getInstance() {
        if (bmpCode == null) {
            bmpCode = new Code();
        }
        return bmpCode;
    }

    /**
     * 生成新的验证码图片
     */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();
        Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bp);
        c.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(50);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // Characters sit at x 20, 65, 110 and 155, each on a baseline between 50 and 69, so
            // they shift up or down by up to 19 pixels.
            c.drawText(String.valueOf(code.charAt(i)), 20 + i * 45, 50 + random.nextInt(20), paint);
        }
        //干扰线
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            c.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bp;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 180, keeping text and lines darker than the white background.
        return Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180));
    }
}
