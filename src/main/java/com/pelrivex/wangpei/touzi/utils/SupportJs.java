/*
 * Exposes two methods to JavaScript running in a WebView: one shows a toast, the other writes
 * "day" = "0" into the private "userInfo" preferences.
 */
package com.pelrivex.wangpei.touzi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class SupportJs  {

    private Context context;
    private SharedPreferences sharedPreferences;

    public SupportJs(Context context) {
        this.context=context;
        sharedPreferences=context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);

    }

    @JavascriptInterface
    public void jieshu(){

        Toast.makeText(context,"抽奖次数已用完",Toast.LENGTH_SHORT).show();

    }
    @JavascriptInterface
    public void jiesuan(){

        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("day","0");
        // commit writes synchronously and returns only after the value has been stored, unlike
        // apply.
        editor.commit();

    }
}
