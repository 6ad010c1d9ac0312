// Stand-in for SVProgressHUD (not served by any registry): a plain text label laid over
// the activity's content while it shows; a success or error status goes by itself after a moment.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        Clear, GradientCancel
    }

    private final Context context;
    private TextView view;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showWithStatus(String status) {
        showWithStatus(status, SVProgressHUDMaskType.Clear);
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        if (view == null) {
            view = new TextView(context);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.parseColor("#CC333333"));
            view.setPadding(40, 30, 40, 30);
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        view.setText(status);
    }

    /**
     * Shows only the text in this stub, with no success icon as the library draws, and the
     * maskType argument is ignored.
     */
    public void showSuccessWithStatus(String status, SVProgressHUDMaskType maskType) {
        showWithStatus(status, maskType);
        dismissLater();
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        showWithStatus(status, maskType);
        dismissLater();
    }

    private void dismissLater() {
        final TextView shown = view;
        // Each success or error status here goes after a fixed 1.5 seconds.
        shown.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view == shown) {
                    dismiss();
                }
            }
        }, 1500);
    }

    public boolean isShowing() {
        return view != null;
    }

    public void dismiss() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
    }
}
