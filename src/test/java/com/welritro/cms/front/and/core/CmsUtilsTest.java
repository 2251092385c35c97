/*
 * Exercises CmsUtils.fetchContent against a local HttpServer on a system-chosen port. handle
 * records each request in seen as "METHOD path body". It then answers /moved with a redirect to
 * /api, /loop with a redirect to itself, /lost with a redirect that has no Location, and any other
 * path with a gzip-compressed body. fetch points AppConfig.mapApiUrl at a path and posts act=mget,
 * so each test checks both the text returned and the requests that reached the server.
 */
package com.welritro.cms.front.and.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CmsUtilsTest {
    private HttpServer server;
    private final List<String> seen = new ArrayList<String>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; later code reads it back with
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        // serverHost is set to the loopback address the test server listens on.
        AppConfig.serverHost = "127.0.0.1";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        // The request body is read to the end before responding, so the whole posted form appears
        // in the record.
        for (int b; (b = in.read()) != -1; ) {
            body.write(b);
        }
        // The handler runs on the server's thread, not the test thread, so additions to seen are
        // synchronized.
        synchronized (seen) {
            seen.add(ex.getRequestMethod() + " " + path + " " + body);
        }
        if (path.equals("/moved")) {
            ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
            // A length of -1 sends the 302 with no response body.
            ex.sendResponseHeaders(302, -1);
        } else if (path.equals("/loop")) {
            ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/loop");
            ex.sendResponseHeaders(302, -1);
        } else if (path.equals("/lost")) {
            ex.sendResponseHeaders(302, -1);
        } else {
            // The body is gzip-compressed and marked with Content-Encoding, so "<r>zipped</r>"
            // comes back only if fetchContent unpacks it.
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(zipped);
            gz.write("<r>zipped</r>".getBytes("UTF-8"));
            gz.close();
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, zipped.size());
            OutputStream out = ex.getResponseBody();
            out.write(zipped.toByteArray());
            out.close();
        }
        ex.close();
    }

    private String fetch(String path) {
        AppConfig.mapApiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("act", "mget"));
        return CmsUtils.fetchContent(params, context, 0);
    }

    @Test
    public void redirectIsPostedAgainAndGzipIsUnpacked() {
        assertEquals("<r>zipped</r>", fetch("/moved"));
        // The redirect is followed with a second POST that carries the same body, not a GET.
        assertEquals("[POST /moved act=mget, POST /api act=mget]", seen.toString());
    }

    @Test
    public void redirectWithoutLocationOrInALoopAndOfflineGiveNothing() {
        assertEquals("", fetch("/loop"));
        // 21 records mean the first request plus 20 redirects followed, after which fetchContent
        // gives up and returns "".
        assertEquals(21, seen.size());
        seen.clear();
        assertEquals("", fetch("/lost"));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, fetchContent returns "" without sending anything, so seen still
        // holds only the /lost request.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", fetch("/api"));
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).startsWith("POST /lost"));
    }
}
