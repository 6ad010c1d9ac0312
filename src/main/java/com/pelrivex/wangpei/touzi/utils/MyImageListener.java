/*
 * Volley image callback that shows a rounded-corner copy, radius 2, of the loaded bitmap in the
 * given ImageView, or of the fallback bitmap passed in when none is loaded.
 */
package com.pelrivex.wangpei.touzi.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class MyImageListener implements ImageLoader.ImageListener{

    private ImageView imageView;
    private Bitmap bitmap;

    public MyImageListener(ImageView imageView, Bitmap bitmap) {
        this.imageView=imageView;
        this.bitmap=bitmap;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if(response.getBitmap() != null){
            // Overwrites the fallback, so after one successful load, later null or error responses
            // show this image rather than the original default.
            bitmap =response.getBitmap();
            //圆角处理后显示
            imageView.setImageBitmap(PicUtil.getRoundedCornerBitmap(bitmap,2));
        }else{
            //没有取到图片时显示默认的bitmap
            imageView.setImageBitmap(PicUtil.getRoundedCornerBitmap(bitmap, 2));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setImageBitmap(PicUtil.getRoundedCornerBitmap(bitmap, 2));
    }
}
