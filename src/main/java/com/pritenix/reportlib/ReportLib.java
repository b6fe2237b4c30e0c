/*
 * Starts a multipart upload of the given parameters as soon as it is constructed; the callbacks
 * ignore both success and error.
 */
package com.pritenix.reportlib;

import android.app.Activity;

public class ReportLib {

	Activity mContext;

	public ReportLib(Activity context, ParamBuilder param) {
		mContext = context;

		
		UploadLog upload = new UploadLog(param, new UploadLog.UploadResult() {
			
			@Override
			public void onFinish(String result) {
				
				
			}
			
			@Override
			public void onError(String errMsg) {
				
				
			}
		});
		upload.start();
		
		
	}
	
	
}
