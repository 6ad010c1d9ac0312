/*
 * Captcha dialog with an image, a text field and confirm/cancel buttons from dialog_yanzhengma.
 * The caller supplies the bitmap and all three click handlers. The buttons do not dismiss the
 * dialog themselves, so the handlers must do it.
 */
package com.pelrivex.wangpei.touzi.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelrivex.wangpei.touzi.R;

/**
 * 图片验证码对话框
 */
public class CustomDialog extends Dialog {
    private ImageView image;
    private EditText editText;
    private Button queding, quxiao;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yanzhengma);
        image = (ImageView) findViewById(R.id.yanzhengma_image);
        editText = (EditText) findViewById(R.id.yanzhengma_edit);
        queding = (Button) findViewById(R.id.queding);
        quxiao = (Button) findViewById(R.id.quxiao);
    }

    public void setImage(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    //点击图片换一张
    public void setOclick(View.OnClickListener listener) {
        image.setOnClickListener(listener);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        queding.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        quxiao.setOnClickListener(listener);
    }

    /**
     * Returns the raw text, untrimmed, for the caller to compare with the code.
     */
    public String getEditText() {
        return editText.getText().toString();
    }
}
