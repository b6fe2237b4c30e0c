/*
 * Front end for crash reporting. init builds the shared reporter, tries to register a native crash
 * hook, records which logs to collect, sends an init report and then creates the enabled log
 * readers. upload gathers app info and, for non-init types, the paths from the enabled readers. It
 * passes them through ParamBuilder to UploadLog, which posts on its own thread. Every static
 * method relies on the static self and mContext, so init must run before upload or onCrash.
 * Crash-type and native-crash reports end the process after the post finishes or fails.
 */
package com.pritenix.crashreport;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.pritenix.reportlib.ParamBuilder;
import com.pritenix.reportlib.UploadLog;
import com.melrenor.nativecrash.NativeCrash;
import com.melrenor.process.ReadAppInfo;
import com.melrenor.process.ReadClientlog;
import com.melrenor.process.ReadCrashlog;
import com.melrenor.process.ReadLogcat;

import java.util.HashMap;

public class CrashReporter {

	public static final int UPLOAD_TYPE_INIT = 0;
	public static final int UPLOAD_TYPE_CRASH = 1;
	public static final int UPLOAD_TYPE_OTHER = 2;

	ReadLogcat readLogcat;
	ReadCrashlog readCrashlog;
	ReadClientlog readClientlog;
	static CrashReporter self;

	static Context mContext;
	private static Activity nContext;
	CrashHandler crashHandler;
	
	private Boolean isReadLogcat = false;
	private Boolean isReadCrashlog = false;
	private Boolean isReadClientlog = false;
	private int upload_type = UPLOAD_TYPE_INIT;

	/**
	 * Each new instance publishes itself as self and stores its context in the static mContext, so
	 * the most recently built instance serves all static calls.
	 */
	public CrashReporter(Context context) {
		self = this;
		mContext = context;
		crashHandler = CrashHandler.getInstance();
		crashHandler.init(context.getApplicationContext());
	}

	public static void init(Context context, Boolean isReadCrashlog, Boolean isReadLogcat, Boolean isReadClientlog) {
		self = new CrashReporter(context);
		
		try {
			System.loadLibrary("qdcrash");
			new NativeCrash().registerForNativeCrash(context);
		} catch (Throwable e) {
			// an Error (UnsatisfiedLinkError) when the native part is missing: reporting goes on
			// without it
			e.printStackTrace();
			fwindlog("can not load libqdcrash.so");
		}
		
		self.isReadLogcat = isReadLogcat;
		self.isReadClientlog = isReadClientlog;
		self.isReadCrashlog = isReadCrashlog;
		
		
		// The init report is sent before any reader exists. This works only because type
		// UPLOAD_TYPE_INIT skips every reader access in upload.
		upload(UPLOAD_TYPE_INIT);

		if (isReadCrashlog)
			self.readCrashlog = new ReadCrashlog(context);
		if (isReadClientlog)
			self.readClientlog = new ReadClientlog(context);
		if (isReadLogcat)
			self.readLogcat = new ReadLogcat(context);
	}

	public static void upload(int type) {
		upload(type, "", mContext);
	}

	public static void upload(int type, String msg) {
		upload(type, msg, mContext);
	}

