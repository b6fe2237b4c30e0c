/*
 * Starts the local SdkServer, points each crash reporter at its report path, and checks what every
 * upload carries: the start-up report (type 0), a reported problem (type 2), an uncaught Java
 * exception (type 1 with crash and logcat files) and a native crash (type 1 with the game's client
 * log). Uploads are read by index, counted from the list size taken at the start of each test, so
 * earlier uploads are skipped. A security manager installed once for the class turns a System.exit
 * on any thread but main into a counted, parked thread, so a test can await the exit and the JVM
 * keeps running.
 */
package com.pritenix.crashreport;

import static cn.obvifen.sdk.SdkRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;

import com.melrenor.nativecrash.NCrashActivity;
import com.melrenor.nativecrash.NativeCrash;
import com.melrenor.qdcrashreport.QDCrashApplication;
import com.obvifen.AppTestRunner;
import com.pritenix.reportlib.ParamBuilder;
import com.pritenix.reportlib.ReportLib;
import com.pritenix.reportlib.UploadLog;

import example.service.sdk.SdkServer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** C3 crash reports, C4 the native-crash upload, against the crash-report server stand-in. */
@RunWith(AppTestRunner.class)
public class CrashReportTest {
    /**
     * The server path every report in these tests is posted to.
     */
    private static final String REPORTS = "/qdcrash/report.php";
    /** The code's own exits after a crash upload; the calling thread is held instead of ending the JVM. */
    private static final AtomicInteger exits = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default uncaught handler from before each test, put back afterwards so a CrashHandler
     * installed here does not carry over into later tests.
     */
    private Thread.UncaughtExceptionHandler previous;
    private String url;

