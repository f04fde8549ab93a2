/*
 * Stand-in for the statistic server, which can't be had: a small receiver on this machine for
 * StatisticUploadService's POST (the address in R.string.statistic_upload_url). It prints each
 * received line and answers success.
 * Start: java stubs/statisticserver/StatisticReceiver.java [port]   (default 8089)
 */
package statisticserver;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class StatisticReceiver {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/statistic", exchange -> {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                System.out.println("received: " + line);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Statistic receiver listening on http://localhost:" + port + "/statistic");
    }
}
