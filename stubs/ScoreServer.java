/*
 * Stand-in for the game's score server, which can't be had. It keeps in memory the scores that
 * the game submits and answers the top list in the form the game parses.
 *
 *   java stubs/ScoreServer.java [port]        (port 8080 when none is given)
 *
 * The game's URLs name a fixed host; the JVM that runs the game reaches this server as its http
 * proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so it also takes requests whose
 * target is a full URL. Requests:
 *   /score/scoresubmission.asp?game=G&name=N&score=S&email=E   stores the score
 *   /score/globalhighscore1.asp?game=G&top=T                  the best T scores of game G,
 *       highest first, as "rank.name,game-score" records joined by "~~"
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    private static final List<Map<String, String>> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/score/scoresubmission.asp", ScoreServer::submit);
        server.createContext("/score/globalhighscore1.asp", ScoreServer::top);
        server.start();
        System.out.println("score server on port " + server.getAddress().getPort());
    }

    private static void submit(HttpExchange exchange) throws IOException {
        Map<String, String> entry = query(exchange);
        String name = entry.get("name");
        String score = entry.get("score");
        if (name == null || name.isEmpty() || score == null || !score.matches("-?[0-9]+")) {
            reply(exchange, 400, "a name and a whole score are needed");
            return;
        }
        synchronized (scores) {
            scores.add(entry);
        }
        reply(exchange, 200, "OK");
    }

    private static void top(HttpExchange exchange) throws IOException {
        Map<String, String> request = query(exchange);
        String game = request.getOrDefault("game", "");
        int top = request.containsKey("top") ? Integer.parseInt(request.get("top")) : 10;
        List<Map<String, String>> best = new ArrayList<>();
        synchronized (scores) {
            for (Map<String, String> entry : scores) {
                if (game.equals(entry.getOrDefault("game", ""))) {
                    best.add(entry);
                }
            }
        }
        // A stable sort: equal scores keep the order they came in.
        best.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < best.size() && i < top; i++) {
            Map<String, String> entry = best.get(i);
            if (i > 0) {
                body.append("~~");
            }
            body.append(i + 1).append('.').append(entry.get("name")).append(',').append(game)
                    .append('-').append(entry.get("score"));
        }
        reply(exchange, 200, body.toString());
    }

    /** The query's fields as the game sends them: name=value pairs joined by '&', not encoded. */
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> fields = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    fields.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
