/*
 * Shows the personal page: a header with avatar and name, a seven-box daily sign-in strip, and
 * rows that open settings, feedback, sharing, about, register, login and profile screens. On every
 * resume it reads the userInfo SharedPreferences. A non-empty userid shows the signed-in layout,
 * posts the stored mobile and password as a login call to refresh the name and avatar, and colours
 * the strip from the stored day count. A tap on the sign-in button either posts a signon request
 * through the inherited getData, whose result arrives in processData, or opens a web page. The
 * preferences handle and cached fields are shared by the lifecycle methods and the network
 * callbacks, and the code relies on Android running onCreateView, and so initView, before onResume
 * touches any view.
 */
package com.pelrivex.wangpei.touzi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelrivex.wangpei.touzi.common.CommonData;
import com.pelrivex.wangpei.touzi.LoginActivity;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.WebActivity;
import com.pelrivex.wangpei.touzi.ZhuceActivity;
import com.pelrivex.wangpei.touzi.activity.AboutActivity;
import com.pelrivex.wangpei.touzi.activity.ErweimaActivity;
import com.pelrivex.wangpei.touzi.activity.FankuiActivity;
import com.pelrivex.wangpei.touzi.activity.GaiziliaoActivity;
import com.pelrivex.wangpei.touzi.activity.ShezhiActivity;
import com.pelrivex.wangpei.touzi.app.MyApp;
import com.pelrivex.wangpei.touzi.entitys.Dengludata;
import com.pelrivex.wangpei.touzi.entitys.HomePage;
import com.pelrivex.wangpei.touzi.utils.BaseFragment;
import com.pelrivex.wangpei.touzi.utils.Util;
import com.pelrivex.wangpei.touzi.view.CircleImageView;

