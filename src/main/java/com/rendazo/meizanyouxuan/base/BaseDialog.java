package com.rendazo.meizanyouxuan.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.rendazo.meizanyouxuan.R;

/**
 * Base of the app's dialogs: window placement and background helpers, and a callback through
 * which a dialog hands its result to the caller.
 * Java, so that subclasses may declare their own {@code activity} property (of a narrower type)
 * and may call {@code _callBackListener} with or without a safe call.
 */
public class BaseDialog extends Dialog {

    /**
     * Receives a dialog's result: which tells the kind of result, data carries it.
     */
    public interface OnCallBackListener {
        void callBack(int which, Object data);
    }

    private final Activity activity;
    public OnCallBackListener _callBackListener;

    public BaseDialog(Activity activity) {
        this(activity, R.style.dialog_base);
    }

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void _setOnCallBackListener(OnCallBackListener listener) {
        _callBackListener = listener;
    }

    public void _setBackgroundColor(int color) {
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Places the window at gravity, as wide as the screen.
     */
    public void _setGravity(int gravity) {
        Window window = getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Places the window at gravity, as wide as the screen and heightRatio of the screen's height.
     */
    public void setGravity(int gravity, float heightRatio) {
        Window window = getWindow();
        window.setGravity(gravity);
        int height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * heightRatio);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * A transparent window that does not dim what lies behind it.
     */
    public void _initFullTransparent() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0f);
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
