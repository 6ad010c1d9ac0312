/*
 * Shows a web page whose address comes from the server. A POST with `method=urlweb` and `flag=3`
 * goes to `CommonData.appURL`. Gson parses the JSON reply into `Daili`, and the `WebView` then
 * loads the `evalue` of the second data entry. Pulling down the scroll container repeats the same
 * request. Both the success and failure paths end the refresh and hide the progress HUD.
 */
package com.pelrivex.wangpei.touzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.common.CommonData;
import com.pelrivex.wangpei.touzi.entitys.Daili;

/**
 * 行情权威动态
 * A simple {@link Fragment} subclass.
 */
public class HangqingFragment extends Fragment {

    private SVProgressHUD progress;//旋转加载框
    /**
     * Replaced by each parsed response; the instance created in `initView` only holds its place
     * until the first reply.
     */
    private Daili daili;

    private WebView webview;

    private PullToRefreshScrollView myscroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_hangqing, container, false);
        progress=new SVProgressHUD(getActivity());
        initView(v);
        return v;
    }

    private void initView(View v) {

        webview=(WebView)v.findViewById(R.id.webview);
        daili=new Daili();
        // The request starts before the refresh listener is attached. If it completes first,
        // `onRefreshComplete` runs on a view with no refresh in progress.
        getData1("urlweb",true);

        myscroll=(PullToRefreshScrollView)v.findViewById(R.id.scroll_);
        // Only pull-down is enabled; each pull re-sends the same request.
        myscroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myscroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getData1("urlweb",true);
            }
        });

    }

    /**
     * `str` becomes the `method` body field; `ispro` controls whether the HUD is shown while the
     * request runs.
     */
    public void getData1(String str,boolean ispro){
        RequestParams params_urls=new RequestParams();
        params_urls.addBodyParameter("method",str);
        params_urls.addBodyParameter("flag","3");//行情的参数
        if(ispro)
            progress.showWithStatus("加载中...");
        HttpUtils httpUtils_dongtai=new HttpUtils();
        httpUtils_dongtai.send(HttpRequest.HttpMethod.POST, CommonData.appURL, params_urls,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Ends the pull indicator before parsing, so it stops even if parsing throws.
                myscroll.onRefreshComplete();
                String jsonResult = responseInfo.result;
                Log.i("------success", jsonResult);
                try {
                    Gson mGson= new Gson();
                    daili=mGson.fromJson(jsonResult, Daili.class);

                    WebSettings webSettings = webview.getSettings();
                    webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
                    webSettings.setAllowFileAccess(true); // 允许访问文件
                    webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
                    // Index 1 requires at least two data entries. With fewer, or with null data,
                    // an exception is thrown, caught below, and only the HUD is closed.
                    webview.loadUrl(daili.getData().get(1).getEvalue());
                    // The client is installed after `loadUrl`, so only later navigations go
                    // through it.
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view,
                                                                String url) {
                            // Loads every link inside this `WebView` and returns true to mark the
                            // navigation as handled.
                            view.loadUrl(url);
                            return true;
                        }
                    });

                    if(progress!=null)
                    	progress.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                    if(progress!=null)
                    	progress.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Ends the pull indicator on network failure too; otherwise the view would stay in
                // the refreshing state.
                myscroll.onRefreshComplete();

                Log.i("------error", e.toString());
                if(progress!=null)
                    progress.dismiss();
                Log.i("动态获得数据", "失败");
            }
        });
    }



}