	public static void upload(int type, String msg, Context context) {
		fwindlog("QDCrashReport upload");

		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();

		// 获取应用信息
		HashMap<String, String> paramsString = new ReadAppInfo(context)
				.getAppInfo();
		// The type is sent as a decimal string, so UPLOAD_TYPE_CRASH gives "1".
		paramsString.put("type", "" + type);
		// Only a non-empty msg sets problemMsg. With "", the app-info map is sent unchanged apart
		// from the added type.
		if (!msg.equals(""))
			paramsString.put("problemMsg", msg);
		params.putAll(paramsString);

		// Each reader is used only when init set its flag, because readers are created only for
		// enabled flags.
		if (type != UPLOAD_TYPE_INIT) {

			// 获取崩溃日志
			if (self.isReadCrashlog) {
				String path = self.readCrashlog.getPath();
				files.put("crash.log", path);
			}

			// 获取客户端记录的日志
			fwindlog("QDCrashReport ReadClientlog");
			if (self.isReadClientlog)
				files.putAll(self.readClientlog.getFilePaths());
			
			
			if (self.isReadLogcat) {
				// Logcat capture is stopped before its file path is added, so the captured log
				// ends at this point.
				self.readLogcat.stop();
				String path = self.readLogcat.getLogPath();
				files.put("logcat.log", path);
			}

			for (String file : files.values()) {
				fwindlog("file:" + file);
			}

		}

		ParamBuilder paramUpload = new ParamBuilder(params, files);
		self.upload_type = type;

		// These callbacks run on the upload thread. For a crash report, the process is killed on
		// success and on failure alike, so the report is the last thing the app does.
		UploadLog upload = new UploadLog(paramUpload, new UploadLog.UploadResult() {

			@Override
			public void onFinish(String result) {
				fwindlog("上报成功");

				// 严重错误 上报后退出程序 
				if (type == UPLOAD_TYPE_CRASH) {
					self.exitApp();
				}
			}

			@Override
			public void onError(String errMsg) {
				fwindlog("上报失败 " + errMsg);

				// 严重错误 上报后退出程序 
				if (type == UPLOAD_TYPE_CRASH) {
					self.exitApp();
				}
			}
		});

		fwindlog("开始上传");
		upload.start();
	}
	
	
	/**
	 * Reports a native crash from the given activity. It replaces self with a new reporter, which
	 * resets every reading flag to false. It then sends only the client log files: no crash log
	 * and no logcat.
	 */
	public static void uploadNativeCrash(int type, String msg, Activity context) {
		fwindlog("uploadNativeCrash upload");
		nContext = context;

		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();

		// 获取应用信息
		HashMap<String, String> paramsString = new ReadAppInfo(context).getAppInfo();

		String pkgName = paramsString.get("pkgName");
		fwindlog("pkgName:" + pkgName);

		paramsString.put("type", "" + type);
		if (!msg.equals(""))
			paramsString.put("problemMsg", msg);
		
		params.putAll(paramsString);

			

		// 获取客户端记录的日志
		self = new CrashReporter(context);
		self.readClientlog = new ReadClientlog(context);
		
		
		fwindlog("QDCrashReport ReadClientlog");
		Log.d("fwindlog", "native crash upload");

		files.putAll(self.readClientlog.getFilePaths());
		
		for (String file : files.values()) {
			fwindlog("file:" + file);
		}


		ParamBuilder paramUpload = new ParamBuilder(params, files);
		self.upload_type = type;

		// On success the activity is finished before the process exits. On failure the process
		// exits without finishing the activity.
		UploadLog upload = new UploadLog(paramUpload, new UploadLog.UploadResult() {

			@Override
			public void onFinish(String result) {
				fwindlog("上报成功");
				
				nContext.finish();
					self.exitApp();

			}

			@Override
			public void onError(String errMsg) {
				fwindlog("上报失败 " + errMsg);
					self.exitApp();
			}
		});

		fwindlog("开始上传");
		fwindlog(UploadLog.getServerUrl());
		upload.start();
	}

	public static void setServerUrl(String url) {
		UploadLog.setServerUrl(url);
	}
	
	/**
	 * Stops only a logcat reader that init created; the other readers are left running.
	 */
	public void destory() {
		if (readLogcat != null)
			readLogcat.stop();
	}

	/**
	 * Needs init to have run with crash-log reading on, since readCrashlog exists only then.
	 */
	public static void onCrash(Throwable ex) {
		fwindlog("QDCrashReport onCrash");
		self.readCrashlog.onCrash(ex);
	}

	public static CrashReporter getInstance() {
		return self;
	}
	
	/**
	 * Stops logcat capture, then kills the current process.
	 */
	private void exitApp() {
		destory();
		
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	private void fwindtoast(String msg) {
		Looper.prepare();
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		Looper.loop();
	}

	public static void fwindlog(String msg) {
		Log.e("fwindlog", msg);
	}

}
