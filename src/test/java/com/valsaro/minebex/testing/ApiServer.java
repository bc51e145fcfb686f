package com.valsaro.minebex.testing;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The API gateway for tests, on 127.0.0.1: answers each API method (the "method" query parameter), or REST path
 * (a key starting with "/"), with the JSON given for it, others with 404, and keeps every request's decoded query (with a POST's form body).
 * As a {@code @Rule} it serves one test; after it nobody is signed in and the server stops.
 */
public final class ApiServer implements TestRule {
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> queries = new CopyOnWriteArrayList<>();

    public ApiServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            query = query == null ? "" : URLDecoder.decode(query, "UTF-8");
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!form.isEmpty()) {
                query = query + "&" + URLDecoder.decode(form, "UTF-8");
            }
            queries.add(query);
            String answer = null;
            for (Map.Entry<String, String> entry : answers.entrySet()) {
                if (("&" + query + "&").contains("&method=" + entry.getKey() + "&")
                        || entry.getKey().equals(exchange.getRequestURI().getPath())) {
                    answer = entry.getValue();
                }
            }
            byte[] body = (answer != null ? answer : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("minebex.api.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    SignedIn.out();
                    stop();
                }
            }
        };
    }

    public ApiServer answer(String method, String json) {
        answers.put(method, json);
        return this;
    }

    /** The queries that asked for the method. */
    public List<String> queriesFor(String method) {
        List<String> found = new CopyOnWriteArrayList<>();
        for (String query : queries) {
            if (("&" + query + "&").contains("&method=" + method + "&")) {
                found.add(query);
            }
        }
        return found;
    }

    /** The first query that asked for the method, once one has come (the main looper runs meanwhile, at most 10 s). */
    public String firstQueryFor(String method) {
        runUntil(() -> !queriesFor(method).isEmpty());
        List<String> found = queriesFor(method);
        return found.isEmpty() ? "(no " + method + " request among " + queries + ")" : found.get(0);
    }

    /**
     * Runs the main looper until the condition holds (requests answer on other threads), at most 10 s; its clock
     * goes on as the time waited does, so delayed tasks run too.
     */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public void stop() {
        System.clearProperty("minebex.api.host");
        server.stop(0);
    }
}
