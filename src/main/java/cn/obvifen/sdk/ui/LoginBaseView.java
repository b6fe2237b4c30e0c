/*
 * Base LinearLayout for login screens that hosts one main view. The view is either inflated from a
 * layout id or supplied by the caller, optionally below a top view. One constructor centres the
 * inflated view vertically by adding top padding worked out from the screen height. The web view
 * setters switch to vertical orientation and append a web view as the main view. Click handling is
 * left to subclasses through the OnClickListener interface.
 */
package cn.obvifen.sdk.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.obvifen.sdk.common.utils.DensityUtil;
import cn.obvifen.sdk.common.utils.Logger;

public abstract class LoginBaseView extends LinearLayout implements
		View.OnClickListener {
	public View mainView;
	LayoutInflater inflater;

	public LoginBaseView(Context context) {
		super(context);
	}

	/**
	 * Inflates without a parent, so the layout root's own params are replaced with MATCH_PARENT on
	 * both axes.
	 */
	public LoginBaseView(Context context, int layoutId) {
		super(context);
		inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(layoutId, null);
		mainView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * placement 0 centres by the measured height and 1 by the height argument; any other value, or
	 * a view at least as tall as the screen, adds no padding.
	 */
	public LoginBaseView(Context context, int layoutId, int width, int height, int placement) {
		super(context);
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		inflater = LayoutInflater.from(context);
		
		// 创建View
		mainView = inflater.inflate(layoutId, null);
		
		// 设置Layout.
		mainView.setLayoutParams(new LayoutParams(width, height));
		
		// 测量View的值.
		int w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		mainView.measure(w, h);
		int mh = mainView.getMeasuredHeight();
		int mw = mainView.getMeasuredWidth();
		
		// 获取手机的分辨率.
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenH = dm.heightPixels;
		
		Logger.debug("real view data", width + "   .....   " + height);
		Logger.debug("measure data", mw + "   :   " + mh);
		
		if(screenH > mh){
			if(placement == 0){
				// 居中.
				int paddingTop = (screenH - mh)/2;
				setPadding(0, paddingTop, 0, 0);
			}else if(placement == 1){
				// 屏幕大小居中.
				int paddingTop = (screenH - height)/2;
				setPadding(0, paddingTop, 0, 0);
			}
		}
		
		Logger.print("loginView - width=" + mw + ",height=" + mh);
		// 添加View
		addView(mainView);
	}
	
	public LoginBaseView(Context context, View mainView) {
		super(context);
		this.mainView = mainView;
		this.mainView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(this.mainView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Stacks topView above mainView. topView takes its content height and mainView fills the
	 * remaining space.
	 */
	public LoginBaseView(Context context, View topView, View mainView) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.mainView = mainView;
		this.mainView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(this.mainView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Adds a 2dp progress bar and then the web view below it. Any children already present stay
	 * above both.
	 */
	public void setProgressAndWebView(ProgressBar bar, WebView webView){
		setOrientation(LinearLayout.VERTICAL);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 2)));
		this.mainView = webView;
		addView(mainView);
	}
	
	public void setBusy(boolean busy){
		
	}
	/**
	 * Unlike setProgressAndWebView, this adds no progress bar and gives the web view default
	 * layout params.
	 */
	public void setMainViewAsWebView(WebView webView){
		setOrientation(LinearLayout.VERTICAL);
		this.mainView = webView;
		addView(mainView);
	}	
}
