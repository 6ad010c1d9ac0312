/*
 * Login screen: the user types a phone number and password, and the login button checks them
 * locally, then sends them as a JSON body under the method name "login". processData casts its
 * result to Dengludata. On status 1 it writes the user record and the typed password to the
 * "userInfo" preferences and closes the screen; any other status shows an error toast. The typed
 * password is kept in a field because the response data carries none, so processData reads it back
 * from there. The register and forgot-password labels only open other activities.
 */
package com.pelrivex.wangpei.touzi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pelrivex.wangpei.touzi.entitys.Dengludata;
import com.pelrivex.wangpei.touzi.utils.BaseActivity;
import com.pelrivex.wangpei.touzi.utils.Util;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView fanhui;
    private TextView zhuce;
    private TextView wangjimima;
    private EditText etPhone;
    private EditText etmima;
    private Button denglu;

    /**
     * Password captured at the last login click; processData stores this value, so it must be set
     * before the request goes out, as onClick does.
     */
    private String mima = "";
    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Written on a successful login; the main screen's trading tab treats a stored "userid" in
        // this file as logged in.
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        initView();
    }

    @Override
    public Context putContext() {
        return this;
    }

    public void initView() {
        fanhui = (TextView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etPhone = (EditText) findViewById(R.id.phone);
        etmima = (EditText) findViewById(R.id.etmima);
        denglu = (Button) findViewById(R.id.denglu);
        denglu.setOnClickListener(this);
        zhuce = (TextView) findViewById(R.id.zhuce);
        zhuce.setOnClickListener(this);
        wangjimima = (TextView) findViewById(R.id.wangjimima);
        wangjimima.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.denglu:
                // Both fields are trimmed, so a password made only of spaces counts as empty.
                String phone = etPhone.getText().toString().trim();
                mima = etmima.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty phone, then format
                // (Util.isMobileNO: 11 digits, a 1 then 3 to 9), then empty password. A request is
                // sent only when all three pass.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!Util.isMobileNO(phone)) {
                    Toast.makeText(this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mima)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // Body is {"mobile":..., "password":...} built with fastjson; a fresh
                    // Dengludata goes alongside, and processData later casts its result to that
                    // type.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobile", phone);
                    jsonObject.put("password", mima);
                    getData("login", jsonObject.toString(), new Dengludata(), true, "denglu");
                }
                break;
            case R.id.zhuce:
                startActivity(new Intent(this, ZhuceActivity.class));
                break;
            case R.id.wangjimima:
                startActivity(new Intent(this, WangjimimaActivity.class));
                break;
        }
    }

    @Override
    public void processData(Object object, String come) {
        super.processData(object, come);
        Dengludata dengludata = (Dengludata) object;
        // Only status 1 counts as success; anything else, including a status left at the int
        // default 0, falls to the error toast.
        if (dengludata.getStatus() == 1) {
            Dengludata.DataEntity data = dengludata.getData();
            // Every value comes from the response data except the password, which comes from the
            // field set in onClick.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("userid", data.getId());
            editor.putString("name", data.getName());
            editor.putString("password", mima);
            editor.putString("mobile", data.getMobile());
            editor.putString("agency", data.getAgency());
            editor.putString("headimgurl", data.getHeadimgurl());
            editor.putString("user_status", data.getUser_status());
            editor.putString("logintime", data.getLogintime());
            editor.putString("day", data.getDay());
            editor.putString("qdtime", data.getQdtime());
            // commit writes synchronously, so the record is saved before finish closes the screen.
            editor.commit();
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "登录失败，手机号或密码错误", Toast.LENGTH_SHORT).show();
        }
    }
}
