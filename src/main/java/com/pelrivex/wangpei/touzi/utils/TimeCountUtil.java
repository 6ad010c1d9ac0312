/*
 * Counts down a resend button for a verification code. Once started, each tick makes the button
 * unclickable and shows the whole seconds left. On finish it restores the text and clickability,
 * and for the "zhuce" and "huanbang" marks it also switches to the zhijiao_zhuti background.
 */
package com.pelrivex.wangpei.touzi.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.pelrivex.wangpei.touzi.R;

/**
 * 倒计时的类
 */
public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private Button btn;
    private String biaoji="";
    /**
     *
     * @param activity 当前的上下文
     * @param millisInFuture   总时长
     * @param countDownInterval  间隔
     * @param button  倒计时的按钮
     * @param biaoji  页面标记
     */
    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval,Button button,String biaoji) {
        // The CountDownTimer does not run until start() is called on this object; both durations
        // are in milliseconds.
        super(millisInFuture, countDownInterval);//millisInFuture为总时长 countDownInterval为迭代间隔
        mActivity = activity;
        this.btn = button;
        this.biaoji=biaoji;
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public void onTick(long millisUntilFinished) {//执行时调用
        btn.setClickable(false); //点击后不可点击
        // Integer division truncates: with 60000 ms in total and a 1000 ms interval, a tick at
        // 59400 ms remaining shows "(59)重新发送".
        btn.setText("("+millisUntilFinished / 1000 +")"+"重新发送");  //设置倒计时时间

        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.xiugaishouji_yanzhengma));    //设置按钮为灰色
        if(biaoji.equals("zhuce")){
            btn.setBackground(mActivity.getResources().getDrawable(R.drawable.xiugaishouji_yanzhengma));
        }else if(biaoji.equals("huanbang")){
            btn.setBackground(mActivity.getResources().getDrawable(R.drawable.xiugaishouji_yanzhengma));
        }
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public void onFinish() {
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.xiugaishouji_yanzhengma));    //设置按钮为灰色
        btn.setText("获取验证码");
        btn.setClickable(true);//重新获得点击

        if(biaoji.equals("zhuce")){
            // Any other mark keeps the xiugaishouji_yanzhengma background set at the start of
            // onFinish.
            btn.setBackground(mActivity.getResources().getDrawable(R.drawable.zhijiao_zhuti));
        }else if(biaoji.equals("huanbang")){
            btn.setBackground(mActivity.getResources().getDrawable(R.drawable.zhijiao_zhuti));
        }
    }
}
