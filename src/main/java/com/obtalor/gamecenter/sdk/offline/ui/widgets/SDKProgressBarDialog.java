/*
 * A progress dialog with a spinner and a message that cannot be dismissed until a set number of
 * seconds after it is shown. show() attaches the layout built in the constructor, forces the
 * dialog to be non-cancelable and posts a delayed runnable; when that runs while the dialog is
 * still showing, it sends a message to the handler, which makes the dialog cancelable. cancel()
 * calls the registered listener before closing, and dismiss() drops any pending delay and clears
 * the listener, so setCancelableTime must be called again before each later show.
 */
package com.obtalor.gamecenter.sdk.offline.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;

/**
 * 
 * @类名称：SDKProgressBarDialog.java
 * @类描述：一段时间后可被取消的进度条对话框
 * 
 */
public class SDKProgressBarDialog extends Dialog {
	private static final int MSG_CHANGE_CANCELABLE = 1;

	private Context mContext = null;
	private SDKDrawableUtil util = null;
	private LinearLayout root = null;
	private ProgressBar pbWait = null;
	private TextView tvMsg = null;
	/**
	 * Delay in seconds before the dialog becomes cancelable; show() turns it into milliseconds, so
	 * the default 8 gives 8000 ms.
	 */
	private int cancelableTime = 8;
	private String strDefaultMsg = null;
	/**
	 * Set only through setCancelableTime and cleared by dismiss().
	 */
	private onCancelProgressBarDialog listener = null;

	public interface onCancelProgressBarDialog {
		public void onCancel();
	}

	/**
	 * The isShowing check stops a late run from making a dialog cancelable after it has closed.
	 */
	private Runnable runChangeCancelable = new Runnable() {

		@Override
		public void run() {
			if (isShowing()) {
				mHandler.sendEmptyMessage(MSG_CHANGE_CANCELABLE);
			}
		}
	};

	/**
	 * handle message
	 **/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHANGE_CANCELABLE:
				setCancelable(true);
				break;

			default:
				break;
			}
		}
	};

	public SDKProgressBarDialog(Context context) {
		this(context, false);
	}

	/**
	 * The cancelable argument only holds until show(), which always sets the dialog back to
	 * non-cancelable.
	 */
	public SDKProgressBarDialog(Context context, boolean cancelable) {
		super(context, android.R.style.Theme_Panel);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		util = SDKDrawableUtil.getInstance(mContext);
		// Must run before init(), because init() puts strDefaultMsg into the text view.
		loadResource();
		setCancelable(cancelable);
		init();
	}

	/**
	 * 
	 * 描述：<初始化控件>
	 * 
	 */
	private void init() {
		root = new LinearLayout(mContext);
		root.setPadding(16, 16, 16, 16);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundDrawable(util.getDrawable("assets/pic/draw_pb_bg.png"));
		root.setGravity(Gravity.CENTER);
		pbWait = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyle);
		tvMsg = new TextView(mContext);
		tvMsg.setText(strDefaultMsg);
		tvMsg.setTextSize(24);
		tvMsg.setTextColor(Color.WHITE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 0, 0, 0);
		params.gravity = Gravity.CENTER_VERTICAL;
		tvMsg.setLayoutParams(params);
		root.addView(pbWait);
		root.addView(tvMsg);
	}

	/**
	 * 
	 * 描述：<加载字符串资源>
	 * 
	 */
	private void loadResource() {
		strDefaultMsg = Res.getString(mContext, "lab_wait");
	}

	@Override
	public void cancel() {
		if (null != listener) {
			listener.onCancel();
		}
		// The listener runs before super.cancel(), so it is called while the dialog is still open.
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Passing null removes every pending callback and message, including the delayed runnable,
		// so a closed dialog never becomes cancelable later.
		mHandler.removeCallbacksAndMessages(null);
		listener = null;
		setOnCancelListener(null);
	}

	/**
	 * 
	 * 描述：<设置限定延时多长时间可以点击强行取消按钮，单位为秒>
	 * 
	 * @param time
	 */
	public void setCancelableTime(int time, onCancelProgressBarDialog l) {
		// Read only by show(), so a change takes effect on the next show and not on a dialog that
		// is already visible.
		cancelableTime = time;
		listener = l;
	}

	/**
	 * 
	 * 描述：<设置提示消息>
	 * 
	 * @param msg
	 */
	public void setMessage(String msg) {
		tvMsg.setText(msg);
	}

	@Override
	public void show() {
		super.show();
		setContentView(root);
		setCancelable(false);
		// For example, a time of 3 posts the runnable 3000 ms after the dialog appears.
		mHandler.postDelayed(runChangeCancelable, cancelableTime * 1000);
	}
}
