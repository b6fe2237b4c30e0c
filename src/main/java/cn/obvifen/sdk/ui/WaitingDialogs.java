/*
 * Builds and shows a waiting dialog whose layout, image, animation and style are looked up by
 * resource name through ResUtil. One variant blocks cancellation and the other can be cancelled
 * and notifies a listener. dismissDialog closes a dialog only when it is showing.
 */
package cn.obvifen.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obvifen.sdk.common.utils.ResUtil;

public class WaitingDialogs {
	public static Dialog showWaitingDialog(Context context){
		View dialogView = LayoutInflater.from(context).inflate(
				ResUtil.getLayoutId(context, "obvifen_waiting_dialog"),
				null);
		// Only this inner layout, not the inflated root, becomes the dialog content, so the
		// spinning image is visible only if it sits inside this layout.
		LinearLayout layout = (LinearLayout) dialogView
				.findViewById(ResUtil.getId(context,
						"obvifen_waiting_dialog_layout"));
		
		ImageView icon = (ImageView) dialogView.findViewById(ResUtil.getId(context,
				"obvifen_waiting_img"));
		Animation rotateAnimation = AnimationUtils.loadAnimation(context,
				ResUtil.getAnimId(context, "obvifen_waiting_anim"));
		icon.startAnimation(rotateAnimation); 
		
		Dialog dialog = new Dialog(context, ResUtil.getStyleId(context,
				"obvifen_waiting_dialog"));

		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Not cancelable, so back does not close it; the caller must keep the returned dialog and
		// dismiss it, for example through dismissDialog.
		dialog.setCancelable(false);
		dialog.show();

		return dialog;
	}

	/**
	 * Builds the same content as showWaitingDialog, but back cancels it and mLoadingListener is
	 * invoked.
	 */
	public static Dialog showCancelableWaitingDialog(Context context,
			DialogInterface.OnCancelListener mLoadingListener) {
		View dialogView = LayoutInflater.from(context).inflate(
				ResUtil.getLayoutId(context, "obvifen_waiting_dialog"),
				null);
		LinearLayout layout = (LinearLayout) dialogView
				.findViewById(ResUtil.getId(context,
						"obvifen_waiting_dialog_layout"));
		
		ImageView icon = (ImageView) dialogView.findViewById(ResUtil.getId(context,
				"obvifen_waiting_img"));
		Animation rotateAnimation = AnimationUtils.loadAnimation(context,
				ResUtil.getAnimId(context, "obvifen_waiting_anim"));
		icon.startAnimation(rotateAnimation); 
		
		Dialog dialog = new Dialog(context, ResUtil.getStyleId(context,
				"obvifen_waiting_dialog"));

		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.setCancelable(true);
		dialog.setOnCancelListener(mLoadingListener);
		dialog.show();

		return dialog;
	}
	
	/**
	 * Accepts null and dialogs that are already hidden, so it can be called repeatedly without
	 * effect.
	 */
	public static void dismissDialog(Dialog dialog){
		if(dialog != null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
}
