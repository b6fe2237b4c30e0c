/*
 * Tests the common SDK's XQdLooper, XQdHttpRequest and XQdDeviceInfo directly, with no SDK server:
 * a task queue on its own thread, a form POST against a local JDK HttpServer, and a port on which
 * nothing listens.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvifen.commonsdk.util.XQdDeviceInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C2: the common SDK's looper, HTTP request and device info. */
@RunWith(AppTestRunner.class)
public class CommonUtilitiesTest {

    @Test
    public void looperRunsTasksInOrderAndDrainsAfterStop() throws Exception {
        XQdLooper looper = new XQdLooper();
        List<Integer> done = Collections.synchronizedList(new ArrayList<Integer>());
        CountDownLatch last = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            final int n = i;
            // The tasks are queued before stopLoop and loop are called, so this tests that queued
            // work still runs after a stop.
            looper.appendInLoop(() -> done.add(n));
        }
        looper.appendInLoop(last::countDown);
        looper.stopLoop();
        // Stop is asked for before the loop starts; the loop must still run all six tasks in order
        // and then let its thread end.
        looper.loop();
        assertTrue(last.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(0, 1, 2, 3, 4), done);
        // Waits at most 5 s for the loop thread, then fails if it is still running.
        looper.thread.join(5000);
        assertTrue(!looper.thread.isAlive());
    }

    @Test
    public void doRequestPostsTheFormAndReturnsTheBody() throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> form = new AtomicReference<>();
        server.createContext("/form", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                form.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // The body has two lines, and doRequest returns them joined with no line break.
            byte[] body = "line one\nline two".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            // The null value is left out of the form, and the space goes as "+" with the Chinese
            // text percent-encoded in UTF-8.
            params.put("name", "梦 之");
            params.put("skipped", null);
            String reply = XQdHttpRequest.doRequest(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/form", params, 2);
            assertEquals("line oneline two", reply);
            assertEquals("name=%E6%A2%A6+%E4%B9%8B", form.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void doRequestRetriesThenThrowsOnADeadPort() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing listens there when the request is
        // made.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        try {
            XQdHttpRequest.doRequest("http://127.0.0.1:" + port + "/", new LinkedHashMap<>(), 1);
            fail("a dead port must throw");
        } catch (Exception e) {
            // The message names HttpRemoteProxy, which tells this failure apart from other
            // exceptions.
            assertTrue(e.getMessage().contains("HttpRemoteProxy"));
        }
    }

    @Test
    public void deviceInfoGivesEveryKey() {
        // Under the Robolectric app, each of the seven keys must map to a non-empty string.
        Map<String, String> info = XQdDeviceInfo.getInstance(RuntimeEnvironment.getApplication()).getDeviceInfo();
        for (String key : new String[] {"device_type", "system_version", "network_type", "imei",
                "serialnumber", "client_uuid", "mac_addr"}) {
            assertTrue(key, info.get(key) != null && !info.get(key).isEmpty());
        }
    }
}
