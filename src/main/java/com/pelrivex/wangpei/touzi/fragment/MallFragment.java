/*
 * Home tab: a pull-to-refresh scroll view wrapping a WebView. The first load and each pull from
 * the top both request the "urlweb" list. processData then ends the refresh indicator, turns on
 * JavaScript and loads entry 0's address, keeping followed links inside the WebView.
 */
package com.pelrivex.wangpei.touzi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.entitys.Daili;
import com.pelrivex.wangpei.touzi.utils.BaseFragment;

/**
 * 首页
 */
public class MallFragment extends BaseFragment {
    private WebView webview;
    private PullToRefreshScrollView myscroll;
    private Daili daili;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mall, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        webview = (WebView) v.findViewById(R.id.webview);
        myscroll = (PullToRefreshScrollView) v.findViewById(R.id.scroll_);
        // PULL_FROM_START allows only a downward pull at the top of the scroll view.
        myscroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myscroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                // Each refresh passes a fresh Daili; processData then replaces the daili field
                // with the result.
                getData("urlweb", null, new Daili(), true);
            }
        });
        daili = new Daili();
        getData("urlweb", null, daili, true);
    }

    @Override
    public void processData(Object object) {
        // Stops the pull indicator; this runs after the first load too, when no refresh is in
        // progress.
        myscroll.onRefreshComplete();
        daili = (Daili) object;
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Entry 0 of the list whose entry 3 WebActivity reads; MainActivityTest expects this URL
        // to end in /page/home.
        webview.loadUrl(daili.getData().get(0).getEvalue());
        // A new client is set on every response, so each refresh replaces the previous one.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public Context putContext() {
        return getContext();
    }
}
