/*
 * Activity opened after a native crash reaches Java: it logs and toasts, takes the server URL
 * passed in its intent, hands it to the upload library and asks the crash reporter to upload the
 * native crash. When it is destroyed it unregisters the native handler through the shared
 * NativeCrash instance, or ends the process with status 1 if no instance was registered.
 */
package com.melrenor.nativecrash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pritenix.crashreport.CrashReporter;
import com.pritenix.reportlib.UploadLog;

public class NCrashActivity extends Activity {

	/**
	 * Set in onCreate and read by toast, so toast only works after an instance of this activity
	 * has been created.
	 */
	static Activity mContext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		
		fwindlog("this is ncrashActivity");
		toast( "native crashed" );
		String serverUrl = getIntent().getStringExtra("serverUrl");
		UploadLog.setServerUrl(serverUrl);

		CrashReporter.uploadNativeCrash(1,"nativeCrash", mContext);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void exitApp(){
		if(NativeCrash.instance !=null){
			NativeCrash.instance.unRegisterForNativeCrash();
		}
		else{
			System.exit( 1 );
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		exitApp();
	}

	public static void fwindlog(String string) {
		Log.e("fwindlog", string);
	}
	public static void toast(final String string) {
		mContext.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NCrashActivity.mContext, string, Toast.LENGTH_SHORT).show();
			}
		} );
		
	}
}
