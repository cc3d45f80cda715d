package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDKs' servers at http://api.example:8100 (remote log uploads, error logs,
 * tournament scores). It keeps what it receives, answers from it and prints a line for each
 * request. Runs alone: java stubs/server/ApiServer.java [port]
 */
public class ApiServer {
    public static final List<String> logUploads = Collections.synchronizedList(new ArrayList<String>());
    public static final List<Map<String, String>> errorLogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final Map<String, Integer> bestScores = Collections.synchronizedMap(new HashMap<String, Integer>());
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8100);
    }

    public static void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/log/upload", ex -> {
            String body = read(ex);
            logUploads.add(body);
            reply(ex, "ok", "log upload: " + body.trim());
        });
        server.createContext("/game/addGameErrorLog", ex -> {
            Map<String, String> form = form(read(ex));
            errorLogs.add(form);
            boolean ok = form.containsKey("eappid") && form.containsKey("error");
            reply(ex, "{\"status\":" + (ok ? 1 : 0) + "}", "error log: eappid=" + form.get("eappid")
                    + " echannelid=" + form.get("echannelid") + " eversionCode=" + form.get("eversionCode")
                    + " error=" + form.get("error"));
        });
        server.createContext("/game/addScore", ex -> {
            Map<String, String> form = form(read(ex));
            String user = form.get("userId");
            int status = 0;
            try {
                int score = Integer.parseInt(form.get("score"));
                if (user != null) {
                    bestScores.merge(user, score, Math::max);
                    status = 1;
                }
            } catch (NumberFormatException e) {
                // status 0
            }
            reply(ex, "{\"status\":" + status + "}", "add score: " + form);
        });
        server.createContext("/game/getZhengBaiSai", ex -> {
            Map<String, String> form = form(read(ex));
            List<Map.Entry<String, Integer>> scores;
            synchronized (bestScores) {
                scores = new ArrayList<>(bestScores.entrySet());
            }
            scores.sort((a, b) -> b.getValue() - a.getValue());
            StringBuilder list = new StringBuilder();
            for (Map.Entry<String, Integer> e : scores) {
                list.append(list.length() > 0 ? "," : "").append("{\"userId\":\"").append(e.getKey())
                        .append("\",\"score\":").append(e.getValue()).append('}');
            }
            reply(ex, "{\"status\":1,\"playId\":\"" + form.get("playId") + "\",\"list\":[" + list + "]}",
                    "tournament: " + form);
        });
        server.start();
        System.out.println("ApiServer listening on 127.0.0.1:" + port);
    }

    public static void stop() {
        server.stop(0);
    }

    private static String read(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, String answer, String line) throws IOException {
        System.out.println("[ApiServer] " + ex.getRequestURI().getPath() + " " + line);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