    static {
        // Every permission check passes; only exits are intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // An exit from the main thread goes on as usual; any other thread is counted and
                // then parked forever, so its exit never completes.
                if (!"main".equals(Thread.currentThread().getName())) {
                    exits.incrementAndGet();
                    while (true) {
                        LockSupport.park();
                    }
                }
            }
        });
    }

    @Before
    public void start() throws Exception {
        // The port comes from SdkServer.start, so the URL follows whichever port the server took.
        url = "http://127.0.0.1:" + SdkServer.start(null) + REPORTS;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // External storage must read as mounted for the log files written and read there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /**
     * Waits until the server holds more than index uploads on the report path, then returns the
     * one at index as a map of form fields; a file part appears under its name with its content,
     * and under filename:name with its file name.
     */
    private static Map<String, String> upload(int index) throws InterruptedException {
        await(() -> SdkServer.received(REPORTS).size() > index);
        return SdkServer.received(REPORTS).get(index);
    }

    /** An Application made as Android makes the one the manifest names. */
    private <T extends Application> T started(Class<T> type) throws Exception {
        // Creates the application reflectively, attaches the Robolectric application as its base
        // context through the protected attachBaseContext, and only then calls onCreate.
        T application = type.getDeclaredConstructor().newInstance();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, app);
        application.onCreate();
        return application;
    }

    @Test
    public void aCrashIsUploadedWithItsLogsThenTheProcessEnds() throws Exception {
        // The crash reporter reads its server URL from the application meta-data key
        // CrashServerUrl.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CrashServerUrl", url);
        int before = SdkServer.received(REPORTS).size();
        int exitsBefore = exits.get();
        started(QDCrashApplication.class);
        // Starting QDCrashApplication sends a type-0 report with the package name and the version
        // 1.0(1).
        Map<String, String> init = upload(before);
        assertEquals("0", init.get("type"));
        assertEquals("com.obvifen.x3dgame", init.get("pkgName"));
        assertEquals("1.0(1)", init.get("appVersion"));

        CrashReporter.upload(CrashReporter.UPLOAD_TYPE_OTHER, "slow frame");
        Map<String, String> other = upload(before + 1);
        assertEquals("2", other.get("type"));
        assertEquals("slow frame", other.get("problemMsg"));
        // A type-2 report must not end the process, so after 300 ms the exit count is unchanged.
        Thread.sleep(300);
        assertEquals(exitsBefore, exits.get());

        // The exception escapes a new thread, so the installed handler uploads a type-1 report and
        // then exits; that thread is the one parked.
        new Thread(() -> {
            throw new IllegalStateException("boom in a game thread");
        }).start();
        Map<String, String> crash = upload(before + 2);
        assertEquals("1", crash.get("type"));
        assertEquals("java.lang.IllegalStateException: boom in a game thread", crash.get("problemMsg"));
        assertTrue(crash.get("crash.log").contains("boom in a game thread"));
        assertEquals("crash.log", crash.get("filename:crash.log"));
        assertEquals("logcat.log", crash.get("filename:logcat.log"));
        await(() -> exits.get() == exitsBefore + 1);
    }

    @Test
    public void theGameOpensCrashReportingAndCrashApplicationInstallsTheHandler() throws Exception {
        UploadLog.setServerUrl(url);
        int before = SdkServer.received(REPORTS).size();
        com.obvifen.x3dgame.MainActivity game = Robolectric.buildActivity(com.obvifen.x3dgame.MainActivity.class).setup().get();
        // openCrashReport both sends the start-up report and installs CrashHandler's single
        // instance as the default handler.
        game.openCrashReport();
        assertEquals("0", upload(before).get("type"));
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // Restoring the earlier handler first shows that CrashApplication installs CrashHandler by
        // itself.
        Thread.setDefaultUncaughtExceptionHandler(previous);
        started(CrashApplication.class);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void reportLibUploadsItsParamsAndOnlyAnAnswerOfOneIsSuccess() throws Exception {
        UploadLog.setServerUrl(url);
        int before = SdkServer.received(REPORTS).size();
        HashMap<String, String> params = new HashMap<>(Map.of("channel", "1622"));
        // Building ReportLib is enough to upload the params it is given.
        new ReportLib(Robolectric.setupActivity(android.app.Activity.class), new ParamBuilder(params, new HashMap<>()));
        assertEquals("1622", upload(before).get("channel"));

        List<String> outcome = new CopyOnWriteArrayList<>();
        // The upload now goes to a page that is not the report endpoint; its answer is not 1, so
        // only onError may fire.
        UploadLog.setServerUrl(url.replace(REPORTS, "/pages/not-the-report-server"));
        new UploadLog(new ParamBuilder(params, new HashMap<>()), new UploadLog.UploadResult() {
            @Override
            public void onFinish(String result) {
                outcome.add("finish");
            }

            @Override
            public void onError(String errMsg) {
                outcome.add("error");
            }
        }).start();
        await(() -> !outcome.isEmpty());
        assertEquals(List.of("error"), outcome);
    }

    @Test
    public void aNativeCrashStartsTheUploadOfTheClientLogs() throws Exception {
        UploadLog.setServerUrl(url);
        // The client log is placed under the game package's external files directory, where the
        // native-crash upload picks it up.
        File clientLog = new File(Environment.getExternalStorageDirectory(), "Android/data/com.obvifen.x3dgame/files/x3dgame.log");
        clientLog.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(clientLog)) {
            out.write("加载 87%, last words of the game\n");
        }
        NativeCrash nativeCrash = new NativeCrash();
        Field context = NativeCrash.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // mContext is set by reflection, so nativeCrashed can run without the native library.
        context.set(nativeCrash, app);
        Method crashed = NativeCrash.class.getDeclaredMethod("nativeCrashed");
        crashed.setAccessible(true);
        crashed.invoke(nativeCrash);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The crash screen is started from an application context, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        int before = SdkServer.received(REPORTS).size();
        int exitsBefore = exits.get();
        // Building NCrashActivity from that intent uploads x3dgame.log with no crash.log, then the
        // process exits and the activity finishes.
        NCrashActivity crashScreen = Robolectric.buildActivity(NCrashActivity.class, started).setup().get();
        Map<String, String> report = upload(before);
        assertEquals("nativeCrash", report.get("problemMsg"));
        assertEquals("1", report.get("type"));
        assertEquals("加载 87%, last words of the game", report.get("x3dgame.log").trim());
        assertFalse(report.containsKey("crash.log"));
        await(() -> exits.get() == exitsBefore + 1);
        assertTrue(crashScreen.isFinishing());
    }
}
