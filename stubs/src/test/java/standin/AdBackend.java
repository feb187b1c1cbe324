// Stand-in for the ad SDK's backend server, which cannot be had: loopback HTTP on the port of the
// manifest's com.mb.adsdk.API_URL, up for the tests of a class (a JUnit class rule). It serves
// the ad model from its data file, logs each report it receives and answers withdraw checks.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdBackend extends ExternalResource {
    static final int PORT = 18765;
    /** What has arrived, as "path body", in order. */
    public static final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(path + " " + body);
        System.out.println("backend <- " + path + " " + body);
        byte[] answer;
        if (path.equals("model")) {
            answer = AdBackend.class.getResourceAsStream("/backend/ad_model.json").readAllBytes();
        } else if (path.equals("withdraw")) {
            answer = String.valueOf(mayWithdraw(JsonParser.parseString(body).getAsJsonObject())).getBytes(StandardCharsets.UTF_8);
        } else {
            answer = "ok".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Yes for a positive amount to an open id. */
    private static boolean mayWithdraw(JsonObject check) {
        try {
            return check.has("openId") && !check.get("openId").getAsString().isEmpty()
                    && Double.parseDouble(check.get("amount").getAsString()) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
