/*
 * Sets up process-wide services once when the app starts: Fresco, the xUtils framework, a Volley
 * request queue and a Volley image loader backed by an in-memory cache. Other code reaches them
 * through the static fields, so `onCreate` must have run first. `loadBitmap` is the shared path
 * for fetching a network image into an `ImageView`. Two static flags track loading state and are
 * read together by `isWorking`.
 */
package com.pelrivex.wangpei.touzi.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelrivex.wangpei.touzi.utils.MyImageListener;

import org.xutils.x;

public class MyApp extends Application {

	public static RequestQueue requestQueue;
	public static ImageLoader imageLoader;
	public static Context context;
	public static boolean isLoading = false;
	public static boolean isDownLoading = false;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		// The queue must exist before `initImageLoader`, which passes it to the `ImageLoader`.
		requestQueue = Volley.newRequestQueue(this);
		initImageLoader();
		this.context = this;
		x.Ext.init(this);
		x.Ext.setDebug(false);
	}


	private void initImageLoader() {
		// The capacity is one eighth of the current heap in KB; for example, a 64 MB heap gives
		// 65536 / 8 = 8192 KB.
		LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().totalMemory() / 1024 / 8))
		{
			@Override
			protected int sizeOf(String key, Bitmap value)
			{
				// Returns kilobytes so each entry is measured in the same unit as the capacity.
				return value.getRowBytes() * value.getHeight() / 1024;
			}

		};


		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}

			@Override
			public void putBitmap(String key, Bitmap bitmap) {
				lruCache.put(key, bitmap);
			}
		};

		imageLoader = new ImageLoader(requestQueue, imageCache);
	}


	public static void loadBitmap(String picUrl, ImageView imageView,Bitmap locationBitmap) {
		// Volley decodes the image to at most 100×100 pixels and delivers it to the listener.
		imageLoader.get(picUrl, new MyImageListener(imageView,locationBitmap), 100, 100);

	}

	public static boolean isWorking() {
		// True only while both flags are false.
		return !isDownLoading && !isLoading;
	}



	public static void working()
	{
		isLoading = false ;
		isDownLoading = false ;
	}


	/**
	 * Sets both flags to true, so `isWorking` returns false afterwards.
	 */
	public static void finished(){
		isDownLoading = true ;
		isLoading = true;
	}
}
