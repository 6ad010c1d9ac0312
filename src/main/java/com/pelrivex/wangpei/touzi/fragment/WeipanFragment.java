/*
 * Shows one web page whose address comes from the app server. When the view is created, and again
 * on each pull-down refresh, getData1 posts method "urlweb" with flag 4 to CommonData.appURL,
 * parses the reply into a Daili and loads the address held in its third data entry into the
 * WebView. A progress HUD covers the request; both callbacks end the refresh animation, and the
 * HUD is dismissed on success, on a parse error and on a network failure.
 */
package com.pelrivex.wangpei.touzi.fragment;

import android.content.Context;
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
import com.pelrivex.wangpei.touzi.common.CommonData;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.entitys.Daili;

public class WeipanFragment extends Fragment{
    //获取控件
    private WebView webview;
    //获得进度条控件
    private SVProgressHUD progress;
    public Context context;
    //解析数据的实体类
    private Daili daili;
    /**
     * 上下拉刷新的控件
     */
    private PullToRefreshScrollView myscroll;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取fragment的布局
        View view = inflater.inflate(R.layout.fragment_weipan, container, false);
        // Built before initView runs, because initView calls getData1 with ispro true, which shows
        // this HUD straight away.
        progress=new SVProgressHUD(getActivity());
        initView(view);

        return view;
    }
        //加载控件方法
        private void initView(View view ){
            webview = (WebView) view.findViewById(R.id.webview);

            daili = new Daili();
            // Same request as the refresh listener below, so the first load and every pull-down go
            // through one path.
            getData1("urlweb", true, "web1");
            //初始化控件
            myscroll=(PullToRefreshScrollView)view.findViewById(R.id.scroll_);
            //设置上下拉刷新的模式
            myscroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            //监听事件
            myscroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                    getData1("urlweb", true, "web1");
                }
            });
        }

    /**
     * Builds the POST body and sends it asynchronously; flag=4 is added only when come is "web1",
     * and ispro only decides whether the HUD is shown, not whether it is dismissed. Example:
     * getData1("urlweb", true, "web1") posts method=urlweb and flag=4 and shows the HUD.
     */
    public void getData1(final String method, boolean ispro, String come) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("method", method);
        if (come.equals("web1")) {

            requestParams.addBodyParameter("flag", "4");
        }
        if (ispro){
            progress.showWithStatus("加载中...");
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, CommonData.appURL, requestParams,
                new RequestCallBack<String>() {
                    //请求成功
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        /**刷新完成 停止刷新*/
                        myscroll.onRefreshComplete();
                        String jsonResult = responseInfo.result;
                        Log.i("------success", jsonResult);
                        try {

                            //创建gson
                            Gson gson = new Gson();

                            //解析
                            daili = gson.fromJson(jsonResult, Daili.class);


                            // The settings are applied again on every successful reply, so after
                            // each refresh JavaScript is on, file access is off and zoom controls
                            // are enabled.
                            WebSettings webSettings = webview.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setAllowFileAccess(false);
                            webSettings.setBuiltInZoomControls(true);
                            // Takes the URL from index 2 of the data list; a reply with fewer than
                            // three entries or no data throws here and goes to the catch, which
                            // logs and hides the HUD and leaves the previous page loaded.
                            webview.loadUrl(daili.getData().get(2).getEvalue());
                            // Keeps link clicks inside this WebView: the clicked URL is loaded
                            // here, and returning true tells the WebView the load has been
                            // handled.
                            webview.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                                    view.loadUrl(url);
                                    // 相应完成返回true
                                    return true;
                                }
                            });

                            if (progress != null) {
                                progress.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progress != null) {
                                progress.dismiss();
                            }
                        }
                    }
                    //请求不成功
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        /**刷新完成 停止刷新*/
                        myscroll.onRefreshComplete();
                        // A failed request leaves the current page as it was; only the refresh
                        // state and the HUD are cleared.
                        Log.i("------error", error.toString());
                        if (progress != null) {
                            progress.dismiss();
                        }
                        Log.i("动态获得数据", "失败");
                    }
                });
    }


}