/**
 * Acts as its own click listener for every view registered in initView, and onClick dispatches on
 * the view id.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout about, fankui, shezhi, fenxiang;
    /**
     * qiandao1 to qiandao7 are the seven boxes of the sign-in strip, and tqiandao is the sign-in
     * button whose text also records which action the next tap takes.
     */
    private TextView zhuce, denglu, qiandao1, qiandao2, qiandao3, qiandao4, qiandao5, qiandao6, qiandao7,tqiandao;
    /**
     * dengzhu holds the register and login links shown when signed out; qiandao is the strip
     * container shown when signed in.
     */
    private LinearLayout dengzhu, qiandao;
    private RelativeLayout top;
    private TextView name;
    private CircleImageView imageView;
    /**
     * headimgurl and names hold the avatar path and name cached in preferences; getData1's failure
     * callback falls back to them.
     */
    private String headimgurl,names;
    /**
     * Filled from the agency preference, not the name preference, and shown in the name view
     * before any login reply replaces it.
     */
    private String nichengs;
    /**
     * uid is the stored userid, empty when nobody is signed in; day is the stored sign-in count as
     * a string, with "1" to "7" given their own colouring.
     */
    private String uid, day;
    /**
     * Assigned in both onCreateView and onResume and used later by processData and the getData1
     * callbacks to write name, headimgurl and day back.
     */
    private SharedPreferences sp;
    private BitmapUtils bitmapUtils;

    @Override
    public void onResume() {
        super.onResume();
        // Preferences are re-read on each resume, so a login, logout or sign-in done in another
        // screen shows up when the user returns.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid = sp.getString("userid", "");
        headimgurl = sp.getString("headimgurl", "");
        names = sp.getString("name", "");
        day = sp.getString("day", "");
        // An empty userid counts as signed out; the else branch then hides feedback and the strip
        // and shows the register and login row instead.
        if (!uid.equals("")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", sp.getString("mobile", ""));
            jsonObject.put("password", sp.getString("password", ""));
            // Sends the stored mobile and password as a login call; getData1 Base64-encodes this
            // JSON and, on status 1, refreshes the name and avatar.
            getData1("login", jsonObject.toString(), true);
            fankui.setVisibility(View.VISIBLE);
            qiandao.setVisibility(View.VISIBLE);
            dengzhu.setVisibility(View.GONE);
            // Each value N from "1" to "7" fills the first N boxes with #FFBA01 and the rest with
            // #FFFFFF; for example day "3" colours qiandao1 to qiandao3 and whitens qiandao4 to
            // qiandao7. processData repeats the same chain, so a change to the colours has to be
            // made in both places.
            if (day.equals("1")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("2")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("3")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("4")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("5")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("6")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if(day.equals("7")){
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFBA01"));
                tqiandao.setText("去抽奖");
            }else {
                tqiandao.setText("签到");
                qiandao1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            fankui.setVisibility(View.GONE);
            qiandao.setVisibility(View.GONE);
            dengzhu.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal, null);
        bitmapUtils = new BitmapUtils(getActivity());
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid = sp.getString("userid", "");
        nichengs =sp.getString("agency", "");
        day = sp.getString("day", "");
        headimgurl = sp.getString("headimgurl", "");
        // Preferences are read first because initView writes nichengs into the name view as soon
        // as that view is found.
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Finds each view in fragment_personal and registers this fragment as listener on the ones
        // onClick handles; dengzhu and qiandao are only stored, since onResume decides which of
        // them is visible.
        qiandao1 =(TextView) view.findViewById(R.id.qiandao1);
        qiandao2 =(TextView) view.findViewById(R.id.qiandao2);
        qiandao3 =(TextView) view.findViewById(R.id.qiandao3);
        qiandao4 =(TextView) view.findViewById(R.id.qiandao4);
        qiandao5 =(TextView) view.findViewById(R.id.qiandao5);
        qiandao6 =(TextView) view.findViewById(R.id.qiandao6);
        qiandao7 =(TextView) view.findViewById(R.id.qiandao7);
        name = (TextView) view.findViewById(R.id.name);
        name.setText(nichengs);
        tqiandao = (TextView) view.findViewById(R.id.tqiandao);
        tqiandao.setOnClickListener(this);
        shezhi = (RelativeLayout) view.findViewById(R.id.shezhi);
        shezhi.setOnClickListener(this);
        fankui = (RelativeLayout) view.findViewById(R.id.fankui);
        fankui.setOnClickListener(this);
        fenxiang = (RelativeLayout) view.findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(this);
        about = (RelativeLayout) view.findViewById(R.id.about);
        top = (RelativeLayout) view.findViewById(R.id.top);
        Util.Lkuangaobi(getActivity(), top, 100, 55, 0, 0, 100);
        imageView = (CircleImageView) view.findViewById(R.id.user_touxiang);
        imageView.setOnClickListener(this);
        Util.Lkuangaobi(getActivity(), imageView, 15, 15, 0, 0, 100);
        about.setOnClickListener(this);
        zhuce = (TextView) view.findViewById(R.id.zhuce);
        zhuce.setOnClickListener(this);
        denglu = (TextView) view.findViewById(R.id.denglu);
        denglu.setOnClickListener(this);
        dengzhu = (LinearLayout) view.findViewById(R.id.dengzhu);
        qiandao = (LinearLayout) view.findViewById(R.id.qiandao);
    }

    @Override
    public void onClick(View v) {
        // Every case except tqiandao just starts the matching activity with an explicit intent and
        // no extras.
        switch (v.getId()) {
            case R.id.shezhi:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShezhiActivity.class);
                startActivity(intent);
                break;
            case R.id.fankui:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), FankuiActivity.class);
                startActivity(intent1);
                break;
            case R.id.fenxiang:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), ErweimaActivity.class);
                startActivity(intent2);
                break;
            case R.id.about:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), AboutActivity.class);
                startActivity(intent3);
                break;
            case R.id.zhuce:
                Intent intent4 = new Intent();
                intent4.setClass(getActivity(), ZhuceActivity.class);
                startActivity(intent4);
                break;
            case R.id.denglu:
                Intent intent5 = new Intent();
                intent5.setClass(getActivity(), LoginActivity.class);
                startActivity(intent5);
                break;
            case R.id.user_touxiang:
                Intent intent66 = new Intent();
                intent66.setClass(getActivity(), GaiziliaoActivity.class);
                startActivity(intent66);
                break;
            case R.id.tqiandao:
                // Nothing happens when Util.isFastDoubleClick returns true.
                if (!Util.isFastDoubleClick()) {
                // The button's current text picks the action: "签到" posts a signon with the user
                // id, while any other text, such as the "去抽奖" set at day 7, opens WebActivity.
                if (tqiandao.getText().equals("签到")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", uid);
                    // An empty HomePage is handed to getData, and processData casts its argument
                    // back to HomePage, so the two types have to match.
                    HomePage dengludata = new HomePage();
                    getData("signon", jsonObject.toString(), dengludata, true);
                }else {
                    Intent intent6 = new Intent(getActivity(), WebActivity.class);
                    startActivity(intent6);
                }}
                break;
        }
    }

    @Override
    public void processData(Object object) {
        // Status 1 means the sign-in was recorded; status 3 and 2 only show a toast, and any other
        // status changes nothing.
        HomePage dengludata = (HomePage) object;
        if (dengludata.getStatus() == 1 ) {
            SharedPreferences.Editor editor = sp.edit();
            // The new count is committed before the strip is redrawn, so the next onResume draws
            // the same state; commit writes synchronously, and a returned "4", for example,
            // colours four boxes below.
            editor.putString("day", dengludata.getData());
            editor.commit();
            day = dengludata.getData();
            // Same day-to-colour mapping as in onResume, now driven by the server's count instead
            // of the cached one.
            if (day.equals("1")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("2")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("3")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("4")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("5")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (day.equals("6")) {
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if(day.equals("7")){
                qiandao1.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFBA01"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFBA01"));
                tqiandao.setText("去抽奖");
            }else {
                tqiandao.setText("签到");
                qiandao1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                qiandao7.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        } else if(dengludata.getStatus() == 3) {
            Toast.makeText(getActivity(), "今天已经签过到了", Toast.LENGTH_SHORT).show();
        }else if (dengludata.getStatus() == 2) {
            Toast.makeText(getActivity(), "签到失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public Context putContext() {
        // Returns the fragment's Context, which is null once the fragment is no longer attached to
        // a host.
        return getContext();
    }
    /*网络获得用户资料和头像*/
    public void getData1(String method, String jsonValue, boolean ispro) {
        // The request always carries the method name; the JSON is added as value only when
        // jsonValue is non-null, encoded from the platform default charset with Base64.DEFAULT,
        // which wraps long output and ends with a newline.
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", method);
        if (jsonValue != null) {
            String enToStr = Base64.encodeToString(jsonValue.getBytes(), Base64.DEFAULT);
            params.addBodyParameter("value", enToStr);
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, CommonData.appURL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonResult = responseInfo.result;
                Log.i("------success", jsonResult);
                // A parse error, or a reply whose data object is missing, is caught and only
                // logged, leaving the name and avatar as they were.
                try {
                    Gson gson = new Gson();
                    Dengludata dengludata = gson.fromJson(jsonResult, Dengludata.class);
                    // Only status 1 updates anything: name and headimgurl are saved for later
                    // fallback, then the avatar is loaded from appURL plus the returned relative
                    // image path with R.mipmap.hui as the placeholder.
                    if (dengludata.getStatus() == 1) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("name", dengludata.getData().getName());
                        editor.putString("headimgurl", dengludata.getData().getHeadimgurl());
                        editor.commit();
                        MyApp.loadBitmap(CommonData.appURL + dengludata.getData().getHeadimgurl(), imageView, BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.hui));
                        name.setText(dengludata.getData().getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the values cached in onResume are shown instead, with the
                // launcher icon as placeholder, so a signed-in user still sees the last known name
                // and avatar.
                MyApp.loadBitmap(CommonData.appURL + headimgurl, imageView, BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher));
                name.setText(names);
                Log.i("------error", error.toString());
                Log.i("动态获得数据", "失败");
            }
        });
    }
}
