package com.valrotia.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the results server behind Constants.API_URL, which can't be reached from here. It
 * answers GET on that URL's path with the draws of a JSON file, on a port of this machine:
 * java stubs/com/valrotia/stubs/ResultsServer.java stubs/draws.json 8080
 */
public class ResultsServer {

    // The path of Constants.API_URL
    public static final String PATH = "/eurojackpot/results";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[1]), Files.readAllBytes(Paths.get(args[0])));
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    /**
     * Serves draws on 127.0.0.1 at port (0 takes a free one) until the server is stopped.
     */
    public static HttpServer start(int port, byte[] draws) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, draws.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(draws);
            }
        });
        server.start();
        return server;
    }
}
