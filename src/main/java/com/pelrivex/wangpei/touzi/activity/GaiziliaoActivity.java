/*
 * Lets the user pick a photo from the gallery or camera, crop it to a 360×360 square, save it as a
 * timestamped JPEG under a fixed directory, and upload it with a nickname. Tapping the avatar row
 * opens an action sheet that starts a gallery or camera activity. Each result reaches
 * onActivityResult, which passes the image to the crop activity. The crop result is saved by
 * setImageToHeadView, which sets head_lujing. The submit button checks that head_lujing names an
 * existing file and then runs kaidiandata. imageFile is shared: onCreate, onClick, saveMyBitmap
 * and kaidiandata each reassign it, so it points at whatever the last of these set.
 */
package com.pelrivex.wangpei.touzi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelrivex.wangpei.touzi.common.CommonData;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.entitys.Daili;
import com.pelrivex.wangpei.touzi.utils.ActionSheetDialog;
import com.pelrivex.wangpei.touzi.utils.ActionSheetDialog.OnSheetItemClickListener;
import com.pelrivex.wangpei.touzi.utils.ActionSheetDialog.SheetItemColor;
import com.pelrivex.wangpei.touzi.utils.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class GaiziliaoActivity extends Activity implements OnClickListener {

	private RelativeLayout touxiang;
    /**
     * Shows the cropped bitmap right after saving; it is not loaded from head_url.
     */
    private ImageView headImage = null; // 用户头像

	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "kaidian_head_image.jpg";

	/* 请求识别码 */
	private static final int CODE_GALLERY_REQUEST = 160;
	/**
	 * Camera result is read back from IMAGE_FILE_NAME in external storage and then sent to the
	 * crop activity.
	 */
	private static final int CODE_CAMERA_REQUEST = 161;
	/**
	 * Crop result, whose cropped bitmap comes back in the intent's "data" extra.
	 */
	private static final int CODE_RESULT_REQUEST = 162;
	/**
	 * Passed as the crop extras outputX/outputY; with the 1:1 aspect extras the result is square.
	 */
	private static int output_X = 360; // 照片宽度
	private static int output_Y = 360; // 照片高度

	private EditText nicheng;
	private String uid;
	private SVProgressHUD mSVProgressHUD;// 弹出层
	/**
	 * Holds either the directory or a head*.jpg file, depending on which method assigned it last.
	 */
	private File imageFile;
	private String head_url = "";
	private String shop_name = "";
	private BitmapUtils utils;
	private SharedPreferences sp;
	/**
	 * Empty until a crop is saved, so the submit check then looks for "/mnt/sdcard/meirong/.jpg".
	 */
	private String head_lujing = "";
	/**
	 * Ends with a slash so a file name can be appended directly.
	 */
	String path_data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaiziliao);
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Empty string when no user id is stored; it is still sent as "id" in the upload.
		uid = sp.getString("userid", "");
		mSVProgressHUD = new SVProgressHUD(this);
		utils = new BitmapUtils(this);
		head_url = PreferencesUtils.getString(this, "user_head");
		path_data = "/mnt/sdcard/meirong/";
		 // Creates the directory up front so saveMyBitmap's createNewFile has a parent to write
		 // into.
		 imageFile = new File(path_data);
		    if  (!imageFile.exists())      
		    {       
		        imageFile.mkdirs(); 
		         Log.i("目录不存在，", "正在创建..." );        
		    } else 
		    {
		          Log.i("目录存在，", "===========..." );    
		    }
		shop_name = PreferencesUtils.getString(this, "shop_name");
		initview();
	}

	private void initview() {
		touxiang = (RelativeLayout) findViewById(R.id.touxiang);
		touxiang.setOnClickListener(this);
		TextView iv_back = (TextView) findViewById(R.id.fanhui);
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Button but_shezhi = (Button) findViewById(R.id.button_zhongxin_tousu);
		but_shezhi.setOnClickListener(this);
		nicheng = (EditText) findViewById(R.id.nicheng);
		nicheng.setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.user_touxiang);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_zhongxin_tousu:
			String name = nicheng.getText().toString().trim();
		
			// Rebuilt from head_lujing, so only a crop saved by this activity instance can pass
			// the exists() check.
			imageFile = new File(path_data + head_lujing + ".jpg");
	
			// The name is checked before the image, so an empty name shows its toast even when no
			// image is set either.
			if (name.equals("")) {
				Toast.makeText(this, "输入名称", Toast.LENGTH_SHORT).show();
				return;
			} else if (!imageFile.exists()) {
				Toast.makeText(this, "设置图片", Toast.LENGTH_SHORT).show();
				return;
			}else {
				
					Log.i("图片==", imageFile + "");
					kaidiandata();
				
				
			}
			break;
		case R.id.touxiang:
			 // Recreates the directory in case it was removed while the screen was open.
			 imageFile = new File(path_data);
			    if (!imageFile.exists()) 
			    {       
			        imageFile.mkdirs(); 
    
			         Log.i("目录不存在，", "正在创建..." );        
			    } else 
			    {
			          Log.i("目录存在，", "===========..." );    
			    }
			new ActionSheetDialog(this).builder().setCancelable(false)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("相册", SheetItemColor.zhuti, new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							choseHeadImageFromGallery(); // 从相册中去获取
						}
					}).addSheetItem("拍照", SheetItemColor.zhuti, new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							choseHeadImageFromCameraCapture(); // 用户点击了从照相机获取
						}
					}).show();
		// The touxiang case has no break and falls into default, which only breaks.
		default:
			break;
		}
	}

	// 从相册中取图片
	private void choseHeadImageFromGallery() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
	}

	// 启动手机相机拍摄照片作为头像
	private void choseHeadImageFromCameraCapture() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Without a mounted card no EXTRA_OUTPUT is set, and onActivityResult then shows
		// "没有SDCard!" instead of cropping.
		if (hasSdcard()) // 判断手机是否有SD卡
		{
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		}

		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancel for any request code only shows a toast, whether it is the gallery, camera or
		// crop step.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
		} else {

			switch (requestCode) {
			case CODE_GALLERY_REQUEST:
				cropRawPhoto(intent.getData());
				break;

			case CODE_CAMERA_REQUEST:
				// The mount state is checked again because the camera's output path exists only on
				// external storage.
				if (hasSdcard()) {
					File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					cropRawPhoto(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
				}

				break;

			// 取得裁剪后的图片
			case CODE_RESULT_REQUEST:
				// A null crop result is skipped; failures while saving or showing are only
				// printed, leaving head_lujing as it was.
				if (intent != null) {
					try {
						setImageToHeadView(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * 裁剪原始的图片
	 */
	public void cropRawPhoto(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		// Makes the crop activity return the bitmap itself, read as extras "data" in
		// setImageToHeadView.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param intent
	 */
	private void setImageToHeadView(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Also stored as a Base64 PNG under the "bitmap" preference, separate from the JPEG
			// file that is uploaded.
			Bitmap photo = extras.getParcelable("data");
			String bit = convertIconToString(photo);
			PreferencesUtils.putString(GaiziliaoActivity.this, "bitmap", bit);
			SimpleDateFormat  formatter=new  SimpleDateFormat("yyyyMMddHHmmss");          
			Date curDate=new Date(System.currentTimeMillis());
			String  str=formatter.format(curDate);	
			// Timestamp has 14 digits from year to seconds, giving "head" plus 14 digits; two
			// crops within one second reuse the same file name.
			head_lujing = "head"+str;
			// head_lujing is already set here, so if the save fails the submit check finds no file
			// and asks for an image.
			try {
				saveMyBitmap(head_lujing, photo);
				Log.i("图片名称=", head_lujing);
			} catch (IOException e) {
				e.printStackTrace();
			}
			 headImage.setImageBitmap(photo);
		}
	}

	/*
	 * 判断sdcard是否被挂载
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}

	// 设置开店
	private void kaidiandata() {
		// Posts method=improve, value=Base64 of the JSON {name, id}, and img=the saved JPEG to
		// CommonData.appURL.
		mSVProgressHUD.showWithStatus("正在设置...", SVProgressHUD.SVProgressHUDMaskType.Clear);
		final String name = nicheng.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "improve");
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("id", uid);
		if (null != json.toString()) {
			// Base64.DEFAULT inserts line breaks into long output; the server receives it as is.
			String enToStr = Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT);
			params.addBodyParameter("value", enToStr);
		}
		// Rebuilt from head_lujing, so this is the file that the submit check just confirmed
		// exists.
		imageFile = new File(path_data + head_lujing + ".jpg");
		params.addBodyParameter("img", imageFile);
		Log.i("参数= 上传图片:------", imageFile.getPath());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, CommonData.appURL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String res = responseInfo.result;
				Log.i("开店设置接口:------", res);
				// 对返回的数据进行解析
				Gson gson = new Gson();
				// Status 1 shows success and 0 shows failure; any other status just hides the
				// progress HUD.
				Daili zhuangtai = gson.fromJson(res, Daili.class);

				if (zhuangtai.getStatus() == 1) {
					mSVProgressHUD.showSuccessWithStatus("设置成功！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
				} else if (zhuangtai.getStatus() == 0) {
					mSVProgressHUD.showErrorWithStatus("设置失败！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
				} else if (mSVProgressHUD.isShowing()) {
					mSVProgressHUD.dismiss();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mSVProgressHUD.showErrorWithStatus("设置失败！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
				if (mSVProgressHUD.isShowing()) {
					mSVProgressHUD.dismiss();
				}
			}
		});
	}

	public static String convertIconToString(Bitmap bitmap)// convert
															// Bitmap
															// to
															// String
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}

	/**
	 * 保存图片到sd卡
	 * 
	 * @param bitName
	 * @param mBitmap
	 * @throws IOException
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
		// Also reassigns the shared imageFile to the new JPEG.
		imageFile = new File(path_data + bitName + ".jpg");
		imageFile.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(imageFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// JPEG at quality 100, then flushed and closed before returning.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 关闭弹出框
		if (mSVProgressHUD.isShowing()) {
			mSVProgressHUD.dismiss();
		}

	}
}
