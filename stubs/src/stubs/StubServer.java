/*
 * Stand-in for the more-apps web API and the upload server, which can't be had here. On loopback
 * it answers GET .../apps_by_cat/1 with the catalogue in stubs/moreapps.json, and answers each
 * POST once its whole body is read. Alone: java stubs/src/stubs/StubServer.java [port]
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class StubServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            byte[] body;
            if (exchange.getRequestMethod().equals("POST")) {
                body = ("read " + exchange.getRequestBody().transferTo(OutputStream.nullOutputStream())).getBytes();
            } else if (exchange.getRequestURI().getPath().endsWith("/apps_by_cat/1")) {
                body = Files.readAllBytes(Paths.get("stubs/moreapps.json"));
            } else {
                status = 404;
                body = "not found".getBytes();
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/");
    }
}
