/*
 * Shows a full-screen translucent dialog inflated from the payment_dialog_zxlb layout. It sizes
 * the dialog's image panel and its two image buttons in proportion to the screen's shorter side,
 * and reports the user's choice as a yes/no result to a CheckCodeListener. show() resets the click
 * state, shows the dialog, then inflates and sizes the views and attaches the click handlers, so
 * the buttons exist only after the first show. Either button records its type in curClickType and
 * dismisses, and dismiss() then passes true to the listener, on a new thread, only when OK was
 * tapped.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

public class Network1Dialog extends BaseDialog
{
	private Context mContext = null ;
	private int curWidth = 0;
	private int curHeight;
	private ImageButton zxlbOk;
	private ImageButton zxlbClose;
	private ImageView ivCancel = null;
	private CheckCodeListener listener = null ;
	private int buttonNum = 2 ; 
	private String showText = "" ;
	private int curClickType = -1 ;
	
	private final static int CONFIRM_TYPE = 1 ;
	private final static int CANCEL_TYPE = 0 ;
	
	public Network1Dialog(Context context , int buttonNum , String showText , CheckCodeListener listener) 
	{
		super(context , android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context ;
		this.listener = listener ;
		this.buttonNum = buttonNum ;
		this.showText = showText ;
	}


	
	private void initView() 
	{
		
		// Resources are found by name at run time, so the host package must contain a layout named
		// payment_dialog_zxlb whose root is a RelativeLayout, or the cast below fails.
		int layoutId = mContext.getResources().getIdentifier("payment_dialog_zxlb", "layout", mContext.getPackageName());
		RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext, layoutId, null);
		setContentView(relativeLayout);
		// 0.9 makes the panel 90% of the shorter screen side.
		parseZxlbXml(mContext,relativeLayout,0.9);

	}
	
	private void parseZxlbXml(Context context,View view,double wrapFraction)
	{
		DisplayMetrics dis = context.getResources().getDisplayMetrics();
		
		int width = dis.widthPixels;
		int height = dis.heightPixels;
		
		// Using the shorter side keeps the panel on screen in either orientation; on a 1920x1080
		// landscape screen, width becomes 1080.
		if(width>height)
		{
			width = height;
		}
		
		int id = mContext.getResources().getIdentifier("payment_wrap_zxlb", "id", mContext.getPackageName());
		
		RelativeLayout rl = (RelativeLayout) view.findViewById(id);
		
		int wrap_width = (int) (width*wrapFraction);
		// Height keeps the 674:615 artwork ratio; on a 1080-px short side, wrap_width is 972 and
		// wrap_height about 886.
		int wrap_height = (int) (wrap_width*615/674.0);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		
		lp.width = wrap_width;
		lp.height = wrap_height;
		
		rl.setLayoutParams(lp);
		
		id = mContext.getResources().getIdentifier("payment_wrap_zxlb_ok", "id", mContext.getPackageName());
		
		zxlbOk = (ImageButton) rl.findViewById(id);
		
		
		// Button sizes and margins are fractions of the 674x615 panel; with a 972x886 panel, OK is
		// 455x132 with a right margin of 93 and a bottom margin of 144.
		int zxlb_ok_width = (int) (wrap_width*316/ 674.0);
		int zxlb_ok_height = (int) (zxlb_ok_width*92/316.0);
		int margin_right = (int) (wrap_width*65/674.0);
		int margin_bottom = (int) (wrap_height*100/615.0);
		
		lp = (RelativeLayout.LayoutParams) zxlbOk.getLayoutParams();
		
		lp.width = zxlb_ok_width;
		lp.height = zxlb_ok_height;
		lp.rightMargin = margin_right;
		lp.bottomMargin = margin_bottom;
		
		zxlbOk.setLayoutParams(lp);
		
		id = mContext.getResources().getIdentifier("payment_wrap_zxlb_close", "id", mContext.getPackageName());
		
		zxlbClose = (ImageButton) rl.findViewById(id);

		// For the same panel, close is 30x31 with a top margin of 64 and a right margin of 73.
		int zxlb_close_width = (int) (wrap_width*21/674.0);
		int zxlb_close_height = (int) (zxlb_close_width*21/20.0);
		int zxlb_close_topMargin = (int) (wrap_height*45/615.0);
		int zxlb_close_rightMargin = (int) (wrap_width*51/674.0);
		
		lp = (RelativeLayout.LayoutParams) zxlbClose.getLayoutParams();
		
		lp.width = zxlb_close_width;
		lp.height = zxlb_close_height;
		lp.topMargin = zxlb_close_topMargin;
		lp.rightMargin = zxlb_close_rightMargin;
		
		zxlbClose.setLayoutParams(lp);
		
		
	}

	

	private void setFunction() {

	
		zxlbClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closing counts as cancel.
				curClickType = CANCEL_TYPE ;
				dismiss();	
			}
		});
		
		zxlbOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				curClickType = CONFIRM_TYPE ;
				dismiss() ;
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(listener != null)
				{
					if(curClickType == CONFIRM_TYPE)
					{
						listener.onResult(true);
					}
					else 
					{
						listener.onResult(false);
					}
					
				}
			}
		}).start() ;		
	}

	@Override
	public void show() {
		// Resetting first means a re-shown dialog that is closed without a tap reports false
		// rather than an earlier confirm.
		curClickType = -1 ;
		super.show();
		// The views are built only after super.show(), and setFunction needs the buttons that
		// parseZxlbXml looked up, so these two calls must stay in this order.
		initView() ;
		setFunction() ;
	}
}
