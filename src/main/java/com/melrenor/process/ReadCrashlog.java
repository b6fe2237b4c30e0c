package com.melrenor.process;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Map;

/**
 * 写入Crashlog
 * The crash log (crash.log in the app's external files): the time, the app and device, and the
 * crash's stack trace.
 */
public class ReadCrashlog extends ReadLogs {
	private final File crashFile;

	public ReadCrashlog(Context context) {
		super(context);
		crashFile = new File(externalFilePath, "crash.log");
	}

	public String getPath() {
		return crashFile.getPath();
	}

	public void onCrash(Throwable ex) {
		// FileWriter without append truncates, so the file holds only the latest crash.
		try (PrintWriter out = new PrintWriter(new FileWriter(crashFile))) {
			out.println(new Date());
			for (Map.Entry<String, String> e : new ReadAppInfo(mContext).getAppInfo().entrySet()) {
				out.println(e.getKey() + ": " + e.getValue());
			}
			// The trace goes last, after the time and the app info lines.
			ex.printStackTrace(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
