/*
 * Fetches the "about us" content from the server and shows it as HTML in a WebView. The server's
 * text is wrapped between a fixed page header carrying CSS and a closing footer. The request goes
 * out in initView and the reply is rendered in processData.
 */
package com.pelrivex.wangpei.touzi.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.entitys.XiangqingData;
import com.pelrivex.wangpei.touzi.utils.BaseActivity;

public class AboutActivity extends BaseActivity {
    private WebView webView;
    private TextView fanhui;
    XiangqingData data;
    /**
     * Opens the page, its styles and a div.con that is left open; fuwenben_end closes it. Images
     * inside .con are capped at full width and centred.
     */
    public static String fuwenben_start = "<!doctype html><html><meta charset=\"utf-8\"><style type=\"text/css\">" +
            "body{padding:0; margin:0;}.view_h1{ width:100%;display:block; overflow:hidden; margin:0 auto; " +
            "font-size:1.3em; color:#333; padding:1em 0; line-height:0em; text-align:center;}.view_time{ width:100%;" +
            " display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}" +
            ".con{width:100%; margin:0 auto; color:#fff; color:#333; padding:1em 0; overflow:hidden; display:block;" +
            " font-size:0.92em; line-height:1.6em;}.con h1,h2,h3,h4,h5,h6{ font-size:1em;}" +
            " .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;padding:0em 0;" +
            " overflow:hidden; display:block;line-height:0em;}</style>" +
            "<body style=\"padding:0; margin:0; \"><div class=\"con\">";
    public static String fuwenben_end = "</div></body></html>";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    @Override
    public Context putContext() {
        return this;
    }

    public void initView(){
        webView=(WebView)findViewById(R.id.webview);
        fanhui=(TextView)findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        data=new XiangqingData();
        JSONObject jsonObject=new JSONObject();
        Log.i("------",jsonObject.toString());
        // The reply reaches processData, which reads getData().getEvalue() from it as the HTML
        // body.
        getData("aboutus", null, data,true,"about");
    }

    @Override
    public void processData(Object object, String come) {
        data =(XiangqingData) object;
        // The server text sits inside div.con, so the .con styles apply to it. A null base URL
        // means relative links in it are not resolved against any site.
        webView.loadDataWithBaseURL(null, fuwenben_start + data.getData().getEvalue() + fuwenben_end, "text/html", "UTF-8", null);
    }
}
