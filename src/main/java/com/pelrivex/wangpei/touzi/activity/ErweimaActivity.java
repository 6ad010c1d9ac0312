/*
 * Static share screen showing activity_erweima. It extends plain Activity rather than BaseActivity
 * and makes no requests, so its only behaviour is the back label closing the screen.
 */
package com.pelrivex.wangpei.touzi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrivex.wangpei.touzi.R;

/**
 * 分享（二维码）
 */
public class ErweimaActivity extends Activity {
    private TextView fanhui;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima);
        fanhui = (TextView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
