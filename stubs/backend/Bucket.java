/*
 * Stand-in back-end (see ShopServer): the Aliyun OSS bucket that DynamicAddActivity's uploads
 * reach. The OSS Android SDK puts an object with PUT https://<bucket>.oss-cn-qingdao.aliyuncs.com/<key>
 * (port 443) and the temporary credentials of GetSTSToken; the same URL then serves the object.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Bucket implements HttpHandler {

    private final String name;
    private final Map<String, byte[]> objects = new HashMap<String, byte[]>();
    private final Map<String, String> types = new HashMap<String, String>();
    /** The security tokens GetSTSToken has handed out. */
    private final Set<String> tokens = new HashSet<String>();

    /** The bucket of the data file, with its seeded pictures. */
    Bucket(ShopData data) throws IOException {
        name = data.Bucket;
        for (Map.Entry<String, String> object : data.Objects.entrySet()) {
            objects.put(object.getKey(), Files.readAllBytes(Paths.get(ShopServer.DIR + object.getValue())));
            types.put(object.getKey(), "image/png");
        }
    }

    /** New temporary credentials for the bucket, with an object key prefix of their own. */
    synchronized Map<String, String> issue() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        Map<String, String> credentials = new LinkedHashMap<String, String>();
        credentials.put("AccessKeyId", "STS." + tokens.size());
        credentials.put("SecretKeyId", UUID.randomUUID().toString());
        credentials.put("SecurityToken", token);
        credentials.put("bucketName", name);
        credentials.put("objectKey", "trends/" + tokens.size() + "/");
        return credentials;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        if (method.equals("PUT")) {
            // Only the security token is checked in this stub; the request signature made with the
            // AccessKeyId and secret is never verified, unlike OSS, which rejects a PUT whose
            // signature does not match.
            if (!tokens.contains(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
                error(exchange, 403, "InvalidAccessKeyId");
                return;
            }
            InputStream in = exchange.getRequestBody();
            byte[] bytes = in.readAllBytes();
            in.close();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            objects.put(key, bytes);
            types.put(key, type == null ? "application/octet-stream" : type);
            ShopServer.send(exchange, 200, "application/xml", new byte[0]);
        } else if (method.equals("GET") && objects.containsKey(key)) {
            ShopServer.send(exchange, 200, types.get(key), objects.get(key));
        } else {
            error(exchange, 404, "NoSuchKey");
        }
    }

    /** An OSS error reply, which the SDK reads into a ServiceException. */
    private static void error(HttpExchange exchange, int status, String code) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + code + "</Message></Error>";
        ShopServer.send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
