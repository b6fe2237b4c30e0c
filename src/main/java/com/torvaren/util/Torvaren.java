/*
 * Wraps an activity to log under the fwindlog tag and to show short or long toasts, plain alerts
 * and yes/no confirmations. Every UI call is posted with runOnUiThread, so callers may use it from
 * any thread.
 */
package com.torvaren.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

public class Torvaren {
	
	public static final int CONFIRM_NO = 0;
	public static final int CONFIRM_YES = 1;
	
	Activity mContext;
	
	public Torvaren(Activity context) {
		mContext = context;
	}
	
	public void log(String msg) {
		Log.d("fwindlog", msg);
	}
	
	public void toast(final String msg) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	

	public void toast_l(final String msg) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();	
			}
			
		});
	}
	
	
	public void alert(final String message) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Concatenating with "" turns a null message into the text "null" instead of
				// passing null on.
				new AlertDialog.Builder(mContext)
				.setMessage(""+message)
				.setPositiveButton(android.R.string.ok, null)
				.create().show();
			}
			
		});
	}	
	
	
	
	public static interface ConfirmCallback {
		void onConfirmYes();
	}
	
	
	/**
	 * Only the yes button calls the callback; the no button just dismisses the dialog.
	 */
	public void confirm(final String message, final ConfirmCallback confirm) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mContext)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												confirm.onConfirmYes();
											}
										}
									)
				.setNegativeButton(android.R.string.no, null)
				.create()
				.show();
			}
		});
	}
	
	
	
	/**
	 * Static, so it logs without an instance. It logs at debug level, while CrashReporter and
	 * UploadLog log at error level.
	 */
	public static void fwindlog(String msg) {
		Log.d("fwindlog", msg);
	}
	
	
}
