// Stand-in for the app's alerts server (a peer, not part of the app's build): `java AlertsServer.java PORT`
// (0 picks a free port) listens on loopback, keeps devices in memory and serves what unnamed.AlertApiClient
// calls. "Sending" an e-mail prints it; GET /log answers every request and e-mail so far.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlertsServer {
    static final int MAILS_PER_DEVICE = 3;

    static final class Device {
        String secret = UUID.randomUUID().toString(), mode, email;
        boolean confirmed;
        int mails;
    }

    static final Map<String, Device> devices = new HashMap<>();
    static final StringBuilder log = new StringBuilder();
    static String base;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", AlertsServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("Alerts server on " + base);
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String method = override != null ? override : exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] parts = path.split("/");
        int code = 200;
        String answer = "{}";
        if (path.equals("/log")) {
            answer = log.toString();
        } else if (method.equals("POST") && path.equals("/api/devices")) {
            String id = UUID.randomUUID().toString();
            Device device = new Device();
            device.mode = field(body, "mode");
            devices.put(id, device);
            answer = "{\"id\":\"" + id + "\",\"secret\":\"" + device.secret + "\"}";
        } else if (parts.length == 3 && devices.containsKey(parts[2]) && parts[1].matches("confirm|stop")) {
            // The links in the confirmation e-mail, opened by the trusted person.
            Device device = devices.get(parts[2]);
            device.confirmed = parts[1].equals("confirm");
            if (!device.confirmed) {
                device.email = null;
            }
        } else if (parts.length >= 4 && path.startsWith("/api/devices/")) {
            Device device = devices.get(parts[3]);
            if (device == null || !("Bearer " + device.secret).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                code = 401;
            } else {
                switch (method + " " + (parts.length > 4 ? parts[4] : "")) {
                    case "GET ":
                        answer = "{\"id\":\"" + parts[3] + "\",\"mode\":\"" + device.mode + "\""
                                + (device.email == null ? "" : ",\"confirmed\":" + device.confirmed) + "}";
                        break;
                    case "PATCH ":
                        device.mode = field(body, "mode");
                        break;
                    case "DELETE ":
                        devices.remove(parts[3]);
                        break;
                    case "POST email":
                        String to = field(body, "email");
                        if (to == null || !to.contains("@") || to.endsWith(".invalid")) {
                            code = 502; // no mail can be delivered there
                        } else if (device.mails == MAILS_PER_DEVICE) {
                            code = 429;
                        } else {
                            device.mails++;
                            device.email = to;
                            device.confirmed = false;
                            mail(to, "confirm: " + base + "/confirm/" + parts[3] + " stop: " + base + "/stop/" + parts[3]);
                        }
                        break;
                    case "POST events":
                        if (device.confirmed) {
                            mail(device.email, body);
                        }
                        break;
                    case "POST check-in":
                        break;
                    default:
                        code = 404;
                }
            }
        } else {
            code = 404;
        }
        if (!path.equals("/log")) {
            log.append(method).append(' ').append(path).append(' ').append(body).append(" -> ").append(code).append('\n');
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void mail(String to, String text) {
        String line = "mail to " + to + ": " + text;
        System.out.println(line);
        log.append(line).append('\n');
    }

    static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }
}
