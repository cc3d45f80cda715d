/*
 * Plays a fixed splash sequence of full-screen logo images before the caller continues. The
 * constructor reads the logo_type1 section of a JSON asset and turns each logoN entry into an
 * ImageView with its own background colour and display time. onCreate shows the first logo, and a
 * main-thread Handler then steps through the list, waiting each logo's own time. After the last
 * logo, or at once if there is no config or no usable logo, dismiss() notifies the listener.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.obtalor.PaymentSdkV2.Log.FALog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 闪屏
 */
public class LogoDialog extends Dialog {

    private Context mContext;
    private LogoDialogListener mListener;
    /**
     * Asset path of the JSON config that getSplashConfig reads.
     */
    private final String mConfigPath = "joy_logo.chg";
    private JSONObject mSplashConfig;
    private RelativeLayout mRoot;
    /**
     * The logos in display order; each view's tag holds its display time as a Long, which the
     * Handler uses as the delay.
     */
    private ArrayList<ImageView> mAllView;

    public LogoDialog(Context context,
                      LogoDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Back cannot cancel the splash. The config is read and the views are built here, before
        // onCreate starts the sequence.
        setCancelable(false);
        this.mContext = context;
        this.mListener = listener;
        mRoot = new RelativeLayout(mContext);
        this.addContentView(mRoot, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        mSplashConfig = getSplashConfig();
        FALog.i("Payment", "mSplashConfig=" + mSplashConfig);
        initView();
    }

    /**
     * msg.obj holds the index of the logo now on screen. With two logos timed 2000 and 3000, logo
     * 0 is shown and message 0 arrives after 2000 ms. Then logo 1 replaces it and message 1
     * arrives after 3000 ms; since 1 is the last index, the dialog dismisses.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {

            int index = (int) msg.obj;
            if (index < mAllView.size() - 1) {
                index++;
                ImageView nextView = mAllView.get(index);
                // The cast only works because the tag was stored as a Long; another boxed type
                // would throw ClassCastException.
                long delay = (long) nextView.getTag();
                // The next logo is added before the previous one is removed, so the root is not
                // left empty between them.
                showView(nextView);
                removeView(mAllView.get(index - 1));
                msg = new Message();
                msg.obj = index;
                mMainHandler.sendMessageDelayed(msg, delay);
            } else {
                mRoot.removeAllViews();
                mAllView.clear();
                dismiss();
            }
        }
    };

    /**
     * Reads the whole asset as UTF-8 text in 1024-char chunks. Any read or parse failure returns
     * null, and so does a missing logo_type1 key, since optJSONObject returns null for it.
     */
    private JSONObject getSplashConfig() {
        JSONObject object = null;
        try {
            InputStream open = mContext.getAssets().open(mConfigPath);
            int len = -1;
            StringBuffer sb = new StringBuffer();
            InputStreamReader isr = new InputStreamReader(open, "utf-8");
            char[] buf = new char[1024];
            while ((len = isr.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            isr.close();
            object = new JSONObject(sb.toString()).optJSONObject("logo_type1");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }


    private void initView() {
        // logo_num is parsed outside the per-logo try, so a missing or non-numeric count throws
        // out of the constructor.
        mAllView = new ArrayList<ImageView>();
        // With no config there are no logos, and onCreate dismisses the dialog.
        int logo_num = mSplashConfig == null ? 0 : Integer.parseInt(mSplashConfig.optString("logo_num"));
        for (int i = 1; i <= logo_num; i++) {
            // Each logo has its own try: an entry with a missing field or unreadable image is
            // skipped, so mAllView can hold fewer than logo_num views.
            try {
                JSONObject json = mSplashConfig.optJSONObject("logo" + i);
                // AssetManager.open takes paths relative to the assets folder, so the prefix is
                // stripped.
                String logo_src = json.optString("logo_src").replace("assets/", "");
                String logo_time = json.optString("logo_time");
                String logo_bgcolor_r = json.optString("logo_bgcolor_r");
                String logo_bgcolor_g = json.optString("logo_bgcolor_g");
                String logo_bgcolor_b = json.optString("logo_bgcolor_b");
                ImageView view = new ImageView(mContext);
                view.setTag(Long.parseLong(logo_time));
                view.setBackgroundColor(Color.rgb(Integer.parseInt(logo_bgcolor_r), Integer.parseInt(logo_bgcolor_g), Integer.parseInt(logo_bgcolor_b)));
                InputStream open = mContext.getAssets().open(logo_src);
                Drawable drawable = new BitmapDrawable(null, open);
                open.close();
                view.setImageDrawable(drawable);
                mAllView.add(view);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void removeView(ImageView toRemove) {
        try {
            mRoot.removeView(toRemove);
        } catch (Throwable e) {
        }
    }

    private void showView(ImageView needAdd) {
        try {
            LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            mRoot.addView(needAdd, param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every dismiss, including the immediate one when there is no config, reports mark 1 to the
     * listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null)
            mListener.onCallback(1, "显示闪屏完成", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FALog.i("Payment", "onCreate");
        if (mContext == null) {
            FALog.i("Payment", "mContext is null");

        }
        // With no config there is nothing to show, so the dialog closes at once.
        if (mSplashConfig == null) {
            FALog.i("Payment", "mSplashConfig is null");
            dismiss();
            return;
        }

        // Shows logo 0 and schedules the Handler with index 0 after that logo's own time.
        if (mAllView.size() > 0) {
            ImageView view = mAllView.get(0);
            long delay = (long) view.getTag();
            showView(view);

            Message msg = new Message();
            msg.obj = 0;
            mMainHandler.sendMessageDelayed(msg, delay);
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        FALog.i("Payment", "show");
    }

    /**
     * Receives a mark code, a message and an optional detail string; this dialog calls it only
     * with mark 1 and a null detail.
     */
    public static abstract class LogoDialogListener {
        public abstract void onCallback(int mark, String message, String detailedMessage);
    }

}
