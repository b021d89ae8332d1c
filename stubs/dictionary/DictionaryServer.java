/*
 * Stand-in for the two dictionary servers that FetchContent reads (a dictionary JSON API and the
 * Cambridge dictionary's pages), which can't be reached here. A small HTTP server on 127.0.0.1
 * that looks words up in its own word file, stubs/dictionary/words.tsv (word, part of speech,
 * definition, example, comma-separated synonyms), and answers both of FetchContent's paths:
 * /dictionary/english/{word} with an HTML page of sense-blocks, and /?define={word}&lang=en with
 * JSON whose "meaning" maps each part of speech to its definitions. Unknown words get a 404.
 */
package dictionary;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DictionaryServer {

    /** Starts the server on a free port and points FetchContent's two address settings at it. */
    public static HttpServer start() throws IOException {
        final List<String[]> entries = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/dictionary/words.tsv"), StandardCharsets.UTF_8)) {
            entries.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            boolean page = path.startsWith("/dictionary/english/");
            String word = page ? path.substring("/dictionary/english/".length())
                    : query == null ? "" : query.replaceAll("^(?:.*&)?define=([^&]*).*$", "$1");
            JsonObject meaning = new JsonObject();
            StringBuilder html = new StringBuilder("<html><body>");
            for (String[] entry : entries) {
                if (entry[0].equalsIgnoreCase(word)) {
                    JsonObject sense = new JsonObject();
                    sense.addProperty("definition", entry[2]);
                    sense.addProperty("example", entry[3]);
                    JsonArray synonyms = new JsonArray();
                    for (String synonym : entry[4].split(",")) {
                        synonyms.add(synonym);
                    }
                    sense.add("synonyms", synonyms);
                    if (!meaning.has(entry[1])) {
                        meaning.add(entry[1], new JsonArray());
                    }
                    meaning.getAsJsonArray(entry[1]).add(sense);
                    html.append("<div class=\"sense-block\">").append(entry[1]).append(": ").append(entry[2])
                            .append(" Example: ").append(entry[3]).append("</div>");
                }
            }
            if (meaning.size() == 0) {
                reply(exchange, 404, "text/plain", "No such word: " + word);
            } else if (page) {
                reply(exchange, 200, "text/html", html.append("</body></html>").toString());
            } else {
                JsonObject answer = new JsonObject();
                answer.addProperty("word", word);
                answer.add("meaning", meaning);
                JsonArray answers = new JsonArray();
                answers.add(answer);
                reply(exchange, 200, "application/json", answers.toString());
            }
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("cambridge.url", address);
        System.setProperty("dictionaryapi.url", address);
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
