/*
 * Stand-in for the app's API server, which can't be had here: the JDK's HTTP server on localhost.
 * It serves the links, DNS, WireGuard peer and update answers from api-data.json beside it, and
 * makes each identity answer per request: a fresh WireGuard key pair and pre-shared key, and the
 * next free address of the pool.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyPair;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public final class ApiServer {
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private int nextHost = 2;

    private ApiServer(JsonObject data) {
        this.data = data;
    }

    /** Serves on localhost at the port (0: any free one); the app's API address is its URL + "/". */
    public static HttpServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("api-data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        ApiServer api = new ApiServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String answer : new String[]{"links", "dns", "wireguard", "update"}) {
            server.createContext("/" + answer, exchange -> send(exchange, data.get(answer).toString()));
        }
        server.createContext("/identity", exchange -> send(exchange, api.identity()));
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private synchronized String identity() {
        String pool = data.get("pool").getAsString();
        byte[] psk = new byte[Key.Format.BINARY.getLength()];
        random.nextBytes(psk);
        JsonObject answer = new JsonObject();
        answer.addProperty("ip", pool + nextHost++ + "/32");
        try {
            answer.addProperty("psk", Key.fromBytes(psk).toBase64());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        answer.addProperty("private_key", new KeyPair().getPrivateKey().toBase64());
        return answer.toString();
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + url(server));
    }
}
