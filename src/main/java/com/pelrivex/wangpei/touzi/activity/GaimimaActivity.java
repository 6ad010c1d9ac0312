/*
 * Change-password screen. It checks the three fields locally, then posts a "changepsw" request
 * through its own xUtils HTTP call instead of a shared base class. The JSON body is Base64-encoded
 * into a "value" form field, and the reply is parsed with Gson into Daili. Status 1 blanks the
 * stored login fields in "userInfo" and goes to the login screen. Statuses 2 and 3 show specific
 * errors, and a failed request or unreadable reply only hides the spinner and reports a failure.
 */
package com.pelrivex.wangpei.touzi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelrivex.wangpei.touzi.common.CommonData;
import com.pelrivex.wangpei.touzi.LoginActivity;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.entitys.Daili;

public class GaimimaActivity extends Activity {
    private TextView fanhui;
    private EditText oldmima;
    private EditText newmima;
    private EditText again;
    private Button but_tijiao;

    private String old;
    private String news;
    private String ag;
    /**
     * Stored user id, sent as "uid"; "" if none is stored.
     */
    private String uid;

    private SVProgressHUD progress;
    private SharedPreferences sp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaimima);
        progress = new SVProgressHUD(this);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid=sp.getString("userid","");
        initView();
    }

    public void initView(){
        fanhui=(TextView)findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        oldmima=(EditText) findViewById(R.id.oldmima);
        newmima=(EditText) findViewById(R.id.newmima);
        again=(EditText) findViewById(R.id.again);

        but_tijiao=(Button) findViewById(R.id.button_zhongxin_tousu);

        but_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                old=oldmima.getText().toString().trim();
                news=newmima.getText().toString().trim();
                ag=again.getText().toString().trim();
                // The checks run in order: old, new, repeat, then match, and only the first
                // problem is shown. Example: new "abc" and repeat "abd" pass the three empty
                // checks and stop at "两次输入不同".
                if (TextUtils.isEmpty(old)){
                    Toast.makeText(GaimimaActivity.this,"请输入原密码",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(news)){
                    Toast.makeText(GaimimaActivity.this,"请输入新密码",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(ag)){
                    Toast.makeText(GaimimaActivity.this,"请再次输入新密码",Toast.LENGTH_SHORT).show();
                }else if(!ag.equals(news)){
                    Toast.makeText(GaimimaActivity.this,"两次输入不同",Toast.LENGTH_SHORT).show();
                }else{
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("ypassword",old);
                    jsonObject.put("npassword",news);
                    jsonObject.put("uid",uid);
                    getData1("changepsw", jsonObject.toString(), true);
                }
            }
        });

    }

    /**
     * Posts the method name as plain text and, when jsonValue is non-null, the JSON as Base64
     * under "value". Base64.DEFAULT wraps its output every 76 characters and ends with a newline.
     * ispro controls whether the progress overlay is shown; every callback path below dismisses
     * it.
     */
    public void getData1(String method , String jsonValue , boolean ispro) {
        RequestParams params = new RequestParams();


        params.addBodyParameter("method" , method);
        if (jsonValue != null) {
            String enToStr = Base64.encodeToString(jsonValue.getBytes(), Base64.DEFAULT);
            params.addBodyParameter("value", enToStr);
        }
        if (ispro) {
            progress.showWithStatus("加载中...");

        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST , CommonData.appURL , params , new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonResult = responseInfo.result;
                Log.i("------success",jsonResult);//返回值
                try {
                    Gson gson=new Gson();
                    // An empty reply body makes Gson return null, so getStatus throws. That
                    // exception, like malformed JSON, is caught below and reported as a failed
                    // change.
                    Daili dengludata=gson.fromJson(jsonResult,Daili.class);
                    if (dengludata.getStatus()==1){
                        Toast.makeText(GaimimaActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        // Each stored user field is set to "" rather than removed, so screens that
                        // read "userid" afterwards get "". commit() writes the change before the
                        // screen switches.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("name","");
                        editor.putString("password","");
                        editor.putString("userid","");
                        editor.putString("mobile","");
                        editor.putString("agency","");
                        editor.putString("headimgurl","");
                        editor.putString("user_status","");
                        editor.putString("logintime","");
                        editor.putString("day","");
                        editor.putString("qdtime","");
                        editor.commit();
                        // Sends the user back to log in with the new password. finish() drops this
                        // screen from the back stack.
                        Intent intent=new Intent(GaimimaActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (dengludata.getStatus()==2){
                        Toast.makeText(GaimimaActivity.this,"密码修改失败",Toast.LENGTH_SHORT).show();
                    }else if (dengludata.getStatus()==3){
                        Toast.makeText(GaimimaActivity.this,"原密码输入错误",Toast.LENGTH_SHORT).show();
                    }
                    // Status values other than 1, 2 or 3 give no message; only the overlay is
                    // hidden.
                    if (progress != null){
                        progress.dismiss();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    if (progress != null){
                        progress.dismiss();
                    }
                    Toast.makeText(GaimimaActivity.this,"密码修改失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("------error",error.toString());//返回错误信息
                if (progress != null){
                    progress.dismiss();
                }
                Log.i("动态获得数据" , "失败");
            }

        });
    }
}
