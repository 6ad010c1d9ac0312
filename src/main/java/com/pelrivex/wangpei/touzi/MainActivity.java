/*
 * Hosts five bottom tabs that switch fragments inside show_layout. getSaveData loads the layout
 * ids and icon resources before initView binds the views, and initView shows MallFragment first.
 * Each tab click greys every tab through initClick and highlights the clicked one. It then adds
 * that tab's fragment on first use and shows it with showFragment, which hides every other created
 * fragment. Tab 2 needs a non-blank userid in the userInfo preferences and rebuilds its fragment
 * on each visit, and Back must be pressed twice within two seconds to leave.
 */
package com.pelrivex.wangpei.touzi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrivex.wangpei.touzi.fragment.HangqingFragment;
import com.pelrivex.wangpei.touzi.fragment.MallFragment;
import com.pelrivex.wangpei.touzi.fragment.PersonalFragment;
import com.pelrivex.wangpei.touzi.fragment.WeipanFragment;
import com.pelrivex.wangpei.touzi.fragment.ZixunFragment;
import com.pelrivex.wangpei.touzi.utils.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 *
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * These arrays are indexed by tab position 0 to 4, in the order mall, hangqing, weipan, zixun,
     * personal, matching the cases in onClick.
     */
    private LinearLayout bt_menu[] = new LinearLayout[5];//底部按钮

    private ImageView bt_iv[] = new ImageView[5];//底部图标
    private TextView bt_tv[] = new TextView[5];//底部文字

    private int bt_menu_id[] = new int[5];//按钮id
    private int bt_iv_id[] = new int[5];//图标id
    private int bt_tv_id[] = new int[5];//文字id
    private int select_on[] = new int[5];//选中图片id
    private int select_off[] = new int[5];//未选中图片id

    /**
     * Set by the first Back press and cleared by a Timer thread 2000 ms later; read on the main
     * thread in onBackPressed.
     */
    private boolean isExit;
    private ViewPager viewpager;
    private MallFragment mall;
    private HangqingFragment hangqing;
    private WeipanFragment weipan;
    private ZixunFragment zixun;
    private PersonalFragment personal;

    private SharedPreferences sp;
    private String uid;

    /**
     * One Timer is created in onCreate; each Back press that does not exit schedules a new task on
     * it.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        timer = new Timer();
        // getSaveData must run before initView, because initView looks views up through the id
        // arrays it fills.
        getSaveData();
        initView();


    }

    /**
     * 初始化按钮数组
     */
    private void getSaveData() {
        // Entry i of every id and image array belongs to the same tab i, so reordering one array
        // without the others mismatches buttons, icons and labels.
        bt_menu_id = new int[]{R.id.iv_menu_0, R.id.iv_menu_1, R.id.iv_menu_2, R.id.iv_menu_3, R.id.iv_menu_4};//按钮id
        bt_iv_id = new int[]{R.id.image_shou, R.id.image_hang, R.id.image_weipan, R.id.image_zixun, R.id.image_person};//图标id
        bt_tv_id = new int[]{R.id.goods_shou_tv, R.id.goods_fen_tv, R.id.goods_gou_tv,
                R.id.goods_men_tv, R.id.gerenzhongxin};//文字id
        select_on = new int[]{R.mipmap.nav_10, R.mipmap.nav_12,
                R.mipmap.nav_03, R.mipmap.nav_05, R.mipmap.nav_07};//选中图片id
        select_off = new int[]{R.drawable.home_selector, R.drawable.hangqing_selector,
                R.drawable.weipan_selector, R.drawable.zixun_selector, R.drawable.gerenzhongxin_selector};//未选中图片id
    }

    /**
     * 初始化
     */
    private void initView() {
        //按钮监听
        for (int i = 0; i < bt_menu.length; i++) {
            bt_menu[i] = (LinearLayout) findViewById(bt_menu_id[i]);
            bt_menu[i].setOnClickListener(this);
        }
        //图标
        for (int i = 0; i < bt_menu.length; i++) {
            bt_iv[i] = (ImageView) findViewById(bt_iv_id[i]);
        }
        //文字
        for (int i = 0; i < bt_menu.length; i++) {
            bt_tv[i] = (TextView) findViewById(bt_tv_id[i]);
        }
        //默认首页
        if (mall == null) {
            mall = new MallFragment();
            addFragment(mall);
            showFragment(mall);
        } else {
            showFragment(mall);
        }
        //默认首页图标选中
        bt_iv[0].setImageResource(R.mipmap.nav_10);
        bt_tv[0].setTextColor(Color.parseColor("#F1B31A"));


    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_menu_0:
                // initClick greys all five tabs first, so only the tab recoloured right after
                // appears selected.
                initClick();
                bt_iv[0].setImageResource(R.mipmap.nav_10);
                bt_tv[0].setTextColor(Color.parseColor("#F1B31A"));
                if (mall == null) {
                    mall = new MallFragment();
                    addFragment(mall);
                    showFragment(mall);
                } else {
                    // A fragment that is already visible is left alone, so tapping the current tab
                    // again starts no transaction.
                    if (mall.isHidden()) {
                        showFragment(mall);
                    }
                }

                break;
            case R.id.iv_menu_1:
                initClick();
                bt_iv[1].setImageResource(R.mipmap.nav_12);
                bt_tv[1].setTextColor(Color.parseColor("#F1B31A"));
                if (hangqing == null) {
                    hangqing = new HangqingFragment();
                    addFragment(hangqing);
                    showFragment(hangqing);
                } else {
                    if (hangqing.isHidden()) {
                        showFragment(hangqing);
                    }
                }
                break;
            case R.id.iv_menu_2:
                sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                // An empty or all-space userid counts as logged out; GaimimActivity blanks this
                // value after a password change.
                uid = sp.getString("userid", "");
                if (uid.trim().equals("")) {
                    // When not logged in only this dialog appears and initClick is not called, so
                    // the previously selected tab stays highlighted.
                    new AlertDialog(this).builder().setTitle("还没登录").setMsg("是否登录")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(MainActivity.this, LoginActivity.class);
                                    intent.putExtra("com", "sure");
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    initClick();
                    bt_iv[2].setImageResource(R.mipmap.nav_03);
                    bt_tv[2].setTextColor(Color.parseColor("#F1B31A"));
                    // Unlike the other tabs, weipan is removed and replaced with a new
                    // WeipanFragment on every visit, so it starts fresh each time this tab is
                    // chosen.
                    if (weipan != null) {
                        removeFragment(weipan);
                        weipan = null;
                    }
                    weipan = new WeipanFragment();
                    addFragment(weipan);
                    showFragment(weipan);
                }

                break;
            case R.id.iv_menu_3:
                initClick();
                bt_iv[3].setImageResource(R.mipmap.nav_05);
                bt_tv[3].setTextColor(Color.parseColor("#F1B31A"));
                if (zixun == null) {
                    zixun = new ZixunFragment();
                    // A freshly constructed fragment has not been hidden, so this check passes and
                    // the new fragment is added and shown.
                    if (!zixun.isHidden()) {
                        addFragment(zixun);
                        showFragment(zixun);
                    }
                } else {
                    if (zixun.isHidden()) {
                        showFragment(zixun);
                    }
                }
                break;
            case R.id.iv_menu_4:
                initClick();
                bt_iv[4].setImageResource(R.mipmap.nav_07);
                bt_tv[4].setTextColor(Color.parseColor("#F1B31A"));
                if (personal == null) {
                    personal = new PersonalFragment();
                    if (!personal.isHidden()) {
                        addFragment(personal);
                        showFragment(personal);
                    }
                } else {
                    if (personal.isHidden()) {
                        showFragment(personal);
                    }
                }
                break;
        }

    }


    /**
     * Resets every tab to its ico_ icon and #636363 text; each caller then recolours one tab with
     * #F1B31A.
     */
    private void initClick() {
        bt_iv[0].setImageResource(R.mipmap.ico_10);
        bt_tv[0].setTextColor(Color.parseColor("#636363"));
        bt_iv[1].setImageResource(R.mipmap.ico_12);
        bt_tv[1].setTextColor(Color.parseColor("#636363"));
        bt_iv[2].setImageResource(R.mipmap.ico_03);
        bt_tv[2].setTextColor(Color.parseColor("#636363"));
        bt_iv[3].setImageResource(R.mipmap.ico_05);
        bt_tv[3].setTextColor(Color.parseColor("#636363"));
        bt_iv[4].setImageResource(R.mipmap.ico_07);
        bt_tv[4].setTextColor(Color.parseColor("#636363"));
    }

    // 第一次进入时
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = this.getSupportFragmentManager()
                .beginTransaction();
        // Added fragments stay attached, and switching tabs only hides and shows them, so their
        // views and state survive tab changes; weipan is the exception because it is rebuilt.
        ft.add(R.id.show_layout, fragment);
        ft.commit();
    }

    //移除fragment
    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = this.getSupportFragmentManager()
                .beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    // 单击
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = this.getSupportFragmentManager()
                .beginTransaction();
        // Every created tab fragment is hidden, the target included, and the target is shown last
        // in the same transaction, so only it remains visible after the commit.
        if (mall != null) {
            ft.hide(mall);
        }
        if (weipan != null) {
            ft.hide(weipan);
        }
        if (zixun != null) {
            ft.hide(zixun);
        }
        if (hangqing != null) {
            ft.hide(hangqing);
        }
        if (personal != null) {
            ft.hide(personal);
        }

        ft.show(fragment);
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, at the cost of losing it if the activity is restored; add and remove use plain
        // commit.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Example: Back at 0 ms sets isExit and shows the toast; Back again at 1500 ms leaves
        // normally; Back at 2500 ms finds isExit reset and starts the cycle over.
        if (isExit) {
            super.onBackPressed();
        } else {
            isExit = true;
            Toast.makeText(this, "再点一次退出程序", Toast.LENGTH_SHORT).show();
            //重置标识
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, not on the main thread.
                    isExit = false;
                }
            };
            timer.schedule(timerTask, 2000);
        }
    }
}
