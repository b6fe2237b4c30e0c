/*
 * Checks the building blocks the SDK's jobs share: ActivityTask's hook families, the reversible
 * account-text encoding and byte cipher, JsonParser on non-JSON replies, and the LoginSession
 * builders that return null when an input is missing. This class does not call SdkRule.start, so
 * it sets LoginSession.gameId itself.
 */
package cn.obvifen.sdk.common.utils;

import static cn.obvifen.sdk.SdkRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.data.ResultInfo;

/** The rules the SDK's jobs rest on: tasks, stored-account encryption, reply parsing, parameter maps. */
@RunWith(AppTestRunner.class)
public class SdkBaseRulesTest {

    @Test
    public void eachHookFamilyRunsWorkOffTheUiThreadAndTheResultOnIt() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> seen = new CopyOnWriteArrayList<>();
        // Each anonymous task overrides a different family of hooks and is launched with execute
        // or start. Their names cover pre and start steps, background steps and result steps.
        ActivityTask a = new ActivityTask() {
            public Activity getActivity() { return activity; }
            protected void onPreExecute() { seen.add("a:pre"); }
            // The background step reports whether it ran on the main looper, and the result step
            // appends @ui when it does. So "a:worker@ui" shows the work ran off the UI thread and
            // the result was delivered on it.
            protected Object doInBackground() { return Looper.myLooper() == Looper.getMainLooper() ? "ui" : "worker"; }
            protected void onPostExecute(Object r) { seen.add("a:" + r + (Looper.myLooper() == Looper.getMainLooper() ? "@ui" : "")); }
        };
        ActivityTask b = new ActivityTask() {
            public Activity getActivity() { return activity; }
            protected void onStart() { seen.add("b:start"); }
            protected Object runTask() { return "b"; }
            protected void handleResponse(Object r) { seen.add("b:" + r); }
        };
        ActivityTask c = new ActivityTask() {
            public Activity getActivity() { return activity; }
            protected Object runInBackground() { return "c"; }
            protected void handleResponse(Object r) { seen.add("c:" + r); }
        };
        ActivityTask<String> d = new ActivityTask<String>() {
            public Activity getActivity() { return activity; }
            protected void onTaskStart() { seen.add("d:start"); }
            protected String runTask() { return "d"; }
            protected void onTaskResult(String r) { seen.add("d:" + r); }
        };
        a.execute();
        b.start();
        c.execute();
        d.start();
        await(() -> seen.size() == 7);
        // Only membership is checked, not order, because the four tasks run at the same time.
        assertTrue(seen.containsAll(List.of("a:pre", "a:worker@ui", "b:start", "b:b", "c:c", "d:start", "d:d")));

        List<String> late = new CopyOnWriteArrayList<>();
        ActivityTask cancelled = new ActivityTask() {
            public Activity getActivity() { return activity; }
            protected Object runTask() { late.add("ran"); return "x"; }
            protected void handleResponse(Object r) { late.add("delivered"); }
        };
        cancelled.start();
        // Calling setBusy(true) after start still lets runTask run, but keeps handleResponse from
        // being called.
        cancelled.setBusy(true);
        await(() -> late.contains("ran"));
        Thread.sleep(200);
        // Because the condition is already true, await skips its loop and idles the main looper
        // once. Any result queued during the 200 ms sleep would therefore be delivered before the
        // check.
        await(() -> true);
        assertEquals(List.of("ran"), late);
    }

    @Test
    public void encodedAccountTextIsStableAndDecodesBack() {
        String once = CryptoUtil.encode("player01");
        // The same input encodes to the same text, which differs from the plain name and decodes
        // back to it. Text that is not valid Base64 decodes to an empty string.
        assertEquals(once, CryptoUtil.encode("player01"));
        assertNotEquals("player01", once);
        assertEquals("player01", CryptoUtil.decode(once));
        assertEquals("", CryptoUtil.decode("not base64 at all!"));
        byte[] sealed = CryptoUtil.getInstance().encrypt("a:b:1:0".getBytes());
        // The sealed bytes sit at offset 3 of a longer buffer, so decrypt must read exactly length
        // bytes from that offset.
        byte[] padded = new byte[sealed.length + 10];
        System.arraycopy(sealed, 0, padded, 3, sealed.length);
        assertEquals("a:b:1:0", new String(CryptoUtil.getInstance().decrypt(padded, 3, sealed.length)));
    }

    @Test
    public void repliesThatAreNotJsonParseToNothing() {
        // Null, empty and HTML replies all parse to null, and parseStatic is only expected not to
        // throw on null. The Result object's a and b fields become code and message.
        assertNull(JsonParser.parse(ResultInfo.class, null));
        assertNull(JsonParser.parse(ResultInfo.class, ""));
        assertNull(JsonParser.parse(ResultInfo.class, "<html>"));
        JsonParser.parseStatic(ResultInfo.class, null);
        ResultInfo ok = (ResultInfo) JsonParser.parse(ResultInfo.class, "{\"Result\":{\"a\":0,\"b\":\"ok\"}}");
        assertEquals(0, ok.code);
        assertEquals("ok", ok.message);
    }

    @Test
    public void aMissingArgumentGivesNoParameters() {
        LoginSession.gameId = "1087";
        LoginSession.channelId = "1622";
        LoginSession s = LoginSession.getInstance();
        // Each builder returns null when an argument it needs is null, and also when the static
        // gameId is null. gameId is set back before the last check.
        assertNull(s.buildLoginParams(null, "u", "p", "login"));
        assertNull(s.buildLoginParams(RuntimeEnvironment.getApplication(), "u", null, "login"));
        assertNull(s.buildChangePasswordParams("u", "old", null, "change_pass"));
        assertNull(s.buildRegisterParams("u", "p", null, "fill_user"));
        LoginSession.gameId = null;
        assertNull(s.buildLoginParams(RuntimeEnvironment.getApplication(), "u", "p", "login"));
        LoginSession.gameId = "1087";
        assertEquals("login", s.buildLoginParams(RuntimeEnvironment.getApplication(), "u", "p", "login").get("ac"));
    }
}
