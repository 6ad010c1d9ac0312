/*
 * Registration screen. On start it requests the agency list with tag "daili" and fills the spinner
 * from the reply, which processData receives under that tag. Tapping the code button opens an
 * image-captcha dialog. A correct captcha plus a valid phone starts a 60-second countdown and
 * sends "verify"; the server's code is stored from the "yanzhengma" reply. The register button
 * needs three things: the phone must still match the one the code was requested for, the typed
 * code must match the stored one, and both passwords must agree. It then sends "register", and a
 * reply with status 1 moves on to LoginActivity.
 */
package com.pelrivex.wangpei.touzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pelrivex.wangpei.touzi.entitys.Daili;
import com.pelrivex.wangpei.touzi.utils.BaseActivity;
import com.pelrivex.wangpei.touzi.utils.Code;
import com.pelrivex.wangpei.touzi.utils.CustomDialog;
import com.pelrivex.wangpei.touzi.utils.TimeCountUtil;
import com.pelrivex.wangpei.touzi.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 *注册
 */
public class ZhuceActivity extends BaseActivity implements View.OnClickListener{
    private EditText etPhone;
    private EditText etmima;
    private EditText querenmima;
    private EditText etyanzhengma;

    private TextView fanhui;
    private Button huoqu;
    private Button zhuce;

    private Spinner mSpinner;
    private List<String> list;

    /**
     * Phone number captured when the code was requested, not on each keystroke. Register compares
     * the current field against it, so it stays "" until a code is requested.
     */
    private String phone = "";
    private String mima = "";
    private String yanzhengma = "";
    private String daili = "";
    private boolean isPhoneBoolean;
    private boolean is11Boolean = false;
    private String phoneNumberForMyself = "";//手机本机号码
    private boolean myphonenumber = false;

