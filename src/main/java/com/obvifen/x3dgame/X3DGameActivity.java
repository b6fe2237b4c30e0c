/*
 * Hosts the Unity game and gives its scripts access to native Android services. onCreate passes
 * this activity to each helper, starts and binds the push service, registers a battery receiver,
 * and registers named handlers with PlatformInterfaceManager; CallPlatformFunc later dispatches to
 * those handlers by key. Most other public methods forward to static helpers such as
 * Unity3DHelper, PlatformHelper, LocationHelper and the recorder and image helpers. Lifecycle
 * callbacks are reported both to the Unity object "GameMain" through UnitySendMessage and to
 * PlatformHelper. The brightness fields are shared by SetLight, ResetLight and the script
 * handlers, and dialogs or window changes requested from other threads are posted to the UI thread
 * captured in onCreate.
 */
package com.obvifen.x3dgame;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.melrenor.qdcrashreport.QDCrashReport;
import com.obvifen.x3dgame.lib.BatteryReceiver;
import com.obvifen.x3dgame.lib.DoNetRequest;
import com.obvifen.x3dgame.lib.IflytekSoundRecorderHelper;
import com.obvifen.x3dgame.lib.ImagePicker;
import com.obvifen.x3dgame.lib.ImagePickerHelper;
import com.obvifen.x3dgame.lib.LocationHelper;
import com.obvifen.x3dgame.lib.NotificationHelper;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterface;
import com.obvifen.x3dgame.lib.PlatformInterfaceDelegation;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;
import com.obvifen.x3dgame.lib.ShareHelper;
import com.obvifen.x3dgame.lib.SoundRecorderHelper;
import com.obvifen.x3dgame.lib.Unity3DHelper;
import com.obvifen.x3dgame.lib.WebViewHelper;
import com.obvifen.x3dgame.lib.qdKeyBoardHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class X3DGameActivity extends UnityPlayerActivity {
	/**
	 * These two fields are static, so they outlive one activity instance; onDestroy releases each
	 * one and sets it to null, which stops a later destroy from unregistering it a second time.
	 */
	private static ServiceConnection mPushServiceConnection = null;
	private static BatteryReceiver batteryReceiver = null;
	/**
	 * Log tag used by the brightness observer and the running-app scan; other log calls pass
	 * literal tags.
	 */
	private static String TAG = "x3dgame";

	/**
	 * Set in onCreate to the thread running it. isInUIThread compares against it to decide whether
	 * a dialog can be shown directly or must be posted with runOnUiThread.
	 */
	private Thread m_uiThread;

	private Context mContext = null;

	/**
	 * Last system brightness that was read, on the Settings scale of 0..255. SetLight dims
	 * relative to it, and ResetLight restores it to the window.
	 */
	private int sysLight = 0;
	/**
	 * lowlight is the threshold and defaultLight the fallback that ResetLight uses. SetDefaultLigt
	 * sets them (30 and 200 in onCreate), and so does the script handler of the same name.
	 */
	private int lowlight = 0;
	private int defaultLight = 0;

	/**
	 * Kept as a string because the PushServiceIsWork handler returns it to scripts unchanged; it
	 * is computed once in onCreate.
	 */
	private String isServiceWork = "false";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("x3dgame", "onCreate");
		super.onCreate(savedInstanceState);
		mContext = this;
		m_uiThread = Thread.currentThread();
		ImagePickerHelper.init(this);
		Unity3DHelper.init(this);
		SoundRecorderHelper.init(this);
		LocationHelper.init(this);
		DoNetRequest.init(this);
		IflytekSoundRecorderHelper.init(this);

		ShareHelper.Init(this);

		// Reads the brightness before manual mode is forced, so sysLight starts from the user's
		// current level.
		sysLight = getSystemBrightness();
		SetDefaultLigt(30, 200);
		setScrennManualMode();

		qdKeyBoardHelper.getInstance().init(mContext);

		// Checked before startService below, so the value says whether the push service was
		// already running when this activity was created, not whether the start succeeded.
		isServiceWork = IsServiceWork(mContext,"com.obvifen.x3dgame.PushService");
		Log.e("x3dgame","CheckPushService isServiceWork="+isServiceWork);

		/*
		 * 开启推送
		 */
		Intent startPushServiceIntent = new Intent(this, PushService.class);
		// The service receives this activity's Java package name in the "Name" extra.
		startPushServiceIntent.putExtra("Name", X3DGameActivity.class
				.getPackage().getName());
		// The service is both started and bound. The start keeps it running on its own, and the
		// binding delivers the binder that onServiceConnected passes to NotificationHelper.
		startService(startPushServiceIntent);
		mPushServiceConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				// NotificationHelper receives the binder together with the fixed process name.
				NotificationHelper.setNotificationService(className, service);
				NotificationHelper.setForgroundProcName("com.obvifen.x3dgame");
			}

			public void onServiceDisconnected(ComponentName className) {
				// The stored service is replaced with null once the connection is lost.
				NotificationHelper.setNotificationService(className, null);
			}
		};
		bindService(startPushServiceIntent, mPushServiceConnection,
				Context.BIND_AUTO_CREATE);

		// 获取电池信息
		IntentFilter intentFilter = new IntentFilter(
				android.content.Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered; onDestroy unregisters it.
		registerReceiver(batteryReceiver, intentFilter);

		// PlatformInterfaceDelegation is initialised here; exitDialog later reads its exit_flag.
		PlatformInterfaceDelegation.Init(this);
		Log.i("X3dgameacitivity","PlatformInterfaceDelegation init");

		// Each registration binds a string key to a handler. Scripts reach a handler through
		// CallPlatformFunc(key, data, callback) and receive its return string; the handlers ignore
		// data and callback unless they read them below.
		PlatformInterfaceManager.Instance().RegistPlatformFunc(
				"GetNetWorkType", new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						return Unity3DHelper.GetNetWorkType();
					}
				});

		/*
		 * 获取是否开启推送服务
		 */
		PlatformInterfaceManager.Instance().RegistPlatformFunc("PushServiceIsWork",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						// Returns the value captured before the service was started in this
						// onCreate.
						Log.e("x3dgame","lua call PushServiceIsWork isServiceWork="+isServiceWork);
						return  isServiceWork;
					}
		});

		/*
		 * 获取版本号
		 */
		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetVersion",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						// Same lookup as getPackageVersion, except that this handler returns null
						// on failure instead of a marker string.
						PackageManager pm = mContext.getPackageManager();
						PackageInfo info;
						try {
							info = pm.getPackageInfo(
									mContext.getPackageName(), 0);
							String version = info.versionName;
							if (null != version) {
								return version;
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						return null;
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetLight",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						// SetLight ignores its argument, so this always dims the window to 20% of
						// the system brightness.
						SetLight(0);
						return null;
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("ResetLight",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						ResetLight();
						return null;
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetPlatformId",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						return PlatformHelper.getPlatformAppId();
					}
				});

		// GetDitchId and GetChanelId both return the same channel id.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetDitchId",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						return PlatformHelper.getChannelId();
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetChanelId",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						return PlatformHelper.getChannelId();
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetInputMethod",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						// DEFAULT_INPUT_METHOD holds a component id of the form "package/class",
						// and the part before the slash is returned; for example
						// "com.example.ime/.ImeService" gives "com.example.ime".
						String ss = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
						String method_str = ss.substring(0,ss.indexOf("/"));
						return method_str;
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetInputMethod",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						// The raw data string is stored on the keyboard helper as it is, and the
						// handler always answers "yes".
						qdKeyBoardHelper.getInstance().inputmethod_list = data;
						return "yes";
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("CheckIllegalApp",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						// isRunningIllegalApp has already reported each match to the script. Here
						// one blocking dialog is shown on the UI thread when any package matched,
						// and the handler returns null in both cases.
						boolean hasIllegalApp = isRunningIllegalApp(data);
						if (hasIllegalApp) {
							if (isInUIThread())
								FindIllegalAppHandler.run();
							else
								runOnUiThread(FindIllegalAppHandler);
						}
						return null;
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("select_bind",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						// This key and the is_webus, have_staticdeviceid and is_Anti keys answer a
						// fixed "true".
						return "true";
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("is_webus",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						return "true";
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("have_staticdeviceid",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						return "true";
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("get_staticdeviceid",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						return Unity3DHelper.GetSingalDeviceid();
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("is_Anti",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						return "true";
					}
				});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetDefaultLigt",
				new PlatformInterface() {
					@Override
					public String PlatformFunc(String data, String callback) {
						try {
							// data is expected to be JSON such as {"lowl":30,"defaultl":200}.
							// lowlight is assigned before "defaultl" is read, so when only "lowl"
							// is present lowlight changes and defaultLight keeps its old value.
							// Malformed JSON changes neither field, and the handler answers "yes"
							// in every case.
							JSONObject myJsonObject = new JSONObject(data);
							lowlight = myJsonObject.getInt("lowl");
							Log.e("light", "lowlight=" + lowlight);
							defaultLight = myJsonObject.getInt("defaultl");
							Log.e("light", "defaultLight=" + defaultLight);
						}catch (JSONException e){
						}
						return "yes";
					}
				});
	}

	/**
	 * True only on the thread that ran onCreate.
	 */
	public boolean isInUIThread() {
		return m_uiThread == Thread.currentThread();
	}

	public String getOsType() {
		return Unity3DHelper.getDeviceId();
	}

	public String GetSignalId() {
		return Unity3DHelper.GetSingalDeviceid();
	}

	public String getDeviceModel() {
		return Unity3DHelper.getDeviceModelWithManu();
	}

	public void DoGetRequest(String url) {
		Log.e("x3dgame", "DoGetRequest url = " + url);
		DoNetRequest.DoGetRequest(url);
	}

	public void OpenLogin() {
		PlatformHelper.openLogin();
	}

	public void OpenYYBLogin(int type) {
		PlatformHelper.openYYBLogin(type);
	}

	public void Logout(String username) {
		PlatformHelper.logout(username);
	}

	public void SendStatistic(String type, String msg) {
		PlatformHelper.sendSDKStatistic(type,msg);
	}

	public void OpenUserPanel() {
		PlatformHelper.openUserPanel();
	}
	
	/**
	 * All sixteen arguments go to PlatformHelper.openPay unchanged and in the same order.
	 */
	public void OpenPay(int chargeId, int amount, int price, int pid, int sid, int rid, String platformUserId,
						String platformUserName, String serverName, String moneyName, float exchange,
						String roleName, String extra, String ext1, String ext2, String ext3) 
	{
		PlatformHelper.openPay(chargeId, amount, price, pid, sid, rid, platformUserId, platformUserName,
				serverName, moneyName, exchange, roleName, extra, ext1, ext2, ext3);
		Log.e("ext2","ext2="+ext2);
	}

	public void setUserInfo(int pid, int sid, int rid,
			String platformUserId, String platformUserName, String serverName,
			String roleName, int roleLevel, String extraInfo) {
		PlatformHelper.setUserInfo(pid, sid, rid, platformUserId,
				platformUserName, serverName, roleName, roleLevel, extraInfo);
	}

	public String getChannelId() {
		return PlatformHelper.getChannelId();
	}

	/**
	 * Requests a fresh start of this package's launch activity with CLEAR_TOP, then ends the
	 * process with System.exit, so the game comes back up in a new process.
	 */
	public void RebootApplication() {
		Intent intent = this.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(this.getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		System.exit(0);
	}

	/**
	 * Chooses one of three exit paths in order: the platform SDK's quit flow if it has one, then
	 * the script's "exit_game" when PlatformInterfaceDelegation.exit_flag is set, and otherwise
	 * the native confirmation dialog. onKeyDown calls this for the back key.
	 */
	public void exitDialog(){
		Log.d("Jave diaoyong", "exitdialog");

		if (PlatformHelper.isSdkExit()) {
			PlatformHelper.doSdkQuit(new Runnable() {
				@Override
				public void run() {
					// Once the SDK's quit flow finishes, Unity's GameMain is told to quit.
					UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
				}
			});
		} else if (PlatformInterfaceDelegation.exit_flag){
			PlatformInterfaceManager.Instance().CallScriptFunc("exit_game", "");
		} else {
			if(isInUIThread()) exitDialogHandler.run();
			else runOnUiThread(exitDialogHandler);
		}
	}
	//退出游戏
	private Runnable exitDialogHandler = new Runnable(){
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("是否确认退出游戏？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
                    Log.e("x3dgame","GameMain -- > QuitGame");
					UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
					System.exit(0);
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	};

	public void scheduleNotification(int id, int delayMinutes, String title,
			String content, int periodMinutes) {
		NotificationHelper.scheduleNotification(id, delayMinutes, title, content,
				periodMinutes);
	}

	public void unscheduleNotification(int idx) {
		NotificationHelper.unscheduleNotification(idx);
	}

	public void unscheduleAllNotifications() {
		NotificationHelper.unscheduleAllNotifications();
	}

	public void readyForNotificationService() {
		NotificationHelper.readyForNotificationService();
	}

	/**
	 * Opens the ImagePicker activity with the requested type, a separate path from openCamera and
	 * openPhotoLibrary, which go through ImagePickerHelper.
	 */
	public void TakePhoto(String str) {//弹出拍照界面
		Log.e("x3dgame", "takePhoto begin and type = " + str);
		Intent intent = new Intent(mContext, ImagePicker.class);
		intent.putExtra("type", str);
		startActivity(intent);
	}

	public void openPhotoLibrary() {
		Log.d("_________", "HELLO -> openPhotoLibrary");
		ImagePickerHelper.openPhotoLibrary();
	}

	public void openCamera() {
		Log.d("_________", "HELLO -> openCamera");
		ImagePickerHelper.openCamera();
	}

	public boolean resizeJpegImage(String src_jpeg_file_path,
			String dest_jpeg_file_path, int width, int height,int quality) {
		Log.d("_________", "HELLO -> resizeJpegImage");
		Log.d("____", "HELLO ->" + src_jpeg_file_path+"   "+dest_jpeg_file_path);
		return ImagePickerHelper.resizeJpegImage(src_jpeg_file_path,
				dest_jpeg_file_path, width, height,quality);
	}

	public void VoiceSetPath(String filePath){
		IflytekSoundRecorderHelper.SetPath(filePath);
	}

	public void VoiceStart(){
		IflytekSoundRecorderHelper.VoiceStart();
	}

	public void VoiceStop(){
		IflytekSoundRecorderHelper.VoiceStop();
	}

	public void SetVoiceUseOpencoreCodec(boolean isUseOpencore){
		IflytekSoundRecorderHelper.isUseOpencore = isUseOpencore;
	}

	public void VoiceCancel(){
		IflytekSoundRecorderHelper.VoiceCancel();
	}

	public void startRecord(String filePath){
		SoundRecorderHelper.startRecord(filePath);
	}
	public void stopRecord(){
		SoundRecorderHelper.stopRecord();
	}
	public void playRecord(String recordName,String path){
		SoundRecorderHelper.playRecord(recordName,path);
	}
	public void endRecord(){
		SoundRecorderHelper.endRecord();
	}
	//结束：麦克风

	//开始：光线
	public void SetLight(int rate) {
		setScrennManualMode();
		sysLight = getSystemBrightness();
		if (sysLight == 0) {
			sysLight = 200;
		}
		Log.i("SetLight:defaultLigt", sysLight + "");
		// The int cast truncates: 201 * 0.2 = 40.2 becomes 40.
		final int settingLight = (int) (sysLight * 0.2);
		Log.i("SetLight:settingLight", settingLight + "");
		// Window attributes are changed on the UI thread because scripts call this from their own
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setWindowBrightness(settingLight);
			}
		});
	}

	public void SetDefaultLigt(int low, int defaultl) {
		lowlight = low;
		defaultLight = defaultl;
	}

	/**
	 * Restores sysLight to the window unless it is below lowlight, in which case defaultLight is
	 * used. With the onCreate values of 30 and 200, a stored level of 20 becomes 200 (≈ 0.78) and
	 * a level of 120 stays 120. The fallback replaces sysLight itself, so later resets keep it.
	 */
	public void ResetLight() {
		if (sysLight < lowlight) {
			sysLight = defaultLight;
		}
		Log.e("ResetLight", sysLight+"");
		// The level is copied into a final local so that the Runnable restores the value chosen
		// now.
		final int brightness = sysLight;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setWindowBrightness(brightness);
			}
		});
	}

	// brightness 0..255 for this window only; the system setting is left as it is
	private void setWindowBrightness(int brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// LayoutParams.screenBrightness takes a fraction, so the 0..255 level is divided by 255;
		// for example 40 becomes about 0.157, and 255 becomes 1.0.
		lp.screenBrightness = brightness / 255f;
		getWindow().setAttributes(lp);
	}

	public int getSystemBrightness() {
		// If the setting cannot be found, 0 is returned, and SetLight then substitutes 200.
		int systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
		Log.e("getSystemBrightness" , systemBrightness + "");
		return systemBrightness;
	}

	/**
	 * Writes the system-wide brightness setting, unlike setWindowBrightness, which affects only
	 * this window.
	 */
	public static void saveBrightness(ContentResolver resolver, int brightness) {
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
	}
	
	/**
	 * The Handler is created while the activity is constructed, so change notifications arrive on
	 * the thread that constructed it. When the mode compares equal to
	 * SCREEN_BRIGHTNESS_MODE_MANUAL, sysLight is refreshed so that ResetLight restores the new
	 * level.
	 */
	private ContentObserver BrightnessMode = new ContentObserver(new Handler()) {
		// 亮度模式监听
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			int mode = 0;
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				Log.e(TAG, "手动修改");
				sysLight = getSystemBrightness();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						getContentResolver();
					}
				});
			} else {
				Log.e(TAG, "自动修改");
			}
		}
	};

	public void startUpdatingLocation() {
		LocationHelper.startUpdatingLocation();
	}

	public void stopUpdatingLocation() {
		LocationHelper.stopUpdatingLocation();
	}

	public double getLatitude() {
		return LocationHelper.getLatitude();
	}

	public double getLongitude() {
		return LocationHelper.getLongitude();
	}

	public boolean isPendingUpdate() {
		return LocationHelper.isPendingUpdate();
	}

	public void setPendingUpdate(boolean p) {
		LocationHelper.setPendingUpdate(p);
	}

	public double calcGPSDistance(float laa, float loa, float lab, float lob) {
		return LocationHelper.calcGPSDistance(laa, loa, lab, lob);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The image picker's codes go to the image picker. Every other request code is passed to the
		// platform SDK.
		switch (requestCode) {
			case ImagePickerHelper.INTENT_TAKE_PICTURE:
				case ImagePickerHelper.INTENT_GET_PHOTO: {
				Log.d(String.valueOf(requestCode) + " "
								+ String.valueOf(resultCode),
						">>>>> onActivityResult");
				ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
					break;
				}
			default:
				PlatformHelper.onActivityResult(requestCode, resultCode, data);
				break;
			}
	}

	/**
	 * Latest focus state from onWindowFocusChanged; onResume reads it.
	 */
	private boolean m_hasFocus = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		m_hasFocus = hasFocus;
	}

	/**
	 * Called from onCreate and again at the start of every SetLight.
	 */
	public void setScrennManualMode() {
		// automatic brightness would undo the level set by SetLight; without WRITE_SETTINGS it stays
		try {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (SecurityException e) {
			Log.e(TAG, "setScrennManualMode: " + e);
		}
	}

	// 结束：光线

	public int getNumberOfCPUCores() {
		return Unity3DHelper.getNumberOfCPUCores();
	}

	public int getCPUMaxFreqKHz() {
		return Unity3DHelper.getCPUMaxFreqKHz();
	}

	public long getNativeHeapAllocateSize() {
		return Unity3DHelper.getNativeHeapAllocateSize();
	}

	public long getNativeHeapSize() {
		return Unity3DHelper.getNativeHeapSize();
	}

	public long getNativeHeapFreeSize() {
		return Unity3DHelper.getNativeHeapFreeSize();
	}

	public String getSdcardRootPath() {
		return Unity3DHelper.getSdcardRootPath();
	}

	public byte[] readBytesFromAssets(String path) {
		return Unity3DHelper.readBytesFromAssets(path);
	}

	public long getSDCardAvailaleSize() {
		return Unity3DHelper.getSDCardAvailaleSize();
	}

	public boolean checkSDCardUsable() {
		return Unity3DHelper.checkSDCardUsable();
	}

	public long getVailMemory() {
		return Unity3DHelper.getVailMemory();
	}

	// 开始: 导出资源到sdcard上

	public boolean exportResourceFile2OtherPath(String sourceFileName,
			String desFileName, boolean overwrite) {
		return Unity3DHelper.exportResourceFile2OtherPath(sourceFileName,
				desFileName, overwrite);
	}

	public boolean exportResourceFile(String filename, boolean overwrite) {
		return Unity3DHelper.exportResourceFile(filename, overwrite);
	}

	public boolean exportResourceDirectory(String directoryName,
			boolean overwrite) {
		return Unity3DHelper.exportResourceDirectory(directoryName, overwrite);
	}

	// 结束: 导出资源到sdcard上

	// 开始: 获取客户端本地资源文件列表

	public String[] getPakFiles(String path) {
		// A trailing slash is dropped first, so "res/" and "res" are handled alike.
		if (path.endsWith("/")) {
			path = path.substring(0, path.lastIndexOf('/'));
		}
		AssetManager am = mContext.getResources().getAssets();
		try {
			// Removes the sdcard root so that the rest is a path relative to the assets.
			// replaceAll reads the root as a regular expression; with a root of "/mnt/sdcard/",
			// the path "/mnt/sdcard/data" becomes "data".
			String srcFilename = path.replaceAll(getSdcardRootPath(), "");
			// Only names whose last dot is at index 0 or absent are listed. "data" and ".cache"
			// are passed to AssetManager.list, while "data/a.pak" returns null, as does a failed
			// listing.
			if (srcFilename.lastIndexOf('.') <= 0) {
				return am.list(srcFilename);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 结束: 获取客户端本地资源文件列表

	// 开始: 设备信息
	public float getScreenWidth() {
		return Unity3DHelper.getScreenWidth();
	}

	public float getScreenHeight() {
		return Unity3DHelper.getScreenHeight();
	}

	public float getScreenMetricsWidth() {
		return Unity3DHelper.getScreenMetricsWidth();
	}

	public float getScreenMetricsHeight() {
		return Unity3DHelper.getScreenMetricsHeight();
	}

	public float getScreenInches() {
		return Unity3DHelper.getScreenInches();
	}

	public int getDPI() {
		return Unity3DHelper.getDPI();
	}

	public String getLocalIpAddress() {
		return Unity3DHelper.getLocalIpAddress();
	}

	public String getMacAddress() {
		return Unity3DHelper.getMacAddress();
	}

	public void openLink(String url) {
		Unity3DHelper.openLink(url);
	}

	public boolean isWifiConnected() {
		return Unity3DHelper.isWifiConnected();
	}

	public boolean is3GConnected() {
		return Unity3DHelper.is3GConnected();
	}

	public boolean is2GConnected() {
		return Unity3DHelper.is2GConnected();
	}

	public boolean is4GConnected() {
		return Unity3DHelper.is4GConnected();
	}

	public boolean isInternetConnected() {
		return Unity3DHelper.isInternetConnected();
	}

	public String getSdkVersion() {
		return Unity3DHelper.getSdkVersion();
	}

	public String getAndroidVersion() {
		return Unity3DHelper.getAndroidVersion();
	}

	/**
	 * Any exception during the check, for example from a null path, gives false.
	 */
	public boolean IsFileExist(String strFile) {
		boolean lRes = false;
		try {
			File f = new File(strFile);
			if (f.exists()) {
				lRes = true;
			}
		} catch (Exception e) {
		}
		return lRes;
	}

	/**
	 * Single entry point through which scripts reach the handlers registered in onCreate; it
	 * returns whatever string the handler returns.
	 */
	public String CallPlatformFunc(String key, String data, String callback) {
		return PlatformInterfaceManager.Instance().CallPlatformFunc(key, data,
				callback);
	}

	public String getPkgName() {
		String packageName = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * Returns "getVersionFaild" instead of null when the package lookup fails or versionName is
	 * null.
	 */
	public String getPackageVersion(){
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(
					mContext.getPackageName(), 0);
			String version = info.versionName;
			if (null != version) {
				return version;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "getVersionFaild";

	}
	
	public void showProgress(String message){
		Unity3DHelper.showProgress(message);
	}
	
	public void closeProgress(){
		Unity3DHelper.closeProgress();
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	// 结束: 设备信息

	@Override
	protected void onStart() {
		Log.v("x3dgame", "OnStart");
		super.onStart();
		UnityPlayer.UnitySendMessage("GameMain", "OnStart", "");
		PlatformHelper.onStart();
	}

	@Override
	protected void onPause() {
		Log.v("x3dgame", "OnPause");
		super.onPause();
		UnityPlayer.UnitySendMessage("GameMain", "OnPause", "");
		PlatformHelper.onPause();
	}

	@Override
	protected void onStop() {
		Log.v("x3dgame", "OnStop");
		super.onStop();
		UnityPlayer.UnitySendMessage("GameMain", "OnStop", "");
		PlatformHelper.onStop();
	}

	@Override
	protected void onRestart() {
		Log.v("x3dgame", "OnRestart");
		super.onRestart();
		UnityPlayer.UnitySendMessage("GameMain", "OnRestart", "");
		PlatformHelper.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("x3dgame", "OnResume");
		super.onResume();
		UnityPlayer.UnitySendMessage("GameMain", "OnResume", "");
		// When the activity resumes without window focus, the Unity base class receives a focus
		// gain followed at once by the real state, false.
		if (m_hasFocus == false) {
			super.onWindowFocusChanged(true);
			super.onWindowFocusChanged(m_hasFocus);
		}
		PlatformHelper.onResume();
	}

	@SuppressWarnings("deprecation")
	public void copyToClipBoard(String text) {
		Log.d("x3dgame", "copyToClipBoard text = " + text);
		final String str = text;
		// The text goes into a final local, and the clipboard is written on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.content.ClipboardManager c = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				c.setText(str);
			}
		});
	}

	/**
	 * Returns null and shows a toast when the clipboard is empty. Otherwise the text of each item,
	 * coerced to text, is joined with no separator: items "ab" and "cd" give "abcd".
	 */
	public String getTextFormClipBoard() {
		Log.d("x3dgame", "getTextFormClipBoard");
		android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (!clipBoard.hasPrimaryClip()) {
			// The game calls this from its own thread, so the toast is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "剪贴板为空", Toast.LENGTH_SHORT).show();
				}
			});
			return null;
		} else {
			ClipData clipData = clipBoard.getPrimaryClip();
			String resultString = "";
			ClipData.Item item;
			int count = clipData.getItemCount();
			for (int i = 0; i < count; ++i) {
				item = clipData.getItemAt(i);
				CharSequence str = item.coerceToText(mContext);
				resultString += str;
			}
			return resultString;
		}
	}

	// 电池信息
	public int GetBatteryLevel() {
		return Unity3DHelper.getLevel();
	}

	/**
	 * Runs directly when called on the UI thread captured in onCreate and is posted there
	 * otherwise; the final parameters let the Runnable capture them.
	 */
	public void popUpdateAlertView(final String title, final String message,
			final String okString, final String cancelString, final String url) {
		if (isInUIThread()) {
			Unity3DHelper.popUpdateAlertView(title, message, okString,
					cancelString, url);
		} else {
			 runOnUiThread(new Runnable() {
				 @Override
				 public void run() {
					 Unity3DHelper.popUpdateAlertView(title, message, okString,
							 cancelString, url);
				 }
			 });
		}
	}

	/**
	 * The crash reporter is initialised only when a script asks for it, not in onCreate.
	 */
	public void openCrashReport() {
		QDCrashReport.init(this);
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		boolean flag;
		// Key code 4 is KEYCODE_BACK. The back key is consumed and routed to exitDialog, and every
		// other key goes to the base class.
		if (4 == keycode) {
			exitDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keycode, keyevent);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		Log.v("x3dgame", "onDestroy");
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		NotificationHelper.unbindService();
		
		if (mPushServiceConnection != null) {
			unbindService(mPushServiceConnection);
			mPushServiceConnection = null;
		}
		PlatformHelper.onDestory();
		PlatformHelper.exit();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("x3dgame", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformHelper.onNewIntent(intent);
	}

	@SuppressWarnings("deprecation")
	public void updatePhoto_old(String fileName) {
		Log.e("x3dgame", "updatephoto : " + fileName);
		Bitmap bitmap = getDiskBitmap(fileName);
		if (bitmap != null) {
			String out = MediaStore.Images.Media.insertImage(
					mContext.getContentResolver(), bitmap, "myPhoto", "");
			Log.e("x3dgame", "save to library url : " + out);
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.parse(out);
			mediaScanIntent.setData(contentUri);
			mContext.sendBroadcast(mediaScanIntent);
			Toast.makeText(mContext, "截图已保存到相册中", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the text between the last '/' and the last '.': "/a/b/shot.png" gives "shot". If
	 * either character is missing, the result is "".
	 */
	private String getFileName(String pathandname) {

		int start = pathandname.lastIndexOf("/");
		int end = pathandname.lastIndexOf(".");
		if (start != -1 && end != -1) {
			return pathandname.substring(start + 1, end);
		} else {
			return "";
		}

	}

	/**
	 * All work runs on the UI thread. A media row is inserted that points at the existing file
	 * through the DATA column, with type image/png and orientation 0. If the insert returns no
	 * URI, the fallback path decodes the image, copies it into the library and deletes the file.
	 * Any exception shows a failure toast instead of propagating.
	 */
	public void updatePhoto(final String path) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String filePath = path;
					File file = new File(path);
					if (!file.exists()) {
						Log.e("x3dgame", "updatephoto file not found = " + path);
					} else {

						// Save the name of the image
						String filename = getFileName(filePath);

						// Store the details of the image in Image table
						ContentValues values = new ContentValues(9);
						// DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED
						// are in seconds; for example 12345 ms becomes 12 s.
						long dateTaken = System.currentTimeMillis();
						long dateTakenSeconds = dateTaken/1000;
						values.put(MediaStore.Images.Media.TITLE, filename);
						values.put(MediaStore.Images.Media.DISPLAY_NAME,
								filename);
						values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
						values.put(MediaStore.Images.Media.DATE_ADDED, dateTakenSeconds);
						values.put(MediaStore.Images.Media.DATE_MODIFIED, dateTakenSeconds);
						values.put(MediaStore.Images.Media.MIME_TYPE,"image/png");
						values.put(MediaStore.Images.ImageColumns.ORIENTATION,0);
						values.put(MediaStore.Images.ImageColumns.DATA, filePath);
						values.put(MediaStore.Images.ImageColumns.SIZE, file.length());

						//获取 Uri 对象
						Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						if (uri == null){
							updatePhoto_old(filePath);
						}else{
							// The returned row's URI is broadcast with the camera's new-picture
							// action before the success toast is shown.
							mContext.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
							Toast.makeText(mContext, "截图已保存到相册中", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "截图保存到相册失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns null for a null URI and throws IllegalArgumentException when the query gives no
	 * cursor. The DATA column is read only when exactly one row comes back, and the cursor is
	 * closed in every case.
	 */
	private String getFilePathByContentResolver(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		String filePath = null;
		if (null == c) {
			throw new IllegalArgumentException("Query on " + uri
					+ " returns null result.");
		}
		try {
			if ((c.getCount() != 1) || !c.moveToFirst()) {
			} else {
				filePath = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			c.close();
		}
		return filePath;
	}

	/**
	 * Returns null when the file is missing, cannot be decoded, or any exception occurs.
	 */
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
				// The file is deleted once it is decoded; a file that fails to decode is kept.
				if (bitmap != null) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The intent and its "url" extra are built on the calling thread, and only startActivity is
	 * posted to the UI thread.
	 */
	public void OpenBowser(String url) {
		Log.e("openBrowser", "url = " + url);
		final Intent intent = new Intent(this, WebViewHelper.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		});
	}

	/**
	 * Gathers the process names of running app processes and of up to 64 running services, then
	 * checks each listed package by substring. For the list "cheat#tool", a running
	 * "com.cheat.app" makes the script receive CatchIllegalApp("cheat") once and the method return
	 * true. An exception resets the result to false, even after matches have already been reported
	 * to the script.
	 */
	public boolean isRunningIllegalApp(String illegalAppPkgString){
		// The argument is a '#'-separated list of package names. An empty entry, for example from
		// "a##b", is skipped, since every process name contains "".
		String[] illegalAppLists = illegalAppPkgString.split("#");
		boolean hasIllegalApp = false;
		try{
			// split drops trailing empty strings, so an input made only of separators, such as
			// "###", gives an empty array and returns false.
			if(illegalAppLists.length <= 0) return false;

			ArrayList<String> runningList = new ArrayList<String>();
			String tempString;
			
			ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> runningProcessList = mActivityManager
			.getRunningAppProcesses();
			if(runningProcessList!=null) {
				for(int i=0; i<runningProcessList.size(); i++) {
					tempString = runningProcessList.get(i).processName;
					runningList.add(tempString);
					Log.d(TAG, "runningProcess : " + tempString);
				}
			}
			
			// Only the first 64 running services are considered.
			List<ActivityManager.RunningServiceInfo> runningServiceList = mActivityManager.getRunningServices(64);
			if(runningServiceList!=null) {
				for(int i=0; i<runningServiceList.size(); i++) {
					tempString=runningServiceList.get(i).process;
					runningList.add(tempString);
					Log.d(TAG, "runningService : " +tempString);
				}
			}
			
			for(int i=0; i<illegalAppLists.length; i++) {
				String pkgName = illegalAppLists[i];
				if (pkgName.length() == 0) continue;
				for(int j=0; j<runningList.size(); j++) {
					tempString=runningList.get(j);
					// The inner loop stops at the first match, so each listed package is reported
					// at most once even when several processes contain it.
					if(tempString.contains(pkgName)) {
						hasIllegalApp = true;
						PlatformInterfaceManager.Instance().CallScriptFunc("CatchIllegalApp", pkgName);
						break;
					}
				}
			}
		}catch (Exception e){
			hasIllegalApp = false;
			Log.e(TAG, "error : " + e.getStackTrace());
		}
		
		return hasIllegalApp;
	}

	/**
	 * The dialog cannot be cancelled, so its only exit is Confirm, which ends the process.
	 */
	private Runnable FindIllegalAppHandler = new Runnable(){
		public void run(){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("检测到您的手机上正在运行外挂程序，请关闭后再运行游戏？");
			builder.setCancelable(false);
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					System.exit(0);
				}
			});
			builder.create().show();
		}
	};

	public boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// True when the installed application carries the debuggable flag; any exception gives
			// false.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {

		}

		return false;
	}

	public boolean qdkeyboardIsDone(){
        return false;
    }

    public String qdkeyboardGetText(){
		return qdKeyBoardHelper.getInstance().GetText();
	}

	public void qdkeyboardSetText(String text){
		qdKeyBoardHelper.getInstance().SetText(text);
	}

	public boolean qdkeyboardIsActive(){
		return qdKeyBoardHelper.getInstance().IsActive();
	}

	public void qdkeyboardSetActive(boolean act){
        qdKeyBoardHelper.getInstance().SetActive(act);
    }

    public int qdKeyboardGetHeight(){
		return  qdKeyBoardHelper.getInstance().GetHeight();
	}

	/**
	 * All eight arguments are passed unchanged to the keyboard helper's qdKeyBoardOpen.
	 */
	protected void showSoftInput(String initialText, int type, boolean correction,
								 boolean multiline, boolean secure, boolean alert,
								 String placeholder, int keyboardtype) {
		qdKeyBoardHelper.getInstance().qdKeyBoardOpen(initialText, type, correction,
				multiline, secure, alert, placeholder, keyboardtype);
	}

	/**
	 * Scans every running service with no limit on the count. A service matches only when it runs
	 * under this process's uid and its class name equals serviceName exactly. The result is the
	 * string "true" or "false" so that it can be handed to scripts as it is.
	 */
	private String IsServiceWork(Context mContext, String serviceName) {
		ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> mRunningService = myManager.getRunningServices(Integer.MAX_VALUE);
		if(mRunningService.size() > 0) {
			int MyUid = android.os.Process.myUid();
			for(ActivityManager.RunningServiceInfo runningServiceInfo:mRunningService) {
				String runningService = runningServiceInfo.service.getClassName().toString();
				if(runningServiceInfo.uid == MyUid && runningService.equals(serviceName)) {
					return "true";
				}
			}
		}
		return "false";
	}
}
