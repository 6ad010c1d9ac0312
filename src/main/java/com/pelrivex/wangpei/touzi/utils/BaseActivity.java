/*
 * Gives activities one shared way to call the app server. A subclass supplies its Context through
 * putContext, and onCreate uses it to build the progress HUD. getData posts the request to
 * CommonData.appURL, parses the reply with Gson into the class of the sample object it receives,
 * and hands the result to processData together with the come tag. A parse error, an exception
 * thrown from processData or a network failure dismisses the HUD and calls processError instead.
 */
package com.pelrivex.wangpei.touzi.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelrivex.wangpei.touzi.common.CommonData;

public abstract class BaseActivity extends Activity {
     private Context context;
    private SVProgressHUD progress;


    private String jsonResult="";
    private Object data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // putContext is called during onCreate, so a subclass must return a usable Context at that
        // point; getData depends on the HUD built from it.
        context = putContext();
        progress=new SVProgressHUD(context);
    }

    public abstract Context putContext();

    /**
     * 访问网络获取json数据
     * @param method 接口方法名
     * @param jsonValue  json格式字符串
     * @param object  解析json的Bean类的实例化对象
     * @param ispro 是否加载进度条
     * @param come 请求来源标记
     */
    public  void getData( final String method,String jsonValue, final Object object, boolean ispro, final String come ){
        String json = null;
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("method", method);

        if (come.equals("web1")) {
            requestParams.addBodyParameter("flag", "2");

        } else if (come.equals(come)) {
            requestParams.addBodyParameter("uid", come);

        }
        if (jsonValue !=null) {
            // Base64.DEFAULT wraps the output and ends it with a newline, so "{}" is sent as
            // value=e30= plus a newline. A null jsonValue sends no value parameter.
            json = Base64.encodeToString(jsonValue.getBytes(), Base64.DEFAULT);
            requestParams.addBodyParameter("value",json);
            Log.i("----",json);
        }
        if (ispro){
            progress.showWithStatus("加载中...");
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, CommonData.appURL,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //请求成功
                        String jsonResult = responseInfo.result;
                        Log.i("------success", jsonResult);
                        try {

                            //创建gson
                            Gson gson = new Gson();

                            //解析
                            data = gson.fromJson(jsonResult, object.getClass());

                            // Runs before the HUD is dismissed, so an exception inside an
                            // overriding processData also lands in the catch and triggers
                            // processError.
                            processData(data,come);

                            if (progress != null) {
                                progress.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progress != null) {
                                progress.dismiss();
                            }
                            processError();
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //请求失败
                        Log.i("------error", error.toString());
                        if (progress != null) {
                            progress.dismiss();
                        }

                        Log.i("动态获得数据", "失败");
                        processError();
                    }
                });
    }

    /**
     * 访问网络成功后对实体类对象进行操作
     * @param object 解析json数据的BEAN类对象
     */
    public void processData(Object object,String side){

    }


    /**
     * 网络请求错误后的操作
     */
    public void processError(){

    }
}