    private CustomDialog dialog;
    private String editText;
    /**
     * Filled only from the "yanzhengma" reply in processData. Until then it is "", which no typed
     * code can match, because an empty typed code is rejected first.
     */
    private String str_yzm="";//接收的验证码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        initView();
    }

    @Override
    public Context putContext() {
        return this;
    }

    public void initView() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneNumberForMyself =tm.getLine1Number();
        fanhui =(TextView)findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        huoqu = (Button) findViewById(R.id.text_dianji_huoqu);
        huoqu.setOnClickListener(this);
        zhuce= (Button) findViewById(R.id.zhuce);
        zhuce.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.phone);
        etmima = (EditText) findViewById(R.id.etmima);
        querenmima = (EditText) findViewById(R.id.querenmima);
        etyanzhengma = (EditText) findViewById(R.id.etyanzhengma);

        mSpinner = (Spinner) findViewById(R.id.spinner);
        Daili xiangqingData=new Daili();
        // The agency reply comes back to processData tagged "daili", which builds list and the
        // spinner adapter.
        getData("agency", null, xiangqingData,true,"daili");

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // list is assigned before the adapter is set in processData, so a selection can
                // only arrive once list exists.
                daili=list.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuce:
                // Skips the tap entirely when Util.isFastDoubleClick reports true, so a quick
                // second tap cannot send register twice.
                if (!Util.isFastDoubleClick()) {
                    mima = etmima.getText().toString().trim();
                    yanzhengma = etyanzhengma.getText().toString().trim();
                    String xin_phone = etPhone.getText().toString().trim();
                    isPhoneBoolean = Util.isMobileNO(xin_phone);
                    // Blocks registering a number other than the one the code was sent to.
                    // Example: request a code for number A, then edit the field to B; the check
                    // fails, the user is told to request again, and the code field is cleared. If
                    // no code was ever requested and the field is empty, both sides are "", and
                    // the user is asked for a number instead.
                    if(phone.equals(xin_phone)){
                        if (TextUtils.isEmpty(phone)) {
                            Toast.makeText(ZhuceActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                        } else if (!isPhoneBoolean) {
                            Toast.makeText(ZhuceActivity.this, "手机号码不合法", Toast.LENGTH_SHORT).show();

                        } else if (yanzhengma.equals("")) {
                            Toast.makeText(ZhuceActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }else if (str_yzm.equals(yanzhengma)){
                            if (TextUtils.isEmpty(mima)) {
                                Toast.makeText(ZhuceActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                            }else if(is11Boolean || isPhoneBoolean){
                                if (!mima.equals(querenmima.getText().toString().trim())){
                                    Toast.makeText(ZhuceActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                                }else {
                                    // Body for "register". agency is the spinner choice, or "" if
                                    // the agency list came back empty.
                                    JSONObject jsonObject=new JSONObject();
                                    jsonObject.put("mobile",xin_phone);
                                    jsonObject.put("password", mima);
                                    jsonObject.put("agency", daili);
                                    Daili data=new Daili();
                                    getData("register", jsonObject.toString(), data,true,"zhuce");
                                }
                            }
                        }else{
                            Toast.makeText(ZhuceActivity.this,"验证码不正确",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(ZhuceActivity.this,"请重新获取验证码",Toast.LENGTH_SHORT).show();
                        etyanzhengma.setText("");
                    }

                    Log.i("两个验证码为：",str_yzm+","+yanzhengma);
                }
                break;

            case R.id.text_dianji_huoqu:
                // Each tap builds a new dialog showing a fresh bitmap from the shared Code
                // instance. The typed text is later checked against that same instance's getCode.
                dialog = new CustomDialog(ZhuceActivity.this);
                dialog.setImage(Code.getInstance().createBitmap());
                dialog.setOclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image draws a new bitmap, replacing the code that the OK
                        // button checks against.
                        dialog.setImage(Code.getInstance().createBitmap());
                        System.out.println("验证码："+Code.getInstance().getCode());
                    }
                });
                System.out.println("验证码："+Code.getInstance().getCode());

                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText = dialog.getEditText().trim();
                        if (TextUtils.isEmpty(editText)) {
                            Toast.makeText(ZhuceActivity.this, "输入验证码", Toast.LENGTH_SHORT).show();
                        } else if (editText.equalsIgnoreCase(Code.getInstance().getCode())) {
                            // Recorded here; the register branch later requires the phone field to
                            // still equal this value.
                            phone = etPhone.getText().toString().trim();
                            isPhoneBoolean = Util.isMobileNO(phone);
                            Log.i("验证信息 ", ""+isPhoneBoolean);
                            if(TextUtils.isEmpty(etPhone.getText().toString().trim())){
                                Toast.makeText(ZhuceActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                            }else if(is11Boolean||isPhoneBoolean){
                                Log.i("验证信息 ", "成功");
                                // TimeCountUtil is given 60000 ms in total and a 1000 ms step,
                                // along with the huoqu button it was built for.
                                TimeCountUtil timeCountUtil = new TimeCountUtil(ZhuceActivity.this, 60000, 1000, huoqu,"zhuce");//计时
                                timeCountUtil.start();
                                JSONObject json = new JSONObject();//用来存放json类型用来传给服务器
                                json.put("mobile", "" + phone);
                                Daili data = new Daili();
                                Log.i("------", json.toString());
                                getData("verify", json.toString(), data, true, "yanzhengma");
                            }else {
                                Toast.makeText(ZhuceActivity.this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                            }
                            // Closes the dialog after a correct captcha, even when the phone was
                            // then rejected.
                            dialog.dismiss();
                        }else{
                            Toast.makeText(ZhuceActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });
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



    @Override
    public void processData(Object object, String come) {
        super.processData(object, come);
        Daili xiangqingData=(Daili)object;
        if(come.equals("daili")){
            // With an empty agency list, list stays null, the spinner gets no adapter and daili
            // stays "".
            if (xiangqingData.getData().size()>0){
                list=new ArrayList<>();
                for (int i=0;i<xiangqingData.getData().size();i++){
                    list.add(xiangqingData.getData().get(i).getAgency_name());
                }
                // Preselects the first agency, so register has a value even if the user never
                // touches the spinner.
                daili=list.get(0);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ZhuceActivity.this,android.R.layout.simple_spinner_item, list);
                mSpinner.setAdapter(adapter);
            }

        }else if(come.equals("yanzhengma")){
            str_yzm=xiangqingData.getVerify();
        }else if(come.equals("zhuce")){
            // Status 1 counts as success. finish() removes this screen, so Back from the login
            // screen does not return here.
            if (xiangqingData.getStatus()==1){
                Intent intent=new Intent(ZhuceActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }else{
                Toast.makeText(ZhuceActivity.this,"注册失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
