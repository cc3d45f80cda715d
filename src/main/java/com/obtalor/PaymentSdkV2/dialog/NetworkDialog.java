/*
 * Builds a full-screen translucent dialog for claiming an online gift entirely in code. It has a
 * title bar with a close icon, a panel showing the caller's text, a hint that a network connection
 * is needed, and one or two image buttons, all sized from the screen's shorter side. show() resets
 * the click state, shows the dialog, then builds the views and wires the clicks. Confirm records
 * CONFIRM_TYPE, while close or cancel record CANCEL_TYPE before dismissing. dismiss() passes true
 * to the CheckCodeListener only after confirm and false otherwise, on the thread that called it.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

public class NetworkDialog extends BaseDialog{

	private Context mContext = null ;
	private int curWidth = 0;
	private int curHeight;
	private ImageView ivConfirm;
	private ImageView ivCancel = null;
	private ImageView ivClose;
	private CheckCodeListener listener = null ;
	private int buttonNum = 2 ; 
	private String showText = "" ;
	private int curClickType = -1 ;
	
	private final static int CONFIRM_TYPE = 1 ;
	private final static int CANCEL_TYPE = 0 ;
	
	public NetworkDialog(Context context , int buttonNum , String showText , CheckCodeListener listener) 
	{
		super(context , android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context ;
		this.listener = listener ;
		this.buttonNum = buttonNum ;
		this.showText = showText ;
	}
	
	private void initView() 
	{
		// width and height are not declared here, so they are inherited. The smaller one becomes
		// curWidth, the base for every size below: 1080 on a 1920x1080 screen.
		if(width > height)
		{
			curWidth = height ;
		}
		else 
		{
			curWidth = width ;
		}
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));	
		RelativeLayout rl_root = new RelativeLayout(mContext);
		rl_root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout rl_wrap = new RelativeLayout(mContext);
		// The panel is 7/8 of curWidth (945 px when curWidth is 1080) and centred, and its height
		// follows its content.
		RelativeLayout.LayoutParams paraWrap = new RelativeLayout.LayoutParams(curWidth* 7 / 8,RelativeLayout.LayoutParams.WRAP_CONTENT);
		paraWrap.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl_wrap.setLayoutParams(paraWrap);

//		绘制标题栏
		RelativeLayout rl_title = new RelativeLayout(mContext);
		// The fixed id is what rl_detail's BELOW rule refers to, so both must change together or
		// the detail area loses its place under the title.
		rl_title.setId(0x00001017);
		RelativeLayout.LayoutParams paraRoot = new RelativeLayout.LayoutParams(curWidth* 7 / 8,RelativeLayout.LayoutParams.WRAP_CONTENT);
		paraRoot.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl_title.setLayoutParams(paraRoot);
		rl_title.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png", scale));

		//		关闭按钮
		ivClose = new ImageView(mContext);
		RelativeLayout.LayoutParams paraClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		paraClose.setMargins(0, 0, getWidth(20), 0);
		// The close icon sits at the right end of the title bar, centred vertically.
		paraClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paraClose.addRule(RelativeLayout.CENTER_VERTICAL);
		ivClose.setLayoutParams(paraClose);
		ivClose.setImageDrawable(util.getDrawable("assets/mail/draw_mail_detail_close.png", scale));
//		标题文字
		TextView tvTitleText = new TextView(mContext);
		RelativeLayout.LayoutParams paraTitleText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		paraTitleText.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paraTitleText.addRule(RelativeLayout.CENTER_VERTICAL);
		paraTitleText.setMargins(0, getWidth(20), 0, getWidth(20));
		tvTitleText.setLayoutParams(paraTitleText);
		// The title and hint are fixed Chinese strings; only tvContent shows the caller's
		// showText.
		tvTitleText.setText("在线礼包");
		tvTitleText.setTextSize(20);
		tvTitleText.getPaint().setFakeBoldText(true);
		tvTitleText.setTextColor(Color.WHITE);

//		领取内容
		RelativeLayout rl_detail = new RelativeLayout(mContext);
		// The detail area is 945x540 when curWidth is 1080, placed directly under the title bar
		// through the id set above.
		RelativeLayout.LayoutParams paraDetail = new RelativeLayout.LayoutParams(curWidth* 7 / 8,curWidth/2);
		paraDetail.addRule(RelativeLayout.BELOW,0x00001017);
		rl_detail.setLayoutParams(paraDetail);
		rl_detail.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_bg.png", scale));
//		内部居中部分
		LinearLayout ll_v_mail = new LinearLayout(mContext);
		// The message column is centred and 3/4 of curWidth wide (810 px for 1080), with its own
		// padding.
		ll_v_mail.setPadding(getWidth(40), getWidth(100), getWidth(20), getWidth(40));
		RelativeLayout.LayoutParams paraVMail = new RelativeLayout.LayoutParams(curWidth*3/4,RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll_v_mail.setOrientation(LinearLayout.VERTICAL);
		paraVMail.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ll_v_mail.setGravity(Gravity.CENTER);
		ll_v_mail.setLayoutParams(paraVMail);
		
		TextView tvContent = new TextView(mContext);
		tvContent.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams paraContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvContent.setTextSize(18);
		tvContent.getPaint().setFakeBoldText(true);
		tvContent.setTextColor(Color.WHITE);
		tvContent.setLayoutParams(paraContent);
		tvContent.setText(showText);
//		领取按钮
		LinearLayout child = new LinearLayout(mContext);
		child.setGravity(Gravity.CENTER);
		// The button row matches the message column's width and is centred horizontally.
		RelativeLayout.LayoutParams paraChild = new RelativeLayout.LayoutParams(curWidth* 3 / 4,RelativeLayout.LayoutParams.WRAP_CONTENT);
		paraChild.setMargins(0, getWidth(50), 0, getWidth(100));
		paraChild.addRule(RelativeLayout.CENTER_HORIZONTAL);
		child.setLayoutParams(paraChild);
		
		// This rule is added after setLayoutParams, but on the same params object, so the button
		// row still anchors to the bottom of rl_detail.
		paraChild.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		child.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams paraButton = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Giving each button holder weight 1 in the horizontal row makes the holders share the
		// row's width.
		paraButton.weight = 1.0f;
		LinearLayout buttonVertical = new LinearLayout(context) ;
		buttonVertical.setGravity(Gravity.CENTER);
		buttonVertical.setLayoutParams(paraButton);
		ivConfirm = new ImageView(context);
        LinearLayout.LayoutParams confirmBtnPara = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivConfirm.setLayoutParams(confirmBtnPara);
        ivConfirm.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_lingqu_btn.png", scale));
//		提示文字
		TextView tvHint = new TextView(mContext);
		tvHint.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams paraHint = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvHint.setTextSize(10);
		paraHint.setMargins(0, getWidth(30), 0, getWidth(20));
		tvHint.getPaint().setFakeBoldText(true);
		tvHint.setTextColor(Color.rgb(96, 96, 96));
		tvHint.setLayoutParams(paraHint);
		// The hint is also anchored to the bottom of rl_detail, and its margins set its offset
		// there.
		paraHint.addRule(RelativeLayout.CENTER_IN_PARENT);
		paraHint.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvHint.setText("领取在线礼包需要连接网络");
		// Both button holders share paraButton with weight 1, so two buttons split the row evenly.
		LinearLayout buttonVertical2 = new LinearLayout(context) ;
		buttonVertical2.setGravity(Gravity.CENTER);
		buttonVertical2.setLayoutParams(paraButton);
        ivCancel = new ImageView(context);
        LinearLayout.LayoutParams cancelBtnPara = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivCancel.setLayoutParams(cancelBtnPara);
        ivCancel.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_close_btn.png", scale));
//		==========	添加布局
		rl_title.addView(tvTitleText);
		rl_title.addView(ivClose);
		buttonVertical.addView(ivConfirm);
		child.addView(buttonVertical);
		// With buttonNum 1 or less, only the confirm button is added. ivCancel is still created
		// and given a click handler but never shown, so the close icon is then the only on-screen
		// way to cancel.
		if(buttonNum > 1)
		{
			buttonVertical2.addView(ivCancel);
			child.addView(buttonVertical2);
		}
		rl_wrap.addView(rl_title);
		rl_wrap.addView(rl_detail);
		ll_v_mail.addView(tvContent);
		// The order of adding sets the drawing order: tvHint goes first, with the message column
		// and button row drawn over it.
		rl_detail.addView(tvHint);
		rl_detail.addView(ll_v_mail);
		rl_detail.addView(child);
		rl_root.addView(rl_wrap);
		
		setContentView(rl_root);
	}
	
	private void setFunction() 
	{
		// The close icon and the cancel button lead to the same result: CANCEL_TYPE, then dismiss.
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				curClickType = CANCEL_TYPE ;
				dismiss() ;	
			}
		});
		ivCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				curClickType = CANCEL_TYPE ;
				dismiss() ;			
			}
		});
		ivConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				curClickType = CONFIRM_TYPE ;
				dismiss() ;
			}
		});
	}
	/**
	 * Any dismissal reports a result, including one that does not come from these images: false
	 * unless confirm was tapped. The listener runs synchronously on the calling thread, after
	 * super.dismiss().
	 */
	public void dismiss() 
	{
		super.dismiss();
		if(listener!=null)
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
	public void show() 
	{
		// Resetting first means a re-shown dialog that is closed without a tap reports false
		// rather than an earlier confirm.
		curClickType = -1 ;
		super.show();
		// initView runs after super.show() and builds a new view tree on each show. setFunction
		// needs the ivClose, ivCancel and ivConfirm that initView creates, so it must come after
		// it.
		initView() ;
		setFunction() ;
	}
}
