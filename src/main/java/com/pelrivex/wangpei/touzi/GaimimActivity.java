/*
 * Lets a user set a new password for the phone number passed in through the "phone" intent extra.
 * Tapping the zhuce button reads both password fields. It sends the number and password to the
 * server under "forpassword" only when both fields are non-empty and equal. On a reply with status
 * 1, processData blanks the saved login fields in the "userInfo" preferences and opens
 * LoginActivity, so the user has to sign in again with the new password.
 */
package com.pelrivex.wangpei.touzi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pelrivex.wangpei.touzi.entitys.Daili;
import com.pelrivex.wangpei.touzi.utils.BaseActivity;
import com.pelrivex.wangpei.touzi.utils.CustomDialog;
import com.pelrivex.wangpei.touzi.utils.Util;

/**
 * 修改密码界面
 */
public class GaimimActivity extends BaseActivity implements View.OnClickListener {

    //返回键
    private TextView fanhui;
    //手机号
    private String phone = "";
    //密码
    private String mimas = "";
    private String daili = "";
    //密码、再次密码
    private EditText mima, againmima;
    private Button huoqu, zhuce;
    //电话11位
    private boolean is11Boolean = false;
    //电话合法性
    private boolean isPhoneBoolean;
    private String phoneNumberForMyself = "";
    private boolean myphonenumber = false;
    private String uid;
    private SharedPreferences sp;
    private String str_yzm = "";
    private String editText;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaimim);
        // userInfo is the same preferences file MainActivity reads userid from; processData blanks
        // its login values on success.
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        //获得其他界面的值
        Intent intent = getIntent();
        // Set by WangjimimaActivity once the SMS code matched; initView binds no phone input, so
        // this extra is the only source of the mobile number sent with the new password.
        phone = intent.getStringExtra("phone");
        initView();
    }

    @Override
    public Context putContext() {
        return GaimimActivity.this;
    }

    /**
     * 初始化控件
     */
    public void initView() {
        //获得本机电话号码
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneNumberForMyself = tm.getLine1Number();
        //返回键
        fanhui = (TextView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //注册按钮
        zhuce = (Button) findViewById(R.id.zhuce);
        zhuce.setOnClickListener(this);
        //再次密码
        againmima = (EditText) findViewById(R.id.againmima);
        //密码
        mima = (EditText) findViewById(R.id.mima);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuce:
                // A tap that Util.isFastDoubleClick flags is ignored.
                if (!Util.isFastDoubleClick()) {
                    //获取输入框的值
                    mimas = againmima.getText().toString().trim();
                    String xin_phone = mima.getText().toString().trim();
                    isPhoneBoolean = Util.isMobileNO(xin_phone);
                    // An empty first password field is reported here with the 请重新获取验证码 toast, not
                    // with 请输入密码.
                    if (!xin_phone.equals("")) {
                        if (TextUtils.isEmpty(xin_phone)) {
                            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                        } else if (mimas.equals("")) {
                            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                        } else if (mimas.equals(xin_phone)) {
                            JSONObject json = new JSONObject();
                            // The "" + prefix turns a null phone extra into the text "null"
                            // instead of a null JSON value.
                            json.put("mobile", "" + phone);
                            json.put("password", "" + mimas);
                            Daili data = new Daili();
                            // The Daili instance is the type the reply is read into; processData
                            // casts the result it receives back to Daili.
                            getData("forpassword", json.toString(), data, true, "daili");
                        } else {
                            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请重新获取验证码", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
        }
    }


    /**
     * @param object 返回的实体类
     * @param come   关键 判断哪里来的处理
     */
    @Override
    public void processData(Object object, String come) {
        // 父类完成提醒，判断
        super.processData(object, come);
        //向下转型获得实体类对象

        Daili xiangqingData = (Daili) object;
        //获得状态值 1成功
        if (xiangqingData.getStatus() == 1) {
            // Blanking userid makes MainActivity treat the user as logged out, so its weipan tab
            // asks for login again.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("USER_NAME", "");
            editor.putString("PASSWORD", "");
            editor.putString("userid", "");
            // commit writes synchronously, so the cleared values are stored before LoginActivity
            // starts.
            editor.commit();
            Intent intent = new Intent(GaimimActivity.this, LoginActivity.class);
            startActivity(intent);
            // finish removes this screen, so Back from the login screen does not return to the
            // password form.
            finish();
        }

    }
}
