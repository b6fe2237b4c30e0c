/*
 * Records microphone audio to AMR files, reports loudness while recording and plays saved files
 * back, using static state and running the work on the UI thread of the Activity passed to init.
 * init must run first, since each public call casts sContext to Activity. startRecord checks the
 * record-audio permission, then starts a MediaRecorder writing to
 * path/record/local/record_android_N.amr and begins a volume poll. stopRecord releases the
 * recorder and sends the Unity object GameMain the file name and duration. playRecord and
 * endRecord share one MediaPlayer.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Calendar;

public class SoundRecorderHelper {
	private static final String TAG = SoundRecorderHelper.class.getName();

	private static Context sContext = null;

	private static String sTempFilePath = null;

	private static String sTempFileName = null;

	private static MediaRecorder mrRecorder = null;
	private static MediaRecorder mRecorder = null;
	private static MediaPlayer mPlayer = null;
	private static String mCurPath = "";
	private static int mLastStartSecond = 0;
	private static int mLastStopSecond = 0;
	/**
	 * File-name counter, so successive recordings get record_android_0.amr, record_android_1.amr
	 * and so on; init does not reset it.
	 */
	private static int mRandomCount = 0;

	private static File soundFile;
	
	private static native void nativeOnRecordFinish(boolean success, String fileName, int second);

	public static void init(Context context) {
		sContext = context;
		mCurPath = "";
	}

	public static boolean startRecord(final String path) {
		boolean success = false;
		// Recording is scheduled only when checkPermission returns 0; RECORDCODE is passed along
		// as the request code.
		int statusCode = DeviceInfoHelper.checkPermission(sContext,Manifest.permission.RECORD_AUDIO,RECORDCODE);
		if(statusCode == 0){
			((Activity) sContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mRecorder = new MediaRecorder();
						mCurPath = String.format("record_android_%s.amr",mRandomCount++);
						File dir = new File(path+File.separator+"record"+ File.separator+"local");
						// The directory is made on first use; one that already exists counts as
						// success.
						boolean bCreateDir = dir.exists() || dir.mkdirs();
						if (bCreateDir) {
						}else{
							// If the directory cannot be created, the recorder is released and the
							// method returns quietly; startRecord has still reported success.
							mRecorder.release();
							mRecorder = null;
							return;
						}

						soundFile = new File(path+File.separator+"record"+File.separator+"local"+File.separator+mCurPath);
						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
						mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						mRecorder.setOutputFile(soundFile.getAbsolutePath());
						mRecorder.prepare();
						mRecorder.start();
						// Start time in whole seconds since the epoch; stopRecord subtracts it to
						// get the duration.
						mLastStartSecond = (int)(Calendar.getInstance().getTimeInMillis()/1000);
						// Starts the volume poll, which reschedules itself while mRecorder is
						// non-null.
						updateMicStatus();
					} catch (Exception e) {
						e.printStackTrace();
						if (mRecorder != null) {
							mRecorder.release();
							mRecorder = null;
						}
					}
				}
			});
			success = true;
		}

		return success;
	}

	public static void stopRecord() {
		((Activity) sContext).runOnUiThread(new Runnable() {
			@Override

			public void run() {
				if (mRecorder != null) {
					try {
						// stop throws when no audio was captured yet; the recorder is released and
						// the game told all the same.
						try {
							mRecorder.stop();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						mRecorder.release();
						mRecorder = null;
						mLastStopSecond = (int)(Calendar.getInstance().getTimeInMillis()/1000);
						// The message body is "name@seconds", e.g. "record_android_0.amr@3" for a
						// take started at second 100 and stopped at 103.
						UnityPlayer.UnitySendMessage("GameMain","SoundRecorderHelper_OnRecordFinish", mCurPath + "@" +(SoundRecorderHelper.mLastStopSecond - SoundRecorderHelper.mLastStartSecond));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Built from whole-second stamps, so a take under a second can report 0 or 1; before any
	 * recording both stamps are 0 and so is the result.
	 */
	public static int getRecordSecond() {
		return SoundRecorderHelper.mLastStopSecond - SoundRecorderHelper.mLastStartSecond;
	}
	private static final int mMicNum = 8;
	
	//录音状态音量显示
    private static final Handler mHandler = new Handler();
    private static Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };
    
    private static int BASE = 600;
    private static int SPACE = 200;// 间隔取样时间
    private static int pre_db = 0;
    
    private static void updateMicStatus() {
        if (mRecorder != null) {
			try{
				// e.g. amplitude 6000 gives ratio 10, 20 * log10(10) = 20, and 20 / 4 gives level
				// 5; amplitudes below 1200 leave ratio at 0 or 1 and the level at 0.
				int ratio = mRecorder.getMaxAmplitude() / BASE;
				int db = 0;// 分贝
				if (ratio > 1)
					db = (int) (20 * Math.log10(ratio)) / 4;

				// Clamps to 0..7; full-scale 32767 gives ratio 54, (int) 34.6 = 34, 34 / 4 = 8,
				// stored as 7.
				if(db < 0)
					db = 0;
				else if(db >= mMicNum)
					db = mMicNum -1;
				// A message goes out only when the level changes; pre_db is static, so it carries
				// over from one recording to the next.
				if(pre_db != db){
					pre_db = db;
					UnityPlayer.UnitySendMessage("GameMain","SoundRecorderHelper_VolumeChanged", String.valueOf(db));
				}
	            // Takes the next sample 200 ms later; once stopRecord nulls mRecorder, the next
	            // run does nothing and the poll ends.
	            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
			}catch(Exception e){
				e.printStackTrace();
			}

       }
    }

	
	public static void playRecord(final String recordName, final String path) {
		((Activity) sContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// A new player is made on each call; the earlier one is released.
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					// recordName is joined directly to path, so path must be the folder that holds
					// the file.
					String soundPath = path + File.separator + recordName;
					mPlayer.setDataSource(soundPath);
					mPlayer.prepare();
					mPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void endRecord() {
		((Activity) sContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Before any playRecord mPlayer is null; the resulting exception is caught and
					// printed.
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Request code handed to checkPermission in startRecord.
	 */
	private final static int RECORDCODE = 0x3;
}
