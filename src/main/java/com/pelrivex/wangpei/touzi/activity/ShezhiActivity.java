/*
 * Settings screen that shows the logged-in section only when a user id is stored. From it the user
 * can open the password or profile screens, ask the server for an app update, or log out. The
 * update request sends the current package version through BaseActivity.getData, and the reply
 * comes back in processData. Logging out writes empty strings over the stored login fields and
 * hides the logged-in section.
 */
package com.pelrivex.wangpei.touzi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.entitys.XiangqingData;
import com.pelrivex.wangpei.touzi.utils.AlertDialog;
import com.pelrivex.wangpei.touzi.utils.BaseActivity;
import com.pelrivex.wangpei.touzi.utils.Util;

public class ShezhiActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout gengxin;
	private RelativeLayout gaimima;
	private RelativeLayout tuichu;
	private RelativeLayout gaitouxiang;
	private TextView fanhui;
	private String uid;
	private SharedPreferences sp;
	/**
	 * Visible only while "userid" in "userInfo" is non-empty.
	 */
	private LinearLayout wei;
	private XiangqingData data;
	private String newVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhi);
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Read once here; onRestart reads it again because the stored login can change while this
		// screen is stopped.
		uid = sp.getString("userid", "");
		initView();
	}

	@Override
	public Context putContext() {
		return this;
	}

	private void initView() {
		wei = (LinearLayout) findViewById(R.id.wei);
		gaimima = (RelativeLayout) findViewById(R.id.gaimima);
		gaimima.setOnClickListener(this);
		gaitouxiang = (RelativeLayout) findViewById(R.id.gaitouxiang);
		gaitouxiang.setOnClickListener(this);
		gengxin = (RelativeLayout) findViewById(R.id.gengxin);
		gengxin.setOnClickListener(this);
		tuichu = (RelativeLayout) findViewById(R.id.tuichu);
		tuichu.setOnClickListener(this);
		fanhui = (TextView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//判读是否登录
       if(uid.equals("")){
    	   wei.setVisibility(View.GONE);
       }else{
    	   wei.setVisibility(View.VISIBLE);
       }
	}
	@Override
    protected void onRestart() {
    	super.onRestart();
		uid = sp.getString("userid", "");//判读是否登录
	       if(uid.equals("")){
	    	   wei.setVisibility(View.GONE);
	       }else{
	    	   wei.setVisibility(View.VISIBLE);
	       }
    	
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gengxin:// 更新
			data = new XiangqingData();
			newVersion = Util.getPackageVersion(ShezhiActivity.this);
			JSONObject json = new JSONObject();
			// Sends the installed version as "bbnum"; the reply is decoded into a new
			// XiangqingData and handled in processData.
			json.put("bbnum", newVersion);
			getData("update", json.toString(), data, false, "spl");
			break;
		case R.id.gaimima://改密码
			Intent intent = new Intent();
			intent.setClass(ShezhiActivity.this, GaimimaActivity.class);
			startActivity(intent);
			break;
		case R.id.gaitouxiang://改资料
			Intent intent1 = new Intent();
			intent1.setClass(ShezhiActivity.this, GaiziliaoActivity.class);
			startActivity(intent1);
			break;
		case R.id.tuichu://退出登录
			dialog1();
			break;

		default:
			break;
		}
	}

	@Override
	public void processData(Object object, String come) {
		super.processData(object, come);
		data = (XiangqingData) object;
		if (data.getStatus() == 1) {
		} else if (data.getStatus() == 2) {
			// 新版本号
			// 判断版本号 提示更新
			new AlertDialog(ShezhiActivity.this).builder().setTitle("版本更新").setMsg(data.getContent()).setPositiveButton("更新", new OnClickListener() {
				// Neither button handler does anything itself.
				@Override
				public void onClick(View v) {

				}
			}).setNegativeButton("暂不更新", new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}).show();
		}
	}
	/**
	 * Asks for confirmation before logging out; "取消" only closes the dialog.
	 */
	private void dialog1() {
		new AlertDialog(this).builder()
				.setTitle("提示")
				.setMsg("是否确认退出?")
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						//清空sp
						sp = ShezhiActivity.this.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
						// Writes "" instead of removing keys, so readers that default to "" (like
						// the uid check) see a logged-out user; commit saves synchronously.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("name","");
						editor.putString("password","");
						editor.putString("userid", "");
						editor.putString("mobile","");
						editor.putString("agency","");
						editor.putString("headimgurl","");
						editor.putString("user_status","");
						editor.putString("logintime","");
						editor.putString("day","");
						editor.putString("qdtime","");
						editor.commit();
						// Hides the section at once, since onRestart does not run while this
						// screen stays in front.
						wei.setVisibility(View.GONE);
					}
				})
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

}
