/*
 * Stand-in for the shop's back-end servers, which can't be had here: the stock-document service
 * (erp-server.example, stock-server.example), the community, profile and smart-mask service
 * (api.example, app.example, mask.example), all https on port 446, and the Aliyun OSS bucket host
 * that picture uploads reach (https on port 443). It works on the store in shop-data.json.
 * The app's URLs stay as they are: the JVM hosts file stubs/backend/hosts points those names at
 * this machine, and stubs/backend/trust.p12 trusts the certificate in server.p12.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

    /** Folder of the data file, the key store and the pictures, from the project's root. */
    static final String DIR = "stubs/backend/";

    /**
     * Starts the servers once per JVM. Later calls do nothing, also from another class loader
     * (Robolectric's), which is why the mark is a system property.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty(ShopServer.class.getName()) != null) {
            return;
        }
        ShopData data = ShopData.load(DIR + "shop-data.json");
        SSLContext ssl = sslContext();
        Bucket bucket = new Bucket(data);
        HttpsServer shop = server(446, ssl);
        shop.createContext("/Stock/", new Stock(data));
        shop.createContext("/Beauty/", new Beauty(data, bucket));
        HttpsServer oss = server(443, ssl);
        oss.createContext("/", bucket);
        shop.start();
        oss.start();
        System.setProperty(ShopServer.class.getName(), "started");
    }

    /** Runs the servers on their own until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Shop stand-in: https on port 446, OSS bucket on port 443");
    }

    /** Listens on this machine's loopback address only. */
    private static HttpsServer server(int port, SSLContext ssl) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "shopserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(DIR + "server.p12");
        try {
            keys.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        return ssl;
    }

    /** The reply envelope the app's callers read (json.BasicsJson, json.MyJson). */
    static Map<String, Object> reply(boolean success, String tips, Object data) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("IsSuccess", String.valueOf(success));
        reply.put("Tips", tips);
        reply.put("Data", data);
        return reply;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * A service whose endpoint is the last part of the path. Its parameters come from the query
     * (GET) or the form-encoded body (POST); the reply is JSON.
     */
    abstract static class Service implements HttpHandler {

        /** The reply of the named endpoint, or null if there is no such endpoint. */
        abstract Object answer(String name, Map<String, String> params);

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String body;
            try {
                Object reply = answer(path.substring(path.lastIndexOf('/') + 1), params(exchange));
                if (reply == null) {
                    status = 404;
                    body = "no endpoint " + path;
                } else {
                    body = new Gson().toJson(reply);
                }
            } catch (RuntimeException e) {
                status = 500;
                body = String.valueOf(e);
            }
            send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        private static Map<String, String> params(HttpExchange exchange) throws IOException {
            Map<String, String> params = new HashMap<String, String>();
            String query = exchange.getRequestURI().getRawQuery();
            InputStream in = exchange.getRequestBody();
            String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            in.close();
            for (String text : new String[] {query, form}) {
                if (text == null || text.isEmpty()) {
                    continue;
                }
                for (String pair : text.split("&")) {
                    int equals = pair.indexOf('=');
                    String name = equals < 0 ? pair : pair.substring(0, equals);
                    String value = equals < 0 ? "" : pair.substring(equals + 1);
                    params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
            return params;
        }
    }
}
