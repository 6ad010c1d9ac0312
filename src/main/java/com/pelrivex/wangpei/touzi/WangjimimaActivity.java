/*
 * Checks a phone number by SMS code before the password reset screen. Tapping huoqu opens a
 * CustomDialog with an image code from the Code singleton. When that code is entered correctly and
 * the phone field holds a valid number, a 60 second countdown starts on the button and the number
 * is sent under "verify". processData stores the code from the reply in str_yzm. Tapping zhuce
 * then requires the phone field to still equal the number that was sent and the typed code to
 * equal str_yzm, and passes the number on to GaimimActivity.
 */
package com.pelrivex.wangpei.touzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pelrivex.wangpei.touzi.entitys.Daili;
import com.pelrivex.wangpei.touzi.utils.BaseActivity;
import com.pelrivex.wangpei.touzi.utils.Code;
import com.pelrivex.wangpei.touzi.utils.CustomDialog;
import com.pelrivex.wangpei.touzi.utils.TimeCountUtil;
import com.pelrivex.wangpei.touzi.utils.Util;

/**
 * 忘记密码界面
 *
 */
public class WangjimimaActivity extends BaseActivity implements View.OnClickListener {

    //返回键
    private TextView fanhui;
    //手机号
    private String phone = "";
    //验证码
    private String yanzhengma = "";
    //手机号、验证码输入框
    private EditText etPhone, etyanzhengma;
    private Button huoqu, zhuce;
    //电话11位
    private boolean is11Boolean = false;
    //电话合法性
    private boolean isPhoneBoolean;
    private String phoneNumberForMyself = "";
    private boolean myphonenumber = false;
    /**
     * Holds the code returned by the server for the latest verify request; it stays empty until
     * processData receives a reply.
     */
    private String str_yzm = "";
    private String editText;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangjimima);
        initView();
    }

    @Override
    public Context putContext() {
        return WangjimimaActivity.this;
    }

    /**
     * 初始化控件
     */
    public void initView() {
        //获得本机电话号码
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Compared with the typed number before each verify request to set myphonenumber.
        phoneNumberForMyself = tm.getLine1Number();
        //返回键
        fanhui = (TextView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //获取验证码
        huoqu = (Button) findViewById(R.id.text_dianji_huoqu);
        huoqu.setOnClickListener(this);
        //下一个
        zhuce = (Button) findViewById(R.id.zhuce);
        zhuce.setOnClickListener(this);
        //手机号
        etPhone = (EditText) findViewById(R.id.phone);
        //验证码
        etyanzhengma = (EditText) findViewById(R.id.etyanzhengma);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuce:
                // A tap that Util.isFastDoubleClick flags is skipped.
                if (!Util.isFastDoubleClick()) {
                    //获取输入框的值
                    yanzhengma = etyanzhengma.getText().toString().trim();
                    String xin_phone = etPhone.getText().toString().trim();
                    isPhoneBoolean = Util.isMobileNO(xin_phone);
                    // phone is set only inside the image-code dialog, so this catches a number
                    // edited after the code was requested: code requested for number A, field then
                    // changed to B, and the toast shows and the typed code is cleared. With no
                    // request yet, phone is empty, and an empty field passes this check and gets
                    // 请输入手机号码.
                    if (phone.equals(xin_phone)) {
                        if (TextUtils.isEmpty(phone)) {
                            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                        } else if (!isPhoneBoolean) {
                            Toast.makeText(this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                        } else if (yanzhengma.equals("")) {
                            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        } else if (str_yzm.equals(yanzhengma)) {
                            Intent intent = new Intent(this, GaimimActivity.class);
                            // The checked number goes to GaimimActivity as the phone extra; finish
                            // removes this screen from the back stack.
                            intent.putExtra("phone", xin_phone);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请重新获取验证码", Toast.LENGTH_SHORT).show();
                        etyanzhengma.setText("");
                    }
                }
                break;
            case R.id.text_dianji_huoqu:
                // A new dialog is built on every tap; the dialog field refers to the latest one,
                // and the listeners below use it.
                dialog = new CustomDialog(WangjimimaActivity.this);
                dialog.setImage(Code.getInstance().createBitmap());
                // Tapping the image draws a new code, and getCode below is compared with the code
                // Code currently holds.
                dialog.setOclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.setImage(Code.getInstance().createBitmap());
                    }
                });
                //确定
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText = dialog.getEditText().trim();
                        if (TextUtils.isEmpty(editText)) {
                            Toast.makeText(WangjimimaActivity.this, "输入验证码", Toast.LENGTH_SHORT).show();
                        } else if (editText.equals(Code.getInstance().getCode())) {
                            phone = etPhone.getText().toString().trim();
                            isPhoneBoolean = Util.isMobileNO(phone);
                            Log.i("验证信息 ", "" + isPhoneBoolean);
                            //判断验证手机号是否为空
                            if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                                Toast.makeText(WangjimimaActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                            }
                            //判断手机号合法性
                            else if (!is11Boolean && !isPhoneBoolean) {
                                Toast.makeText(WangjimimaActivity.this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.i("验证信息 ", "成功");
                                // The countdown runs 60000 ms in 1000 ms steps on the huoqu button
                                // and starts before the request is sent, whatever the reply.
                                TimeCountUtil timeCountUtil = new TimeCountUtil(WangjimimaActivity.this, 60000, 1000, huoqu, "zhuce");
                                timeCountUtil.start();

                                if (phone.equals(phoneNumberForMyself)) {
                                    myphonenumber = true;
                                } else {
                                    myphonenumber = false;
                                }
                                JSONObject json = new JSONObject();
                                json.put("mobile", "" + phone);
                                Daili data = new Daili();

                                Log.i("------", json.toString());
                                // The "yanzhengma" tag is the value processData matches to store
                                // the returned code in str_yzm.
                                getData("verify", json.toString(), data, true, "yanzhengma");
                            }
                        } else {
                            Toast.makeText(WangjimimaActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                        }
                        // The dialog closes after every confirm, match or not, so a wrong image
                        // code needs another tap on huoqu.
                        dialog.dismiss();
                    }
                });
                //取消
                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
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
        //获取验证码请求的返回
        if (come.equals("yanzhengma")) {
            str_yzm = xiangqingData.getVerify();
        }

    }
}
