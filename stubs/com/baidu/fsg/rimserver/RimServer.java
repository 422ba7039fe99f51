// Stand-in for Baidu's RIM OCR server: checks that images decode and answers each side with blank
// fields (it recognises no text); infocheck compares the OCR and edited fields for real.
package com.baidu.fsg.rimserver;

import com.baidu.fsg.base.armor.RimArmor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class RimServer {
    /** The form that each path got last, for the tests to read. */
    private static final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<String, Map<String, String>>();
    private final HttpServer server;

    private RimServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the port (0: a free one). */
    public static RimServer start(int port) {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/risk/ocr/idcard/detection", new Handler() {
            @Override
            String answer(Map<String, String> params) {
                JsonObject result = new JsonObject();
                boolean any = false;
                for (int i = 0; params.containsKey("image" + i); i++) {
                    if (!decodes(params.get("image" + i))) {
                        return null;
                    }
                    any = true;
                }
                String side = params.get("id_card_side");
                if (!any || !("front".equals(side) || "back".equals(side))) {
                    return null;
                }
                result.add(side + "Info", new JsonObject());
                return result.toString();
            }
        });
        server.createContext("/risk/ocr/idcard/upload/detection", new Handler() {
            @Override
            String answer(Map<String, String> params) {
                JsonObject result = new JsonObject();
                String[] sides = {"front", "back"};
                for (String side : sides) {
                    String image = params.get(side + "_image");
                    if (image != null && !image.isEmpty()) {
                        if (!decodes(image)) {
                            return null;
                        }
                        result.add(side + "Info", new JsonObject());
                    }
                }
                return result.size() == 0 ? null : result.toString();
            }
        });
        server.createContext("/risk/ocr/idcard/infocheck", new Handler() {
            @Override
            String answer(Map<String, String> params) {
                JsonObject ocr = unarmor(params.get("ocr_content"));
                JsonObject edit = unarmor(params.get("edit_content"));
                if (ocr == null || edit == null) {
                    return null;
                }
                String[][] fields = {{"frontInfo", "name"}, {"frontInfo", "id_card"}, {"frontInfo", "address"},
                        {"backInfo", "signdate"}, {"backInfo", "expdate"}};
                int equal = 0;
                for (String[] field : fields) {
                    JsonObject side = ocr.has(field[0]) ? ocr.getAsJsonObject(field[0]) : new JsonObject();
                    if (text(side, field[1]).equals(text(edit, field[1]))) {
                        equal++;
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("score", equal * 100 / fields.length);
                result.addProperty("is_match", equal == fields.length ? "1" : "0");
                return result.toString();
            }
        });
        server.start();
        return new RimServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return "http://localhost:" + getPort();
    }

    public Map<String, String> lastForm(String path) {
        return lastForms.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    static boolean decodes(String base64) {
        try {
            return base64 != null && ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64))) != null;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Undoes RimArmor's encoding and parses the JSON object; null when either fails. */
    static JsonObject unarmor(String armored) {
        try {
            return JsonParser.parseString(RimArmor.getInstance().localDecryptProxy(armored)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Reads the form (query and body), answers 200 with the JSON, or 400 when answer gives null. */
    abstract static class Handler implements HttpHandler {
        abstract String answer(Map<String, String> params);

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            lastForms.put(exchange.getRequestURI().getPath(), params);
            String json = answer(params);
            byte[] body = (json == null ? "bad request" : json).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", json == null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(json == null ? 400 : 200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }

        private static void parseForm(String form, Map<String, String> params) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }
}
