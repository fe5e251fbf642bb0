// Stand-in for the app's two servers (the gift list, and the certificate upload), on the JDK alone.
// It listens on the loopback; the JVM's http.proxyHost and http.proxyPort point the app's HTTP at it,
// so the app's URLs keep their hosts. By hand: java -cp target/classes stubserver.StubServer 8089
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final File SHIPPED = new File("stubs/stubserver");
    private final HttpServer server;
    private final File uploads;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Each request received, as "METHOD path". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The fields of the last form received. */
    public final Map<String, String> lastForm = new ConcurrentHashMap<String, String>();

    public StubServer(int port) throws IOException {
        uploads = Files.createTempDirectory("stubserver").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on 127.0.0.1:" + stub.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/User/getGiftList")) {
            lastForm.clear();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                lastForm.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
            }
            File gifts = new File(SHIPPED, "gifts-" + new File(String.valueOf(lastForm.get("type"))).getName() + ".json");
            reply(exchange, 200, gifts.isFile() ? Files.readAllBytes(gifts.toPath()) : "[]".getBytes());
        } else if (path.equals("/User/uploadPapers/")) {
            int id = nextId.getAndIncrement();
            storeMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body, id);
            Files.write(new File(uploads, id + ".html").toPath(),
                    ("<html><body><img src=\"" + id + ".jpg\"></body></html>").getBytes(StandardCharsets.UTF_8));
            reply(exchange, 200, ("{\"data\":{\"id\":" + id + ",\"picurl\":\"" + host + "/files/" + id + ".jpg\",\"weburl\":\""
                    + host + "/files/" + id + ".html\"}}").getBytes(StandardCharsets.UTF_8));
        } else {
            String name = new File(path).getName();
            File file = new File(uploads, name).isFile() ? new File(uploads, name) : new File(SHIPPED, "files/" + name);
            if (path.startsWith("/files/") && file.isFile()) {
                reply(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                reply(exchange, 404, "not found".getBytes());
            }
        }
    }

    /** Keeps the text fields in lastForm and writes the file part to id.jpg. */
    private void storeMultipart(String contentType, byte[] body, int id) throws IOException {
        lastForm.clear();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find()) {
                continue;
            }
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                Files.write(new File(uploads, id + ".jpg").toPath(), content);
            } else {
                lastForm.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        String type = URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
