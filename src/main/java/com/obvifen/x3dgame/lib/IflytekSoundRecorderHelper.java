/*
 * Wraps a cloud speech recogniser for the Unity game. init creates and configures it using a key
 * from the manifest, SetPath can switch on recording to a PCM file, and VoiceStart and VoiceStop
 * drive a listening session on the UI thread. The shared listener accumulates partial results by
 * their sn number. On the last result it reports to GameMain either a converted AMR clip with its
 * duration and text, or just the text, depending on recording mode. All state is static and
 * shared, so init must run before SetPath and the voice calls.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AmrInputStream;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IflytekSoundRecorderHelper {

    protected static final String TAG = IflytekSoundRecorderHelper.class.getName();

    private static Context sContext = null;
    public static SpeechRecognizer mIat = null;
    public static boolean isUseOpencore = false;
    /**
     * LinkedHashMap keeps insertion order, so joining the values yields segments in the order
     * their sn keys first arrived. A repeated sn replaces its text in place.
     */
    public static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    // for filename random
    private static String mCurPath = "";
    /**
     * Grows by one per finished session, giving names record_android_0.amr, record_android_1.amr
     * and so on.
     */
    private static int mRandomCount = 0;
    // voice start stop second
    private static int mLastStartSecond = 0;
    private static int mLastStopSecond = 0;

    /**
     * Chooses between the Iflytek and WX callback names. Only SetPath sets it, and nothing here
     * clears it.
     */
    private static boolean mIsRecord = false;
    private static String pathName = null;

    // 听写监听器
    public static RecognizerListener mRecoListener = new RecognizerListener() {
        // 听写结果回调接口；
        // 一般情况下会通过onResults 接口多次返回结果，完整的识别内容是多次结果的累加；
        // isLast 等于true 时会话结束。
        public void onResult(RecognizerResult results, boolean isLast) {
            String str = GetResult(results);
            if (isLast) {
                // Worked example: a start at 1000 s and a last result at 1004 s give timeu 4.
                // Since whole seconds are truncated, a very short clip may report 0.
                mLastStopSecond = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                int timeu = mLastStopSecond - mLastStartSecond;
                // The name is built even when recording is off, so the counter advances on every
                // finished session.
                mCurPath = String.format("record_android_%s.amr", mRandomCount++);
                if (mIsRecord) {
                    try {
                        // isUseOpencore picks the encoder: the platform AmrInputStream path by
                        // default, or AmrEncoder when it is true.
                        if (!isUseOpencore) {
                            PcmToAmr(pathName+File.separator+"record_android.pcm",
                                    pathName+File.separator+mCurPath);
                        } else {
                            PcmToAmr2(pathName+File.separator+"record_android.pcm",
                                    pathName+File.separator+mCurPath);
                        }
                    } catch (Exception e) {
                        // A conversion failure is only logged. The message below is still sent
                        // with the chosen file name.
                        Log.e(TAG,"pcm2amr failed.");
                        e.printStackTrace();
                    }
                    StringBuilder voiceResult = new StringBuilder();
                    // The format is "file@seconds@text", for example
                    // "record_android_3.amr@4@hello". The text comes last, so splitting on the
                    // first two "@" keeps any "@" it contains.
                    voiceResult.append(mCurPath).append("@")
                            .append(timeu).append("@").append(str);
                    UnityPlayer.UnitySendMessage("GameMain",
                            "IflytekVoiceHelper_OnVoiceFinish",
                            voiceResult.toString());
                } else {
                    UnityPlayer.UnitySendMessage("GameMain", "WXVoiceHelper_OnVoiceFinish", str);
                }
            }
        }
        // 会话发生错误回调接口
        public void onError(SpeechError error) {
            // The error reply depends on mode: "error" when recording, an empty string otherwise.
            if (mIsRecord) {
                UnityPlayer.UnitySendMessage("GameMain",
                        "IflytekVoiceHelper_OnVoiceFinish", "error");
            } else {
                UnityPlayer.UnitySendMessage("GameMain","WXVoiceHelper_OnVoiceFinish","");
            }
        }
        // 开始录音
        public void onBeginOfSpeech() {
        }
        // 音量变化
        public void onVolumeChanged(int volume, byte[] data) {
            // The volume is forwarded as a decimal string to the mode's callback.
            if (mIsRecord) {
                UnityPlayer.UnitySendMessage("GameMain",
                        "IflytekVoiceHelper_OnVolumeChange",
                        String.valueOf(volume));
            } else {
                UnityPlayer.UnitySendMessage("GameMain", "WXVoiceHelper_OnVolumeChange", String.valueOf(volume));
            }
        }

        // 结束录音
        public void onEndOfSpeech() {
        }

        // 扩展用接口
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // 初始化
    public static void init(Context context) {
        sContext = context;
        try {
            // GET_META_DATA is required for appInfo.metaData to be filled in.
            ApplicationInfo appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // Builds the utility parameter "appid=" followed by the XF_KEY value.
            String screKey = "=" + appInfo.metaData.getString("XF_KEY");
            SpeechUtility.createUtility(sContext, "appid" + screKey);
            mIat = SpeechRecognizer.createRecognizer(sContext, null);
            mIat.setParameter("params", null);
            // 设置听写引擎
            mIat.setParameter("engine_type", "cloud");
            // 设置返回结果格式
            mIat.setParameter("result_type", "json");
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", "mandarin");
            // 静默音时间
            mIat.setParameter("vad_bos", "4000");
            // 静默音时间
            mIat.setParameter("vad_eos", "1000");
            // 设置标点符号
            mIat.setParameter("asr_ptt", "1");

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can't Read the xf key from mainfest");
            e.printStackTrace();
        }
    }

    public static void SetPath(String path) {
        // Only the first call has any effect, because pathName is set before the folder check.
        // Later calls are ignored even with a different path.
        if (pathName == null) {
            // For example, path "/data/x" gives "/data/x/record/local".
            pathName = new StringBuilder(String.valueOf(path))
                    .append(File.separator)
                    .append("record")
                    .append(File.separator)
                    .append("local")
                    .toString();
            File folder = new File(pathName);
            if (folder.exists() || folder.mkdirs()) {
                // Makes the recogniser save 8000 Hz PCM under one fixed file name, used by every
                // session, which onResult then converts.
                mIat.setParameter("audio_format", "pcm");
                mIat.setParameter("asr_audio_path",
                        pathName+File.separator+"record_android.pcm");
                mIat.setParameter("sample_rate","8000");
                // Recording mode turns on only when the folder exists or was just created.
                mIsRecord = true;
            }
        }
    }

    /**
     * sContext is cast to Activity here, so init must have been given an Activity for this to
     * work.
     */
    public static void VoiceStart() {
        ((Activity)sContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Results are cleared and the start time stamped before listening begins, so
                    // the accumulated text and the duration belong to this session alone.
                    mIatResults.clear();
                    mLastStartSecond = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                    int ret = mIat.startListening(mRecoListener);
                    // A non-zero return code is only logged, and no message is sent to the game.
                    if (ret != 0) {
                        Log.d(TAG, "xfvoice fail at start");
                    }
                } catch (Exception e) {
                    Log.d(TAG, "xfvoice exception at start");
                }
            }
        });

    }

    public static void VoiceStop() {
        ((Activity)sContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mIat.stopListening();
                } catch (Exception e) {
                    Log.d(TAG, "xfvoice exception at stop");
                }
            }
        });
    }

    /**
     * Unlike start and stop, cancel runs on the caller's thread.
     */
    public static void VoiceCancel() {
        try {
            mIat.cancel();
        } catch (Exception e) {
            Log.d(TAG, "xfvoice exception at cancel");
        }
    }

    // 按sn累加各次结果，返回目前为止的完整文本
    public static String GetResult(RecognizerResult results) {
        // The same JSON string is parsed twice: once for the words and once for the sn field.
        String resultsText = parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If parsing fails, sn stays null, and the text is stored under the null key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: sn 1 "good" then sn 2 " day" return "good day". A later result carrying sn 1
        // again would replace "good".
        mIatResults.put(sn, resultsText);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject unc = new JSONObject(tokener);
            JSONArray wsArray = unc.getJSONArray("ws");
            // Each ws entry is one word, and only its first cw candidate's w text is kept. On any
            // parse error, the text gathered so far is returned, possibly empty.
            for (int i = 0; i < wsArray.length(); i++) {
                JSONObject wsItem = wsArray.getJSONObject(i);
                JSONArray cwArray = wsItem.getJSONArray("cw");
                JSONObject wObj = cwArray.getJSONObject(0);
                ret.append(wObj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static void PcmToAmr(String pcmFileName, String amrFileName) throws IOException {
        AmrInputStream aStream = null;
        FileInputStream inStream = new FileInputStream(pcmFileName);
        aStream = new AmrInputStream(inStream);
        File amrFile = new File(amrFileName);
        amrFile.createNewFile();
        OutputStream os = new FileOutputStream(amrFile);
        byte[] buffer = new byte[4096];
        // AMR file header "#!AMR\n"
        os.write(0x23);
        os.write(0x21);
        os.write(0x41);
        os.write(0x4d);
        os.write(0x52);
        os.write(0x0a);
        // Copies the encoder output after the header in 4096-byte chunks, stopping when read
        // returns 0 or less.
        for(int len; (len = aStream.read(buffer)) > 0;) {
            os.write(buffer, 0, len);
        }
        os.close();
        aStream.close();
    }

    public static void PcmToAmr2(String pcmFileName, String amrFileName) throws Exception {
        // The encoder's return code is only logged and is not passed back to the caller.
        int ret = AmrEncoder.Pcm2Amr(pcmFileName, amrFileName);
        Log.d(TAG, "AmrEncoder.Pcm2Amr2 return:" + ret);
    }
}
