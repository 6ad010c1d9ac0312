/*
 * Feedback form. It reads the stored user id from the "userInfo" preferences, then requires a
 * non-empty title and content. It sends both with the id as a "suggest" request. Any reply passed
 * to processData shows a success message and closes the screen.
 */
package com.pelrivex.wangpei.touzi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.entitys.Daili;
import com.pelrivex.wangpei.touzi.utils.BaseActivity;

public class FankuiActivity extends BaseActivity {
    private TextView fanhui;
    private EditText ettitle;
    private EditText etcontent;
    private Button but_tijiao;

    private String uid;
    private String title;
    private String content;

    private SharedPreferences sp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // "" when no user id is stored; that empty id is still sent with the feedback.
        uid=sp.getString("userid","");
        initView();
    }

    @Override
    public Context putContext() {
        return this;
    }

    public void initView(){
        fanhui=(TextView)findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ettitle=(EditText) findViewById(R.id.ettitle);
        etcontent=(EditText) findViewById(R.id.etcontent);
        but_tijiao=(Button)findViewById(R.id.button_zhongxin_tousu);

        but_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title=ettitle.getText().toString().trim();
                content=etcontent.getText().toString().trim();
                // The title is checked before the content, so only the first missing field is
                // reported. Both values are trimmed, so whitespace-only input counts as empty.
                if(TextUtils.isEmpty(title)){
                    Toast.makeText(FankuiActivity.this,"请输入标题",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(content)){
                    Toast.makeText(FankuiActivity.this,"请输入内容",Toast.LENGTH_SHORT).show();
                }else{
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("id",uid);
                    jsonObject.put("title",title);
                    jsonObject.put("content",content);
                    Daili dengludata=new Daili();
                    // The "famkui" tag is not examined; processData handles every reply the same
                    // way.
                    getData("suggest", jsonObject.toString(), dengludata, true, "famkui");
                }
            }
        });
    }

    @Override
    public void processData(Object object, String come) {
        super.processData(object, come);
        // The returned Daili object is not read, so the toast and finish() follow any reply that
        // reaches here.
        Toast.makeText(FankuiActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
        finish();
    }
}
