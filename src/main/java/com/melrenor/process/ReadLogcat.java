package com.melrenor.process;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 读取Logcat
 * Captures this process's log into logcat.log (in the app's external files) from the moment it is
 * made until stop(). Where the system has no logcat, the file says so.
 */
public class ReadLogcat extends ReadLogs {
	private final File logFile;
	private java.lang.Process logcat;

	public ReadLogcat(Context context) {
		super(context);
		logFile = new File(externalFilePath, "logcat.log");
		// Called from the constructor, so capture starts at creation.
		start();
	}

	@Override
	public void start() {
		try {
			// --pid keeps only this process's lines. With -f, logcat writes the file itself, so no
			// output stream is read here.
			logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
					"--pid=" + Process.myPid(), "-f", logFile.getPath()});
		} catch (IOException e) {
			// The failure reason replaces the file's contents.
			try (FileWriter out = new FileWriter(logFile)) {
				out.write("logcat could not be started: " + e + "\n");
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	public void stop() {
		if (logcat != null) {
			logcat.destroy();
		}
	}

	public String getLogPath() {
		return logFile.getPath();
	}
}
