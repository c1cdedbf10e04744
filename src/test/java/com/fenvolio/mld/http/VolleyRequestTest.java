/*
 * Checks VolleyRequest.doPostString against a loopback HttpServer that echoes the request body, so
 * the text answer shows exactly what was posted. The callback writes into one of two slots,
 * success or other, and the test waits until one is filled.
 */
package com.fenvolio.mld.http;

import static org.junit.Assert.assertEquals;

import com.fenvolio.mld.WebScreen;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Volley wrapper's POST with a text answer, against a server that answers with the body it got. */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestTest {

    @Test
    public void postStringSendsTheParamsAsJson() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress() to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // In HttpServer, -1 means no response body, which is needed when the echoed body is
            // empty.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String[] answer = new String[2];
            // The request id is 7. The callback puts a STATUS_SUCCESS answer in slot 0 and any
            // other status in slot 1.
            new VolleyRequest(RuntimeEnvironment.getApplication()).doPostString(7,
                    (id, code, value) -> answer[code == ResponseStatus.STATUS_SUCCESS ? 0 : 1] = value,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/echo", Map.of("CurUserCode", "C001"), 10);
            WebScreen.await(() -> answer[0] != null || answer[1] != null);
            // The params map arrives as a JSON object body and is echoed back unchanged.
            assertEquals("{\"CurUserCode\":\"C001\"}", answer[0]);
        } finally {
            // stop(0) closes the server at once, even when the request failed.
            server.stop(0);
        }
    }
}
