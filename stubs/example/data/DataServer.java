// Stand-in for the data.example server: keeps and prints each package name sent to /add_data.php?pakage=<name>
// and answers how many names it holds.
package example.data;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataServer {
    public static final List<String> names = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/add_data.php", exchange -> {
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                if (pair.startsWith("pakage=")) names.add(pair.substring(7));
            }
            System.out.println(names);
            byte[] body = ("{\"names\":" + names.size() + "}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
