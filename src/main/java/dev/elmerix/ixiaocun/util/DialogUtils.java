/*
 * Builds Android Dialog objects for confirm prompts, a loading indicator and caller-supplied
 * views, and returns them without calling show(). Most variants make the window as wide as the
 * display minus a dp margin converted by ScreenUtils.dip2px, using customPadding (100 dp) as the
 * default margin. The tip dialogs inflate the dialog_tip layout, fill its title and content, and
 * wire the OK and cancel buttons to the nested listener interfaces. Every button click handler is
 * bracketed by NBSEventTraceEngine enter and exit calls.
 */
package dev.elmerix.ixiaocun.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;

public class DialogUtils {
	/**
	 * Default horizontal margin in dp, subtracted in total from the display width by
	 * createTipDialog and the three-argument createDialog.
	 */
	private static int customPadding = 100 ;
	
	
	/**
	 * The OK button here only notifies the listener and does not close the dialog, so the callback
	 * must dismiss it if needed. The cancel button closes it without any callback.
	 */
	public static Dialog createTipDialog(final Context mContext, String tipTitlte,String tipContent,final DialogOklListenrer dialogOklListenrer){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_tip, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		
		tvTitle.setText(tipTitlte);
		tvContent.setText(tipContent);
		
		final Dialog tipDialog = new Dialog(mContext,R.style.paringTheme);
		Window window = tipDialog.getWindow();
		tipDialog.setContentView(view);
		WindowManager.LayoutParams attributes = window.getAttributes();
		
		
		// The context must be an Activity, because it is cast to reach the window manager; any
		// other Context throws ClassCastException.
		WindowManager m =  ((Activity)mContext).getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		WindowManager.LayoutParams p =  window.getAttributes();  //获取对话框当前的参数值  
		Point size = new Point();   
		d.getSize(size);  
		// If dip2px turned 100 dp into 300 px on a display 1080 px wide, the dialog would be 780
		// px wide, with the height following its content.
		p.width = size.x-ScreenUtils.dip2px(mContext, customPadding);   //宽度为屏幕宽度减去边距  
		p.height =  WindowManager.LayoutParams.WRAP_CONTENT ;
		window.setAttributes(p);  
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				tipDialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	
		
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(dialogOklListenrer!=null){
					dialogOklListenrer.onOk();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return tipDialog ;
	}
	/**
	 * Unlike the four-argument form, each button runs its callback first, when one is given, and
	 * then cancels the dialog, so the dialog is already closing when the callback returns.
	 */
	public static Dialog createTipDialog(final Context mContext, String tipTitlte,String tipContent,final DialogOklListenrer dialogOklListenrer,final DialogCancelListenrer dialogCancelListenrer){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_tip, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		
		tvTitle.setText(tipTitlte);
		tvContent.setText(tipContent);
		
		final Dialog tipDialog = new Dialog(mContext,R.style.paringTheme);
		Window window = tipDialog.getWindow();
		tipDialog.setContentView(view);
		WindowManager.LayoutParams attributes = window.getAttributes();
		
		
		WindowManager m =  ((Activity)mContext).getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		WindowManager.LayoutParams p =  window.getAttributes();  //获取对话框当前的参数值  
		Point size = new Point();   
		d.getSize(size);  
		p.width = size.x-ScreenUtils.dip2px(mContext, customPadding);   //宽度为屏幕宽度减去边距  
		p.height =  WindowManager.LayoutParams.WRAP_CONTENT ;
		window.setAttributes(p);  
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(dialogCancelListenrer!=null){
					dialogCancelListenrer.onCancel();
				}
				tipDialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	
		
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(dialogOklListenrer!=null){
					dialogOklListenrer.onOk();
				}
				tipDialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return tipDialog ;
	}

	
	/**
	 * The transparent window background lets the supplied view draw its own frame, and the dialog
	 * is centred. Only the width is changed, and the height keeps the theme's value.
	 */
	public static Dialog createDialog(Activity mActivity ,View view,boolean canceledOnTouchOutside ){
		Dialog dialog = new Dialog(mActivity, R.style.dialog_style);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		
		
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值  
		Point size = new Point();   
		d.getSize(size);  
		p.width = size.x-ScreenUtils.dip2px(mActivity, customPadding);   //宽度为屏幕宽度减去边距  
		window.setAttributes(p);  
		return dialog ;
	}
	/**
	 * Same as the three-argument form, but with a caller-chosen margin in dp; a padding of 0 makes
	 * the dialog as wide as the display.
	 */
	public static Dialog createDialog(Activity mActivity ,View view,boolean canceledOnTouchOutside ,int padding){
		Dialog dialog = new Dialog(mActivity, R.style.dialog_style);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		
		
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值  
		Point size = new Point();   
		d.getSize(size);  
		p.width = size.x-ScreenUtils.dip2px(mActivity, padding);   //宽度为屏幕宽度减去边距  
		window.setAttributes(p);  
		return dialog ;
	}
	/**
	 * Sets a fixed width in dp, independent of the display size, so the dialog does not shrink on
	 * narrow screens.
	 */
	public static Dialog createDialogDp(Activity mActivity ,View view,boolean canceledOnTouchOutside, int width){
		Dialog dialog = new Dialog(mActivity, R.style.dialog_style);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		  
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值  
		
		p.width = ScreenUtils.dip2px(mActivity, width);   //宽度设置为指定的dp值  
		window.setAttributes(p);  
		return dialog ;
	}
	public static Dialog createDialogPadding(Activity mActivity ,View view,boolean canceledOnTouchOutside,int padding ){
		// Uses the default dialog theme and keeps the default background and gravity, changing
		// only the width.
		Dialog dialog = new Dialog(mActivity);
		Window window = dialog.getWindow();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		
		
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值  
		Point size = new Point();   
		d.getSize(size);  
		p.width = size.x-ScreenUtils.dip2px(mActivity, padding);   //宽度为屏幕宽度减去边距  
		window.setAttributes(p);  
		return dialog ;
	}

	
	/**
	 * Both the back key and outside touches are disabled, so only the two buttons close this
	 * dialog. The listener must not be null, because the OK handler calls it without a check. No
	 * width adjustment is applied here.
	 */
	public static Dialog createTipDialog(Context context, String tipTitlte,SpannableStringBuilder tipContent,final DialogOklListenrer dialogOklListenrer){
		View contentView  = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
		final Dialog tipDialog = new Dialog(context);
		tipDialog.setContentView(contentView);
		tipDialog.setCancelable(false);
		tipDialog.setCanceledOnTouchOutside(false);
		
		TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
		TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		
		tvTitle.setText(tipTitlte);
		tvContent.setText(tipContent);
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				tipDialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	
		
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialogOklListenrer.onOk();
				tipDialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return tipDialog ;
	}
	/**
	 * 创建加载dialog
	 */
	public static Dialog showLoadingDialog(final Context mContext,String textTip) {
		Dialog loadingDialog = null ;
		// A null context yields a null result, so callers must check before showing it.
		if (mContext != null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_circle_loading, null);
			loadingDialog = new Dialog(mContext, R.style.paringTheme);
			TextView tvLoadingText = (TextView) view.findViewById(R.id.tv_loading_text);
			tvLoadingText.setText(textTip);
			// Back and outside touches cannot dismiss the loading dialog; the caller must close it
			// when the work ends.
			loadingDialog.setCancelable(false);
			loadingDialog.setContentView(view);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		return loadingDialog ;
	}
	 /**
	  * Callback for the OK button of the tip dialogs.
	  */
	 public interface DialogOklListenrer{
		 void onOk();
	 }
	 /**
	  * Callback run before the five-argument tip dialog cancels itself from its cancel button.
	  */
	 public interface DialogCancelListenrer{
		 void onCancel();
	 }
}
