/*
 * Prize-draw web page. On creation it asks for the "urlweb" list, and processData shows the fourth
 * entry's name as the title and loads that entry's address in a JavaScript-enabled WebView. Links
 * followed inside the page load in the same WebView, and a SupportJs object is exposed to the
 * page's scripts under the name "SupportJs".
 */
package com.pelrivex.wangpei.touzi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelrivex.wangpei.touzi.entitys.Daili;
import com.pelrivex.wangpei.touzi.utils.BaseActivity;
import com.pelrivex.wangpei.touzi.utils.SupportJs;

/**
 * 抽奖页面
 */
public class WebActivity extends BaseActivity {
    private WebView webview;
    private TextView fanhui;
    private TextView title;
    private Daili daili;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    @Override
    public Context putContext() {
        return this;
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        fanhui = (TextView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new SupportJs(this), "SupportJs");
        // Returning true after loading the URL itself keeps navigation inside this WebView instead
        // of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {//设置支持网页跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        daili = new Daili();
        getData("urlweb", null, daili, true, "web1");
    }

    @Override
    public void processData(Object object, String come) {
        super.processData(object, come);
        daili = (Daili) object;
        // Index 3 is fixed, so the list must hold at least four entries; MallFragment reads entry
        // 0 of the same list.
        title.setText(daili.getData().get(3).getEname());
        webview.loadUrl(daili.getData().get(3).getEvalue());
    }
}
