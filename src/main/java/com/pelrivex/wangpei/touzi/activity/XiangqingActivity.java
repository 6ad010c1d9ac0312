/*
 * Shows a detail page in a WebView, chosen by the "come" extra. "guanggao" renders the ad_link
 * extra as HTML. "2" requests a URL via "urlweb" and loads it. Any other value requests the
 * article by article_id and renders its content. Pull-to-refresh repeats the same branch as the
 * first load. processData receives each reply by the tag passed to getData, ends the refresh
 * spinner, and fills in the title and the page.
 */
package com.pelrivex.wangpei.touzi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.entitys.Daili;
import com.pelrivex.wangpei.touzi.entitys.XiangqingData;
import com.pelrivex.wangpei.touzi.utils.BaseActivity;

public class XiangqingActivity extends BaseActivity {
	/**
	 * Used only in the default branch, for the "articledetail" request.
	 */
	private String article_id;
	private WebView webview;
	private TextView fanhui;
	private XiangqingData data;
	private Daili daili;
	/**
	 * Must be passed in the intent; the branches call equals on it, which throws if it is null.
	 */
	private String come;
	Intent intent;
	private TextView title;
	private PullToRefreshScrollView myscroll;
	/**
	 * Opens the HTML page and the div.con wrapper; the CSS caps images at the view width
	 * (max-width:100%). fuwenben_end closes both, and content is placed between them.
	 */
	public static String fuwenben_start = "<!doctype html><html><meta charset=\"utf-8\"><style type=\"text/css\">body{padding:0; margin:0;}"
			+ ".view_h1{ width:100%;display:block; overflow:hidden; margin:0 auto; font-size:1.3em; color:#333; padding:1em 0; line-height:0em; text-align:center;}"
			+ ".view_time{ width:100%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}"
			+ ".con{width:100%; margin:0 auto; color:#fff; color:#333; padding:1em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.6em;}"
			+ ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}"
			+ " .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;padding:0em 0; overflow:hidden; display:block;line-height:0em;}</style><body style=\"padding:0; margin:0; \"><div class=\"con\">";
	public static String fuwenben_end = "</div></body></html>";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiangqing);
		intent = getIntent();
		article_id = intent.getStringExtra("article_id");
		come = intent.getStringExtra("come");
		initView();
	}

	@Override
	public Context putContext() {
		return this;
	}

	public void initView() {
		title = (TextView) findViewById(R.id.title);
		webview = (WebView) findViewById(R.id.webview);
		fanhui = (TextView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		myscroll = (PullToRefreshScrollView) findViewById(R.id.scroll_);
		// Only pulling down from the top triggers a refresh.
		myscroll.setMode(Mode.PULL_FROM_START);
		myscroll.setOnRefreshListener(new OnRefreshListener<MyScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
				if(come.equals("guanggao")){
					// No request is made for an ad, so the spinner is stopped here instead of in
					// processData.
					myscroll.onRefreshComplete();
					title.setText(intent.getStringExtra("title"));
					webview.loadDataWithBaseURL(null,
							fuwenben_start + intent.getStringExtra("ad_link")
									+ fuwenben_end, "text/html", "UTF-8", null);
				}else if(come.equals("2")){
					daili = new Daili();
					// "urlweb" sends no JSON body; its reply is handled under the tag "web1".
					getData("urlweb", null, daili, true, "web1");
				}else {
					data = new XiangqingData();
					JSONObject json = new JSONObject();
					json.put("article_id", article_id);
					Log.i("------", json.toString());
					getData("articledetail", json.toString(), data, true,
							"xiangqing");
				}
			}
		});
		// The first load uses the same three branches as the refresh listener.
		if(come.equals("guanggao")){
			title.setText(intent.getStringExtra("title"));
			webview.loadDataWithBaseURL(null,
					fuwenben_start + intent.getStringExtra("ad_link")
							+ fuwenben_end, "text/html", "UTF-8", null);
		}else if(come.equals("2")){
			daili = new Daili();
			getData("urlweb", null, daili, true, "web1");
		}else {
			data = new XiangqingData();
			JSONObject json = new JSONObject();
			json.put("article_id", article_id);
			Log.i("------", json.toString());
			getData("articledetail", json.toString(), data, true, "xiangqing");
		}
	}

	@Override
	public void processData(Object object, String come) {
		super.processData(object, come);
		// Stops the spinner for every reply, including the first load, where no refresh is
		// running.
		myscroll.onRefreshComplete();
		// Here come is the tag argument, which hides the field of the same name.
		if(come.equals("guanggao")){
			return;
		}else if (come.equals("web1")) {
			daili = (Daili) object;
			// Uses the first list entry: getEname gives the title and getEvalue the URL, so the
			// list must not be empty.
			title.setText(daili.getData().get(0).getEname());
			WebSettings webSettings = webview.getSettings();
			// JavaScript, file access and zoom controls are enabled only for this remote-URL
			// branch.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(true);
			webview.loadUrl(daili.getData().get(0).getEvalue());
			// Set after loadUrl; returning true with view.loadUrl keeps followed links inside this
			// WebView.
			webview.setWebViewClient(new WebViewClient(){//设置支持网页跳转
			     @Override
			     public boolean shouldOverrideUrlLoading(WebView view, String url) {
			      view.loadUrl(url);
			      return true;
			     }
			    });
		} else {
			// The article's HTML content is wrapped in the same template as the ad branch.
			data = (XiangqingData) object;
			title.setText(data.getData().getTitle());
			webview.loadDataWithBaseURL(null,
					fuwenben_start + data.getData().getContent()
							+ fuwenben_end, "text/html", "UTF-8", null);
		}
	}
}
