/*
 * Static device and asset helper built around a Context stored by init: it reports storage paths
 * and free space, CPU core count and top frequency from sysfs or /proc/cpuinfo, memory and
 * native-heap figures, screen size and density, IP, MAC and device-id values, and network type,
 * and it shows an update alert or a progress dialog. Most methods read the shared sContext, so
 * init must come first, and the screen, DPI and progress methods also need that Context to be an
 * Activity. getCPUMaxFreqKHz counts cores through getNumberOfCPUCores and falls back to
 * parseFileForValue and extractValue, while GetSingalDeviceid chains through getDeviceId,
 * getSDKLocalMacAddress and getSDKMACAddress. Asset copying runs exportResourceDirectory into
 * recursivelyExportAssetFiles, which hands each file to exportResourceFile, writing under the path
 * from getSdcardRootPath.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Unity3DHelper {
	/**
	 * Stays null until init runs; only getDPI and popUpdateAlertView check it for null before use.
	 */
	private static Context sContext = null;
	private static String TAG = Unity3DHelper.class.getName();
	/**
	 * Holds whatever setLevel last stored; nothing here reads the battery itself, and the value is
	 * 0 until setLevel is first called.
	 */
	private static int batteryLevel = 0;
	public static void setLevel(int level) {
		batteryLevel = level;
	}

	public static int getLevel() {
		return batteryLevel;
	}

	/**
	 * The screen-size methods, getDPI and the progress dialog cast this Context to Activity, so an
	 * Activity must be passed for them to work.
	 */
	public static void init(Context pContext) {
		sContext = pContext;
	}

	/**
	 * Picks the app-specific external cache directory when external storage is mounted, read-write
	 * or read-only, and the internal cache directory otherwise; the result always ends with '/',
	 * so callers such as exportResourceFile can append a relative name directly.
	 */
	public static String getSdcardRootPath() {
		String ret = "";
		String state = Environment.getExternalStorageState();
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			dir = sContext.getExternalCacheDir();
			ret = dir.getAbsolutePath();
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			dir = sContext.getExternalCacheDir();
			ret = dir.getAbsolutePath();
		} else {
			dir = sContext.getCacheDir();
			ret = dir.getAbsolutePath();
		}

		if (!ret.endsWith("/")) {
			ret += '/';
		}
		return ret;
	}

	/**
	 * Returns exactly what getSdcardRootPath returns, trailing slash included.
	 */
	public static String getSdcardCachePath() {
		String ret = Unity3DHelper.getSdcardRootPath();

		return ret;
	}

	/**
	 * Sentinel the CPU readers return when a value could not be determined.
	 */
	public final static int DEVICEINFO_UNKNOWN = -1;
	private static final FileFilter CPU_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			String path = pathname.getName();
			// Accept names of the form "cpu" followed only by digits.
			if (path.startsWith("cpu")) {
				// Scanning starts after the three-letter prefix: "cpu0" and "cpu12" pass, while
				// "cpufreq" and "cpuidle" fail at their first character past the prefix, so only
				// numbered core folders are counted.
				for (int i = 3; i < path.length(); i++) {
					if (path.charAt(i) < '0' || path.charAt(i) > '9') {
						return false;
					}
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * Method for reading the number of cores from the file
	 * "/sys/devices/system/cpu/".
	 *
	 * @return The number of cores, or -1 if failed to get result
	 */
	public static int getNumberOfCPUCores() {
		int cores = DEVICEINFO_UNKNOWN;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// API 10 and below: assume a single core.
			cores = 1;

			return cores;
		}
		try {
			//Get directory containing CPU info
			final File dir = new File("/sys/devices/system/cpu/");
			// listFiles returns null when the folder is missing or unreadable; the resulting
			// NullPointerException is caught below and leaves cores at DEVICEINFO_UNKNOWN. With
			// entries cpu0 through cpu7 the count is 8.
			File[] files = dir.listFiles(CPU_FILTER);
			cores = files.length;
		}  catch(SecurityException e) {
		} catch(NullPointerException e) {
		}
		return cores;
	}

	/*
	 * Get cpumaxfreq from path /sys/devices/system/cpu/cpu%/cpufreq/cpuinfo_max_freq
	 * if not, get max freq from cpuinfo
	 */
	public static int getCPUMaxFreqKHz() {
		int maxFreq = DEVICEINFO_UNKNOWN;
		try {
			// The core count is re-read on every pass of the loop; when it is -1 the body never
			// runs and the method goes straight to the /proc/cpuinfo fallback.
			for (int i = 0; i < getNumberOfCPUCores(); i++) {
				String cpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
				File cpuInfoMaxFreqFile = new File(cpuInfoMaxFreqFilePath);
				if (cpuInfoMaxFreqFile.exists() == true) {
					byte[] buffer = new byte[128];
					FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
					try {
						stream.read(buffer);
						int endIndex = 0;
						//Trim the first number out of the byte buffer.
						while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
							endIndex++;
						}
						// Only the leading digits are kept: content "1804800\n" gives endIndex 7
						// and freqBound 1804800. A file that starts with no digit yields an empty
						// string, parseInt throws NumberFormatException, and that core is skipped.
						String str = new String(buffer, 0, endIndex);
						Integer freqBound = Integer.parseInt(str);
						//Change CPU max freq if freq read from file is greater
						if (freqBound > maxFreq) {
							maxFreq = freqBound;
						}
					}catch (NumberFormatException e) {

					}finally {
						// Runs in finally, so the stream is closed even when parsing fails.
						stream.close();
					}

				}
			}

			//cpuinfo file may be complete or incomplete for multi-core devices
			if (maxFreq == DEVICEINFO_UNKNOWN) {
				FileInputStream cpuInfoStream = new FileInputStream("/proc/cpuinfo");
				try {
					//Extract values from CPU info
					int cpuInfoFreq = parseFileForValue("cpu MHz", cpuInfoStream);
					// Converts MHz to kHz: a line "cpu MHz : 1804.800" yields 1804 from
					// extractValue, which stops at the '.', so 1804000 here. When the key is
					// absent parseFileForValue returns -1, giving -1000, which is not above -1, so
					// maxFreq stays DEVICEINFO_UNKNOWN.
					cpuInfoFreq = cpuInfoFreq * 1000;
					if (cpuInfoFreq > maxFreq) {
						maxFreq = cpuInfoFreq;
					}
				}finally {
					cpuInfoStream.close();
				}
			}
		}
		catch (IOException e) {
			// An IOException from opening, reading or closing any file discards partial results
			// and reports -1.
			maxFreq = DEVICEINFO_UNKNOWN;
		}
		return maxFreq;
	}


	/**
	 * Given a path and a key, this method reads the file and searches for the
	 * key. If it is found, it retrieves the first value encountered
	 * (which must be an Integer), and returns it. If it is not found,
	 * -1 is returned.
	 *
	 * @param textToMatch The key text to match.
	 * @param stream      The stream of the file being read.
	 *
	 * @return The first integer encountered on the same line as the key, or
	 *         -1 if the key was not found.
	 */
	private static int parseFileForValue(String textToMatch, FileInputStream stream) {
		// Only the first read, at most 1024 bytes, is searched; a key appearing later in the file
		// is not found.
		byte[] buffer = new byte[1024];
		try {
			int length = stream.read(buffer);

			for (int i = 0; i < length; i++) {
				// A match may only start at offset 0 or just after a newline, so the key must
				// begin a line.
				if (buffer[i] == '\n' || i == 0) {
					// Steps past the newline so the comparison starts at the line's first
					// character; this also advances the outer index.
					if (buffer[i] == '\n') i++;

					for (int j = i; j < length; j++) {
						int textIndex = j - i;

						//Text doesn't match query at some point.
						if (buffer[j] != textToMatch.charAt(textIndex)) {
							break;
						}

						//Text matches query here.
						if (textIndex == textToMatch.length() - 1) {
							// j is the key's last byte here, so extractValue scans the rest of
							// that line for the first number.
							return extractValue(buffer, j);
						}
					}
				}
			}
		}
		//Ignore any exceptions and simply return -1 (below)
		catch (IOException e) {
		}
		catch (NumberFormatException e) {
		}

		return DEVICEINFO_UNKNOWN;
	}

	/**
	 * Helper method for extracting an integer from the given bytes. Starting
	 * at the given index and stopping at the end of the line, the first run
	 * of digits found is parsed and returned.
	 *
	 * @param arr   The byte array to check
	 * @param index The index of the array to start at
	 *
	 * @return The integer value of the first "[0-9]+" run on the line, or -1
	 *         if no digit was found
	 */
	private static int extractValue(byte[] arr, int index) {
		// Stays -1 when the line or buffer ends before any digit is seen.
		int value = -1;

		while (index < arr.length && arr[index] != '\n') {
			if (Character.isDigit(arr[index])) {
				int startIndex = index;
				index++;

				while (index < arr.length && Character.isDigit(arr[index])) {
					index++;
				}

				// The String(byte[], hibyte, offset, count) constructor with hibyte 0 maps each
				// digit byte to its char, so bytes "1804" give "1804". A digit run too long for
				// int makes parseInt throw NumberFormatException, which parseFileForValue catches.
				String str = new String(arr, 0, startIndex, index - startIndex);
				value = Integer.parseInt(str);

				break;
			}

			index++;
		}

		return value;
	}

	/*
	 * Get native allocated heap size that performs memory
	 * in C heap
	 */
	public static long getNativeHeapAllocateSize() {
		// Delegates to android.os.Debug; the figure is in bytes for this process's native heap, as
		// are the two below.
		return Debug.getNativeHeapAllocatedSize();
	}
	/*
	 * Get native heap size
	 */
	public static long getNativeHeapSize() {
		return Debug.getNativeHeapSize();
	}

	/*
	 * Get native heap free size
	 */
	public static long getNativeHeapFreeSize() {
	        return Debug.getNativeHeapFreeSize();
	}

	/**
	 * Returns available system memory in bytes as reported by ActivityManager, or 0 when the
	 * service is unavailable; the log line shifts by 20 to print megabytes, e.g. 3221225472 >> 20
	 * = 3072 MB.
	 */
	public static long getVailMemory() {
		ActivityManager _ActivityManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();

		if (_ActivityManager != null) {
			_ActivityManager.getMemoryInfo(minfo);
			Log.d(TAG, "checkMemoryWarning: availMem: " + String.valueOf(minfo.availMem >> 20) + "MB" + " threshold: " + (minfo.threshold >> 20) + "MB" + " lowMemory: " + minfo.lowMemory);
		}
		else {
			Log.e(TAG, "checkMemoryWarning _ActivityManager is null");
			return 0;
		}
		return minfo.availMem;
	}

	/**
	 * Reads one byte at a time until read returns -1 and returns everything collected; the given
	 * stream is left open for the caller.
	 */
	private static byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte bytedata[] = bytestream.toByteArray();
		bytestream.close();
		return bytedata;
	}

	/**
	 * Loads a packaged asset fully into memory; returns null if it cannot be opened or read, after
	 * printing the stack trace.
	 */
	public static byte[] readBytesFromAssets(String name) {
		byte[] buff = null;
		try {
			InputStream in = sContext.getResources().getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int ch;
			while ((ch = in.read()) != -1) {
				out.write(ch);
			}
			buff = out.toByteArray();
			out.close();
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return buff;
	}

	//获取sdcard上的可用空间
	public static long getSDCardAvailaleSize() {
		long ret = 0;
		File path = Environment.getExternalStorageDirectory();//取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		@SuppressWarnings("deprecation")
		long blockSize = stat.getBlockSize();
		@SuppressWarnings("deprecation")
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are held as long before multiplying, so 4096-byte blocks times 1,000,000
		// free blocks gives 4,096,000,000 bytes without wrapping as int arithmetic would.
		ret = blockSize * availableBlocks;
		return ret;
	}

	//判断sdcard是否可用
	public static boolean checkSDCardUsable() {
		boolean ret = false;
		// The && short-circuits, so free space is measured only once the state is MEDIA_MOUNTED;
		// read-only or absent storage returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && getSDCardAvailaleSize() != 0) {
			ret = true;
		}
		return ret;
	}

	public static int getDPI() {
		if (sContext != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = ((Activity) sContext).getWindowManager();
			if (wm != null) {
				Display d = wm.getDefaultDisplay();
				if (d != null) {
					d.getMetrics(metrics);
					// density is the scale against a 160-dpi baseline, so density 2.0 yields 320
					// and 1.5 yields 240; -1 comes back when there is no context, window manager
					// or display.
					return (int) (160 * metrics.density);
				}
			}
		}
		return -1;
	}

	public static float getScreenWidth() {
		WindowManager wm = ((Activity) sContext).getWindowManager();
		// Display.getWidth gives the width in pixels, widened to float; getScreenHeight does the
		// same for height.
		float ret = wm.getDefaultDisplay().getWidth();
		return ret;
	}

	public static float getScreenHeight() {
		WindowManager wm = ((Activity) sContext).getWindowManager();
		float ret = wm.getDefaultDisplay().getHeight();
		return ret;
	}

	public static float getScreenMetricsWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = ((Activity) sContext).getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Pixels divided by physical pixels per inch gives the width in inches, e.g. 1080 / 400.0
		// = 2.7.
		float ret = metrics.widthPixels / metrics.xdpi;
		return ret;
	}

	public static float getScreenMetricsHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = ((Activity) sContext).getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);
		float ret = metrics.heightPixels / metrics.ydpi;
		return ret;
	}

	public static float getScreenInches() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = ((Activity) sContext).getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);

		// Diagonal by Pythagoras: 1080 px at 400 xdpi is 2.7 in and 1920 px at 400 ydpi is 4.8 in,
		// so sqrt(7.29 + 23.04) ≈ 5.51 inches.
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);

		return (float) Math.sqrt(x + y);
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback address of any interface, in the order the system
			// lists them, IPv4 or IPv6 alike; null when none exists or enumeration throws.
			List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : nilist) {
				List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
				Iterator<InetAddress> i = ialist.iterator();
				while (i.hasNext()) {
					InetAddress address = i.next();
					String ip = address.getHostAddress();
					boolean isLoopback = address.isLoopbackAddress();

					if (isLoopback) {
						continue;
					}
					return ip;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getMacAddress() {
		String address = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				// Finds the interface that owns the local IP and formats its hardware address
				// through byte2hex as lowercase hex with no separators; a null interface, null
				// address or failed lookup throws inside the try and leaves address null.
				NetworkInterface neinter = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
				byte[] hardwareAddress = neinter.getHardwareAddress();
				address = byte2hex(hardwareAddress);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The fallback reads the MAC from sysfs and strips its colons, matching the separator-free
		// form byte2hex produces.
		if (address == null) {
			address = getMac();
			if (address != null) {
				address = address.replaceAll(":", "");
			}
		}
		return address;
	}

	public static String getMac() {
		String macSerial = "";
		String str = "";

		try {
			// Runs cat in a child process and keeps only the first output line, trimmed; any
			// failure leaves macSerial empty.
			Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// str starts as "" so the body runs; the loop ends after the first non-null line or at
			// end of output.
			for (; null != str; ) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();    // 去空格
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (macSerial == null || "".equals(macSerial)) {
			try {
				// Second source is eth0, upper-cased and cut to 17 characters, the length of six
				// two-digit hex bytes joined by five colons; shorter content makes substring
				// throw, which is caught. The method returns "" when both sources fail, never
				// null.
				macSerial = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return macSerial;
	}


	public static String loadFileAsString(String fileName) throws Exception {
		// Reads the whole file into one String via loadReaderAsString, then closes the reader.
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	public static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		// Reads in 4096-char chunks until read returns -1; a zero-length read appends nothing and
		// the loop continues.
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	public static void openLink(String url) {
		// Hands the URL to whichever activity handles ACTION_VIEW for it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		sContext.startActivity(browserIntent);
	}

	public static void popUpdateAlertView(String title, String message, String okString, String cancelString, final String url) {
		// Does nothing before init. The positive button opens url through openLink, the negative
		// one only logs, and the dialog dismisses itself on either.
		if (sContext != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
			builder.setMessage(message);
			builder.setTitle(title);

			builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.d(TAG, "clicked pos");
					openLink(url);
				}
			});
			builder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.d(TAG, "clicked neg");
				}
			});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	public static boolean isWifiConnected() {
		ConnectivityManager conMan = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device with no Wi-Fi NetworkInfo yields a null state and so false.
		NetworkInfo.State wifi = info == null ? null : info.getState();
		return wifi != null && wifi == NetworkInfo.State.CONNECTED;
	}

	public static boolean is3GConnected() {
		TelephonyManager mTelephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		// These checks classify the radio's data network type from TelephonyManager and do not
		// look at whether that network is active; GetNetWorkType uses the active network's subtype
		// instead.
		int networkType = mTelephonyManager.getNetworkType();
		switch (networkType) {
			// Same set of types that GetNetWorkType maps to "3G".
			case TelephonyManager.NETWORK_TYPE_UMTS://联通3G:UMTS       电信3G:EVDO_0，EVDO_A
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return true;
			default:
				return false;
		}

	}

	public static boolean is2GConnected() {
		TelephonyManager mTelephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = mTelephonyManager.getNetworkType();
		switch (networkType) {
			// Same set of types that GetNetWorkType maps to "2G".
			case TelephonyManager.NETWORK_TYPE_GPRS:  //联通2G:GPRS  电信2G:CDMA
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return true;
			default:
				return false;
		}
	}

	public static boolean is4GConnected() {
		TelephonyManager mTelephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = mTelephonyManager.getNetworkType();
		// Only LTE counts here; every other type returns false.
		return networkType == TelephonyManager.NETWORK_TYPE_LTE;
	}


	//检测网络是否正常
	public static boolean isInternetConnected() {
		ConnectivityManager conMan = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		// isConnectedOrConnecting also counts a network that is still being set up.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Returns "WIFI", "2G", "3G", "4G", "unknown" for other types, or the literal string "null"
	 * when no network is active; an active mobile network with subtype LTE gives "4G".
	 */
	public static String GetNetWorkType() {
		String strNetworkType = "";
		ConnectivityManager conMan = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			// Only the active network is inspected, so Wi-Fi is reported whenever it carries
			// traffic, whatever the cellular state.
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				strNetworkType = "WIFI";
			} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int networkType = netInfo.getSubtype();
				switch (networkType) {
					case TelephonyManager.NETWORK_TYPE_GPRS:  //联通2G:GPRS  电信2G:CDMA
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						strNetworkType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS://联通3G:UMTS       电信3G:EVDO_0，EVDO_A
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						strNetworkType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						strNetworkType = "4G";
						break;
					default:
						strNetworkType = "unknown";
						break;
				}

			} else {
				strNetworkType = "unknown";
			}

		} else {
			strNetworkType = "null";
		}

		return strNetworkType;
	}

	private static String byte2hex(byte[] b) {
		StringBuffer hexstring = new StringBuffer(b.length);

		int len = b.length;
		for (int n = 0; n < len; n++) {
			// Masking with 0xFF stops sign extension, so byte -1 prints as "ff" rather than
			// "ffffffff"; single-digit results get a leading zero, so {0x00, 0x1A} becomes "001a".
			String stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1) {
				hexstring = hexstring.append("0").append(stmp);
			} else {
				hexstring = hexstring.append(stmp);
			}
		}
		return String.valueOf(hexstring);
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}
	public static String getSdkVersion(){
		// Concatenation turns the API level into a decimal string, e.g. 30 becomes "30".
		return Build.VERSION.SDK_INT + "";
	}

	public static void showProgress(final String msg) {
		((Activity) sContext).runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog == null) {
					progressDialog = new DialogView((Activity)sContext);
				}
				progressDialog.showWaitingDialog();
			}
		});
	}

	/**
	 * Shared between showProgress and closeProgress; closeProgress sets it back to null, so the
	 * next showProgress builds a fresh DialogView instead of reusing the cancelled one.
	 */
	private static DialogView progressDialog = null;
	public static  void closeProgress() {
		// Posted to the UI thread like showProgress, so it runs after a showProgress called before it.
		((Activity) sContext).runOnUiThread(new Runnable() {
			public void run() {
				if(progressDialog != null){
					progressDialog.cancelDialog();
					progressDialog = null;
				}
			}
		});
	}
	public static String getDeviceId() {
		// The preferences file is named after the package.
		SharedPreferences sharedPreferences = sContext.getSharedPreferences(sContext.getPackageName(), Context.MODE_PRIVATE);
		String deviceId = getSDKLocalMacAddress(sContext);
		// A stored "deviceId" entry replaces the MAC-derived value, though getSDKLocalMacAddress
		// has already run; with neither, the result is the "02:00:00:00:00:00" placeholder.
		if (sharedPreferences.contains("deviceId")) {
			deviceId = sharedPreferences.getString("deviceId", "");
		}

		return deviceId;
	}
	public static String GetSingalDeviceid() {
		String imei = getDeviceId();
		String signaldeviceid = DeviceHelper.getDeviceid();	// 系统的 deviceid
		String deviceid = "";
		// DeviceHelper's value is replaced when it is null, empty, "default" or the same
		// placeholder MAC that getSDKLocalMacAddress starts from; the fallback from getDeviceId is
		// also passed to DeviceHelper.updateDeviceid.
		if(signaldeviceid == null || signaldeviceid.equals("") || signaldeviceid.equals("default") || signaldeviceid.equals("02:00:00:00:00:00")){
			deviceid = imei;
			DeviceHelper.updateDeviceid(imei);
		}else{
			deviceid = signaldeviceid;
		}

		return deviceid;
	}
	// Wi-Fi MAC address, falling back to the network interfaces
	public static String getSDKLocalMacAddress(Context mContext) {
		// The placeholder is returned unchanged when there is no WifiManager or connection info.
		String Mac = "02:00:00:00:00:00";
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				String MacAddress = info.getMacAddress();
				// Rejects empty, all-zero, colon-only and placeholder answers from WifiInfo and
				// then tries the interface list, whose result is used only when non-empty, so ""
				// never replaces the placeholder.
				if (MacAddress != null && !MacAddress.equals("") && !MacAddress.equals("00:00:00:00:00:00") && !MacAddress.equals(":::::") && !MacAddress.equals("02:00:00:00:00:00")) {
					Mac = MacAddress;
					Log.e("TESTMAC", "mac:" + MacAddress);
				} else {
					String NetMacAddress = getSDKMACAddress();
					if (NetMacAddress != null && !NetMacAddress.equals("")) {
						Mac = getSDKMACAddress();
					}
				}
			}
		}
		return Mac;
	}
	public static String getSDKMACAddress(){
		// The placeholder is returned when listing interfaces throws.
		String macaddress = "02:00:00:00:00:00";
		try {
			List<NetworkInterface> interfaces =
					Collections.list(NetworkInterface.getNetworkInterfaces());
			// Takes the first interface, in enumeration order, that reports a non-empty hardware
			// address.
			for (NetworkInterface intf : interfaces) {
				byte[] mac = intf.getHardwareAddress();
				if (mac != null) {
					StringBuilder buf = new StringBuilder();
					for (int idx = 0; idx < mac.length; idx++)
						buf.append(String.format("%02X:", mac[idx]));
					// %02X prints a negative byte as its unsigned value, so bytes {0x02, 0xAB}
					// become "02:AB:" and dropping the trailing colon gives "02:AB".
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
					}

					macaddress = buf.toString();
					Log.e("getMACAddress", macaddress);
					// A zero-length hardware address leaves "", so the loop moves on; if the last
					// interface checked was such, "" is what the method returns, which
					// getSDKLocalMacAddress checks for.
					if(!macaddress.equals("")){
						return macaddress;
					}

				}
			}
			return macaddress;
		} catch (Exception e) {
		}
		return macaddress;
	}
	public static String getDeviceModelWithManu() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		// startsWith is case-sensitive: manufacturer "Maker" with model "X1" gives "MAKER X1",
		// model "Maker X1" also gives "MAKER X1" without doubling, and model "maker X1" gives
		// "MAKER MAKER X1".
		return model.startsWith(manufacturer) ? model.toUpperCase() : (manufacturer + " " + model).toUpperCase();
	}
	private static String DealString(String str) {
		// Strips one leading slash so the name works as a relative asset path: "/a/b" becomes
		// "a/b", while "//a" keeps one slash as "/a".
		if (str.startsWith("/")) {
			return str.substring(1);
		}
		return str;
	}
	public static boolean exportResourceFile2OtherPath(String sourceFileName, String desFileName, boolean overwrite) {

		final String srcFilename = DealString(sourceFileName);
		desFileName = DealString(desFileName);
		// Steps up one level from the cache root, so with a root of ".../cache/" the file lands at
		// ".../cache/../files/name", in the files directory beside it.
		desFileName = getSdcardRootPath()+ "../files/" + desFileName;
		Log.d(TAG, "try exporting file: " + srcFilename + " desFileName "+desFileName);
		boolean ret = false;
		File file = new File(desFileName);
		// An existing destination with overwrite false counts as success without copying.
		if (file.exists() && !overwrite) {
			ret = true;
		} else {
			try {
				AssetManager assets = sContext.getResources().getAssets();
				InputStream in = assets.open(srcFilename);
				// available() on the asset stream is taken as the total size, and the loop below
				// copies until that many bytes are written, up to 5 MB per read.
				int length = in.available();
				byte[] buffer = new byte[1024*1024*5];
				int count = 0;

				try{
					//Make the folder the file located at in case the path doesnot exist.
					File TargetDir = new File(file.getParent());
					TargetDir.mkdirs();
				}catch(Exception e){
					Log.e(TAG, "create file failed!");
					e.printStackTrace();
				}
				// FileOutputStream truncates an existing file, so with overwrite true the old
				// content is replaced.
				FileOutputStream fs = new FileOutputStream(file);
				while (count < length) {
					int readByte = in.read(buffer);
					fs.write(buffer, 0, readByte);
					count += readByte;
				}
				fs.flush();
				fs.close();
				in.close();
				ret = true;
			} catch (Exception ex) {
				Log.d(TAG, "open asset file failed!" + ex);
				ex.printStackTrace();
			}
		}

		return ret;
	}
	//导出StreamingAssets资源
	public static boolean exportResourceFile(String filename, boolean overwrite)
	{
		// Unlike exportResourceFile2OtherPath, the name is used unchanged as both asset path and
		// destination under getSdcardRootPath, so a leading slash is not stripped.
		final String srcFilename = filename;
		Log.d(TAG, "try exporting file: " + filename);
		boolean ret=false;
		String desFileName= getSdcardRootPath()+ filename;
		File file=new File(desFileName);
		if(file.exists() && !overwrite)
		{
			ret=true;
		}
		else
		{
			try{
				AssetManager assets = sContext.getResources().getAssets();
				InputStream in = assets.open(srcFilename);
				int length = in.available();
				byte [] buffer=new byte[1024*1024*5];
				int count=0;

				try{
					//Make the folder the file located at in case the path doesnot exist.
					File TargetDir = new File(file.getParent());
					TargetDir.mkdirs();
				}catch(Exception e){
					Log.e(TAG, "create file failed!");
					e.printStackTrace();
				}
				FileOutputStream fs = new FileOutputStream(file);
				while(count<length)
				{
					int readByte = in.read(buffer);
					fs.write(buffer,0,readByte);
					count+=readByte;
				}
				fs.flush();
				fs.close();
				in.close();
				ret=true;
			}
			catch(Exception ex)
			{
				Log.d(TAG, "open asset file failed!");
				ex.printStackTrace();
			}
		}


		return ret;
	}
	//Recursively export the data of AssetFiles
	private static boolean recursivelyExportAssetFiles(String path,boolean overwrite)
	{
		boolean ret=false;
		AssetManager am = sContext.getResources().getAssets();
		try
		{
			// Removes the storage root from the path to get the asset-relative name; replaceAll
			// treats that root as a regular expression. For the relative names
			// exportResourceDirectory passes in, nothing matches and the path is used as is.
			String assetPath=path.replaceAll(getSdcardRootPath(), "");
			// A path with no '.' after its first character is treated as a possible folder; a dot
			// anywhere else, even in a parent folder name, sends it straight to
			// exportResourceFile. "Data/sub" is listed, "Data/a.bundle" is copied.
			if(assetPath.lastIndexOf('.')<=0)
			{
				// AssetManager.list returns an empty array for a plain file, so extensionless
				// files and empty folders both reach exportResourceFile below.
				String [] files=am.list(assetPath);
				if(files.length>0)
				{
					for(String file:files)
					{
						// The first child that fails stops the walk and returns false;
						// exportResourceFile's boolean is not checked, so only an IOException from
						// list makes a level fail.
						if(recursivelyExportAssetFiles(path+'/'+file,overwrite)==false)
							return false;
					}
				}
				else
				{
					exportResourceFile(path,overwrite);
				}
			}
			else
			{
				exportResourceFile(path,overwrite);
			}
			ret=true;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	//导出StreamingAssets文件夹下的资源，
	public static boolean exportResourceDirectory(String directoryName, boolean overwrite)
	{
		// Drops one trailing slash, "Data/" to "Data", so child paths are built as "Data/file"
		// rather than "Data//file".
		if(directoryName.endsWith("/"))
			directoryName=directoryName.substring(0,directoryName.lastIndexOf('/'));
		return recursivelyExportAssetFiles(directoryName,overwrite);
	}
}
