package promoteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the promotion server named in WhatsAppApplication, which can't be had: serves a
 * promotion document file on 127.0.0.1 to any request, whatever its method or body. The file is read
 * again for each request, so it may change while the server runs.
 */
public class PromoteServer {
    private final HttpServer mServer;

    /** Port 0 takes a free port. */
    public PromoteServer(final File document, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream request = exchange.getRequestBody();
                while (request.read() != -1) {
                    // the request body is read and dropped
                }
                byte[] body = Files.readAllBytes(document.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream response = exchange.getResponseBody();
                response.write(body);
                response.close();
            }
        });
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/promote/app-lock.htm";
    }

    public void stop() {
        mServer.stop(0);
    }
}
