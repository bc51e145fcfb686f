/*
 * Stand-in for the shop's API server (its gateway, REST paths and upload host), which can't be had
 * here: on 127.0.0.1, any free port, it answers an API method (the gateway's "method" parameter)
 * or a REST path with the JSON given for it, in code (answer) or from the folder that the system
 * property minebex.api.answers names: one file a method ("beidian.cart.list.get.json") or path
 * (the path under the folder with ".json" added: "item/detail/v1-7.html.json"). Others get 404.
 * It keeps and prints each request (HTTP method, path, decoded parameters and form body), keeps
 * the file part of each multipart upload, and points minebex.api.host and minebex.upload.host at
 * itself until it stops.
 */
package com.valsaro.minebex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiStandIn {
    public static final String ANSWERS_PROPERTY = "minebex.api.answers";

    private final HttpServer server;
    private final File folder;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Each request's decoded query, with a form body's decoded fields after it. */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    /** The bytes of each multipart request's file part (the part with a file name), in the order they came. */
    public final List<byte[]> uploads = new CopyOnWriteArrayList<>();

    public ApiStandIn() {
        String answersFolder = System.getProperty(ANSWERS_PROPERTY);
        folder = answersFolder == null || answersFolder.isEmpty() ? null : new File(answersFolder);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("minebex.api.host", host());
        System.setProperty("minebex.upload.host", host());
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers the API method, or the REST path (starting with "/"), with the JSON. */
    public ApiStandIn answer(String methodOrPath, String json) {
        answers.put(methodOrPath, json);
        return this;
    }

    public void stop() {
        System.clearProperty("minebex.api.host");
        System.clearProperty("minebex.upload.host");
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        query = query == null ? "" : URLDecoder.decode(query, "UTF-8");
        byte[] content = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
        if (form && content.length > 0) {
            query = query + "&" + URLDecoder.decode(new String(content, StandardCharsets.UTF_8), "UTF-8");
        }
        queries.add(query);
        String text = type != null && type.startsWith("multipart/") ? new String(content, StandardCharsets.ISO_8859_1) : "";
        int file = text.indexOf("filename=");
        if (file >= 0) {
            int start = text.indexOf("\r\n\r\n", file) + 4;
            uploads.add(Arrays.copyOfRange(content, start, text.indexOf("\r\n--" + type.replaceAll(".*boundary=", ""), start)));
        }
        String method = null;
        for (String param : query.split("&")) {
            if (param.startsWith("method=")) {
                method = param.substring("method=".length());
            }
        }
        String answer = method != null ? answerFor(method, method + ".json") : null;
        if (answer == null) {
            answer = answerFor(path, path.substring(1) + ".json");
        }
        System.out.println("api stand-in: " + exchange.getRequestMethod() + " " + path + " " + query
                + (form || content.length == 0 ? "" : " (" + content.length + " bytes of " + type + ")")
                + (answer != null ? "" : " -> 404"));
        byte[] body = (answer != null ? answer : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The answer given in code for the key, else the folder's file of that name, else null. */
    private String answerFor(String key, String fileName) throws IOException {
        String answer = answers.get(key);
        if (answer == null && folder != null && new File(folder, fileName).isFile()) {
            answer = new String(Files.readAllBytes(new File(folder, fileName).toPath()), StandardCharsets.UTF_8);
        }
        return answer;
    }
}
