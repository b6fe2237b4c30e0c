/*
 * Stand-in for iFlytek's SpeechRecognizer (the iFlytek cloud dictation service and the microphone
 * are not part of this project). It does the local part of a session: startListening begins it,
 * stopListening writes the audio file named by "asr_audio_path" (silence, 16-bit mono PCM at
 * "sample_rate", as long as the session lasted) and ends with an empty result, as the service does
 * when it heard no words. cancel ends the session with no result.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;
    private long startMillis;
    private int sessions;

    private SpeechRecognizer() {
    }

    /** null before SpeechUtility.createUtility, as with the service. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return SpeechUtility.getUtility() == null ? null : new SpeechRecognizer();
    }

    /** A null key or value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (key == null || value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        if (this.listener != null) {
            return 20017; // a session is running already
        }
        this.listener = listener;
        startMillis = System.currentTimeMillis();
        // Called before startListening returns, unlike the service, which calls back after the
        // call has returned.
        listener.onBeginOfSpeech();
        listener.onVolumeChanged(0, new byte[0]);
        return 0;
    }

    public void stopListening() {
        RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        listener = null;
        l.onEndOfSpeech();
        String audioPath = params.get("asr_audio_path");
        if (audioPath != null) {
            int rate = Integer.parseInt(params.containsKey("sample_rate") ? params.get("sample_rate") : "16000");
            long samples = rate * Math.max(1, System.currentTimeMillis() - startMillis) / 1000;
            try (FileOutputStream out = new FileOutputStream(audioPath)) {
                out.write(new byte[(int) samples * 2]);
            } catch (IOException e) {
                l.onError(new SpeechError("can not write " + audioPath));
                return;
            }
        }
        l.onResult(new RecognizerResult("{\"sn\":" + (++sessions) + ",\"ls\":true,\"ws\":[]}"), true);
    }

    public void cancel() {
        listener = null;
    }
}
